/*
 * Shows the interstitial only if loaded; otherwise runs the fallback instead.
 */
package meter.strength.marcast.com.clickers.extensions

import com.google.android.gms.ads.InterstitialAd

fun InterstitialAd.safeShow(fallbackAction: () -> Unit) {
    if (isLoaded) {
        show()
    } else {
        fallbackAction.invoke()
    }
}
