/*
 * Android countdown timer that drives a click-speed run: each tick reports whole seconds elapsed
 * and remaining to the presenter, and finishing hands control to its resumeClicksSpeed. The last
 * elapsed value is kept for consumedTime.
 */
package meter.strength.marcast.com.clickers.clicks.infrastructure.countdown

import android.os.CountDownTimer

import java.util.concurrent.TimeUnit

import meter.strength.marcast.com.clickers.clicks.presentation.presenter.ClicksPresenter

class CountDown(
    private val clicksPresenter: ClicksPresenter,
    private val millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    private var consumedTime: Int = 0

    override fun onTick(millisUntilFinished: Long) {
        // Conversion truncates, so 1,500 ms elapsed of a 10,000 ms run gives 1 second.
        consumedTime = toSeconds(millisInFuture - millisUntilFinished)
        val remainingInSeconds: Int = TimeUnit.SECONDS.convert(millisUntilFinished, TimeUnit.MILLISECONDS).toInt()
        clicksPresenter.updateCountDown(consumedTime, remainingInSeconds)
    }

    override fun onFinish() {
        clicksPresenter.resumeClicksSpeed()
    }

    fun consumedTime(): Int {
        return consumedTime
    }

    private fun toSeconds(millis: Long): Int {
        return TimeUnit.SECONDS.convert(millis, TimeUnit.MILLISECONDS).toInt()
    }
}
