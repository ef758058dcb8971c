/*
 * Connects the click-test screen to its actions: each result is moved to the Android main thread
 * and handed to ClicksView. Each method returns its Disposable so a caller can cancel it, and
 * stream errors are rethrown through Exceptions.propagate.
 */
package meter.strength.marcast.com.clickers.clicks.presentation.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import meter.strength.marcast.com.clickers.clicks.core.action.PressClick
import meter.strength.marcast.com.clickers.clicks.core.action.RestartClickSpeed
import meter.strength.marcast.com.clickers.clicks.core.action.UpdateConsumedTime
import meter.strength.marcast.com.clickers.clicks.presentation.view.ClicksView

class ClicksPresenter(
    private val clicksView: ClicksView,
    private val pressClick: PressClick,
    private val updateConsumedTime: UpdateConsumedTime,
    private val restartClickSpeed: RestartClickSpeed
) {

    fun pressClick(consumedTime: Int): Disposable {
        // The emitted clicks and speed refresh only the click status, not the countdown.
        return pressClick.invoke(consumedTime)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { speed -> clicksView.updateClickSpeedStatus(speed.clicks, speed.speed) },
                { e -> Exceptions.propagate(e) }
            )

    }

    fun updateCountDown(consumedTime: Int, timeUntilFinish: Int): Disposable {
        // timeUntilFinish never reaches UpdateConsumedTime; it is forwarded unchanged with the
        // emitted values, so one view call redraws status and countdown.
        return updateConsumedTime(consumedTime)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { speed -> clicksView.update(speed.clicks, speed.speed, timeUntilFinish) },
                { e -> Exceptions.propagate(e) }
            )
    }

    fun resumeClicksSpeed() {
        clicksView.goToClicksResumeView()
    }

    fun restartClickSpeed(): Disposable {
        // No callbacks are given, so the emitted result is discarded.
        return this.restartClickSpeed.invoke()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}
