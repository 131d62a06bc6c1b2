/*
 * Robolectric tests of the app's start: the splash counting launches under ratenumber and opening
 * the tab screen once, and the tab screen's nine-tab strip kept in step with its pager.
 */
package bth.studio.quickcharge;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void phone() throws Exception {
        Device.battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @Test
    public void splashCountsTheLaunchAndOpensTheTabs() throws Exception {
        // A stored count of 4 becomes 5 after one launch.
        SettingsStore.putInt(RuntimeEnvironment.getApplication(), "ratenumber", 4);
        Robolectric.buildActivity(Activity0_Splash.class).setup();
        Intent next = Device.nextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, SettingsStore.getInt(RuntimeEnvironment.getApplication(), "ratenumber"));
    }

    @Test
    public void splashOpensTheTabsOnceAfterARotationAndNotAfterBack() throws Exception {
        // Recreating needs frames to lay the new splash out.
        ShadowChoreographer.setPaused(false);
        Robolectric.buildActivity(Activity0_Splash.class).setup().recreate();
        // Nothing was stored before, and the count is 1 although onCreate ran twice, so a rotation
        // does not count as a launch.
        assertEquals(1, SettingsStore.getInt(RuntimeEnvironment.getApplication(), "ratenumber"));
        // A second splash, left with back straight away.
        Robolectric.buildActivity(Activity0_Splash.class).setup().get().onBackPressed();
        assertEquals(TabActivity.class.getName(), Device.nextStartedActivity().getComponent().getClassName());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // After more time passes, no further start is pending: the one tab screen start seen above
        // is all the two splashes gave.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tabScreenShowsNinePagesAndTheChargerPage() {
        // flagCharger 1 opens the tab screen on page 1, the charge page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("flagCharger", 1);
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, intent).setup().get();
        ViewPager pager = tabs.findViewById(R.id.pager);
        ViewGroup strip = tabs.findViewById(R.id.tabs);
        assertEquals(9, strip.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected());
        // Clicking a tab moves the pager to that page and marks that tab as selected.
        strip.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(strip.getChildAt(4).isSelected());
    }
}
