/*
 * Test helpers that play the phone's side. Tests call battery first: it pauses frame callbacks,
 * resets the AnalyticsInit singleton and sends the sticky battery intent the app reads. tabs then
 * builds a TabActivity, hosts the BatteryService it started and shows a page, and page finds that
 * page's view. idle and waitFor move the main looper's clock, so that delayed work in the app
 * runs.
 */
package bth.studio.quickcharge;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import bth.studio.quickcharge.services.BatteryService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part in tests: the sticky battery broadcast that a phone always has, creating the
 * service and activities the app starts, and the passing of time.
 */
public class Device {

    public static void battery(int level, int scale, int status) throws Exception {
        // 4123 mV, which the pages print as 4.12V.
        battery(level, scale, status, 4123);
    }

    public static void battery(int level, int scale, int status, int millivolts) throws Exception {
        // Frames come only as the clock moves on, so the charging animation, which repeats
        // forever, does not keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // Each test has a new Application, where a phone's process keeps one: the sampler that
        // holds it starts anew.
        Field instance = AnalyticsInit.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next AnalyticsInit.init start a new sampler.
        instance.set(null, null);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        // The battery is always plugged into AC with good health, whatever its status.
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        battery.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts);
        // Tenths of a degree Celsius, as Android reports it: 30.5 °C.
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 305);
        // The intent is sticky, so a later registerReceiver with a null receiver returns it, and
        // each call replaces the previous battery intent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // Runs the receivers already registered, so a page or the service sees the new battery
        // before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the service that the app asked Android to start. */
    public static BatteryService hostStartedService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        return Robolectric.buildService(BatteryService.class, service).create().startCommand(0, 1).get();
    }

    /** The tab screen with its service, showing the given page. */
    public static TabActivity tabs(int page) {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // Every call builds a new TabActivity. The tests use page 0 for saver, 1 charge, 2
        // booster, 3 voltage, 4 network, 5 settings, 6 tools, 7 speed test and 8 about.
        hostStartedService();
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(page, false);
        idle(2);
        // Drops the starts made while opening, so the test's next getNextStartedActivity sees only
        // what its own click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return tabs;
    }

    /** The view of the tab screen's page of the given class. */
    public static View page(TabActivity tabs, Class<? extends Fragment> type) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    /** Lets the given seconds pass, a frame at a time. */
    public static void idle(int seconds) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        // Steps one frame delay at a time until the seconds are covered: with a 16 ms frame, 2
        // seconds take 125 steps.
        for (long passed = 0; passed < seconds * 1000L; passed += frame.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
    }

    /** Runs the main looper until the check gives a value, for at most ten seconds. */
    public static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = check.call();
            // Boolean.FALSE counts as no value, so a check can also return a boolean; after 200
            // rounds without a value, null is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The real sleep gives work on other threads time to post its results to the main
            // looper.
            Thread.sleep(50);
        }
        return null;
    }

    public static Intent nextStartedActivity() throws Exception {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
