/*
 * Starts the app from the launch intent that the package manager resolves from the manifest. It
 * checks that the welcome screen opens the dashboard after exactly 3 seconds of looper time, and
 * that a destroyed welcome screen opens nothing. setUp makes the presenter's delay follow idleFor.
 */
package meter.strength.marcast.com.clickers

import android.app.Activity
import android.os.Looper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins

import java.time.Duration

import meter.strength.marcast.com.clickers.dashboard.presentation.view.DashboardActivity
import meter.strength.marcast.com.clickers.welcome.presentation.view.WelcomeActivity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start: the launcher activity, run on the main looper's clock (README's start command).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    // The presenter's delay runs on the computation scheduler; here it follows the looper's clock.
    @Before
    fun setUp() = RxJavaPlugins.setComputationSchedulerHandler { AndroidSchedulers.mainThread() }

    /**
     * RxJavaPlugins is static, so without a reset the main-thread handler would carry into later
     * tests.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun launcherShowsWelcomeThenOpensDashboardAfterThreeSeconds() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val welcome = Robolectric.buildActivity(launcher, launch).setup().get()
        // This shows that the manifest's launcher activity is WelcomeActivity.
        assertTrue(welcome is WelcomeActivity)

        // At 2900 ms nothing has started yet. The next 100 ms reach 3000 ms and open the
        // dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(welcome).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(DashboardActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun aClosedWelcomeScreenOpensNothing() {
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // Destroying the screen disposes the navigation subscription, so the delay that falls due
        // at 3000 ms starts nothing.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
