/*
 * Shows live CPU, temperature, storage and RAM figures and runs a memory boost when the button or
 * rocket area is tapped. The figures are read from static fields on TabActivity each time
 * refreshStats runs. A tap goes through performAction and is allowed only when more than 300000 ms
 * (five minutes) have passed since the stored "time" preference. An allowed tap saves the new
 * time, spins the fan image and, when the animation ends, calls boostMemory and opens a result
 * dialog. boostMemory asks the system to kill background processes whose names are not on an
 * exclusion list and stores the drop in running-process count in killedCount, which the dialog
 * then reports.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bth.studio.quickcharge.AnalyticsInit;
import bth.studio.quickcharge.R;
import bth.studio.quickcharge.TabActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fragment that reacts to its own clicks: onCreateView registers this instance as the listener for
 * both the button layout and the rocket layout.
 */
public class BoosterFragment extends BaseFragment implements OnClickListener {


    private LinearLayout infoLayout;
    private ImageView moonImage;
    private ImageView fanImage;
    private RelativeLayout rocketLayout;
    private RelativeLayout buttonLayout;
    /**
     * Process count before the boost minus the count after it, set by boostMemory. It is zero or
     * negative when no process disappeared or new ones started.
     */
    public int killedCount;
    /**
     * Bytes of available memory as reported by MemoryInfo.availMem, read at the start of each
     * boostMemory call before anything is killed.
     */
    public long availMemory;
    TextView cpuText;
    TextView ramText;
    TextView tempText;
    TextView memText;

