/*
 * Drives the click test screen under Robolectric by tapping its button and moving the main
 * looper's clock, then checks the countdown, progress bar, click count, speed text, gauge and the
 * activity it starts. The countdown reads 9 at the start and drops one per second. The result
 * screen opens once 10 seconds have passed.
 */
package meter.strength.marcast.com.clickers

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.cardiomood.android.controls.gauge.SpeedometerGauge

import java.time.Duration

import meter.strength.marcast.com.clickers.clicks.presentation.view.ClicksActivity
import meter.strength.marcast.com.clickers.clicks.presentation.view.ClicksResumeActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClickTestTest {

    /**
     * JUnit makes a new test instance for each test, so every test starts from its own freshly set
     * up ClicksActivity.
     */
    private val controller = Robolectric.buildActivity(ClicksActivity::class.java).setup()
    private val clickTest: ClicksActivity = controller.get()

    private fun text(id: Int) = clickTest.findViewById<TextView>(id).text.toString()

    /**
     * Advances the looper's clock and runs every task that falls due in that span, which is how
     * the countdown ticks here.
     */
    private fun passTime(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun click(times: Int) = repeat(times) {
        clickTest.findViewById<View>(R.id.click_button).performClick()
        // Runs the work posted by the click at the current time without moving the clock, so the
        // click count updates before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun countdownShowsSecondsLeftClicksAndSpeed() {
        assertEquals("9", text(R.id.count_down_view))
        click(2)
        passTime(3000)
        assertEquals("6", text(R.id.count_down_view))
        // The progress bar holds the seconds left, the same 6 as the countdown.
        assertEquals(6, clickTest.findViewById<ProgressBar>(R.id.circular_progress_bar).progress)
        assertEquals("2 clicks", text(R.id.amount_clicks_field))
        // Two clicks over 3 whole seconds is 0.666…, which shows to one decimal as 0.7.
        assertEquals("0.7 clicks/s", text(R.id.speed_text_view))
    }

    @Test
    fun clicksCountOverElapsedWholeSeconds() {
        click(3)
        assertEquals("3 clicks", text(R.id.amount_clicks_field))
        // With no whole second elapsed, the speed shows 0.0 instead of dividing by zero.
        assertEquals("0.0 clicks/s", text(R.id.speed_text_view))

        passTime(2000)
        click(1)
        assertEquals("4 clicks", text(R.id.amount_clicks_field))
        // Four clicks over 2 seconds gives 2.0, and the gauge gets the same value.
        assertEquals("2.0 clicks/s", text(R.id.speed_text_view))
        assertEquals(2.0, clickTest.findViewById<SpeedometerGauge>(R.id.clicks_speedometer).getSpeed(), 0.001)
    }

    @Test
    fun backIsIgnoredAndTheEndOpensResult() {
        clickTest.onBackPressed()
        assertFalse(clickTest.isFinishing)

        // At 9 seconds no result has started yet. One more second ends the test, disables the
        // button and opens the result.
        passTime(9000)
        assertNull(shadowOf(clickTest).nextStartedActivity)
        passTime(1000)
        assertFalse(clickTest.findViewById<View>(R.id.click_button).isEnabled)
        assertEquals(ClicksResumeActivity::class.java.name, shadowOf(clickTest).nextStartedActivity.component!!.className)
        assertTrue(clickTest.isFinishing)
    }

    @Test
    fun aClosedTestStopsItsCountdown() {
        passTime(2000)
        // Destroying the screen at 2 seconds stops its timer. Ten more seconds leave the countdown
        // at 7 and start nothing.
        controller.pause().stop().destroy()
        passTime(10000)
        assertEquals("7", text(R.id.count_down_view))
        assertNull(shadowOf(clickTest).nextStartedActivity)
    }
}
