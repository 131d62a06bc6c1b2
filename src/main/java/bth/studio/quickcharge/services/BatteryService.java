/*
 * A started, unbound service. onCreate registers one receiver for three actions and starts a
 * main-thread sampler that reschedules itself every second, and onDestroy undoes both. The
 * receiver treats power-connected as a request to open TabActivity in its charger state. Every
 * other action, a real battery change or an update request, ends in the same broadcast built by
 * toBatteryInfo. The sampler keeps TabActivity's statics current through AnalyticsInit.load while
 * the service runs.
 */
package bth.studio.quickcharge.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import bth.studio.quickcharge.AnalyticsInit;
import bth.studio.quickcharge.TabActivity;
import bth.studio.quickcharge.model.BatteryInfo;

/**
 * Answers each battery change and each ACTION_BATTERY_NEED_UPDATE333 with
 * ACTION_BATTERY_CHANGED_SEND333 carrying a BatteryInfo, opens the charging tab when power is
 * connected, and samples the device stats once a second.
 */
public class BatteryService extends Service {

    /**
     * Bound to the main looper, so the sampler and the stat reads it performs run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            AnalyticsInit.getInstance(BatteryService.this).load();
            // Reposting from inside run keeps a single chain going; removeCallbacks in onDestroy
            // ends it.
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                Intent tabs = new Intent(context, TabActivity.class);
                // Marks the launch as caused by a charger being plugged in.
                tabs.putExtra("flagCharger", 1);
                // Needed because a Service context has no task of its own to start an activity in.
                tabs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(tabs);
                // A power-connected event sends no battery broadcast.
                return;
            }
            // An update request carries no battery data, so the last sticky battery broadcast is
            // fetched instead.
            Intent battery = Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) ? intent
                    : registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                Intent send = new Intent("ACTION_BATTERY_CHANGED_SEND333");
                send.putExtra("battery_info", toBatteryInfo(battery));
                sendBroadcast(send);
            }
        }
    };

    /**
     * percent = level * 100 / scale; minutes left = charging ? (100 - percent) * 2 : percent * 8.
     */
    private static BatteryInfo toBatteryInfo(Intent battery) {
        BatteryInfo info = new BatteryInfo();
        info.level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Defaults to 100, so with no scale the level already reads as a percent.
        info.scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        info.status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        info.temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // e.g. level 45 of scale 100 gives 45; a scale of 0 or less gives 0 instead of a division
        // error.
        int percent = info.scale > 0 ? info.level * 100 / info.scale : 0;
        // Full counts as charging, which gives 0 minutes left at 100 percent.
        boolean charging = info.status == BatteryManager.BATTERY_STATUS_CHARGING
                || info.status == BatteryManager.BATTERY_STATUS_FULL;
        // Charging at 45 percent: (100 - 45) * 2 = 110 minutes; discharging at 45 percent: 45 * 8
        // = 360 minutes.
        int minutes = charging ? (100 - percent) * 2 : percent * 8;
        // 110 minutes becomes 1 hour and 50 minutes.
        info.remainingHours = minutes / 60;
        info.remainingMinutes = minutes % 60;
        return info;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("ACTION_BATTERY_NEED_UPDATE333");
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(receiver, filter);
        // Takes the first sample at once; that run schedules the next.
        sampler.run();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; nothing in the start intent
        // is read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sampler);
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