    /**
     * Builds a new title-less Dialog from boost_dialog on every call. The CPU value gets a "%"
     * suffix here, but tempDown and ramFreed must already carry their units. Tapping the review
     * layout opens the market details page for this app's package, and the cancel button dismisses
     * the dialog.
     */
    private void showBoostResult(String cpuCooled, String tempDown, String ramFreed) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.boost_dialog);

        TextView txtCpuCooled = (TextView) dialog.findViewById(R.id.txtDialogProcessKilled);
        TextView txtTempDown = (TextView) dialog.findViewById(R.id.txtMemoryCleaned);
        TextView txtRamFreed = (TextView) dialog.findViewById(R.id.txtCacheCleaned);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.review);

        Button btnCancel = (Button) dialog.findViewById(R.id.btnDialogCancel);
        txtCpuCooled.setText(getResources().getString(R.string.cpugiam) + cpuCooled + "%");
        txtTempDown.setText(getResources().getString(R.string.tempgiam) + tempDown);
        txtRamFreed.setText(getResources().getString(R.string.ram) + ramFreed);
        linearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName()));
                startActivity(webIntent);
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void refreshStats() {
        // Labels are built from TabActivity's static fields. RAM is shown as 100 minus
        // ramFreePercent.
        String string = "CPU: " + TabActivity.cpuUsage + " %";
        cpuText.setText(string);
        string = "Temp: " + TabActivity.temperatureCelsius;
        tempText.setText(string);
        string = getString(R.string.used_mem) + TabActivity.storageUsedPercent + "%";

        memText.setText(string);
        string = "Ram: " + (100.0F - TabActivity.ramFreePercent) + " %";
        ramText.setText(string);


    }

    public boolean boostMemory() {

        // A new list on each call, so it holds only the process names from the most recent boost.
        killedProcesses = new ArrayList<String>();

        final PackageManager pm = getActivity().getPackageManager();
        final Class<?> pmClass = pm.getClass();
        final Method[] methods = pmClass.getDeclaredMethods();
        int before = methods.length;

        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo memoryInfo = new MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Memory is sampled before the kill loop, so this records the state before the boost, not
        // after it.
        availMemory = memoryInfo.availMem;

        List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        // Baseline size taken before any kill; killedCount is computed against it.
        int befList = procList.size();
        for (int i = 0; i < procList.size(); i++) {

            Log.v("process: " + i, procList.get(i).processName + " pid: " + procList.get(i).pid + " importance: " + procList.get(i).importance
                    + " reason: " + procList.get(i).importanceReasonCode);

        }
        // The same procList snapshot is reused, so processes that start during the loop are not
        // considered.
        for (int i = 0; i < procList.size(); i++) {

            RunningAppProcessInfo proc = procList.get(i);
            int importance = proc.importance;

            int pid = proc.pid;

            String pname = proc.processName;
            //kill the process if its not crucial
            if (!pname.equals(getActivity().getPackageName()) && !pname.equals("android") && !pname.equals("com.android.bluetooth") && !pname.equals("android.process.acore")
                    && !pname.equals("system") && !pname.equals("com.android.phone") && !pname.equals("com.android.systemui") && !pname.equals("com.android.launcher")) {
                Log.v("manager", "task " + pname + " pid: " + pid + " has importance: " + importance + " WILL KILL");

                // The name is recorded before the kill request, so it appears in the list even if
                // the process survives.
                killedProcesses.add(pname);



                // Requests the kill of the process name three times in a row; each call goes
                // through ActivityManager.killBackgroundProcesses.
                for (int tries = 0; tries < 3; tries++) {
                        activityManager.killBackgroundProcesses(procList.get(i).processName);
                }


            }
        }

        // Fresh snapshot after the kills; only its size feeds the result, and the loop below just
        // logs it.
        List<RunningAppProcessInfo> procListAfter = activityManager.getRunningAppProcesses();
        int after = procListAfter.size();
        int ii = 0;
        while (ii < procListAfter.size()) {
            Log.v("proces after killings: " + ii, procListAfter.get(ii).processName + " pid:" + procListAfter.get(ii).pid + " importance: " + procListAfter.get(ii).importance
                    + " reason: " + procListAfter.get(ii).importanceReasonCode);

            ii++;
        }

        // Example: 30 processes before and 24 after give killedCount 6, which the dialog shows as
        // "6MB".
        killedCount = befList - after;

        return true;
    }
    private ArrayList<String> killedProcesses;



    @Override
    public void onClick(View v) {
        performAction(new ActionCallback() {
            @Override
            public void onAction() {
                // 300000 ms is five minutes since the last successful boost; inside that window
                // only the message below is shown.
                if (System.currentTimeMillis() - SettingsStore.getLong(getActivity(), "time") > 300000) {
                    // The timestamp is saved before the animation starts, so a second tap during
                    // the animation already falls inside the cooldown.
                    SettingsStore.putLong(getActivity(), "time", System.currentTimeMillis());
                    Animation rot = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotator2);
                    fanImage.startAnimation(rot);
                    moonImage.setVisibility(View.VISIBLE);
                    // The listener is attached after startAnimation; the boost itself runs only in
                    // onAnimationEnd.
                    rot.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // One random d drives both values: temperature is in [1, 6), memory in
                            // [1, 101), and the CPU figure is 0–4. For example, d = 0.5 gives
                            // 3.5 and 51.0.
                            Random rand = new Random();

                            int randomCpu = rand.nextInt(5);
                            double d = rand.nextDouble();
                            double randomTemp = 1 + 5 * d;
                            double randomMem = 1 + 100 * d;
                            String tempValue = randomTemp + "";
                            String memValue = randomMem + "";


                            // Runs synchronously on the UI thread once the fan animation finishes,
                            // then switches the rocket to its boosted image.
                            boostMemory();
                            rocketLayout.setBackgroundResource(R.drawable.fragment_3_boost_rocket2);
                            infoLayout.setVisibility(View.VISIBLE);
                            moonImage.setVisibility(View.GONE);

                            // A nonzero killedCount is reported as megabytes. With zero, the
                            // random memory figure is used instead: for example, 51.0937… is cut
                            // to its first four characters, "51.0".
                            if (killedCount!= 0) {


                                // The temperature string is cut to four characters: for example,
                                // 3.2174… becomes "3.21" before the Celsius suffix is added.
                                showBoostResult(String.valueOf(randomCpu), tempValue.substring(0, 4) + getString(R.string.celsius), killedCount + "MB");

                            }

                            else {

                                showBoostResult(String.valueOf(randomCpu), tempValue.substring(0, 4) + getString(R.string.celsius), memValue.substring(0, 4) + "MB");
                            }

                        }
                    });
                }

                else
                TemperatureFormatter.showMessage(getActivity(), getString(R.string.op));
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment3_booster, container, false);

        this.cpuText = ((TextView) rootView.findViewById(R.id.tv_cpu));
        this.ramText= ((TextView) rootView.findViewById(R.id.tv_ram));
        this.rocketLayout = ((RelativeLayout) rootView.findViewById(R.id.im));
        memText = (TextView) rootView.findViewById(R.id.tv_bonho);
        tempText = (TextView) rootView.findViewById(R.id.tv_temp);
        fanImage = (ImageView) rootView.findViewById(R.id.im_quat);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.liner_info);
        moonImage = (ImageView) rootView.findViewById(R.id.im_lua);
        buttonLayout = (RelativeLayout) rootView.findViewById(R.id.rela_button);
        buttonLayout.setOnClickListener(this);
        (rootView.findViewById(R.id.im)).setOnClickListener(this);

        AnalyticsInit.init(getActivity());
        // If the last boost was under five minutes ago, the rocket is drawn in its boosted state
        // straight away.
        if (System.currentTimeMillis() - SettingsStore.getLong(getActivity(), "time") < 300000) {
            rocketLayout.setBackgroundResource(R.drawable.fragment_3_boost_rocket2);
        }

        AdsLoader adsLoader = new AdsLoader();
        adsLoader.loadAds(getActivity(), rootView.findViewById(R.id.liner_ads), "YOUR_ADMOB_AD_UNIT_ID",  "YOUR_FACEBOOK_PLACEMENT_ID");

        finishSetup();
        return rootView;
    }
}
