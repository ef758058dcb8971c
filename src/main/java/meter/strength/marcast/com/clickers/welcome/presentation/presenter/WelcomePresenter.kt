/*
 * Waits three seconds, then tells the welcome view to navigate on the main thread.
 */
package meter.strength.marcast.com.clickers.welcome.presentation.presenter

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

import java.util.concurrent.TimeUnit

import meter.strength.marcast.com.clickers.welcome.presentation.view.WelcomeView

class WelcomePresenter(private val welcomeView: WelcomeView) {

    /**
     * Returning the subscription lets the caller dispose it, cancelling navigation that has not
     * fired yet.
     */
    fun goToNextView() : Disposable {
        return Completable.fromAction {
        }.delay(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                welcomeView.goToNextView()
            })
    }
}
