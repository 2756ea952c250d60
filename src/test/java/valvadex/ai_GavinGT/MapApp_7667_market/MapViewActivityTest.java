/*
 * Robolectric tests of MapViewActivity opened from real MainActivity searches: the bitmap shown,
 * the review counter it updates, the effect of the menu settings, the directions link, and the
 * gate-code popup before any codes are stored.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alexvasilkov.gestures.views.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

    /**
     * Searches, opens the map the search started, and returns the bitmap the GestureImageView
     * holds.
     */
    static Bitmap shownBitmap(String query) {
        MapViewActivity activity = TestHelper.openMap(TestHelper.search(TestHelper.openMainActivity(), query));
        return ((BitmapDrawable) ((GestureImageView) activity.findViewById(R.id.currentMap)).getDrawable()).getBitmap();
    }

    @Test
    public void mapIsShownScaledDownAndCounted() {
        Bitmap big = shownBitmap("102");
        assertEquals(2048, big.getWidth());
        assertEquals(1024, big.getHeight());
        assertEquals(600, shownBitmap("200").getWidth());
        // Two maps opened from 0 give 2; a counter of -1, as after a review, is left unchanged.
        assertEquals(2, TestHelper.mapViews());
        TestHelper.prefs().edit().putInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, -1).commit();
        shownBitmap("42");
        assertEquals(-1, TestHelper.mapViews());
    }

    @Test
    public void settingsRotateMapsAndChangeTheTheme() {
        MainActivity main = TestHelper.openMainActivity();
        shadowOf(main).clickMenuItem(R.id.rotateMaps);
        shadowOf(main).clickMenuItem(R.id.darkTheme);
        assertEquals("Dark", TestHelper.prefs().getString("themePreference", null));
        // The settings written through MainActivity's menu take effect on the next map; with
        // rotation on, the "cw" map is expected 400 wide instead of 600, while the "ccw" elm map
        // stays 600.
        assertEquals(400, shownBitmap("200").getWidth());
        assertEquals(600, shownBitmap("elm").getWidth());
    }

    private static String directions(Intent intent) {
        MapViewActivity activity = TestHelper.openMap(intent);
        shadowOf(activity).clickMenuItem(R.id.showOnGoogleMaps);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void directionsGoToTheAddressWorkedOutFromTheQuery() {
        String prefix = "https://www.google.com/maps/dir/?api=1&dir_action=navigate&destination=";
        MainActivity main = TestHelper.openMainActivity();
        assertEquals(prefix + "102%2010th&travelmode=driving", directions(TestHelper.search(main, "102")));
        assertEquals(prefix + "204%20Main&travelmode=driving", directions(TestHelper.search(main, "204 main")));
        // With "noSearchQuery", as history reopens send, the destination comes from the address
        // name with its bracketed part dropped.
        Intent fromHistory = TestHelper.search(main, "elm").putExtra("searchQuery", "noSearchQuery");
        assertEquals(prefix + "300-310%20Elm%20&travelmode=driving", directions(fromHistory));
    }

    @Test
    public void gateCodePopupNeedsTheDownloadFirst() {
        // No gate codes are stored, so the popup shows the first-download message.
        assertEquals("Network connection needed to download gate codes for the first time.", TestHelper.gateCodeShown("42"));
    }
}
