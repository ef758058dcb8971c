/*
 * Runs the timed click test screen. It builds a ClicksPresenter over the shared in-memory
 * repository, resets the stored click data, sets up the gauge and banner, then starts a CountDown
 * that holds the same presenter. Each tap sends the countdown's consumed time to the presenter,
 * which calls back updateClickSpeedStatus or update to redraw the text, gauge and progress ring.
 * When the presenter asks for the resume screen, this activity disables the button, opens
 * ClicksResumeActivity and finishes.
 */
package meter.strength.marcast.com.clickers.clicks.presentation.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ProgressBar
import android.widget.TextView

import com.cardiomood.android.controls.gauge.SpeedometerGauge

import meter.strength.marcast.com.clickers.R
import meter.strength.marcast.com.clickers.ads.AdsService
import meter.strength.marcast.com.clickers.clicks.configuration.ClicksConfiguration
import meter.strength.marcast.com.clickers.clicks.core.action.PressClick
import meter.strength.marcast.com.clickers.clicks.core.action.RestartClickSpeed
import meter.strength.marcast.com.clickers.clicks.core.action.UpdateConsumedTime
import meter.strength.marcast.com.clickers.clicks.infrastructure.countdown.CountDown
import meter.strength.marcast.com.clickers.clicks.presentation.presenter.ClicksPresenter

import ru.katso.livebutton.LiveButton

class ClicksActivity : AppCompatActivity(), ClicksView {

    private lateinit var clicksPresenter: ClicksPresenter
    private lateinit var clickButton: LiveButton
    private lateinit var clicksField: TextView
    private lateinit var countDownView: TextView
    private lateinit var speedView: TextView
    private lateinit var clicksSpeedometer: SpeedometerGauge
    private lateinit var circularProgressBar: ProgressBar

    private lateinit var countDown: CountDown

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clicks)
        createPresenter()
        // Must follow createPresenter, because reading the lateinit clicksPresenter earlier throws
        // UninitializedPropertyAccessException; the returned Disposable is not kept.
        clicksPresenter.restartClickSpeed()

        clickButton = findViewById(R.id.click_button)
        clicksField = findViewById(R.id.amount_clicks_field)
        countDownView = findViewById(R.id.count_down_view)
        speedView = findViewById(R.id.speed_text_view)
        clicksSpeedometer = findViewById(R.id.clicks_speedometer)
        circularProgressBar = findViewById(R.id.circular_progress_bar)

        configureSpeedometer()

        AdsService.loadBanner(R.id.banner_click_view, this)

        // The countDown resource string is parsed with toLong, which throws NumberFormatException
        // on non-numeric text, then multiplied by 1000, so "10" becomes 10000L.
        countDown = CountDown(clicksPresenter, (resources.getString(R.string.countDown).toLong() * 1000), 1000L)
        countDown.start()

        clickButton.setOnClickListener {
            clicksPresenter.pressClick(countDown.consumedTime())
        }
    }

    private fun configureSpeedometer() {
        // Labels are rounded to whole numbers, so a value of 6.5 reads 7; the three coloured
        // ranges cover 1 to 10 without overlap.
        clicksSpeedometer.setLabelConverter { progress, maxProgress -> Math.round(progress).toInt().toString() }
        clicksSpeedometer.maxSpeed = 10.0
        clicksSpeedometer.majorTickStep = 3.0
        clicksSpeedometer.minorTicks = 0
        clicksSpeedometer.addColoredRange(1.0, 3.0, Color.GREEN)
        clicksSpeedometer.addColoredRange(3.0, 7.0, Color.YELLOW)
        clicksSpeedometer.addColoredRange(7.0, 10.0, Color.RED)
    }

    // A closed or recreated screen stops its countdown, so no tick or finish reaches it.
    override fun onDestroy() {
        countDown.cancel()
        super.onDestroy()
    }

    // Back navigation is disabled while the click test runs.
    override fun onBackPressed() {

    }

    override fun goToClicksResumeView() {
        // Disabling the button stops further taps from reaching pressClick; finish() then closes
        // this screen, which leads to onDestroy cancelling the countdown.
        clickButton.isEnabled = false
        startActivity(Intent(this, ClicksResumeActivity::class.java))
        finish()
    }

    override fun updateClickSpeedStatus(clicks: Int, speed: Float) {
        // Speed is formatted to one decimal in the default locale, so 2.46f reads "2.5 clicks/s".
        speedView.text = String.format("%.1f", speed) + " clicks/s"
        clicksSpeedometer.setSpeed(speed.toDouble())
        clicksField.text = "$clicks clicks"
    }

    override fun update(clicks: Int, speed: Float, timeUntilFinish: Int) {
        updateClickSpeedStatus(clicks, speed)
        updateCountDown(timeUntilFinish)
    }

    private fun updateCountDown(timeUntilFinish: Int) {
        countDownView.text = timeUntilFinish.toString()
        circularProgressBar.progress = timeUntilFinish
    }

    private fun createPresenter() {
        // All three actions share one repository instance, so presses, time updates and the
        // restart act on the same stored click data.
        val clickSpeedRepository = ClicksConfiguration.inMemoryClickSpeedRepository
        clicksPresenter = ClicksPresenter(this, PressClick(clickSpeedRepository), UpdateConsumedTime(clickSpeedRepository), RestartClickSpeed(clickSpeedRepository))
    }
}
