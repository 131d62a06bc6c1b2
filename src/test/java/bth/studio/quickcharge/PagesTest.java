/*
 * Robolectric tests of the booster, network, speed test, about and saver pages. With a discharging
 * battery, each test opens the tab screen on its page, clicks or reads a view, and checks the
 * dialog, toast, started screen or shown value.
 */
package bth.studio.quickcharge;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import unnamed.AboutFragment;
import unnamed.BatterySaverFragment;
import unnamed.BoosterFragment;
import unnamed.NetworkFragment;
import unnamed.SettingsStore;
import unnamed.SpeedTestFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() throws Exception {
        Device.battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @Test
    public void boostKillsTheOtherProcessesAndShowsTheResult() throws Exception {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Two other processes with the app's own in between, so the boost has processes to kill.
        for (String name : new String[]{"com.other.one", app.getPackageName(), "com.other.two"}) {
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            process.processName = name;
            processes.add(process);
        }
        shadowOf(activityManager).setProcesses(processes);
        View page = Device.page(Device.tabs(2), BoosterFragment.class);
        page.findViewById(R.id.rela_button).performClick();
        // The boost time is stored at the click, before any result appears.
        assertTrue(SettingsStore.getLong(app, "time") > 0);
        // The result dialog comes after a delay, so three seconds pass first.
        Device.idle(3);
        Dialog result = ShadowDialog.getLatestDialog();
        assertNotNull(result.findViewById(R.id.txtDialogProcessKilled));
        // The shadow keeps only the last package passed to killBackgroundProcesses, here the last
        // other process in the list.
        assertEquals("com.other.two", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(View.VISIBLE, page.findViewById(R.id.liner_info).getVisibility());
    }

    @Test
    public void boostWithinFiveMinutesOnlyShowsTheMessage() throws Exception {
        // A boost a minute ago falls inside the five-minute window, so this click only shows the
        // R.string.op toast and opens no dialog.
        SettingsStore.putLong(app, "time", System.currentTimeMillis() - 60000);
        View page = Device.page(Device.tabs(2), BoosterFragment.class);
        page.findViewById(R.id.im).performClick();
        Device.idle(3);
        assertEquals(app.getString(R.string.op), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deviceCheckReportsTheOpenPorts() throws Exception {
        // A real socket listening on 12345, so the device check finds that port open; the socket
        // stays open until the check ends, and the try then closes it.
        try (ServerSocket server = new ServerSocket(12345)) {
            View page = Device.page(Device.tabs(4), NetworkFragment.class);
            page.findViewById(R.id.btn_check).performClick();
            Intent started = Device.nextStartedActivity();
            ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, started).setup().get();
            assertEquals(View.VISIBLE, problem.findViewById(R.id.liner_port12345).getVisibility());
            // Nothing listens on port 21 here, so its row stays hidden.
            assertEquals(View.GONE, problem.findViewById(R.id.liner_port21).getVisibility());
        }
    }

    @Test
    public void speedTestButtonOpensTheSpeedTest() throws Exception {
        View page = Device.page(Device.tabs(7), SpeedTestFragment.class);
        page.findViewById(R.id.btn_speedtest).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The speed test screen is built from the started intent, and the test checks the page its
        // web view loaded last.
        TestSpeedActivity test = Robolectric.buildActivity(TestSpeedActivity.class, started).setup().get();
        WebView web = test.findViewById(R.id.wv_test);
        assertEquals("http://openspeedtest.com/Get-widget.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        View page = Device.page(Device.tabs(8), AboutFragment.class);
        assertEquals("1.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void saverPageHoldsTheAdMobBanner() throws Exception {
        View page = Device.page(Device.tabs(0), BatterySaverFragment.class);
        // The banner is the first child of liner_ads, and its unit id is checked against the
        // configured one.
        AdView banner = (AdView) ((ViewGroup) page.findViewById(R.id.liner_ads)).getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.getAdUnitId());
    }
}
