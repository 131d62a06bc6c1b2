/*
 * loadAds adds an AdMob banner to the container and starts its request; its listener acts only on
 * failure. On failure the AdMob view is removed and a Facebook banner for the given placement
 * takes its slot, so one call leaves at most one of its banners in the container.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner into a page's ad slot: AdMob first, and a Facebook banner in its place when the
 * AdMob one fails to load.
 */
public class AdsLoader {

    public void loadAds(final Activity activity, final ViewGroup container, String admobUnitId,
                        final String facebookPlacementId) {
        final AdView admobView = new AdView(activity);
        admobView.setAdSize(AdSize.BANNER);
        admobView.setAdUnitId(admobUnitId);
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Removed before the replacement is added so the two banners never share the slot.
                container.removeView(admobView);
                com.facebook.ads.AdView facebookView = new com.facebook.ads.AdView(activity,
                        facebookPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                container.addView(facebookView);
                facebookView.loadAd();
            }
        });
        container.addView(admobView);
        admobView.loadAd(new AdRequest.Builder().build());
    }
}
