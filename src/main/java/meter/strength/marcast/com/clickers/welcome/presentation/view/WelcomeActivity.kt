package meter.strength.marcast.com.clickers.welcome.presentation.view

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import meter.strength.marcast.com.clickers.R
import meter.strength.marcast.com.clickers.dashboard.presentation.view.DashboardActivity
import meter.strength.marcast.com.clickers.welcome.presentation.presenter.WelcomePresenter

class WelcomeActivity : AppCompatActivity(), WelcomeView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        WelcomePresenter(this).goToNextView()
    }

    /**
     * Finishes the welcome screen, so back on the dashboard does not return to it.
     */
    override fun goToNextView() {
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }
}
