/*
 * Sends the user to the dashboard through ClicksResumePresenter once the ad is closed.
 */
package meter.strength.marcast.com.clickers.clicks.presentation.view

import com.google.android.gms.ads.AdListener
import meter.strength.marcast.com.clickers.clicks.presentation.presenter.ClicksResumePresenter

class AdListenerClickResume(private val clicksResumePresenter: ClicksResumePresenter): AdListener() {

    override fun onAdClosed() {
        clicksResumePresenter.goToDashboardView()
    }

}
