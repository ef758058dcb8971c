/*
 * Checks the dashboard: the stored record shown from preferences, the ready and share buttons, the
 * privacy link and back handling with the ad stub. Before each test, restartApp drops the cached
 * record repository, so the dashboard opens a new one on that test's fresh preferences. Each
 * launch builds a new dashboard through the whole lifecycle, so a later launch reads what an
 * earlier one wrote.
 */
package meter.strength.marcast.com.clickers

import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import meter.strength.marcast.com.clickers.clicks.presentation.view.ClicksActivity
import meter.strength.marcast.com.clickers.dashboard.infrastructure.PreferenceClickSpeedRecordRepository
import meter.strength.marcast.com.clickers.dashboard.presentation.view.DashboardActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun setUp() = restartApp()

    private fun launch(): DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    private fun textView(dashboard: DashboardActivity, id: Int) = dashboard.findViewById<TextView>(id)

    @Test
    fun storedRecordIsShownAndHiddenWithoutOne() {
        val empty = launch()
        for (id in listOf(R.id.clicks_text_view, R.id.speed_text_view, R.id.record_text_view)) {
            // With nothing stored, the clicks, speed and record views are all gone.
            assertEquals(View.GONE, textView(empty, id).visibility)
        }

        // A record in the stored format, as an earlier run of the app left it.
        empty.getPreferences(Context.MODE_PRIVATE).edit()
            .putString(PreferenceClickSpeedRecordRepository.KEY, """{"clicks":25,"time_in_seconds":10}""").commit()
        // Activity.getPreferences names its file after the activity class, so this second
        // dashboard reads what was written through the first one.
        val dashboard = launch()
        assertEquals("clicks: 25", textView(dashboard, R.id.clicks_text_view).text.toString())
        // 25 clicks in 10 seconds shows as 2.5 clicks/s.
        assertEquals("Speed: 2.5 clicks/s", textView(dashboard, R.id.speed_text_view).text.toString())
        assertEquals(View.VISIBLE, textView(dashboard, R.id.record_text_view).visibility)
    }

    @Test
    fun readyButtonOpensClickTest() {
        val dashboard = launch()
        dashboard.findViewById<View>(R.id.ready_button).performClick()
        assertEquals(ClicksActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareButtonSharesStoreLink() {
        val dashboard = launch()
        dashboard.findViewById<View>(R.id.share_button).performClick()
        val chooser = shadowOf(dashboard).nextStartedActivity
        // The share goes through a chooser, and the actual send intent is wrapped in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertEquals("Clicks Speed Meter", share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("https://play.google.com/store/apps/details?id=meter.strength.marcast.com.clickers",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun privacyPolicyIsTappableLink() {
        val privacyPolicy = textView(launch(), R.id.privacyPolicyTextView)
        val links = (privacyPolicy.text as Spanned).getSpans(0, privacyPolicy.text.length, URLSpan::class.java)
        // The span's URL is compared in its percent-encoded form, and it must be the text's only
        // URLSpan.
        assertEquals("https://privacy-policy.example/app/p%C3%A1gina-principal", links.single().url)
        assertEquals("Privacy policy", privacyPolicy.text.toString())
        // Without LinkMovementMethod, a tap on the span would not open the link.
        assertTrue(privacyPolicy.movementMethod is LinkMovementMethod)
    }

    @Test
    fun backShowsAdThenGoesHomeAndWithoutAdAtOnce() {
        val dashboard = launch()
        // The AdView stub sets "Ad" as its text when loadAd is called, so this shows the banner
        // was loaded.
        assertEquals("Ad", textView(dashboard, R.id.banner_dashboard).text.toString())
        // The first back shows the loaded interstitial, the second finds none loaded.
        repeat(2) {
            dashboard.onBackPressed()
            val home = shadowOf(dashboard).nextStartedActivity
            // Going home is an ACTION_MAIN intent with CATEGORY_HOME, and both presses must start
            // it.
            assertEquals(Intent.ACTION_MAIN, home.action)
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        }
    }
}
