/*
 * Screenshots need real drawing, so GraphicsMode NATIVE renders through the native graphics stack,
 * and the qualifiers fix a 360 by 640 dp screen at xhdpi, which is 720 by 1280 pixels. Device
 * sends the battery broadcast and hosts the service the tab screen starts, and visibleTexts walks
 * each drawn view tree.
 */
package bth.studio.quickcharge;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on Robolectric: run with `mvn -q test -Dtest=AppStart`. It plays the device's
 * part (a charging battery, memory and storage figures, and starting what the app asks Android to
 * start), opens the splash, then shows the nine pages in turn, writing each screen to
 * target/screens/page-N.png and printing the texts visible on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB of total memory, and 3L << 29 is 1.5 GiB available.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The data partition gets 1000 blocks, with 400 free and 400 available, so storage reads
        // as 40% free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        Device.battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING);

        Robolectric.buildActivity(Activity0_Splash.class).setup();
        // The tab screen is built from the intent the splash started, as on a phone, and the
        // service that screen asked for is hosted next.
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, Device.nextStartedActivity()).setup().get();
        Device.hostStartedService();

        ViewPager pager = tabs.findViewById(R.id.pager);
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int page = 0; page < 9; page++) {
            // false jumps to the page without the scroll animation; the two idle seconds let the
            // page load and refresh before it is drawn.
            pager.setCurrentItem(page, false);
            Device.idle(2);
            View screen = tabs.getWindow().getDecorView();
            // The bitmap has the decor view's laid-out size, so the image holds the whole window,
            // tab strip included.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, "page-" + page + ".png"))) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            visibleTexts(screen, texts);
            System.out.println("page " + page + ":" + texts);
        }
    }

    private static void visibleTexts(View view, StringBuilder texts) {
        // A view that is hidden, or has no area on screen, is skipped together with its whole
        // subtree; this drops the pager's off-screen pages.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts are appended depth-first, each parent before its children, each after a bar
            // separator.
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
