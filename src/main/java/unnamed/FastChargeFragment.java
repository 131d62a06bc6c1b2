/*
 * Shows the charging screen: charge-stage images, a battery graph, a remaining-time display,
 * system figures, and shortcut buttons to system settings screens. Battery data arrives through a
 * receiver registered in onCreateView for a custom broadcast action. The receiver only copies
 * BatteryInfo fields into static TabActivity fields, and the views change only when refreshStats
 * reads those statics. onResume broadcasts an update request so fresh data is sent. The
 * fast-charging button, once write-settings permission is held, runs OptimusTask. That task lowers
 * brightness, waits 2.5 s, kills background apps and turns off Wi-Fi, Bluetooth and mobile data on
 * a worker thread, then shows a dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import bth.studio.quickcharge.Activity0_Splash;
import bth.studio.quickcharge.AnalyticsInit;
import bth.studio.quickcharge.R;
import bth.studio.quickcharge.TabActivity;
import bth.studio.quickcharge.model.BatteryInfo;
import bth.studio.quickcharge.ui.MyBatteryGraph;
import bth.studio.quickcharge.ui.TimeDisplayDigital;

import com.google.android.gms.plus.PlusOneButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class FastChargeFragment extends BaseFragment implements OnClickListener {
    /**
     * Runs in three steps: a non-cancelable progress dialog before the work, the settings and
     * connection changes on a background thread, then a result dialog. The progress dialog is kept
     * in the outer fragment's progressDialog field, so onPostExecute can dismiss it.
     */
    public class OptimusTask extends AsyncTask<Void, Void, Void> {
        AlertDialog dialog;



        @Override
        protected void onPreExecute(){
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Brightness goes to manual 0 before the pause. If the thread is interrupted
                // during the sleep, resetConnections is skipped but onPostExecute still shows the
                // result dialog.
                disableAutoBrightness();
                Thread.sleep(2500);
                resetConnections();
            }
            catch (InterruptedException ex){
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The result dialog is shown before the progress dialog is dismissed, so the screen
            // never shows neither.
            showOptimusDialog();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }



        /**
         * The dialog field is assigned at create() before the view can be shown, so the OK
         * button's dismiss always has a dialog to act on.
         */
        private void showOptimusDialog(){
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dialog_optimus, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            Button btnok = (Button) view.findViewById(R.id.btn_okop);
            btnok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            builder.setView(view);
            dialog = builder.create();
            dialog.show();
        }


    }
    private ImageView fastChargeImage;
    private ImageView fullChargeImage;
    private ImageView trickChargeImage;
    private TextView statusText;
    /**
     * Reloaded on each refreshChargeView call, and a fresh instance is started on whichever stage
     * image is active.
     */
    private Animation rotateAnimation;
    /**
     * Visible only while charging; refreshChargeView hides it otherwise.
     */
    private ImageView sacImage;




    TextView amText;








    /**
     * Picks the charge stage from TabActivity.batteryLevel rather than the level argument: 0–80
     * is fast, 81–99 is full, exactly 100 is trickle. Above 100 no branch matches, so the images
     * and text keep their previous state while the status text is still made visible.
     */
    @SuppressLint("ResourceAsColor")
    private void refreshChargeView(int level) {
        // Copies the static level into this fragment's own batteryLevel field; every branch below
        // reads that copy.
        batteryLevel = TabActivity.batteryLevel;
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.ani);

       // When not charging, all three stage images are stopped and reset to their plain
       // backgrounds, and the status text is hidden.
       if(!TabActivity.isCharging){

           sacImage.setVisibility(View.GONE);
           trickChargeImage.setAnimation(null);
           fastChargeImage.setAnimation(null);
           fullChargeImage.setAnimation(null);
           fastChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_fastcharge);
           fullChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_full_charge);
           trickChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_trickcharge);
           statusText.setVisibility(View.GONE);


       } else{
           sacImage.setVisibility(View.VISIBLE);

           statusText.setVisibility(View.VISIBLE);
           if(batteryLevel <= 80) {
               statusText.setText(getResources().getString(R.string.fast_change));
               trickChargeImage.setAnimation(null);
               fastChargeImage.startAnimation(rotateAnimation);
               fullChargeImage.setAnimation(null);
               fastChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_fastcharge1);
               fullChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_full_charge);
               trickChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_trickcharge);
           }

           else if(batteryLevel < 100){
               fastChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_fastcharge);
               fullChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_full_charge1);
               trickChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_trickcharge);
               statusText.setText(getResources().getString(R.string.full_change));
               trickChargeImage.setAnimation(null);
               fastChargeImage.setAnimation(null);
               fullChargeImage.startAnimation(rotateAnimation);


           }
           else if(batteryLevel == 100){
               fastChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_fastcharge);
               fullChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_full_charge);
               trickChargeImage.setBackgroundResource(R.drawable.fragment2_fast_charge_trickcharge1);
               trickChargeImage.startAnimation(rotateAnimation);
               fastChargeImage.setAnimation(null);
               fullChargeImage.setAnimation(null);


               statusText.setText(getResources().getString(R.string.trickle));
           }
       }


        // The graph is updated on both the charging and the not-charging paths.
        batteryGraph.update(TabActivity.isCharging, batteryLevel);

    }

    // Toggles mobile data through the hidden setMobileDataEnabled method of the connectivity service
    private void setMobileDataEnabled(Context context, boolean enabled) {
        try{
            ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Resolves the runtime class of the service object so that its private members can be
            // looked up.
            Class conmanClass = Class.forName(conman.getClass().getName());
            // The private "mService" field holds the connectivity service's binder interface,
            // which declares the boolean setter invoked below.
            Field iConnectivityManagerField = conmanClass
                    .getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField.get(conman);
            Class iConnectivityManagerClass = Class.forName(iConnectivityManager
                    .getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled",
                            Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
        }catch(Exception e){

            // Any failure, such as a missing field or method or a refused call, is only printed,
            // so the method returns without changing mobile data.
            e.printStackTrace();
        }
    }

    /**
     * Shown only while the static splash flag is set. Clearing it first means the dialog appears
     * at most once per splash.
     */
    private void showRateDialog(){
        if(Activity0_Splash.splashShown) {
            Activity0_Splash.splashShown = false;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dialog_rate, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            Button btnRate = (Button) view.findViewById(R.id.btnRate);
            Button btnRateCancel = (Button) view.findViewById(R.id.btnrateCancel);
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
            ratingBar.setProgress(10);
            ratingBar.getProgressDrawable().setColorFilter(
                    Color.parseColor("#FFFDEC00"), PorterDuff.Mode.SRC_ATOP);
            btnRate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses before opening the market page, so the dialog is gone when the
                    // user returns.
                    rateDialog.dismiss();
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getActivity().getPackageName()));
                    startActivity(webIntent);
                }
            });

            btnRateCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();

                }
            });
            builder.setView(view);
            // rateDialog is assigned before show(), so both button handlers dismiss the current
            // dialog.
            rateDialog = builder.create();
            rateDialog.show();
        }
    }
    /**
     * Walks every installed application (flags 0), skips this app's own package, and requests a
     * background-process kill for each of the rest.
     */
    public void killBackgroundApps(Context context) {

        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();

        // The list covers installed packages, not just running ones, so one request is made per
        // installed app.
        packages = pm.getInstalledApplications(0);
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ApplicationInfo packageInfo : packages) {

            if(packageInfo.packageName.equals(context.getPackageName())) continue;

            activityManager.killBackgroundProcesses(packageInfo.packageName);
        }

    }


    /**
     * Shared between the fragment and OptimusTask: created in onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Only updates views that exist. The label text depends on charging state, and the time
     * display is replaced by the status view once charging reaches the full scale.
     */
    private void refreshBatteryInfo() {
        if (batteryGraph != null) {
            (rootView.findViewById(R.id.battery_info_remaining_time_label)).setVisibility(View.VISIBLE);
            if (TabActivity.isCharging) {
                ((TextView)rootView.findViewById(R.id.battery_info_remaining_time_label)).setText(R.string.battery_info_value_charging_timer_left);
                // At 100 or above the label is hidden.
                if (TabActivity.batteryLevel >= 100) {
                    (rootView.findViewById(R.id.battery_info_remaining_time_label)).setVisibility(View.GONE);
                }
            } else {
                ((TextView)rootView.findViewById(R.id.battery_info_remaining_time_label)).setText(R.string.battery_info_value_timer_left);
            }
            batteryGraph.update(TabActivity.isCharging, TabActivity.batteryLevel);
        }
        if (timeDisplay != null) {
            // Charging with the level equal to the scale, for example 100 of 100: the timer then
            // gives way to the status view.
            if (TabActivity.isCharging && TabActivity.batteryLevel == TabActivity.batteryScale) {
                timeDisplay.setVisibility(View.INVISIBLE);
                (rootView.findViewById(R.id.status)).setVisibility(View.VISIBLE);
            } else {
                (rootView.findViewById(R.id.status)).setVisibility(View.GONE);
                timeDisplay.setVisibility(View.VISIBLE);
                // Shows the hours and minutes last stored by the battery receiver.
                timeDisplay.setTime(TabActivity.remainingHours, TabActivity.remainingMinutes);
            }
        }
    }

    @Override
    public void refreshStats() {
        // Charge-stage images come first, then the text figures, and the battery graph and timer
        // last through refreshBatteryInfo.
        refreshChargeView(TabActivity.batteryLevel);
        cpuText.setText(TabActivity.cpuUsage  + " %");
        // RAM is shown as 100 minus ramFreePercent.
        ramText.setText(100.0F - TabActivity.ramFreePercent + " %");
        // Sent and received data totals are both formatted with TimeFormatter.
        sendText.setText(TimeFormatter.format(TabActivity.dataSent));
        downloadText.setText(TimeFormatter.format(TabActivity.dataReceived));
        tempCelsiusText.setText(TabActivity.temperatureCelsius + " " + getString(R.string.celsius));
        // The Fahrenheit string is cut to its first four characters, for example "98.6…" becomes
        // "98.6".
        tempFahrenheitText.setText(TemperatureFormatter.toFahrenheit(TabActivity.temperatureCelsius).substring(0,4) + " " + getString(R.string.fahrenheit));

        // Example: 4123 becomes "4.12…" and is shown as "4.12V"; 4000 gives "4.0" and "4.0V".
        String string = Double.toString(TabActivity.batteryVoltage / 1000f);
        voltageText.setText((string.substring(0, Math.min(4, string.length()))) + "V");

        refreshBatteryInfo();
    }

    /**
     * Runs on OptimusTask's background thread, in this order: kill background apps, then Wi-Fi
     * off, then Bluetooth off, then mobile data off through reflection.
     */
    public void resetConnections(){
        killBackgroundApps(getActivity());
        // The Wi-Fi service is taken from the application context, not the activity.
        WifiManager wifi = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // getDefaultAdapter returns null on devices without Bluetooth, so disabling is skipped
        // there.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.disable();
        }
        setMobileDataEnabled(getActivity(),false);

    }
    /**
     * Manual mode must be set for the level written next to apply. Level 0 is the bottom of the
     * 0–255 range.
     */
    public void disableAutoBrightness() {
        android.provider.Settings.System.putInt(getActivity().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        android.provider.Settings.System.putInt(getActivity().getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS,0);

    }
    /**
     * Each settings shortcut is wrapped in its own try/catch, so a screen that cannot be started
     * is ignored and no error reaches the user.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deactive:
                try {
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                catch (Exception e){

                }
                break;
            case R.id.wifihost:

                try {

                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Targets the tethering screen by explicit component; if that component is
                    // absent, the start fails and is caught.
                    final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                    intent.setComponent(cn);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                catch (Exception e){

                }
                break;
            // A tap on the battery graph opens the system power usage summary.
            case R.id.battery_graph:
                try {
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    startActivity(intent);
                }
                catch (Exception e){

                }

                break;
            case R.id.offscreen:
                try {
                    Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    startActivity(intent);
                }
                catch (Exception e){

                }
                break;
            case R.id.gps:
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
                catch (Exception e){

                }
                break;
            case R.id.app:

                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    startActivity(intent);
                }
                catch (Exception e){

                }
                break;
            // Goes through performAction. On API 23 and above the task runs only if this app may
            // write system settings; otherwise the manage-write-settings screen opens for this
            // package and the user must tap again after granting.
            case R.id.btn_fastcharging:
                performAction(new ActionCallback() {
                    @Override
                    public void onAction() {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            if(Settings.System.canWrite(getActivity().getApplicationContext())){

                                OptimusTask optimusTask = new OptimusTask();
                                optimusTask.execute();
                            } else {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else {
                            OptimusTask optimusTask = new OptimusTask();
                            optimusTask.execute();
                        }



                    }
                });

                break;

            case R.id.btn_rate:
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName()));
                startActivity(webIntent);
                break;


        }
    }

    TextView fastChargeText;
    TextView continuityText;
    TextView trickleText;
    TextView cpuText;
    TextView ramText;
    TextView tempCelsiusText;
    TextView tempFahrenheitText;
    TextView sendText;
    TextView downloadText;
    TextView voltageText;
    MyBatteryGraph batteryGraph;
    TimeDisplayDigital timeDisplay;
    /**
     * Kept so that refreshBatteryInfo can look up the label and status views after onCreateView
     * returns.
     */
    View rootView;


    private PlusOneButton plusOneButton;

    private AlertDialog rateDialog;


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment2_fast_charging, container, false);

        this.timeDisplay = (TimeDisplayDigital) this.rootView.findViewById(R.id.battery_info_remaining_time_value);
        this.batteryGraph = (MyBatteryGraph) rootView.findViewById(R.id.battery_graph);
        this.batteryGraph.setOnClickListener(this);
        sacImage = (ImageView)rootView.findViewById(R.id.sac);
        (rootView.findViewById(R.id.btn_rate)).setOnClickListener(this);



        this.fastChargeImage = (ImageView) rootView.findViewById(R.id.imgfastcharge);
        this.fullChargeImage = (ImageView) rootView.findViewById(R.id.img_full);
        this.trickChargeImage = (ImageView) rootView.findViewById(R.id.img_trick);

        fastChargeText = (TextView) rootView.findViewById(R.id.tv_fast);
        continuityText = (TextView) rootView.findViewById(R.id.tv_continuty);
        trickleText = (TextView) rootView.findViewById(R.id.tv_trick);
        statusText = (TextView)rootView.findViewById(R.id.tx_status);
        (rootView.findViewById(R.id.deactive)).setOnClickListener(this);
        (rootView.findViewById(R.id.wifihost)).setOnClickListener(this);
        (rootView.findViewById(R.id.offscreen)).setOnClickListener(this);
        (rootView.findViewById(R.id.gps)).setOnClickListener(this);
        (rootView.findViewById(R.id.app)).setOnClickListener(this);
        (rootView.findViewById(R.id.btn_fastcharging)).setOnClickListener(this);

        this.cpuText = (TextView) rootView.findViewById(R.id.tv_cpu);
        this.ramText= (TextView) rootView.findViewById(R.id.tv_ram);
        this.tempCelsiusText = (TextView) rootView.findViewById(R.id.tv_tempC);
        this.tempFahrenheitText = (TextView) rootView.findViewById(R.id.tv_tempF);
        this.downloadText = (TextView) rootView.findViewById(R.id.tv_networkDowload);
        this.sendText = (TextView) rootView.findViewById(R.id.tv_networkSend);
        this.voltageText = (TextView) rootView.findViewById(R.id.tv_vol);
        amText = (TextView) rootView.findViewById(R.id.tv_am);

        // Listens only for the custom battery action; the receiver ignores anything else.
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction("ACTION_BATTERY_CHANGED_SEND333");
        // Registered here and unregistered in onDestroyView, so the pair follows the view's
        // lifetime, not the fragment's.
        getActivity().registerReceiver(this.batteryReceiver, batteryFilter);
        AnalyticsInit.init(getActivity());

        this.plusOneButton = (PlusOneButton) rootView.findViewById(R.id.plus_one_button);
        // The rate dialog is offered when the stored "ratenumber" equals 3, 6, 8 or 9; the
        // preference is read again for each comparison.
        if(SettingsStore.getInt(getActivity(), "ratenumber") == 3
                ||SettingsStore.getInt(getActivity(), "ratenumber") == 6
                ||SettingsStore.getInt(getActivity(), "ratenumber") == 8
                ||SettingsStore.getInt(getActivity(), "ratenumber") == 9){
            showRateDialog();
        }

        AdsLoader adsLoader = new AdsLoader();
        adsLoader.loadAds(getActivity(), rootView.findViewById(R.id.liner_ads), "YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID");

        finishSetup();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView; it must stay in step with it, or unregister is
        // called for a receiver that was never registered.
        getActivity().unregisterReceiver(this.batteryReceiver);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The plus-one button is initialized on every resume with the store page address for this
        // package.
        plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName(), 0);
        // Asks the battery data source to broadcast its current values, so the receiver gets data
        // without waiting for the next change.
        Intent updateIntent = new Intent();
        updateIntent.setAction("ACTION_BATTERY_NEED_UPDATE333");
        getActivity().sendBroadcast(updateIntent);
    }

    /**
     * Copy of TabActivity.batteryLevel taken by refreshChargeView; it starts at 0 until the first
     * refresh.
     */
    private int batteryLevel = 0;
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("ACTION_BATTERY_CHANGED_SEND333")) {
                BatteryInfo batteryInfo = intent.getParcelableExtra("battery_info");
                // The receiver only writes static state; views change on the next refreshStats
                // call.
                TabActivity.batteryLevel = batteryInfo.level;
                // A status of either charging or full counts as charging, so a full battery on the
                // charger still shows the charging views.
                TabActivity.isCharging = batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING
                        || batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL;
                TabActivity.batteryScale = batteryInfo.scale;
                TabActivity.remainingHours = batteryInfo.remainingHours;
                TabActivity.remainingMinutes = batteryInfo.remainingMinutes;
                // The temperature is stored in batteryTemp, a separate field from
                // temperatureCelsius, which is the one refreshStats displays.
                TabActivity.batteryTemp = batteryInfo.temperature;
            }
        }
    };
}
