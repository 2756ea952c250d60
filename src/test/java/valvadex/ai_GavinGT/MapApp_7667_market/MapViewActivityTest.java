package valvadex.ai_GavinGT.MapApp_7667_market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alexvasilkov.gestures.views.GestureImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

    @Before
    public void grantAccess() {
        TestHelper.enterAccessCode("your_access_code");
    }

    private MapViewActivity openMap(String mapFileName, String rotationStyle, String addressName, String searchQuery) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
                .putExtra("mapFileName", mapFileName).putExtra("rotationStyle", rotationStyle)
                .putExtra("addressName", addressName).putExtra("searchQuery", searchQuery)
                .putExtra("exactLastAddressRequested", "noExactLastAddressRequested");
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap shownBitmap(MapViewActivity activity) {
        return ((BitmapDrawable) ((GestureImageView) activity.findViewById(R.id.currentMap)).getDrawable()).getBitmap();
    }

    private static int mapViews() {
        return TestHelper.prefs().getInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, 0);
    }

    @Test
    public void mapIsShownScaledDownAndCounted() {
        Bitmap big = shownBitmap(openMap("map_100_104_10th", "none", "100-104 10th", "102"));
        assertEquals(2048, big.getWidth());
        assertEquals(1024, big.getHeight());
        Bitmap small = shownBitmap(openMap("map_200_204_main", "cw", "200, 204 Main", "204"));
        assertEquals(600, small.getWidth());
        assertEquals(2, mapViews());

        TestHelper.prefs().edit().putInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, -1).commit();
        openMap("map_42_oak", "none", "42 Oak", "42");
        assertEquals(-1, mapViews());
    }

    @Test
    public void mapIsRotatedWhenChosen() {
        TestHelper.prefs().edit().putString("rotationStylePreference", "Rotated").commit();
        Bitmap cw = shownBitmap(openMap("map_200_204_main", "cw", "200, 204 Main", "204"));
        assertEquals(400, cw.getWidth());
        assertEquals(600, cw.getHeight());
        Bitmap none = shownBitmap(openMap("map_42_oak", "none", "42 Oak", "42"));
        assertEquals(500, none.getWidth());
    }

    private String directions(String addressName, String searchQuery) {
        MapViewActivity activity = openMap("map_42_oak", "none", addressName, searchQuery);
        shadowOf(activity).clickMenuItem(R.id.showOnGoogleMaps);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void directionsGoToTheAddressWorkedOutFromTheQuery() {
        String prefix = "https://www.google.com/maps/dir/?api=1&dir_action=navigate&destination=";
        assertEquals(prefix + "102 10th&travelmode=driving", directions("100-104 10th", "102"));
        assertEquals(prefix + "100-104 10th&travelmode=driving", directions("100-104 10th", "10"));
        assertEquals(prefix + "200 Main&travelmode=driving", directions("200, 204 Main", "200 main"));
        assertEquals(prefix + "204 Main&travelmode=driving", directions("200, 204 Main", "4"));
        assertEquals(prefix + "200, 204 Main&travelmode=driving", directions("200, 204 Main", "20"));
        assertEquals(prefix + "300-310 Elm &travelmode=driving", directions("300-310 Elm (even)", "noSearchQuery"));
    }

    private String gateCodeShown() {
        MapViewActivity activity = openMap("map_42_oak", "none", "42 Oak", "42");
        shadowOf(activity).clickMenuItem(R.id.showGateCode);
        return ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gateCodeBodyTextView)).getText().toString();
    }

    @Test
    public void gateCodePopupShowsTheStoredCode() {
        assertEquals("Network connection needed to download gate codes for the first time.", gateCodeShown());
        TestHelper.prefs().edit().putString("parsedJsonArray", "[[\"100-104 10th\",\"1111\"],[\" 42 Oak \",\" 4242 \"]]").commit();
        assertEquals("4242", gateCodeShown());
    }
}
