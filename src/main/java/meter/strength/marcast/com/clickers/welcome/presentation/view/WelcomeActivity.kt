package meter.strength.marcast.com.clickers.welcome.presentation.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import io.reactivex.disposables.Disposable

import meter.strength.marcast.com.clickers.R
import meter.strength.marcast.com.clickers.dashboard.presentation.view.DashboardActivity
import meter.strength.marcast.com.clickers.welcome.presentation.presenter.WelcomePresenter

class WelcomeActivity : AppCompatActivity(), WelcomeView {

    private lateinit var navigation: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        navigation = WelcomePresenter(this).goToNextView()
    }

    // A closed or recreated welcome screen does not open the dashboard.
    override fun onDestroy() {
        navigation.dispose()
        super.onDestroy()
    }

    /**
     * Finishes the welcome screen, so back on the dashboard does not return to it.
     */
    override fun goToNextView() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }
}
