/*
 * Loads the click-test result and shows it as either a new or an old record, and forwards
 * dashboard navigation to the view. The view is touched only inside the subscriber, after
 * observeOn has moved the value to the main thread, so both display calls run there.
 */
package meter.strength.marcast.com.clickers.clicks.presentation.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import meter.strength.marcast.com.clickers.clicks.core.action.ObtainClickSpeedResume
import meter.strength.marcast.com.clickers.clicks.core.domain.ClicksResume
import meter.strength.marcast.com.clickers.clicks.presentation.view.ClicksResumeView

class ClicksResumePresenter(
    private val clicksResumeView: ClicksResumeView,
    private val obtainClickSpeedResume: ObtainClickSpeedResume
) {

    fun showClickSpeedResume(): Disposable {
        return obtainClickSpeedResume()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resume -> showClickResume(resume) },
                { e -> Exceptions.propagate(e) }
            )
    }

    private fun showClickResume(clickResume: ClicksResume) {
        // Both branches pass the same record fields; only isNewRecord decides which view method
        // shows them.
        if (clickResume.isNewRecord) {
            clicksResumeView.showNewRecord(clickResume.clickSpeedRecord.clicks, clickResume.clickSpeedRecord.speed)
        } else {
            clicksResumeView.showOldRecord(clickResume.clickSpeedRecord.clicks, clickResume.clickSpeedRecord.speed)
        }
    }

    fun goToDashboardView() {
        clicksResumeView.goToDashboardView()
    }
}
