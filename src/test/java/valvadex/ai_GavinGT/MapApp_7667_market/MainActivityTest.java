package valvadex.ai_GavinGT.MapApp_7667_market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void gateOpensSecurityActivityUntilTheAccessCodeIsGiven() {
        // A fresh install, then a plain value written in place of the obfuscated one
        for (String stored : new String[]{null, "\"yes\""}) {
            TestHelper.prefs().edit().putString("accessGranted", stored).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(main.isFinishing());
            assertEquals(SecurityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        MainActivity main = TestHelper.openMainActivity();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void numberInARangeOpensThatMap() {
        Intent intent = TestHelper.search(TestHelper.openMainActivity(), "102");
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("map_100_104_10th", intent.getStringExtra("mapFileName"));
        assertEquals("none", intent.getStringExtra("rotationStyle"));
        assertEquals("100-104 10th", intent.getStringExtra("addressName"));
        assertEquals("102", intent.getStringExtra("searchQuery"));
        assertEquals("noExactLastAddressRequested", intent.getStringExtra("exactLastAddressRequested"));
    }

    @Test
    public void severalMatchesArePickedFromADialog() {
        MainActivity main = TestHelper.openMainActivity();
        assertNull(TestHelper.search(main, "4"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("42 Oak", shadowOf(main).getNextStartedActivity().getStringExtra("addressName"));
    }

    @Test
    public void emptyOrUnknownAddressOpensNoMap() {
        MainActivity main = TestHelper.openMainActivity();
        assertNull(TestHelper.search(main, " "));
        assertEquals("Enter an address", ShadowToast.getTextOfLatestToast());
        assertNull(TestHelper.search(main, "999 Pine"));
        assertEquals("No map found", ShadowToast.getTextOfLatestToast());
        ListView history = main.findViewById(R.id.historyListView);
        assertEquals(1, history.getAdapter().getCount());
        TextView entry = (TextView) history.getAdapter().getView(0, null, history);
        assertEquals("999 Pine", entry.getText().toString());
        assertTrue((entry.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void historySurvivesARestartAndReopensItsMaps() {
        MainActivity main = TestHelper.openMainActivity();
        TestHelper.search(main, "elm");
        TestHelper.search(main, "999 Pine");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView history = main.findViewById(R.id.historyListView);
        assertEquals(2, history.getAdapter().getCount());
        TextView entry = (TextView) history.getAdapter().getView(1, null, history);
        assertEquals(0, entry.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        history.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        history.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("map_300_310_elm", intent.getStringExtra("mapFileName"));
        assertEquals("noSearchQuery", intent.getStringExtra("searchQuery"));
    }

    @Test
    public void matchingRule() {
        assertTrue(MainActivity.matches("100-104 10th", "10"));
        assertFalse(MainActivity.matches("100-104 10th", "105 10th"));
        assertTrue(MainActivity.matches("200, 204 Main", "4"));
        assertFalse(MainActivity.matches("200, 204 Main", "5"));
        assertTrue(MainActivity.matches("42 Oak", "4"));
        assertFalse(MainActivity.matches("42 Oak", "2"));
        assertTrue(MainActivity.matches("200, 204 Main", "MAIN"));
        assertFalse(MainActivity.matches("42 Oak", "pine"));
    }
}
