package valvadex.ai_GavinGT.MapApp_7667_market;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

// Starts the app's screens as a user would reach them
class TestHelper {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TinyDB1", Context.MODE_PRIVATE);
    }

    static SecurityActivity enterAccessCode(String code) {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.accessCodeEditText)).setText(code);
        activity.findViewById(R.id.doneButton).performClick();
        return activity;
    }
}
