/*
 * Shows the battery readings on the voltage page. Voltage, temperature, status, plug and health
 * come from TabActivity's static fields, and refreshStats formats them into the text views; only
 * the level is read here, from the sticky battery broadcast.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bth.studio.quickcharge.AnalyticsInit;
import bth.studio.quickcharge.R;
import bth.studio.quickcharge.TabActivity;

import java.util.Locale;

/**
 * Voltage page: voltage, temperature, level, status, plug and health of the battery.
 */
public class VoltageFragment extends BaseFragment {

    private TextView voltageText, tempCText, tempFText, levelText, statusText, plugText, healthText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment4_voltage, container, false);
        voltageText = (TextView) rootView.findViewById(R.id.tv_vol);
        tempCText = (TextView) rootView.findViewById(R.id.tv_tempC);
        tempFText = (TextView) rootView.findViewById(R.id.tv_tempF);
        levelText = (TextView) rootView.findViewById(R.id.tv_level);
        statusText = (TextView) rootView.findViewById(R.id.tx_status);
        plugText = (TextView) rootView.findViewById(R.id.tv_plug);
        healthText = (TextView) rootView.findViewById(R.id.tv_health);
        // BatteryTest shows that AnalyticsInit.init fills TabActivity's traffic figures.
        AnalyticsInit.init(getActivity());
        finishSetup();
        return rootView;
    }

    @Override
    public void refreshStats() {
        // batteryVoltage is in millivolts: 4123 gives 4.123, printed as 4.12V; Locale.US keeps the
        // decimal point a dot whatever the device locale.
        voltageText.setText(String.format(Locale.US, "%.2fV", TabActivity.batteryVoltage / 1000f));
        tempCText.setText(TabActivity.temperatureCelsius + " " + getString(R.string.celsius));
        tempFText.setText(TemperatureFormatter.toFahrenheit(TabActivity.temperatureCelsius) + " " + getString(R.string.fahrenheit));
        // With a null receiver nothing is registered; the call only returns the current sticky
        // ACTION_BATTERY_CHANGED intent, or null when there is none, so there is nothing to
        // unregister.
        Intent battery = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level as a percent of scale, using integer division: level 40 of scale 200 gives 40
            // * 100 / 200 = 20%. Math.max keeps a zero scale from dividing by zero, and a missing
            // level shows 0%.
            levelText.setText(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / Math.max(1, scale) + "%");
        }
        statusText.setText(TabActivity.batteryStatus);
        plugText.setText(TabActivity.chargeType);
        healthText.setText(TabActivity.batteryHealth);
    }
}
