/*
 * Shows battery, memory, CPU, traffic and temperature figures on one screen and offers a one-tap
 * routine that dims the screen, stops background apps and turns the radios off. All figures come
 * from static fields on TabActivity: refreshStats copies them into the text views, then
 * updateBatteryViews switches labels and the time display between charging and discharging states.
 * onCreateView must run first, since it binds every view field that refreshStats and onClick use
 * and registers this fragment as the click listener. The optimize button runs OptimusTask, which
 * shows a progress dialog, does the settings and radio work on a worker thread, then shows a
 * result dialog.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bth.studio.quickcharge.AnalyticsInit;
import bth.studio.quickcharge.R;
import bth.studio.quickcharge.TabActivity;
import bth.studio.quickcharge.dialog.DialogCustomMode;
import bth.studio.quickcharge.dialog.DialogSleepMode;
import bth.studio.quickcharge.dialog.Dialog_SavingMode;
import bth.studio.quickcharge.ui.MyBatteryGraph;
import bth.studio.quickcharge.ui.TimeDisplayDigital;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BatterySaverFragment extends   BaseFragment   implements View.OnClickListener {
    /**
     * Inflated layout; updateBatteryViews looks the remaining-time label and status view up
     * through it on every call instead of keeping them in fields.
     */
    View rootView;
     /**
      * This and the time display below stay null until onCreateView binds them, which is why
      * updateBatteryViews checks each for null.
      */
     MyBatteryGraph batteryGraph;
     TimeDisplayDigital remainingTimeView;
    private TextView call3gTimeText, internetTimeText, movieTimeText, wifiTimeText;
    private TextView gameOnlineTimeText, gameOfflineTimeText, ramText, dataSendText, dataReceiveText, cpuText;
    private LinearLayout sleepLayout, customLayout, savingLayout;
    private TextView tempCText, tempFText, myModeText, savingText, sleepText;
    private ImageView saverIcon;
    /**
     * Shared with OptimusTask: created in its onPreExecute and dismissed in finishOptimus.
     */
    ProgressDialog progressDialog;

/**
 * The hour part is not capped or padded, only the minute part gets two digits, so percent 0 gives
 * "0 h 00".
 */
