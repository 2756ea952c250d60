package valvadex.ai_GavinGT.MapApp_7667_market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MapViewActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "TinyDB1";
    private String mCurrentTheme;
    private View menuItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentTheme = Utils.setAppTheme(this);
        setContentView(R.layout.activity_map_view);

        // Don't show title in app
        setTitle("");

        // Increment mapViewsSinceLastReviewPrompt by 1, if not set to -1
        SharedPreferences storage = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int mapViewsSinceLastReviewPrompt = storage.getInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, 0);
        if(mapViewsSinceLastReviewPrompt != -1) {
            mapViewsSinceLastReviewPrompt++;
            storage.edit().putInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, mapViewsSinceLastReviewPrompt).apply();
        }

        // Set the imageView Bitmap image
        String mapFileName = getIntent().getStringExtra("mapFileName");
        int resourceId = getResources().getIdentifier(mapFileName, "drawable", getPackageName());
        Bitmap mapBitmap = BitmapFactory.decodeResource(getResources(), resourceId);

        // Scale down bitmap to at most 2048 px per side, if necessary
        mapBitmap = scaleDownBitmap(mapBitmap);

        // Matrix to rotate bitmap
        Matrix matrix = new Matrix();

        // Rotate bitmap per user's toggle
        setRotationStyle(matrix);

        Bitmap rotatedBitmap = Bitmap.createBitmap(mapBitmap, 0, 0, mapBitmap.getWidth(), mapBitmap.getHeight(), matrix, true);
        GestureImageView imageView = findViewById(R.id.currentMap);
        imageView.setImageBitmap(rotatedBitmap);

        // Set max zoom of imageView
        imageView.getController().getSettings().setMaxZoom(10f);
    }

    private Bitmap scaleDownBitmap(Bitmap mapBitmap){
        if(mapBitmap.getWidth() > 2048 || mapBitmap.getHeight() > 2048){

            if(mapBitmap.getWidth() > mapBitmap.getHeight()){
                // Calculate new dimensions for landscape
                double scaleDownFactor = 2048./mapBitmap.getWidth();

                int newWidth = 2048;
                int newHeight = (int) (scaleDownFactor * mapBitmap.getHeight());
                mapBitmap = Bitmap.createScaledBitmap(mapBitmap, newWidth, newHeight, true);
            } else {
                // Calculate new dimensions for portrait and square
                double scaleDownFactor = 2048./mapBitmap.getHeight();

                int newWidth = (int) (scaleDownFactor * mapBitmap.getWidth());
                int newHeight = 2048;
                mapBitmap = Bitmap.createScaledBitmap(mapBitmap, newWidth, newHeight, true);
            }
        }
        return mapBitmap;
    }

    private void setRotationStyle(Matrix matrix){
        SharedPreferences storage = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String chosenRotationStyleText = storage.getString("rotationStylePreference","Unrotated");
        if(chosenRotationStyleText.equals("Rotated")) {
            String rotationStyle = getIntent().getStringExtra("rotationStyle");
            if (rotationStyle.equals("cw")) {
                matrix.postRotate(90);
            } else if (rotationStyle.equals("ccw")) {
                matrix.postRotate(270);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.map_view_activity, menu);
        super.onCreateOptionsMenu(menu);

        // Reference to menu item to anchor PopupWindow to
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                menuItemView = findViewById(R.id.showGateCode);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.showOnGoogleMaps:

                // Fetch address names
                String addressName = getIntent().getStringExtra("addressName");
                String exactLastAddressRequested = getIntent().getStringExtra("exactLastAddressRequested");
                String passedSearchQuery = getIntent().getStringExtra("searchQuery");

                if(!passedSearchQuery.equals("noSearchQuery")) {

                    int searchInt = Utils.extractIntFromSearchQuery(passedSearchQuery);

                    // If there is no numeric character in search query, don't run disambiguation logic
                    if(searchInt != Integer.MAX_VALUE){


                        // If found map is a range (e.g. 100-104)
                        if(addressName.contains("-")) {

                            int[] addressRanges = Utils.getNumberRanges(addressName);

                            int lowerRange = addressRanges[0];
                            int upperRange = addressRanges[1];

                            // If query can't be a part of this address, don't disambiguate
                            if(Utils.canBeInRange(searchInt, new int[]{lowerRange, upperRange})) {

                                // 100-104 10th, etc. will see 100 / 100-104/ 100-104 10th (on the left side)
                                if (searchInt >= lowerRange && searchInt <= upperRange) {
                                    String[] wordAndStreet = addressName.split(" ", 2);
                                    // addressName = 100 10th
                                    addressName = searchInt + " " + wordAndStreet[1];
                                    Log.d(MapViewActivity.class.getSimpleName(), addressName);
                                }
                            }
                        }
                        // If map matches multiple non-ranging addresses (e.g. 100 100th, 104 104th)
                        else if(addressName.contains(",")) {

                            // addressName = 100, 104 10th
                            String[] lowerAndHigherRanges = addressName.split(",",2);

                            int[] exactStartAddresses = {Integer.parseInt(lowerAndHigherRanges[0]), Integer.parseInt(lowerAndHigherRanges[1].trim().split(" ",2)[0])};
                            String streetName = lowerAndHigherRanges[1].trim().split(" ",2)[1];

                            int partialMatchCount = 0;
                            int partialMatchIndex = -1;

                            for(int i = 0; i < 2; i++) {
                                // If user searching for 100, and exact address 100 10th exists (lowerRange displayed but user requested exact address) e.g. 100 / 100, 104 10th
                                if(exactStartAddresses[i] == searchInt){
                                    addressName = searchInt + " " + streetName;
                                    break;
                                }
                                // If the searched number is contained in one of the displayed addresses e.g. 10 / 100, 204 10th
                                else if(Integer.toString(exactStartAddresses[i]).contains(Integer.toString(searchInt))){
                                    partialMatchCount++;
                                    partialMatchIndex = i;
                                }
                            }
                            // Only use a partial match if it is unique
                            if(partialMatchCount == 1) {
                                // addressName = 100 10th
                                addressName = exactStartAddresses[partialMatchIndex] + " " + streetName;
                            }
                        }
                    }
                }

                // Strip (even)/(odd) markers from the destination name
                addressName = addressName.replace("(even)", "").replace("(odd)", "").replace("(even/odd)", "");

                String destinationAddressName = (exactLastAddressRequested.equals("noExactLastAddressRequested")) ? addressName:exactLastAddressRequested;

                String path = "https://www.google.com/maps/dir/?api=1&dir_action=navigate&destination=" + Uri.encode(destinationAddressName) + "&travelmode=driving";
                Intent googleMapsIntent = new Intent(Intent.ACTION_VIEW);
                googleMapsIntent.setData(Uri.parse(path));

                startActivity(googleMapsIntent);
            break;

            case R.id.showGateCode:
                showPopup(this);
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPopup(final Activity context) {
        // Initialize a new instance of LayoutInflater service
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflate the custom layout/view
        final View customView = inflater.inflate(R.layout.gate_code_popup_window, null);

        // Reference to body TextView
        TextView gateCodeBodytextView = customView.findViewById(R.id.gateCodeBodyTextView);
        TextView gateCodeHeadertextView = customView.findViewById(R.id.gateCodeHeaderTextView);
        // Set header text
        gateCodeHeadertextView.setText("Gate Codes");
        // Underline header text
        gateCodeHeadertextView.setPaintFlags(gateCodeBodytextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Gson gson = new Gson();
        SharedPreferences storage = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String gateCodeJSONArray = storage.getString("parsedJsonArray",null);
        String addressName = getIntent().getStringExtra("addressName");

        // If gate codes exist
        if(gateCodeJSONArray != null){
            // Create TypeToken for parsedJsonArray
            Type arrayType = new TypeToken<List<List<String>>>()
            {}.getType();

            // Fetch gate lists
            List<List<String>> gateCodeJSONExtracted = gson.fromJson(gateCodeJSONArray, arrayType);

            for(int i = 0; i < gateCodeJSONExtracted.size(); i++){
                // If address matches an item in gate codes list
                if (gateCodeJSONExtracted.get(i).get(0).trim().equals(addressName)) {
                    // Set text of the TextView to the code of the map
                    gateCodeBodytextView.setText(gateCodeJSONExtracted.get(i).get(1).trim());
                }
            }
        } else {
            // No gate codes exist
            gateCodeBodytextView.setText("Network connection needed to download gate codes for the first time.");
        }

        // Initialize a new instance of popup window
        PopupWindow popupWindow = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Associate custom view with PopupWindow
            popupWindow.setContentView(customView);

        // Dismiss the popup window when touched outside
            popupWindow.setFocusable(true);

        // Set pop-up window background
        if(mCurrentTheme.equals("Light")){
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gate_code_popup_window_background_light_theme));
        } else {
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gate_code_popup_window_background_dark_theme));
        }

        // Anchor popup window to menu item in toolbar
        popupWindow.showAsDropDown(menuItemView);
    }
}
