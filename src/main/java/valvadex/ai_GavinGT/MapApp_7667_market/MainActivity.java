/*
 * Lets the user in only when a stored access flag decodes correctly, then searches a fixed list of
 * delivery maps by house number or street text and opens the chosen one in MapViewActivity.
 * onCreate applies the theme, checks access, starts a background gate-code download, restores the
 * search history and wires the search button. A search filters the maps with matches, records the
 * outcome through addToHistory and passes a chosen map to openMap. All persistent state lives in
 * one SharedPreferences file, which Utils.setAppTheme opens by the same name; onResume reads a
 * review counter from it, and the options menu writes the rotation and theme choices to it.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.PreferenceObfuscator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Must equal the name Utils.setAppTheme opens, or the theme written by the menu would never be
     * read back.
     */
    private static final String PREFS_NAME = "TinyDB1";
    /**
     * A counter of 9 shows nothing, while 10 or more shows the dialog; the -1 written after a
     * review never reaches it again.
     */
    private static final int REVIEW_PROMPT_THRESHOLD = 10;

    // The maps the app holds
    private static final List<DeliveryMap> DELIVERY_MAPS = Arrays.asList(
            new DeliveryMap("100-104 10th", "100 to 104 10th", "map_100_104_10th", "none"),
            new DeliveryMap("200, 204 Main", "200 and 204 Main", new String[]{"200 Main", "204 Main"}, "map_200_204_main", "cw"),
            new DeliveryMap("300-310 Elm (even)", "300 to 310 Elm", "map_300_310_elm", "ccw"),
            new DeliveryMap("42 Oak", "42 Oak", "map_42_oak", "none"));

    /**
     * Holds "Light" or "Dark" as returned by Utils.setAppTheme; the menu's check state and the
     * theme toggle both compare against it.
     */
    private String mCurrentTheme;
    private SharedPreferences mStorage;
    /**
     * Newest entry is at index 0; it is also the backing list of mHistoryAdapter, so it is changed
     * in place and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<DeliveryMap> mHistory;
    private HistoryAdapter mHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views are inflated with
        // it; after recreate() this runs again and picks up the new preference.
        mCurrentTheme = Utils.setAppTheme(this);
        super.onCreate(savedInstanceState);
        mStorage = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Only the access code, read back as SecurityActivity wrote it, lets the user in
        if (!accessGranted()) {
            // Without access the activity finishes and returns before any view is set, so mHistory
            // and mHistoryAdapter stay null on this path.
            startActivity(new Intent(getApplicationContext(), SecurityActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        setTitle(Utils.appTitle);
        // Runs on its own thread and only writes preferences, so nothing in onCreate waits for it.
        downloadGateCodes();

        // History of searches, newest first
        String historyJson = mStorage.getString("history", "[]");
        // The "[]" default gives an empty list on first start; Gson rebuilds DeliveryMap objects
        // from the JSON that addToHistory writes.
        mHistory = new Gson().fromJson(historyJson, new TypeToken<ArrayList<DeliveryMap>>() {}.getType());
        mHistoryAdapter = new HistoryAdapter(this, R.layout.history_list_item, mHistory);
        ListView historyListView = findViewById(R.id.historyListView);
        historyListView.setAdapter(mHistoryAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Failed searches are stored with a null map name and are only listed, so clicking
                // them does nothing; reopened entries pass "noSearchQuery" instead of the original
                // text.
                if (mHistory.get(position).mMapName != null) {
                    openMap(mHistory.get(position), "noSearchQuery");
                }
            }
        });

        final EditText searchEditText = findViewById(R.id.searchEditText);
        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a query of only spaces reaches search as "" and gets the "Enter
                // an address" toast.
                search(searchEditText.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ask for a review once enough maps were viewed; -1 once reviewed
        if (mStorage.getInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, 0) >= REVIEW_PROMPT_THRESHOLD) {
            new AlertDialog.Builder(this)
                    .setMessage("Do you like " + Utils.appTitle + "? Please leave a review.")
                    .setPositiveButton("Review", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mStorage.edit().putInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, -1).apply();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mStorage.edit().putInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, 0).apply();
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity, menu);
        String rotationStyle = mStorage.getString("rotationStylePreference", "Unrotated");
        menu.findItem(R.id.rotateMaps).setChecked(rotationStyle.equals("Rotated"));
        menu.findItem(R.id.darkTheme).setChecked(mCurrentTheme.equals("Dark"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rotateMaps:
                // Checkable menu items are not toggled by Android on click, so the state is
                // flipped here and stored as "Rotated" or "Unrotated", the values
                // onCreateOptionsMenu checks for.
                item.setChecked(!item.isChecked());
                mStorage.edit().putString("rotationStylePreference", item.isChecked() ? "Rotated" : "Unrotated").apply();
                return true;
            case R.id.darkTheme:
                // Stores the opposite of the running theme; recreate() rebuilds the activity so
                // onCreate applies the new one.
                mStorage.edit().putString("themePreference", mCurrentTheme.equals("Dark") ? "Light" : "Dark").apply();
                recreate();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Gate codes: a JSON array of [address, code] rows; on failure the stored ones stay
    private void downloadGateCodes() {
        final String url = getString(R.string.gate_codes_url);
        // The thread name "gateCodesDownload" lets a caller find the thread and join it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                    List<List<String>> rows = new Gson().fromJson(reader, new TypeToken<List<List<String>>>() {}.getType());
                    // Gson gives null for an empty body, and the stored rows are kept then; rows
                    // are written back re-serialized, so the stored text is Gson's JSON rather
                    // than the raw download.
                    if (rows != null) {
                        mStorage.edit().putString("parsedJsonArray", new Gson().toJson(rows)).apply();
                    }
                } catch (Exception e) {
                    // A network error or malformed JSON is only logged, leaving "parsedJsonArray"
                    // unchanged.
                    Log.w(MainActivity.class.getSimpleName(), "Gate codes not downloaded", e);
                }
            }
        }, "gateCodesDownload").start();
    }

    private boolean accessGranted() {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The key is derived from Utils.SALT, the package name and ANDROID_ID, so a value written
        // under another package or device id fails to decode and getString returns "".
        AESObfuscator obfuscator = new AESObfuscator(Utils.SALT, getPackageName(), deviceId);
        PreferenceObfuscator securePreferences = new PreferenceObfuscator(mStorage, obfuscator);
        // The decoded value must be "yes" with its quotation marks; a plain "\"yes\"" written
        // straight into preferences fails to decode and is refused.
        return securePreferences.getString("accessGranted", "").equals("\"yes\"");
    }

    private void search(final String query) {
        if (query.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter an address", Toast.LENGTH_SHORT).show();
            return;
        }
        final List<DeliveryMap> matches = new ArrayList<>();
        // Every map in DELIVERY_MAPS is tested, and the number of hits chooses between a toast, a
        // direct open or a choice dialog.
        for (DeliveryMap deliveryMap : DELIVERY_MAPS) {
            if (matches(deliveryMap.mAddressName, query)) {
                matches.add(deliveryMap);
            }
        }
        if (matches.isEmpty()) {
            // A miss is still recorded, with null map name and rotation style; the history click
            // listener relies on that null to skip the entry.
            addToHistory(new DeliveryMap(query, query, null, null));
            Toast.makeText(getApplicationContext(), "No map found", Toast.LENGTH_SHORT).show();
        } else if (matches.size() == 1) {
            addToHistory(matches.get(0));
            // A single hit opens at once, e.g. "102" matches only "100-104 10th".
            openMap(matches.get(0), query);
        } else {
            // Let the user pick among the maps found
            new AlertDialog.Builder(this)
                    .setAdapter(new DisambiguationAdapter(this, android.R.layout.simple_list_item_1, matches), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "which" indexes matches in DELIVERY_MAPS order, e.g. "4" gives "200,
                            // 204 Main" at 0 and "42 Oak" at 1; the typed query goes along to the
                            // map screen.
                            addToHistory(matches.get(which));
                            openMap(matches.get(which), query);
                        }
                    })
                    .show();
        }
    }

    /**
     * Text with no leading number is compared as a case-insensitive substring; otherwise the
     * number's digits are compared with the house numbers. For "4": no number from 100 to 104
     * begins with 4, "204" contains 4, and "42" begins with 4.
     */
    static boolean matches(String addressName, String query) {
        int searchInt = Utils.extractIntFromSearchQuery(query);
        // Integer.MAX_VALUE is the no-number result of Utils.extractIntFromSearchQuery; "elm"
        // gives it and matches "300-310 Elm (even)" by substring.
        if (searchInt == Integer.MAX_VALUE) {
            return addressName.toLowerCase().contains(query.toLowerCase());
        }
        String number = Integer.toString(searchInt);
        if (addressName.contains("-")) {
            // A query matches a range when its digits begin any number in it, so "10" matches
            // 100-104 but "105 10th" does not.
            return Utils.canBeInRange(searchInt, Utils.getNumberRanges(addressName));
        } else if (addressName.contains(",")) {
            for (String address : addressName.split(",")) {
                // Uses contains rather than startsWith, so "4" matches 204 wherever the digit
                // falls.
                if (address.trim().split(" ")[0].contains(number)) {
                    return true;
                }
            }
            return false;
        }
        // A single address needs a prefix of its house number: "4" matches "42 Oak", "2" does not.
        return addressName.split(" ")[0].startsWith(number);
    }

    private void addToHistory(DeliveryMap deliveryMap) {
        // There is no de-duplication, so a map searched twice is listed twice.
        mHistory.add(0, deliveryMap);
        mHistoryAdapter.notifyDataSetChanged();
        // The whole list is rewritten under "history", the key onCreate reads back.
        mStorage.edit().putString("history", new Gson().toJson(mHistory)).apply();
    }

    private void openMap(DeliveryMap deliveryMap, String searchQuery) {
        Intent intent = new Intent(getApplicationContext(), MapViewActivity.class);
        intent.putExtra("mapFileName", deliveryMap.mMapName);
        intent.putExtra("rotationStyle", deliveryMap.mRotationStyle);
        intent.putExtra("addressName", deliveryMap.mAddressName);
        intent.putExtra("searchQuery", searchQuery);
        // This screen always sends the same fixed value here.
        intent.putExtra("exactLastAddressRequested", "noExactLastAddressRequested");
        startActivity(intent);
    }
}
