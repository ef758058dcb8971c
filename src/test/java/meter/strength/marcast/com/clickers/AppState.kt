package meter.strength.marcast.com.clickers

import android.support.v4.content.FileProvider

import meter.strength.marcast.com.clickers.clicks.configuration.ClicksConfiguration

/**
 * Robolectric keeps the app's statics from one test to the next, while each test gets new
 * preferences and folders: forget the cached record repository and the file provider's cached
 * roots, as a new start of the app does.
 */
fun restartApp() {
    ClicksConfiguration::class.java.getDeclaredField("clickSpeedRecordRepository")
        .apply { isAccessible = true }
        .set(null, null)
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}
