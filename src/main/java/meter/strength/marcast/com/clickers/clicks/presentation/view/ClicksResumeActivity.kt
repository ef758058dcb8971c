/*
 * Shows the outcome of a click run and lets the user either continue to the dashboard or share a
 * screenshot. onCreate wires everything: it builds ObtainClickSpeedResume from an in-memory
 * repository and a record repository, hands it to a presenter together with this activity as its
 * ClicksResumeView, and then asks the presenter for the result. The presenter answers through
 * showOldRecord or showNewRecord, which fill the text views and toggle the share button and
 * confetti. The resulting Disposable is kept so onDestroy can cancel it.
 */
package meter.strength.marcast.com.clickers.clicks.presentation.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView

import com.google.android.gms.ads.InterstitialAd

import github.nisrulz.screenshott.ScreenShott

import io.reactivex.disposables.Disposable

import meter.strength.marcast.com.clickers.R
import meter.strength.marcast.com.clickers.ads.AdsService
import meter.strength.marcast.com.clickers.clicks.configuration.ClicksConfiguration
import meter.strength.marcast.com.clickers.clicks.core.action.ObtainClickSpeedResume
import meter.strength.marcast.com.clickers.clicks.infrastructure.service.ShareScreenShotService
import meter.strength.marcast.com.clickers.clicks.presentation.presenter.ClicksResumePresenter
import meter.strength.marcast.com.clickers.dashboard.presentation.view.DashboardActivity

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import ru.katso.livebutton.LiveButton

class ClicksResumeActivity : AppCompatActivity(), ClicksResumeView {

    private lateinit var clicksResumePresenter: ClicksResumePresenter
    private lateinit var resume: TextView
    private lateinit var speedRecord: TextView
    private lateinit var clicksRecord: TextView
    private lateinit var continueButton: LiveButton
    private lateinit var shareScreenShotService: ShareScreenShotService
    private lateinit var congratulationView: KonfettiView
    private lateinit var shareScreenshotButton: LiveButton
    private lateinit var interstitial: InterstitialAd
    /**
     * Set only at the very end of onCreate and disposed in onDestroy, so it is assumed to be set
     * whenever the activity is destroyed.
     */
    private lateinit var resumeSubscription: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clicks_resume)
        setShareScreenShotService()
        val repository = ClicksConfiguration.inMemoryClickSpeedRepository
        val recordRepository = ClicksConfiguration.clickSpeedRecordRepository(this)
        val obtainClickSpeedResume = ObtainClickSpeedResume(repository, recordRepository)
        resume = findViewById(R.id.result_text_view)
        speedRecord = findViewById(R.id.speed_record_text_view)
        clicksRecord = findViewById(R.id.click_record_text_view)
        continueButton = findViewById(R.id.continue_button)
        congratulationView = findViewById(R.id.congratulation_view)
        shareScreenshotButton = findViewById(R.id.share_screenshot_button)
        clicksResumePresenter = ClicksResumePresenter(this, obtainClickSpeedResume)
        AdsService.loadBanner(R.id.banner_click_resume_view, this)
        // The ad listener gets the same presenter the continue button uses.
        interstitial = AdsService.loadInterstitial(R.string.interstitial_resume_dashboard, AdListenerClickResume(clicksResumePresenter), this)
        continueButton.setOnClickListener {
            // If the ad has not finished loading, the press goes straight to the dashboard
            // instead, so it always leads somewhere.
            if (interstitial.isLoaded) {
                interstitial.show()
            } else {
                clicksResumePresenter.goToDashboardView()
            }

        }

        shareScreenshotButton.setOnClickListener {
            shareScreenShotService.shareScreenshot(getView())
        }

        // Requested last because the view callbacks it may trigger write into the text views and
        // button found above.
        resumeSubscription = clicksResumePresenter.showClickSpeedResume()
    }

    // A result that arrives after the screen is gone is not shown.
    override fun onDestroy() {
        resumeSubscription.dispose()
        super.onDestroy()
    }

    private fun getView(): View {
        // rootView of the content view is the top of the window's view tree, so the screenshot
        // covers everything drawn in the window.
        return window.decorView.findViewById<View>(android.R.id.content).rootView
    }

    private fun setShareScreenShotService() {
        val service = ScreenShott.getInstance()
        shareScreenShotService = ShareScreenShotService(service, this)
    }

    /**
     * Left empty, so the back key does nothing here and the screen is left only through the
     * continue button.
     */
    override fun onBackPressed() {}

    override fun showOldRecord(clicks: Int, speed: Float) {
        val resumeMessage = resources.getString(R.string.not_surpassed_record)
        showResume(clicks, speed, resumeMessage)
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between the two outcomes.
        hideShareScreenshotButton()
    }

    override fun showNewRecord(clicks: Int, speed: Float) {
        val resumeMessage = resources.getString(R.string.surpassed_record)
        showResume(clicks, speed, resumeMessage)
        showShareScreenshotButton()
        showCongratulation()
    }

    override fun goToDashboardView() {
        startActivity(Intent(this, DashboardActivity::class.java))
        // Finishing removes this screen from the back stack, so back from the dashboard does not
        // return here.
        finish()
    }

    private fun hideShareScreenshotButton() {
        shareScreenshotButton.visibility = View.INVISIBLE
    }

    private fun showShareScreenshotButton() {
        shareScreenshotButton.visibility = View.VISIBLE
    }

    private fun showCongratulation() {
        congratulationView.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.RED)
                .setDirection(0.0, 359.0)
                .setSpeed(3f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(3000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(Size(12))
                .setPosition(-50f, congratulationView.width + 50f, -50f, -50f)
                .streamFor(300, 5000L)
    }

    private fun showResume(clicks: Int, speed: Float, resumeMessage: String) {
        clicksRecord.text = "clicks: " + clicks.toString()
        val speedText = resources.getString(R.string.speed)
        // Uses the default locale, so 6.66 becomes "6.7", or "6,7" in comma-decimal locales. The
        // label then reads like "<speed label>: 6.7 clicks/s".
        val speedNumber = String.format("%.1f", speed)
        speedRecord.text = "$speedText: $speedNumber clicks/s"
        resume.text = resumeMessage
    }
}
