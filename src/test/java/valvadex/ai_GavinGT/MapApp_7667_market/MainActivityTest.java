package valvadex.ai_GavinGT.MapApp_7667_market;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        SecurityActivity security = TestHelper.enterAccessCode("your_access_code");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(security).getNextStartedActivity()).setup().get();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