public static String formatHours(int percent, int minutes)
    {
        // The product is read as seconds, e.g. percent 50, minutes 300 gives 15000, so 4 hours
        // and (15000 / 60) % 60 = 10, output "4 h 10".
        int seconds = minutes*percent;
        String temp = "" + seconds/3600;
        temp = temp + " h ";
        temp = temp +String.format("%02d", (seconds/60 % 60) );
        return  temp;
    }
    // Toggles mobile data through the hidden setMobileDataEnabled method of the connectivity service
    private void setMobileDataEnabled(Context context, boolean enabled) {
        // Reads the private mService field of the ConnectivityManager instance, then looks up
        // setMobileDataEnabled(boolean) on that object's own class and invokes it.
        // getDeclaredField and getDeclaredMethod search only the exact class, not its
        // superclasses. Any failure is caught and only printed, so the caller gets no signal that
        // data stayed on.
        try {
            final ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final Class conmanClass = Class.forName(conman.getClass().getName());
            final Field connectivityManagerField = conmanClass.getDeclaredField("mService");
            connectivityManagerField.setAccessible(true);
            final Object connectivityManager = connectivityManagerField.get(conman);
            final Class connectivityManagerClass = Class.forName(connectivityManager
                    .getClass().getName());
            final Method setMobileDataEnabledMethod = connectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads isCharging, batteryLevel, batteryScale and the remaining hours and minutes from
     * TabActivity, so those must be current before refreshStats calls this.
     */
    private void updateBatteryViews() {
        if (batteryGraph != null) {
            // When charging at full level the label is hidden; below that it shows again.
            this.rootView.findViewById(R.id.battery_info_remaining_time_label).setVisibility(View.VISIBLE);
            if (TabActivity.isCharging) {
                ((TextView) this.rootView.findViewById(R.id.battery_info_remaining_time_label))
                        .setText(R.string.battery_info_value_charging_timer_left);
                // The full-charge test here compares with a fixed 100, while the time display
                // below compares with batteryScale; with a scale of 100 both switch at the same
                // level.
                if (TabActivity.batteryLevel >= 100) {
                    this.rootView.findViewById(R.id.battery_info_remaining_time_label).setVisibility(View.GONE);
                }
                this.saverIcon.setVisibility(View.VISIBLE);
            } else {
                this.saverIcon.setVisibility(View.GONE);
                ((TextView) this.rootView.findViewById(R.id.battery_info_remaining_time_label))
                        .setText(R.string.battery_info_value_timer_left);
            }
            this.batteryGraph.update(TabActivity.isCharging, TabActivity.batteryLevel);
        }
        if (this.remainingTimeView != null) {
            // At full charge while charging, the time view is made INVISIBLE, so it keeps its
            // space, and the status view replaces it. The return skips setTime, so the last time
            // set stays in the view.
            if (TabActivity.isCharging && (TabActivity.batteryLevel == TabActivity.batteryScale)) {
                this.remainingTimeView.setVisibility(View.INVISIBLE);
                this.rootView.findViewById(R.id.status).setVisibility(View.VISIBLE);
                return;
            }
            this.rootView.findViewById(R.id.status).setVisibility(View.GONE);
            this.remainingTimeView.setVisibility(View.VISIBLE);
            this.remainingTimeView.setTime(TabActivity.remainingHours, TabActivity.remainingMinutes);
        }
    }

    /**
     * Calls killBackgroundProcesses once for every installed package except this app's own, so the
     * loop grows with the number of installed apps. It runs on OptimusTask's worker thread through
     * disableRadios.
     */
    public void killBackgroundApps(Context context) {
        // Requires the KILL_BACKGROUND_PROCESSES permission
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packageList = pm.getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo packageInfo : packageList) {
            // skip self
            if (packageInfo.packageName.equals(context.getPackageName())) continue;
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);

        }

    }
    @Override
    public void refreshStats() {
        // Shows used memory as 100 minus the free share, e.g. 37.5 free gives "62.5%".
        ramText.setText((100.0F - TabActivity.ramFreePercent) + "%");
        dataSendText.setText(TimeFormatter.format(TabActivity.dataSent));
        dataReceiveText.setText(TimeFormatter.format(TabActivity.dataReceived));
        cpuText.setText(TabActivity.cpuUsage + "%");
        tempCText.setText(TabActivity.temperatureCelsius + " " + getString(R.string.celsius));
        // substring(0, 4) keeps the first four characters, e.g. a result of 98.60 becomes 98.6, so
        // the formatted value needs at least four characters.
        tempFText.setText(TemperatureFormatter.toFahrenheit(TabActivity.temperatureCelsius).substring(0, 4) + " " + getString(R.string.fahrenheit));
        // Each activity has its own minute budget at full battery. With batteryLevel 80, calls
        // give 300 * 80 = 24000 s, shown as "6 h 40".
        call3gTimeText.setText(formatHours(TabActivity.batteryLevel, 300));
        internetTimeText.setText(formatHours(TabActivity.batteryLevel, 200));
        movieTimeText.setText(formatHours(TabActivity.batteryLevel, 265));
        wifiTimeText.setText(formatHours(TabActivity.batteryLevel, 280));
        gameOfflineTimeText.setText(formatHours(TabActivity.batteryLevel, 190));
        gameOnlineTimeText.setText(formatHours(TabActivity.batteryLevel, 150));
        updateBatteryViews();
    }

    /**
     * Order: background apps, Wi-Fi, Bluetooth, then mobile data. It runs on the worker thread.
     * BluetoothAdapter.getDefaultAdapter returns null on a device without Bluetooth, so that step
     * needs Bluetooth hardware.
     */
    public void disableRadios() {
        killBackgroundApps(getActivity());
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        setMobileDataEnabled(getActivity(), false);
    }

    /**
     * Manual mode is set first so that automatic brightness does not replace the value. Both
     * writes need the write-settings permission that the optimize click checks on Android M and
     * later.
     */
    public void setDimBrightness() {
        // Brightness Levels 0->255
        android.provider.Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        android.provider.Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 20);
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.battery_graph:
                startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                break;
            case R.id.btn_optimus:
               // The work is handed to performAction as an ActionCallback, so it starts only when
               // that callback runs.
               performAction(new ActionCallback() {
                   @Override
                   public void onAction() {
                       // From Android M on, writing system settings needs user consent. Without
                       // it, this opens the system screen for this package instead of starting the
                       // task, and the user must tap the button again after granting.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                           if (Settings.System.canWrite(getActivity().getApplicationContext())) {
                               new OptimusTask().execute();
                           } else {
                               Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                               intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                               startActivity(intent);
                           }
                       } else {
                           new OptimusTask().execute();
                       }
                   }
               });
                break;
            case R.id.btn_rate:
                // Opens the store page for this app's package through the market scheme.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName())));
                break;
            // All three mode panels start a dialog activity with request code 0 and a "Mode" extra
            // naming the mode, so a result can be told apart only by its data.
            case R.id.im_sleep:
                intent = new Intent(getActivity(),
                        DialogSleepMode.class);
                intent.putExtra("Mode", "Sleep_Mode");
                startActivityForResult(intent, 0);
                break;
            case R.id.im_custom:
                intent = new Intent(getActivity(), DialogCustomMode.class);
                intent.putExtra("Mode", "Advance_Customized_Mode");
                startActivityForResult(intent, 0);
                break;
            case R.id.im_saving:
                intent = new Intent(getActivity(), Dialog_SavingMode.class);
                intent.putExtra("Mode", "Super_Power_Saving_Mode");
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }


    /**
     * Binds every view field, attaches this fragment as the click listener to the graph, the rate
     * and optimize buttons and the three mode panels, then starts analytics, loads ads into
     * liner_ads and calls finishSetup before returning the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflate layout (1st fragment)
        rootView = inflater.inflate(R.layout.layout_fragment1_battery_saver, container, false);
        remainingTimeView = (TimeDisplayDigital) rootView.findViewById(R.id.battery_info_remaining_time_value);
        batteryGraph = (MyBatteryGraph) rootView.findViewById(R.id.battery_graph);
        batteryGraph.setOnClickListener(this);
        rootView.findViewById(R.id.btn_rate).setOnClickListener(this);

        call3gTimeText = (TextView) rootView.findViewById(R.id.tv_timecall3g);
        gameOfflineTimeText = (TextView) rootView.findViewById(R.id.tv_timegameoff);
        gameOnlineTimeText = (TextView) rootView.findViewById(R.id.tv_timegameonline);
        wifiTimeText = (TextView) rootView.findViewById(R.id.tv_timewifi);
        movieTimeText = (TextView) rootView.findViewById(R.id.tv_timemovie);
        internetTimeText = (TextView) rootView.findViewById(R.id.tv_timeinternet);


        ramText = (TextView) rootView.findViewById(R.id.tv_ram);
        dataSendText = (TextView) rootView.findViewById(R.id.tv_datasend);
        dataReceiveText = (TextView) rootView.findViewById(R.id.tv_datareceiver);
        cpuText = (TextView) rootView.findViewById(R.id.tv_cpu);

        sleepLayout = (LinearLayout) rootView.findViewById(R.id.im_sleep);
        customLayout = (LinearLayout) rootView.findViewById(R.id.im_custom);
        savingLayout = (LinearLayout) rootView.findViewById(R.id.im_saving);

        savingLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);

        myModeText = (TextView) rootView.findViewById(R.id.tv_mymode);
        savingText = (TextView) rootView.findViewById(R.id.tv_saving);
        sleepText = (TextView) rootView.findViewById(R.id.tv_sleep);

        tempCText = (TextView) rootView.findViewById(R.id.tv_tempC);
        tempFText = (TextView) rootView.findViewById(R.id.tv_tempF);

        saverIcon = (ImageView) rootView.findViewById(R.id.sac);

        rootView.findViewById(R.id.btn_optimus).setOnClickListener(this);


        AnalyticsInit.init(getActivity());
        AdsLoader adsLoader = new AdsLoader();
        adsLoader.loadAds(getActivity(), rootView.findViewById(R.id.liner_ads), "ca-app-pub-0000000000000000/0000000000", "YOUR_FACEBOOK_PLACEMENT_ID");
        finishSetup();
        return rootView;
    }

    /**
     * As an inner class it uses the fragment's getActivity and progressDialog. AsyncTask calls
     * onPreExecute on the UI thread, then doInBackground on a worker thread, then onPostExecute
     * back on the UI thread.
     */
    public class OptimusTask extends AsyncTask<Void, Void, Void> {
        android.app.AlertDialog dialog;

        /**
         * The dialog cannot be cancelled, so only the OK button closes it. The dialog field is
         * assigned before show, so it is set before that button can be tapped.
         */
        private void showOptimusDialog() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_optimus, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            ((Button) view.findViewById(R.id.btn_okop)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            builder.setView(view);
            dialog = builder.create();
            dialog.show();
        }

        /**
         * Waits 2.5 seconds between dimming and switching the radios off. An interruption during
         * the wait skips disableRadios, and the task still finishes normally.
         */
        protected Void runOptimus(Void... params) {
            try {
                setDimBrightness();
                Thread.sleep(2500);
                disableRadios();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The result dialog is shown before the progress dialog is dismissed, so one dialog always
         * covers the screen.
         */
        protected void finishOptimus(Void result) {
            showOptimusDialog();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return runOptimus(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishOptimus(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // A new progress dialog is made for each run and replaces the reference in the
            // fragment field.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }




}
