/*
 * Sets up Google Mobile Ads interstitials for one activity. The constructor starts the SDK,
 * registers test device IDs in the global request configuration, creates the interstitial with the
 * ad unit ID from resources and begins the first load. interstitialLoad sends a request that
 * carries its own set of test device IDs. interstitialshow shows the ad only once a load has
 * finished, so callers must load before showing.
 */
package ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.veltafen.thuocloban.R;

import java.util.ArrayList;
import java.util.List;

public class AdmobAds {

    List<String> testDevices;
    private final PublisherInterstitialAd mPublisherInterstitialAd;

    public AdmobAds(Activity activity) {
        testDevices = new ArrayList<>();
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDevices.add("4427f38c-2f74-4b96-af8a-f404b7e2e94e");

        // The completion listener is empty, so nothing waits for initialization and the first load
        // starts right away.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().
                        setTestDeviceIds(testDevices).build();
        // This configuration is process-wide and applies to every later ad request, not just this
        // instance's.
        MobileAds.setRequestConfiguration(configuration);

        mPublisherInterstitialAd = new PublisherInterstitialAd(activity);
        mPublisherInterstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
        interstitialLoad();
    }

    public void interstitialLoad() {
        if (mPublisherInterstitialAd != null) {
            PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

            builder.addTestDevice("649C5DA48DFB0B8AF2C20E102B2B53AF");
            builder.addTestDevice("BE0C774CC2D604EA3F0BAC89AA918E9E");
            builder.addTestDevice("4D2FA4FA118BF22042995000B5B57EB2");

            builder.addTestDevice("4427f38c-2f74-4b96-af8a-f404b7e2e94e");
            builder.addTestDevice("4427f38c-2f74-4b96-af8a-f404b7e2e94e");

            builder.addTestDevice("19AF03E2A795DCD1DFE709C901D32C62");

            builder.addTestDevice("517DEE2F470B8227B8A1B4D1FCDB3A15");

            builder.addTestDevice("04BABF13131B62F3101029B3D6C10A1A");
            // Loading is asynchronous, so isLoaded stays false until the ad arrives.
            mPublisherInterstitialAd.loadAd(builder.build());
        }
    }

    public void bannerhide() {
    }

    public void bannershow() {
    }

    /**
     * Field initializers run before the constructor body, so this Handler binds to the
     * constructing thread's looper; that thread must have one, normally the main thread.
     */
    private Handler handler = new Handler();

    public void interstitialshow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If no ad is loaded yet, the call does nothing. Nothing here reloads after
                // showing, so the next ad needs another interstitialLoad call.
                if (mPublisherInterstitialAd != null && mPublisherInterstitialAd.isLoaded()) {
                    mPublisherInterstitialAd.show();
                }
            }
        });
    }
}
