/*
 * Robolectric tests that press the app's action buttons and check what they change on the
 * simulated phone: Wi-Fi and Bluetooth state, the screen brightness setting, and the screens and
 * dialogs they open. Each test starts from the same phone set up before it, opens the tab screen
 * on the needed page through Device, clicks a view by id, and compares the device state or the
 * started intent with what is expected.
 */
package bth.studio.quickcharge;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import bth.studio.quickcharge.dialog.DialogCustomMode;
import bth.studio.quickcharge.dialog.DialogSleepMode;
import unnamed.BatterySaverFragment;
import unnamed.FastChargeFragment;
import unnamed.SettingsFragment;
import unnamed.SettingsStore;
import unnamed.ToolsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void phone() throws Exception {
        // The baseline every test measures against: a half-charged discharging battery, Wi-Fi on
        // and brightness 100, so a brightness of 20 or a radio turned off can only come from the
        // action under test.
        Device.battery(50, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        wifi.setWifiEnabled(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
    }

    private void grantWriteSettings(boolean granted) {
        // Sets the WRITE_SETTINGS app-op for this app's uid and package: MODE_ALLOWED grants it
        // and MODE_ERRORED refuses it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private int brightness() throws Exception {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    private Intent click(View page, int id) {
        page.findViewById(id).performClick();
        // Clicks, then pops the next activity the app asked Android to start, or null when the
        // click started none; Device.tabs has already cleared the starts made while opening.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void optimizeWithoutTheGrantOpensTheGrantScreen() throws Exception {
        grantWriteSettings(false);
        View page = Device.page(Device.tabs(1), FastChargeFragment.class);
        Intent started = click(page, R.id.btn_fastcharging);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.getAction());
        assertEquals("package:bth.studio.quickcharge", started.getDataString());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void optimizeWithTheGrantDimsAndTurnsOffWifiThenConfirms() throws Exception {
        grantWriteSettings(true);
        View page = Device.page(Device.tabs(0), BatterySaverFragment.class);
        page.findViewById(R.id.btn_optimus).performClick();
        // Optimize finishes later on the main looper, so this waits until the latest dialog is the
        // one with the OK button before checking its effects.
        Dialog done = Device.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.findViewById(R.id.btn_okop) != null ? latest : null;
        });
        assertFalse(wifi.isWifiEnabled());
        // Optimize lowers the brightness setting to 20 from the 100 set before the test.
        assertEquals(20, brightness());
        done.findViewById(R.id.btn_okop).performClick();
        assertFalse(done.isShowing());
    }

    @Test
    public void sleepModeTurnsOffWifiAndBluetoothButKeepsBrightness() throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        Intent started = click(Device.page(Device.tabs(0), BatterySaverFragment.class), R.id.im_sleep);
        assertEquals("Sleep_Mode", started.getStringExtra("Mode"));
        assertEquals(DialogSleepMode.class.getName(), started.getComponent().getClassName());
        // The sleep screen is built from the very intent the click started, so it sees the
        // Sleep_Mode extra; it is held as DialogCustomMode, its superclass.
        DialogCustomMode mode = Robolectric.buildActivity(DialogSleepMode.class, started).setup().get();
        mode.findViewById(R.id.btn_apply).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        // Sleep mode turns both radios off but leaves the brightness setting at 100.
        assertEquals(100, brightness());
        assertEquals(Activity.RESULT_OK, shadowOf(mode).getResultCode());
        assertTrue(mode.isFinishing());
    }

    @Test
    public void customModeWithNothingCheckedChangesNothing() throws Exception {
        Intent started = click(Device.page(Device.tabs(0), BatterySaverFragment.class), R.id.im_custom);
        DialogCustomMode mode = Robolectric.buildActivity(DialogCustomMode.class, started).setup().get();
        mode.findViewById(R.id.btn_apply).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(100, brightness());
    }

    private int rateDialogsAfterLaunch(int storedCount) throws Exception {
        // storedCount is the count before this launch; the splash adds one to it, as StartTest
        // shows going from 4 to 5.
        SettingsStore.putInt(app, "ratenumber", storedCount);
        Robolectric.buildActivity(Activity0_Splash.class).setup();
        Device.nextStartedActivity();
        Device.tabs(1);
        int rateDialogs = 0;
        // getShownDialogs keeps every dialog shown during the test, so a later call also counts
        // the dialogs of earlier launches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            rateDialogs += dialog.findViewById(R.id.btnRate) != null ? 1 : 0;
        }
        return rateDialogs;
    }

    @Test
    public void rateDialogShowsOnceOnTheThirdLaunchAndNotOnTheFourth() throws Exception {
        // A stored 2 becomes 3 on launch and shows one rate dialog; a stored 3 becomes 4, and the
        // total staying at 1 means that launch showed none.
        assertEquals(1, rateDialogsAfterLaunch(2));
        Device.tabs(1);
        assertEquals(1, rateDialogsAfterLaunch(3));
    }

    @Test
    public void graphAndRateOpenTheirScreens() throws Exception {
        View page = Device.page(Device.tabs(0), BatterySaverFragment.class);
        // On page 0, the graph button opens the system battery usage screen and the rate button
        // opens this package's store listing.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, click(page, R.id.battery_graph).getAction());
        assertEquals("market://details?id=bth.studio.quickcharge", click(page, R.id.btn_rate).getDataString());
    }

    @Test
    public void chargePageShortcutOpensItsSettingsScreen() throws Exception {
        View page = Device.page(Device.tabs(1), FastChargeFragment.class);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, click(page, R.id.deactive).getAction());
    }

    @Test
    public void settingsPageOpensTheWifiScreen() throws Exception {
        View page = Device.page(Device.tabs(5), SettingsFragment.class);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(page, R.id.btn_wifi_settings).getAction());
    }

    @Test
    public void toolsWifiSwitchTurnsWifiBackOn() throws Exception {
        wifi.setWifiEnabled(false);
        View page = Device.page(Device.tabs(6), ToolsFragment.class);
        CompoundButton wifiSwitch = page.findViewById(R.id.sw_wifi);
        assertFalse(wifiSwitch.isChecked());
        wifiSwitch.performClick();
        assertTrue(wifi.isWifiEnabled());
    }
}
