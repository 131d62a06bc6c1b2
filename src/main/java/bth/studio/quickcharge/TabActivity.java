/*
 * Hosts the app's main screen: a ViewPager of nine fragments with an icon tab strip above it.
 * onCreate builds the pager from the inner adapter and attaches the strip. It then picks the
 * opening page from a "flagCharger" extra, asks for location and storage permissions, and starts
 * BatteryService. The adapter supplies both the fragments and the tab icons, so page order and
 * icon order are kept together there. A block of public static fields holds process-wide values.
 */
package bth.studio.quickcharge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import bth.studio.quickcharge.services.BatteryService;
import bth.studio.quickcharge.ui.PagerSlidingTabStrip;

import com.facebook.ads.InterstitialAd;

import unnamed.AdHolder;
import unnamed.AboutFragment;
import unnamed.BaseFragment;
import unnamed.BatterySaverFragment;
import unnamed.BoosterFragment;
import unnamed.FastChargeFragment;
import unnamed.NetworkFragment;
import unnamed.SettingsFragment;
import unnamed.SpeedTestFragment;
import unnamed.ToolsFragment;
import unnamed.VoltageFragment;

public class TabActivity extends AppCompatActivity {

    private TabActivity.TabPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Being static, each of these holds one value per process, shared by every TabActivity
     * instance and kept after an instance is destroyed.
     */
    public static int remainingMinutes;
    public static long lastRxBytes;
    public static long lastTxBytes;
    public static long rxSpeedBytes;
    public static long txSpeedBytes;
    public static long startTime;
    public static long elapsedTime;
    public static long maxSpeed;
    public static int batteryLevel;
    public static int storageUsedPercent;
    public static int batteryTemp;
    public static String batteryStatus;
    public static String chargeType;
    public static String batteryHealth;
    public static long batteryVoltage;
    public static long lastUpdateTime = 0;
    public static float ramFreePercent;
    public static float temperatureCelsius;
    public static long cpuUsage;
    public static long dataSent;
    public static long dataReceived;
    public static boolean isCharging;
    public static int batteryScale;
    public static int remainingHours;
    // interstitial ads
    private static InterstitialAd facebookInterstitial = null;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial = null;
    private static AdHolder adLoaderPrimary = null;
    private static AdHolder adLoaderSecondary = null;
    private ActionBar actionBar = null;
    private ViewPager viewPager = null;
    private Drawable actionBarIcon = null;
    private boolean iconLoaded = false;
    /**
     * Holds the "flagCharger" extra read in onCreate. It stays 0 when the intent has no extras.
     */
    int chargerFlag =0;

    /**
     * Runs only on API 23 and later. If either permission is missing, it asks for both together
     * with request code 1; when both are already granted, nothing is shown.
     */
    public static void requestLocationAndStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (PackageManager.PERMISSION_GRANTED
                != ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_tab_activity);

        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        // An implicit broadcast with this action string goes out on every creation, including
        // re-creation after rotation.
        sendBroadcast(new Intent("bth.studio.quickcharge"));
        // init view
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        tabStrip.setShouldExpand(true);
        // The adapter is set before the strip is attached, because the strip takes its tabs from
        // this pager and its icons from the adapter as an IconTabProvider.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        Bundle bundle = getIntent().getExtras();
        // A flag of 1 opens page 1 (FastChargeFragment), and any other value opens page 0. Without
        // extras, the pager keeps its default first page.
        if (bundle!=null){
            chargerFlag = bundle.getInt("flagCharger",0);
            if (chargerFlag ==1){
                viewPager.setCurrentItem(1);
            }else{
                viewPager.setCurrentItem(0);
            }
        }
        // ask for runtime permissions
        requestLocationAndStoragePermissions(TabActivity.this);
        // This is called on every onCreate. A service that is already running gets another start
        // request rather than a second instance.
        Intent serviceIntent = new Intent(this, BatteryService.class);
        TabActivity.this.startService(serviceIntent);
        AnalyticsInit.getInstance(TabActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The page count comes from iconIds, so its length and order must match the position branches
     * in getItem(): icon i belongs to page i. Any position without a branch gets null.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        /**
         * Entry i is the tab icon for page i, so the drawable numbers run out of order: page 4
         * (NetworkFragment) uses menu7 and page 6 (ToolsFragment) uses menu5.
         */
        private int[] iconIds = {R.drawable.selecter_button_menu1, R.drawable.selecter_button_menu2, R.drawable.selecter_button_menu3,
                R.drawable.selecter_button_menu4, R.drawable.selecter_button_menu7, R.drawable.selecter_button_menu8,
                R.drawable.selecter_button_menu5, R.drawable.selecter_button_menu6, R.drawable.selecter_button_menu9};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // so each call builds a new fragment. Positions 0 to 8 each match one branch.
            BaseFragment fmRet = null;

            if (position == 0)
                fmRet = new BatterySaverFragment();
            if (position == 1)
                fmRet = new FastChargeFragment();
            if (position == 2)
                fmRet = new BoosterFragment();
            if (position == 3)
                fmRet = new VoltageFragment();
            if (position == 4)
                fmRet = new NetworkFragment();
            if (position == 5)
                fmRet = new SettingsFragment();
            if (position == 6)
                fmRet = new ToolsFragment();
            if (position == 7)
                fmRet = new SpeedTestFragment();
            if (position == 8)
                fmRet = new AboutFragment();
            return fmRet;
        }


        @Override
        public int getPageIconResId(int index) {
            // The index must be below the array length of 9; a larger index throws
            // ArrayIndexOutOfBoundsException.
            return iconIds[index];
        }

        @Override
        public int getCount() {
            return iconIds.length;
        }

    }
}
