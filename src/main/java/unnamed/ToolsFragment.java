/*
 * Shows Wi-Fi and Bluetooth as switches and the screen brightness as a bar, and writes the user's
 * changes back to the device. onCreateView wires the three controls and seeds the bar from the
 * system brightness setting, refreshStats sets both switches from the radios' current state, a
 * click turns a radio on or off, and letting go of the bar writes its value through
 * DialogCustomMode.setBrightness.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import bth.studio.quickcharge.R;
import bth.studio.quickcharge.dialog.DialogCustomMode;

/**
 * Tools page: Wi-Fi and Bluetooth switches and a brightness bar, to turn back on what Optimize
 * and the power modes turn off.
 */
public class ToolsFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private CompoundButton wifiSwitch, bluetoothSwitch;
    private SeekBar brightnessBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment7_tools, container, false);
        wifiSwitch = (CompoundButton) rootView.findViewById(R.id.sw_wifi);
        bluetoothSwitch = (CompoundButton) rootView.findViewById(R.id.sw_bluetooth);
        brightnessBar = (SeekBar) rootView.findViewById(R.id.sb_brightness);
        // Click listeners rather than checked-change listeners: refreshStats calls setChecked,
        // which fires no click, so syncing the switches never writes back to the radios.
        wifiSwitch.setOnClickListener(this);
        bluetoothSwitch.setOnClickListener(this);
        brightnessBar.setOnSeekBarChangeListener(this);
        // The bar starts at the system brightness, or at 128 when the setting is absent; the value
        // is passed as it is, and setProgress clamps it to the bar's max.
        brightnessBar.setProgress(Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128));
        finishSetup();
        return rootView;
    }

    private WifiManager wifiManager() {
        // Taken from the application context, so the manager holds no reference to the activity.
        return (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void refreshStats() {
        wifiSwitch.setChecked(wifiManager().isWifiEnabled());
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetoothSwitch.setChecked(bluetooth != null && bluetooth.isEnabled());
    }

    @Override
    public void onClick(View v) {
        // A CompoundButton toggles itself before its click listener runs, so isChecked is already
        // the state the user asked for.
        if (v == wifiSwitch) {
            wifiManager().setWifiEnabled(wifiSwitch.isChecked());
        } else {
            // Any click not on the Wi-Fi switch is taken as the Bluetooth switch; with no adapter
            // on the device nothing happens, and the next refreshStats sets the switch back to
            // unchecked.
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (bluetooth != null && bluetoothSwitch.isChecked()) {
                bluetooth.enable();
            } else if (bluetooth != null) {
                bluetooth.disable();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the final position is written, so a drag makes one write rather than one per
        // progress step.
        DialogCustomMode.setBrightness(getActivity(), seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
