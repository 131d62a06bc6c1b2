/*
 * Samples device statistics on demand and publishes them only through TabActivity's static fields,
 * so readers see whatever the most recent load() left there. One instance, built on the
 * application context, keeps the previous CPU totals that sampleCpu needs for a difference.
 * TabActivity's lastRxBytes, lastTxBytes and lastUpdateTime carry the previous network reading
 * from one call to the next. BatteryService's once-a-second sampler and NetworkFragment's init
 * both reach this same instance, and load is synchronized so two samples cannot interleave their
 * before-and-after values.
 */
package bth.studio.quickcharge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device-stats sampler: each load() takes one sample of CPU, RAM, storage, network and
 * battery values and writes it into TabActivity's static fields.
 */
public class AnalyticsInit {

    /**
     * Created lazily by getInstance and never replaced, so every caller shares the
     * previous-reading state below.
     */
    private static AnalyticsInit instance;

    /**
     * Always the application context (see getInstance), so the static singleton does not hold on
     * to an Activity or Service.
     */
    private final Context context;
    /**
     * Cumulative totals from the previous /proc/stat reading. They stay 0 until the first
     * successful sample, which is how sampleCpu knows it has nothing to compare against.
     */
    private long lastCpuTotal;
    private long lastCpuIdle;

    private AnalyticsInit(Context context) {
        this.context = context;
    }

    /**
     * synchronized so two concurrent first calls still build one instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized AnalyticsInit getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsInit(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Takes one sample now; on the first call this also creates the singleton.
     */
    public static void init(Context context) {
        getInstance(context).load();
    }

    public synchronized void load() {
        // The very first call yields 0 because sampleCpu has no earlier reading yet.
        TabActivity.cpuUsage = sampleCpu();

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Available over total RAM as a percent, e.g. 1.5 GB free of 4 GB gives 37.5; 0 if
        // totalMem is not reported.
        TabActivity.ramFreePercent = memoryInfo.totalMem > 0 ? memoryInfo.availMem * 100f / memoryInfo.totalMem : 0;

        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blocks = statFs.getBlockCountLong();
        // Used share of the data partition, truncated to a whole percent: 1000 blocks with 250
        // available gives 75.
        TabActivity.storageUsedPercent = blocks > 0 ? (int) ((blocks - statFs.getAvailableBlocksLong()) * 100 / blocks) : 0;

        long now = SystemClock.elapsedRealtime();
        // TrafficStats returns a negative value where totals are unsupported; clamping makes such
        // devices read 0 instead of a negative count.
        long rx = Math.max(0, TrafficStats.getTotalRxBytes());
        long tx = Math.max(0, TrafficStats.getTotalTxBytes());
        TabActivity.dataReceived = rx;
        TabActivity.dataSent = tx;
        // Speeds are computed only when an earlier sample exists and time has moved forward, which
        // also rules out dividing by zero; otherwise they keep their previous values.
        if (TabActivity.lastUpdateTime > 0 && now > TabActivity.lastUpdateTime) {
            long millis = now - TabActivity.lastUpdateTime;
            // Bytes per second over the gap: 3,000,000 more bytes in 1,500 ms gives 2,000,000. A
            // counter that went down is clamped to 0.
            TabActivity.rxSpeedBytes = Math.max(0, rx - TabActivity.lastRxBytes) * 1000 / millis;
            TabActivity.txSpeedBytes = Math.max(0, tx - TabActivity.lastTxBytes) * 1000 / millis;
        }
        // Stored even on the first call so that the next sample has a baseline.
        TabActivity.lastRxBytes = rx;
        TabActivity.lastTxBytes = tx;
        TabActivity.lastUpdateTime = now;

        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED only returns the last
        // broadcast; nothing is subscribed and nothing needs unregistering.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // The extra is in tenths of a degree: 315 becomes 31.5.
            TabActivity.temperatureCelsius = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
            TabActivity.batteryVoltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            TabActivity.batteryStatus = statusWord(battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
            TabActivity.chargeType = plugWord(battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
            TabActivity.batteryHealth = healthWord(battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
        }
    }

    /**
     * CPU use in percent between the last reading of /proc/stat and this one; 0 where it cannot
     * be read or on the first reading.
     */
    private long sampleCpu() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // The first line is the aggregate cpu row; field 0 is its label and the rest are time
            // counters.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // Idle time counts the idle column plus iowait, the next column, when it is present.
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
            long usage = 0;
            // On the first reading, or when the counters did not advance, usage stays 0.
            if (lastCpuTotal > 0 && total > lastCpuTotal) {
                // Busy share of the elapsed time: total up by 1000 and idle up by 750 gives 100 *
                // (1000 - 750) / 1000 = 25.
                usage = 100 * ((total - lastCpuTotal) - (idle - lastCpuIdle)) / (total - lastCpuTotal);
            }
            lastCpuTotal = total;
            lastCpuIdle = idle;
            return usage;
        } catch (Exception e) {
            // Any read or parse failure (unreadable file, short line, bad number) reports 0 and
            // leaves the previous totals as they were.
            return 0;
        }
    }

    /**
     * Anything not listed, including the 0 default for a missing extra, reads Unknown.
     */
    private static String statusWord(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING: return "Charging";
            case BatteryManager.BATTERY_STATUS_DISCHARGING: return "Discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: return "Not charging";
            case BatteryManager.BATTERY_STATUS_FULL: return "Full";
            default: return "Unknown";
        }
    }

    /**
     * Only exact single plug values match; 0, meaning on battery, and any other value read
     * Unplugged.
     */
    private static String plugWord(int plugged) {
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC: return "AC";
            case BatteryManager.BATTERY_PLUGGED_USB: return "USB";
            case BatteryManager.BATTERY_PLUGGED_WIRELESS: return "Wireless";
            default: return "Unplugged";
        }
    }

    /**
     * Health codes not listed here, such as an unspecified failure, read Unknown.
     */
    private static String healthWord(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD: return "Good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: return "Overheat";
            case BatteryManager.BATTERY_HEALTH_DEAD: return "Dead";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: return "Over voltage";
            case BatteryManager.BATTERY_HEALTH_COLD: return "Cold";
            default: return "Unknown";
        }
    }
}
