/*
 * Robolectric tests that drive MainActivity through its views: the access gate, the search
 * outcomes, the choice dialog, persisted history, the gate-code download and the review prompt,
 * plus direct checks of matches. Tests that need the main screen first enter the access code
 * through TestHelper.openMainActivity; later direct builds pass the gate because the decoded flag
 * then stays stored. Started activities are read with getNextStartedActivity, which consumes one
 * intent per call.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void gateOpensSecurityActivityUntilTheAccessCodeIsGiven() {
        // A fresh install, then a plain value written in place of the obfuscated one
        for (String stored : new String[]{null, "\"yes\""}) {
            // A null value removes the key; the plain "\"yes\"" does not decode, so both cases
            // must still be sent to SecurityActivity.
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
    public void searchOpensTheOneMapFound() {
        MainActivity main = TestHelper.openMainActivity();
        // " " trims to "", so only a toast appears and no intent is started.
        assertNull(TestHelper.search(main, " "));
        assertEquals("Enter an address", ShadowToast.getTextOfLatestToast());
        // 999 begins no house number, so the miss toast appears.
        assertNull(TestHelper.search(main, "999 Pine"));
        assertEquals("No map found", ShadowToast.getTextOfLatestToast());
        Intent intent = TestHelper.search(main, "102");
        assertEquals("map_100_104_10th", intent.getStringExtra("mapFileName"));
        assertEquals("102", intent.getStringExtra("searchQuery"));
    }

    @Test
    public void severalMatchesArePickedFromADialog() {
        MainActivity main = TestHelper.openMainActivity();
        // "4" matches 204 in "200, 204 Main" and the 42 of "42 Oak", so a dialog appears and
        // nothing starts yet.
        assertNull(TestHelper.search(main, "4"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // Item 1 is "42 Oak", following DELIVERY_MAPS order.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("42 Oak", shadowOf(main).getNextStartedActivity().getStringExtra("addressName"));
    }

    /**
     * Asks the history adapter for the row view at a position and checks its strike-through paint
     * flag.
     */
    private static boolean struckThrough(ListView history, int position) {
        TextView entry = (TextView) history.getAdapter().getView(position, null, history);
        return (entry.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void historySurvivesARestartAndReopensItsMaps() {
        MainActivity main = TestHelper.openMainActivity();
        TestHelper.search(main, "elm");
        TestHelper.search(main, "999 Pine");
        // A new instance reads history back from preferences, newest first: "999 Pine" at 0, elm
        // at 1.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView history = main.findViewById(R.id.historyListView);
        assertEquals(2, history.getAdapter().getCount());
        assertTrue(struckThrough(history, 0));
        assertFalse(struckThrough(history, 1));
        // The failed search has no map, so clicking it starts nothing.
        history.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        history.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("map_300_310_elm", intent.getStringExtra("mapFileName"));
        assertEquals("noSearchQuery", intent.getStringExtra("searchQuery"));
    }

    /**
     * Joins any running thread named "gateCodesDownload" so its preference write lands before the
     * gate code is read; a thread that has already finished is not listed and needs no wait.
     */
    private static String downloadThenGateCode() throws InterruptedException {
        TestHelper.openMainActivity();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("gateCodesDownload")) {
                thread.join();
            }
        }
        return TestHelper.gateCodeShown("42");
    }

    @Test
    public void gateCodesAreDownloadedOrKept() throws Exception {
        // The padded row is shown as "old", so the code is trimmed when displayed.
        TestHelper.prefs().edit().putString("parsedJsonArray", "[[\"100-104 10th\",\"1\"],[\" 42 Oak \",\" old \"]]").commit();
        // No server is listening yet, so the download fails and the stored rows stay.
        assertEquals("old", downloadThenGateCode());
        URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.gate_codes_url));
        byte[] rows = Files.readAllBytes(Paths.get("stubs" + url.getPath()));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            exchange.sendResponseHeaders(200, rows.length);
            exchange.getResponseBody().write(rows);
            exchange.close();
        });
        server.start();
        try {
            // After a successful download, the row for 42 replaces the stored one.
            assertEquals("#0042", downloadThenGateCode());
        } finally {
            // Stopped in finally so the port is freed even when the assertion fails.
            server.stop(0);
        }
    }

    /**
     * Seeds the counter, builds a MainActivity whose onResume shows the prompt, and clicks a
     * button; idling the main looper runs the click handling the dialog queues.
     */
    private static void showPromptAndAnswer(int count, int button) {
        TestHelper.prefs().edit().putInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, count).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewPromptShowsAtTheThreshold() {
        TestHelper.prefs().edit().putInt(Utils.KEY_MAP_VIEWS_SINCE_LAST_REVIEW_PROMPT, 9).commit();
        MainActivity main = TestHelper.openMainActivity();
        // 9 is below the threshold, so no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        showPromptAndAnswer(10, AlertDialog.BUTTON_POSITIVE);
        assertEquals(-1, TestHelper.mapViews());
        // The store intent was started by the prompt's own activity; Robolectric keeps one record
        // of started activities, so main can read it.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        // 12 is also above the threshold; "Later" resets the counter to 0.
        showPromptAndAnswer(12, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, TestHelper.mapViews());
    }

    @Test
    public void matchingRule() {
        // Range, comma-list and single-address rules, then substring matching for text queries,
        // which ignores letter case.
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
