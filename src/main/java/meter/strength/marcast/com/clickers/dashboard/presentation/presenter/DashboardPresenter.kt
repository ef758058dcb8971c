/*
 * Connects the dashboard view to the record lookup: loading subscribes to FindRecord and, when a
 * record exists, hands its clicks and speed to the view. Navigation and sharing go straight to the
 * view.
 */
package meter.strength.marcast.com.clickers.dashboard.presentation.presenter

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import meter.strength.marcast.com.clickers.dashboard.core.action.FindRecord
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecord
import meter.strength.marcast.com.clickers.dashboard.presentation.view.DashboardView

class DashboardPresenter(
        private val dashboardView: DashboardView,
        private val findRecord: FindRecord) {

    fun loadClickSpeedRecord(): Disposable {
        // An empty Maybe shows nothing. No error consumer is passed, so a lookup error goes to
        // RxJava's global error handler.
        return findRecord().subscribe(Consumer<ClickSpeedRecord> { clickSpeedRecord ->
            dashboardView.showClickSpeedRecord(clickSpeedRecord.clicks, clickSpeedRecord.speed)
        })
    }

    fun goToNextView() {
        dashboardView.goToNextView()
    }

    fun share(){
        dashboardView.share()
    }
}
