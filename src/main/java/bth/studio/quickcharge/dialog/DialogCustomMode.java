/*
 * An activity shown as a dialog that reads its mode name once in onCreate, presets three check
 * boxes from it and then waits for a button. Apply and Cancel share one onClick. Apply turns off
 * each checked radio, lowers brightness through setBrightness and reports RESULT_OK, and either
 * button then closes the activity. setBrightness is public and static and takes any Context.
 */
package bth.studio.quickcharge.dialog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import bth.studio.quickcharge.R;

/**
 * The power mode dialog: the "Mode" extra presets which of Wi-Fi off, Bluetooth off and low
 * brightness are checked; Apply does what is checked, Cancel does nothing.
 */
public class DialogCustomMode extends Activity implements View.OnClickListener {

    private CheckBox wifiBox;
    private CheckBox bluetoothBox;
    private CheckBox brightnessBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mode);
        // A missing extra falls back to the customized mode, which leaves every box unchecked. The
        // title shows the name with underscores as spaces, e.g. Sleep_Mode shows Sleep Mode.
        String mode = getIntent().getStringExtra("Mode");
        if (mode == null) {
            mode = "Advance_Customized_Mode";
        }
        ((TextView) findViewById(R.id.tv_mode_title)).setText(mode.replace('_', ' '));
        wifiBox = (CheckBox) findViewById(R.id.cb_wifi);
        bluetoothBox = (CheckBox) findViewById(R.id.cb_bluetooth);
        brightnessBox = (CheckBox) findViewById(R.id.cb_brightness);
        // Sleep checks Wi-Fi and Bluetooth, super power saving also checks brightness, and any
        // other mode name checks nothing.
        boolean sleep = mode.equals("Sleep_Mode");
        boolean saving = mode.equals("Super_Power_Saving_Mode");
        wifiBox.setChecked(sleep || saving);
        bluetoothBox.setChecked(sleep || saving);
        brightnessBox.setChecked(saving);
        findViewById(R.id.btn_apply).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_apply) {
            if (wifiBox.isChecked()) {
                ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
            }
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on a device without Bluetooth; the box is then
            // ignored.
            if (bluetoothBox.isChecked() && bluetooth != null) {
                bluetooth.disable();
            }
            if (brightnessBox.isChecked()) {
                // Level 20 on the 0 to 255 scale.
                setBrightness(this, 20);
            }
            // Only Apply sets a result; Cancel finishes with the default RESULT_CANCELED.
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Sets a manual screen brightness (0 to 255) where the app may write system settings, else
     * opens the screen that grants it.
     */
    public static void setBrightness(Context context, int level) {
        // Before Android M the manifest permission alone allows the write; from M on the user must
        // grant it to the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)) {
            // Switched to manual first, since a stored brightness value does not take effect while
            // automatic brightness is on.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
        } else {
            // Without the grant nothing is changed: the user is sent to this app's write-settings
            // page and has to apply again afterwards.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
    }
}
