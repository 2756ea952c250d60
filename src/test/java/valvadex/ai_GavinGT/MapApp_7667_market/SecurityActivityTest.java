/*
 * Wrong or empty codes keep the access screen open with an error toast. The right code, accepted
 * even with surrounding spaces and different letter case from TestHelper's, opens MainActivity and
 * stores the flag only in encoded form.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    @Test
    public void wrongOrEmptyCodeIsRefused() {
        for (String code : new String[]{"1234", ""}) {
            SecurityActivity activity = TestHelper.enterAccessCode(code);
            assertEquals("Access code incorrect", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void rightCodeOpensMainActivityAndIsStoredObfuscated() {
        SecurityActivity activity = TestHelper.enterAccessCode(" Your_Access_Code ");
        assertEquals("Access granted", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String stored = TestHelper.prefs().getString("accessGranted", "");
        // The stored text must be present but must not show "yes" in the clear.
        assertFalse(stored.isEmpty() || stored.contains("yes"));
    }
}
