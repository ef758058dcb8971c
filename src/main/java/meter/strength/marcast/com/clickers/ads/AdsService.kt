/*
 * Loads Google Mobile Ads into an activity: a banner looked up by view id in the activity's
 * layout, or a new interstitial whose ad unit id comes from a string resource.
 */
package meter.strength.marcast.com.clickers.ads

import android.app.Activity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

class AdsService {

    companion object {

        /**
         * banner is a view id, so the AdView must already be in the activity's inflated layout.
         */
        fun loadBanner(banner: Int, activity: Activity) {
            activity.findViewById<AdView>(banner)
                .loadAd(AdRequest.Builder().build())
        }

        fun loadInterstitial(interstitialId: Int, adListener: AdListener, activity: Activity): InterstitialAd {
            val mInterstitialAd = InterstitialAd(activity)
            mInterstitialAd.adUnitId = activity.resources.getString(interstitialId)
            mInterstitialAd.adListener = adListener
            mInterstitialAd.loadAd(AdRequest.Builder().build())
            return mInterstitialAd
        }
    }
}
