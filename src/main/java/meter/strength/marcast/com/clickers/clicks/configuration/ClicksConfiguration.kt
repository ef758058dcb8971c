/*
 * Holds shared repository instances for the click features: one in-memory click speed store
 * created with the class, and a preference-backed record repository built lazily on first request.
 */
package meter.strength.marcast.com.clickers.clicks.configuration

import android.app.Activity
import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper

import meter.strength.marcast.com.clickers.clicks.infrastructure.repository.InMemoryClickSpeedRepository
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecordRepository
import meter.strength.marcast.com.clickers.dashboard.infrastructure.PreferenceClickSpeedRecordRepository

class ClicksConfiguration {

    companion object {
        val inMemoryClickSpeedRepository = InMemoryClickSpeedRepository()
        private var clickSpeedRecordRepository: ClickSpeedRecordRepository? = null

        /**
         * The first caller's activity supplies the preferences (getPreferences, private mode);
         * later calls return that same instance whatever activity they pass.
         */
        fun clickSpeedRecordRepository(activity: Activity): ClickSpeedRecordRepository {
            if(clickSpeedRecordRepository == null) {
                clickSpeedRecordRepository = PreferenceClickSpeedRecordRepository(activity.getPreferences(Context.MODE_PRIVATE), ObjectMapper())
            }
            return clickSpeedRecordRepository!!
        }
    }

}
