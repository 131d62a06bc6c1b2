/*
 * Four buttons share one onClick, which maps the button id to a system settings intent and starts
 * it; any id not matched falls through to the battery usage screen. Like AboutFragment, it shows
 * no live values, so the refresh loop never starts.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bth.studio.quickcharge.R;

/**
 * Settings page: shortcuts to the system screens that the app's actions need.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment6_settings, container, false);
        rootView.findViewById(R.id.btn_write_settings).setOnClickListener(this);
        rootView.findViewById(R.id.btn_wifi_settings).setOnClickListener(this);
        rootView.findViewById(R.id.btn_bluetooth_settings).setOnClickListener(this);
        rootView.findViewById(R.id.btn_battery_usage).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.btn_write_settings) {
            // This app's own permission screen, the grant that DialogCustomMode.setBrightness
            // needs before it can write brightness.
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getActivity().getPackageName()));
        } else if (v.getId() == R.id.btn_wifi_settings) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else if (v.getId() == R.id.btn_bluetooth_settings) {
            intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        } else {
            // Used for btn_battery_usage and for any other id.
            intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        }
        // If no activity handles the intent or the start fails, the exception is dropped and the
        // tap does nothing.
        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }
}
