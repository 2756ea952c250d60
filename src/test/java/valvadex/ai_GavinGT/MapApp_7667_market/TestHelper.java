/*
 * Shared steps for the Robolectric tests, each building real activities and driving them through
 * their views: entering the access code, opening MainActivity behind it, searching, opening a map
 * and reading the gate-code popup. Helpers that return an intent take it with
 * getNextStartedActivity, so each started intent is consumed once.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

class TestHelper {

    /**
     * Same file name as MainActivity's PREFS_NAME, so tests seed and read the app's own state.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TinyDB1", Context.MODE_PRIVATE);
    }

    static int mapViews() {
        // Gives 0 when the key is absent, matching MainActivity's default.
        return prefs().getInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, 0);
    }

    static SecurityActivity enterAccessCode(String code) {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.accessCodeEditText)).setText(code);
        activity.findViewById(R.id.doneButton).performClick();
        return activity;
    }

    // MainActivity as SecurityActivity opens it after the access code
    static MainActivity openMainActivity() {
        // Reuses the intent SecurityActivity started, so MainActivity is built as the app would
        // launch it.
        Intent intent = shadowOf(enterAccessCode("your_access_code")).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // The intent that a search started, if any
    static Intent search(MainActivity main, String query) {
        ((EditText) main.findViewById(R.id.searchEditText)).setText(query);
        main.findViewById(R.id.searchButton).performClick();
        // Returns null when nothing started: an empty or unmatched query, or one that shows the
        // choice dialog.
        return shadowOf(main).getNextStartedActivity();
    }

    static MapViewActivity openMap(Intent intent) {
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup before the activity is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String gateCodeShown(String query) {
        MapViewActivity activity = openMap(search(openMainActivity(), query));
        shadowOf(activity).clickMenuItem(R.id.showGateCode);
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gateCodeBodyTextView)).getText().toString();
    }
}
