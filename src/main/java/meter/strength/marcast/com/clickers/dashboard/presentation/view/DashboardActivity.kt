/*
 * Runs the dashboard screen. It binds the layout's views and builds a presenter over the stored
 * click-speed record. The presenter calls back through the DashboardView methods to show the
 * record, open the clicking screen or share the store link. Back presses show the interstitial
 * when it is loaded and otherwise go home directly, so both paths end on the home screen.
 */
package meter.strength.marcast.com.clickers.dashboard.presentation.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd

import meter.strength.marcast.com.clickers.BuildConfig
import meter.strength.marcast.com.clickers.R
import meter.strength.marcast.com.clickers.ads.AdsService
import meter.strength.marcast.com.clickers.clicks.configuration.ClicksConfiguration
import meter.strength.marcast.com.clickers.clicks.presentation.view.ClicksActivity
import meter.strength.marcast.com.clickers.dashboard.core.action.FindRecord
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecordRepository
import meter.strength.marcast.com.clickers.dashboard.presentation.presenter.DashboardPresenter
import meter.strength.marcast.com.clickers.extensions.safeShow

import ru.katso.livebutton.LiveButton

class DashboardActivity : AppCompatActivity(), DashboardView {

    /**
     * Suffixes trimmed from the application id, so a debug or release build shares the base
     * package's listing.
     */
    private companion object {
        const val DEBUG_SUFFIX = ".debug"
        const val RELEASE_SUFFIX = ".release"

        const val GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id="
    }

    /**
     * Built in onCreate before any view is bound; it calls back into this activity as its view.
     */
    private lateinit var dashboardPresenter: DashboardPresenter

    private lateinit var clicksTextView: TextView
    private lateinit var speedTextView: TextView


    private lateinit var readyButton: LiveButton
    private lateinit var shareButton: ImageButton

    private lateinit var yourRecordTextView: TextView

    /**
     * Its listener runs closeApp once the ad is dismissed.
     */
    private lateinit var interstitial: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        createPresenter()

        clicksTextView = findViewById(R.id.clicks_text_view)
        speedTextView = findViewById(R.id.speed_text_view)

        readyButton = findViewById(R.id.ready_button)
        shareButton = findViewById(R.id.share_button)

        yourRecordTextView = findViewById(R.id.record_text_view)

        AdsService.loadBanner(R.id.banner_dashboard, this)

        interstitial = AdsService.loadInterstitial(R.string.interstitial_back_button_dashboard, object : AdListener() {
            override fun onAdClosed() {
                closeApp()
            }
        }, this)

        // Runs only after the text views are bound, because the presenter may respond by calling
        // showClickSpeedRecord, which writes to them.
        dashboardPresenter.loadClickSpeedRecord()

        readyButton.setOnClickListener {
            dashboardPresenter.goToNextView()
        }

        shareButton.setOnClickListener {
            dashboardPresenter.share()
        }

        setPrivacyPolicy()
    }

    /**
     * The speed is shown with one decimal in the default locale, so 7.46 appears as 7.5; this is
     * the only shown place these texts become visible.
     */
    override fun showClickSpeedRecord(clicks: Int, speed: Float) {
        clicksTextView.text = "clicks: $clicks"
        speedTextView.text = "${resources.getString(R.string.speed)}: ${"%.1f".format(speed)} clicks/s"

        clicksTextView.visibility = View.VISIBLE
        speedTextView.visibility = View.VISIBLE

        yourRecordTextView.visibility = View.VISIBLE
    }

    override fun goToNextView() {
        startActivity(Intent(this, ClicksActivity::class.java))
    }

    /**
     * Back never finishes the activity itself: a loaded interstitial is shown and its close
     * handler goes home, otherwise closeApp runs at once.
     */
    override fun onBackPressed() {
        interstitial.safeShow {
            closeApp()
        }
    }

    override fun share() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // Trims a trailing .debug, then a trailing .release, so an id such as x.y.debug becomes
        // x.y before being appended.
        val googlePlayUrl = GOOGLE_PLAY_URL + BuildConfig.APPLICATION_ID.removeSuffix(DEBUG_SUFFIX).removeSuffix(RELEASE_SUFFIX)
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, googlePlayUrl)
        startActivity(Intent.createChooser(intent, resources.getString(R.string.share_via)))
    }

    private fun setPrivacyPolicy() {
        val privacyPolicy = findViewById<TextView>(R.id.privacyPolicyTextView)
        val privacyPolicyUrl = "https://privacy-policy.example/app/p%C3%A1gina-principal"
        val linkedPP = "<a href='$privacyPolicyUrl'>${getString(R.string.privacy_policy)}</a>"
        privacyPolicy.setText(Html.fromHtml(linkedPP))
        // Without LinkMovementMethod the HTML anchor would render but taps would not open it.
        privacyPolicy.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Sends a HOME intent; the activity stays alive underneath.
     */
    private fun closeApp() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    private fun createPresenter() {
        val clickSpeedRecordRepository: ClickSpeedRecordRepository =
                ClicksConfiguration.clickSpeedRecordRepository(this)

        dashboardPresenter = DashboardPresenter(this, FindRecord(clickSpeedRecordRepository))
    }

}
