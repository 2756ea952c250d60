package valvadex.ai_GavinGT.MapApp_7667_market;

import android.app.Activity;
import android.content.Context;

class Utils {

    static final String appTitle = "MapApp";

    // Salt for the obfuscation of stored preferences
    static final byte[] SALT = new byte[] {
            -46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89
    };

    static final String KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT = "mapViewsSinceLastReviewPrompt";

    // Apply the user's theme before the views are created; returns "Light" or "Dark"
    static String setAppTheme(Activity activity) {
        String theme = activity.getSharedPreferences("TinyDB1", Context.MODE_PRIVATE).getString("themePreference", "Light");
        activity.setTheme(theme.equals("Dark") ? R.style.AppTheme_Dark : R.style.AppTheme_Light);
        return theme;
    }

    // "100-104 10th" -> {100, 104}
    static int[] getNumberRanges(String addressName) {
        String[] range = addressName.split(" ", 2)[0].split("-");
        return new int[]{Integer.parseInt(range[0].trim()), Integer.parseInt(range[1].trim())};
    }

    // True when the number's digits begin some number of the range (10 and 102 can be in 100-104)
    static boolean canBeInRange(int number, int[] range) {
        for (int i = range[0]; i <= range[1]; i++) {
            if (Integer.toString(i).startsWith(Integer.toString(number))) {
                return true;
            }
        }
        return false;
    }

    static int extractIntFromSearchQuery(String passedSearchQuery){
        // Try to extract Int from search query
        try {
            // Use trim to ignore preceding or trailing spaces
            return Integer.parseInt(passedSearchQuery.trim());
        } catch (NumberFormatException nfe) {
            // To capture numerics with assumed following alpha characters, split search query on space, and test
            String[] querySplitOnSpace = passedSearchQuery.split(" ");
            try {
                return Integer.parseInt(querySplitOnSpace[0]);
            } catch (NumberFormatException nfs) {
                // Return max value to ensure no other logic is triggered
                return Integer.MAX_VALUE;
            }
        }
    }
}
