/*
 * Robolectric tests of the battery figures: the BatteryService's remaining-time answers, the texts
 * the charge, saver and voltage pages show for a given sticky battery broadcast, and the network
 * sampler. Each test sets the battery through Device, then reads either the service's latest
 * broadcast or a page's text views by id.
 */
package bth.studio.quickcharge;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.List;

import bth.studio.quickcharge.model.BatteryInfo;
import bth.studio.quickcharge.services.BatteryService;
import unnamed.BatterySaverFragment;
import unnamed.FastChargeFragment;
import unnamed.VoltageFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private BatteryInfo lastAnswer() {
        // Searches the sent broadcasts from the newest back, so the answer to the latest battery
        // state wins; it fails the test when the service sent no answer.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("ACTION_BATTERY_CHANGED_SEND333".equals(sent.get(i).getAction())) {
                return sent.get(i).getParcelableExtra("battery_info");
            }
        }
        throw new AssertionError("no battery answer");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceAnswersWithTheRemainingTimeBothWays() throws Exception {
        Device.battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Robolectric.buildService(BatteryService.class).create();
        // The request broadcast makes the service answer; the second check below sends no request,
        // so a battery change alone also makes it answer.
        app.sendBroadcast(new Intent("ACTION_BATTERY_NEED_UPDATE333"));
        Device.idle(1);
        BatteryInfo info = lastAnswer();
        assertEquals(50, info.level);
        // Discharging at 50%, 6 h 40 is 400 minutes for the 50 points left, 8 minutes a point;
        // charging below gives 1 h 40, 100 minutes for the 50 points to fill, 2 minutes a point.
        assertEquals(6, info.remainingHours);
        assertEquals(40, info.remainingMinutes);

        Device.battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        info = lastAnswer();
        assertEquals(1, info.remainingHours);
        assertEquals(40, info.remainingMinutes);
    }

    @Test
    public void powerConnectedOpensTheChargePage() throws Exception {
        Robolectric.buildService(BatteryService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent started = Device.nextStartedActivity();
        assertEquals(TabActivity.class.getName(), started.getComponent().getClassName());
        // flagCharger 1 makes the tab screen open on the charge page, as StartTest checks.
        assertEquals(1, started.getIntExtra("flagCharger", 0));
    }

    @Test
    public void chargePageShowsTheStageOfTheLevel() throws Exception {
        Device.battery(80, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        View page = Device.page(Device.tabs(1), FastChargeFragment.class);
        assertEquals("Fast charging", text(page, R.id.tx_status));
        assertEquals("4.12V", text(page, R.id.tv_vol));
        // At 80% and charging, 0 h 40 is the 20 points still to fill at the same 2 minutes a
        // point.
        assertEquals("0 h 40", text(page, R.id.battery_info_remaining_time_value));
        // One point more and a voltage of 4000 mV move the page to the next stage; this page
        // prints the voltage with one decimal, 4.0V, where the voltage page prints two.
        Device.battery(81, 100, BatteryManager.BATTERY_STATUS_CHARGING, 4000);
        Device.idle(2);
        assertEquals("Full charging", text(page, R.id.tx_status));
        assertEquals("4.0V", text(page, R.id.tv_vol));
        Device.battery(100, 100, BatteryManager.BATTERY_STATUS_FULL);
        Device.idle(2);
        // A full battery shows the last stage and makes the status view visible.
        assertEquals("Trickle charging", text(page, R.id.tx_status));
        assertEquals(View.VISIBLE, page.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void saverPageShowsTheUsageTimesOfTheLevel() throws Exception {
        Device.battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        View page = Device.page(Device.tabs(0), BatterySaverFragment.class);
        assertEquals("6 h 40", text(page, R.id.battery_info_remaining_time_value));
        // The usage times for the same 50%: 250 minutes on a 3G call and 125 minutes in an online
        // game.
        assertEquals("4 h 10", text(page, R.id.tv_timecall3g));
        assertEquals("2 h 05", text(page, R.id.tv_timegameonline));
        // Device sends a temperature of 305 tenths of a degree, shown as 30.5 °C.
        assertEquals("30.5 °C", text(page, R.id.tv_tempC));
    }

    @Test
    public void voltagePageShowsTheBatteryReadings() throws Exception {
        Device.battery(40, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        View page = Device.page(Device.tabs(3), VoltageFragment.class);
        assertEquals("4.12V", text(page, R.id.tv_vol));
        assertEquals("20%", text(page, R.id.tv_level));
        assertEquals("Discharging", text(page, R.id.tx_status));
        assertEquals("Good", text(page, R.id.tv_health));
    }

    @Test
    public void samplerGivesBytesPerSecond() throws Exception {
        Device.battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ShadowTrafficStats.setTotalRxBytes(1000);
        AnalyticsInit.init(app);
        // SystemClock.sleep moves Robolectric's clock by 2 s; 4000 more bytes over 2 s gives 2000
        // bytes a second, and 5000 is the total counter itself.
        SystemClock.sleep(2000);
        ShadowTrafficStats.setTotalRxBytes(5000);
        AnalyticsInit.init(app);
        assertEquals(2000, TabActivity.rxSpeedBytes);
        assertEquals(5000, TabActivity.dataReceived);
    }
}
