package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import bth.studio.quickcharge.R;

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
        wifiSwitch.setOnClickListener(this);
        bluetoothSwitch.setOnClickListener(this);
        brightnessBar.setOnSeekBarChangeListener(this);
        brightnessBar.setProgress(Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128));
        finishSetup();
        return rootView;
    }

    private WifiManager wifiManager() {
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
        if (v == wifiSwitch) {
            wifiManager().setWifiEnabled(wifiSwitch.isChecked());
        } else {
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getActivity())) {
            Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    seekBar.getProgress());
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
