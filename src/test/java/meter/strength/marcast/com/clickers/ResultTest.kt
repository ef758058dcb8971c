/*
 * Checks the result screen ClicksResumeActivity. finishTest puts a ClickSpeed into the in-memory
 * repository and then launches the screen, which compares it with the stored record. A strictly
 * faster result is saved as JSON, celebrated with confetti and can be shared as a screenshot.
 * setUp restarts the app and opens the dashboard first, because the dashboard opens the record
 * repository on its own preferences. storedJson reads those same preferences, and the other tests
 * cover storage permissions, having no share target, and leaving through an interstitial.
 */
package meter.strength.marcast.com.clickers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView

import java.io.File

import meter.strength.marcast.com.clickers.clicks.configuration.ClicksConfiguration
import meter.strength.marcast.com.clickers.clicks.core.domain.ClickSpeed
import meter.strength.marcast.com.clickers.clicks.presentation.view.ClicksResumeActivity
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecord
import meter.strength.marcast.com.clickers.dashboard.infrastructure.PreferenceClickSpeedRecordRepository
import meter.strength.marcast.com.clickers.dashboard.presentation.view.DashboardActivity

import nl.dionsegijn.konfetti.KonfettiView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResultTest {

    /**
     * This dashboard is kept so storedJson reads the same activity-named preferences that the
     * repository writes to.
     */
    private lateinit var dashboard: DashboardActivity

    /** The app comes to a result through the dashboard, which first opens the record repository. */
    @Before
    fun setUp() {
        restartApp()
        dashboard = launch(DashboardActivity::class.java)
    }

    private fun <T : Activity> launch(activity: Class<T>): T = Robolectric.buildActivity(activity).setup().get()

    private fun finishTest(clicks: Int, seconds: Int): ClicksResumeActivity {
        // The speed is put before launching, so it is already there when the result screen sets
        // up.
        ClicksConfiguration.inMemoryClickSpeedRepository.put(ClickSpeed(clicks, seconds))
        return launch(ClicksResumeActivity::class.java)
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun storedJson() = dashboard.getPreferences(Context.MODE_PRIVATE).getString(PreferenceClickSpeedRecordRepository.KEY, null)

    @Test
    fun fasterTestIsNewRecordSavedAndShownAfterRestart() {
        val result = finishTest(30, 10)
        assertEquals("Congratulations! You surpassed your record", text(result, R.id.result_text_view))
        assertEquals("clicks: 30", text(result, R.id.click_record_text_view))
        assertEquals("Speed: 3.0 clicks/s", text(result, R.id.speed_record_text_view))
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.share_screenshot_button).visibility)
        assertTrue(result.findViewById<KonfettiView>(R.id.congratulation_view).getActiveSystems().isNotEmpty())
        // 30 clicks in 10 seconds is 3.0 clicks/s, stored under the keys clicks and
        // time_in_seconds.
        assertEquals("""{"clicks":30,"time_in_seconds":10}""", storedJson())

        // With the cached repository dropped, the new dashboard reads the record back from
        // preferences, as after a real restart.
        restartApp()
        assertEquals("clicks: 30", text(launch(DashboardActivity::class.java), R.id.clicks_text_view))
    }

    @Test
    fun equalSpeedKeepsStoredRecord() {
        // Storing 20 clicks in 10 seconds (2.0/s) through the repository needs subscribe, or the
        // put does not run.
        ClicksConfiguration.clickSpeedRecordRepository(dashboard).put(ClickSpeedRecord(20, 10)).subscribe()
        // 10 clicks in 5 seconds is also 2.0/s, and an equal speed does not beat the record.
        val result = finishTest(10, 5)
        assertEquals("You did not surpass your record", text(result, R.id.result_text_view))
        assertEquals("clicks: 20", text(result, R.id.click_record_text_view))
        assertEquals("Speed: 2.0 clicks/s", text(result, R.id.speed_record_text_view))
        // The share button stays INVISIBLE, not GONE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, result.findViewById<View>(R.id.share_screenshot_button).visibility)
    }

    @Test
    fun noRecordStoredComparesWithEmptyRecord() {
        val result = finishTest(0, 10)
        assertEquals("You did not surpass your record", text(result, R.id.result_text_view))
        // Afterwards the stored record is 0 clicks in 1 second, speed 0. That equals the test's
        // 0/10, so it does not count as surpassed.
        assertEquals("""{"clicks":0,"time_in_seconds":1}""", storedJson())
    }

    @Test
    fun shareScreenshotWithPermissions() {
        val result = finishTest(30, 10)
        // With both storage permissions granted, the click goes straight to saving and sharing.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        result.findViewById<View>(R.id.share_screenshot_button).performClick()

        @Suppress("DEPRECATION")
        val share = shadowOf(result).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", image.scheme)
        // The image is shared as a content URI under the app's FileProvider authority, whose
        // cached roots restartApp clears.
        assertEquals("meter.strength.marcast.com.clickers.clicks.infrastructure.service.provider", image.authority)
        // The ScreenShott stub writes screenshot.jpg into the external Pictures folder, and a
        // non-empty file shows it was written.
        assertTrue(File(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), "screenshot.jpg").length() > 0)
        assertEquals("Clicks Speed Meter", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("I have a new clicking speed record! Can you beat it?\n" +
            "https://play.google.com/store/apps/details?id=meter.strength.marcast.com.clickers", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareScreenshotWithoutPermissionsRequestsThem() {
        val result = finishTest(30, 10)
        result.findViewById<View>(R.id.share_screenshot_button).performClick()
        // Only the permission requests are started, no share.
        val requested = generateSequence { shadowOf(result).nextStartedActivity }
            .flatMap { it.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.asSequence() }
        assertEquals(setOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), requested.toSet())
    }

    @Test
    fun shareScreenshotWithNoAppToShareToSaysSo() {
        val result = finishTest(30, 10)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves an intent, so the screen must catch it and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        result.findViewById<View>(R.id.share_screenshot_button).performClick()
        assertEquals("No app can share the screenshot", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun continueShowsAdThenDashboardAndBackIsIgnored() {
        val result = finishTest(30, 10)
        result.onBackPressed()
        // Back is ignored, so the only way out is the continue button.
        assertFalse(result.isFinishing)

        // The first press shows the loaded interstitial, the second finds none loaded.
        repeat(2) {
            result.findViewById<View>(R.id.continue_button).performClick()
            assertEquals(DashboardActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
        }
        // Leaving for the dashboard also finishes the result screen.
        assertTrue(result.isFinishing)
    }
}
