/*
 * Persists one click speed record as a JSON string in Android shared preferences under a fixed
 * key. put turns the record into JSON through the entity mapping right away, then writes the
 * string when the returned Completable is subscribed. find reads and parses the string at call
 * time and completes empty when the key is absent.
 */
package meter.strength.marcast.com.clickers.dashboard.infrastructure

import android.content.SharedPreferences

import com.fasterxml.jackson.databind.ObjectMapper

import io.reactivex.Completable
import io.reactivex.Maybe

import java.io.IOException

import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecord
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecordRepository

class PreferenceClickSpeedRecordRepository(
        private val sharedPreferences: SharedPreferences,
        private val objectMapper: ObjectMapper) : ClickSpeedRecordRepository {

    @Throws(IOException::class)
    override fun put(clickSpeedRecord: ClickSpeedRecord): Completable {
        // Serializing before the Completable is built makes a Jackson failure throw from put
        // itself, not reach the subscriber.
        val serializedData = serialize(clickSpeedRecord)
        return Completable.fromAction {
            // apply updates the in-memory preferences at once and writes to disk in the background
            // without reporting a failure.
            sharedPreferences.edit()
                    .putString(KEY, serializedData)
                    .apply()
        }
    }

    override fun find(): Maybe<ClickSpeedRecord> {
        val string = sharedPreferences.getString(KEY, null)
        if (string != null) {
            // A stored string that Jackson cannot parse throws from find here rather than as a
            // Maybe error.
            return Maybe.just(objectMapper.readValue(string, ClickSpeedRecordEntity::class.java)
                    .toClickRecord())
        }
        return Maybe.empty()
    }

    @Throws(IOException::class)
    private fun serialize(clickSpeedRecord: ClickSpeedRecord): String {
        return objectMapper.writeValueAsString(ClickSpeedRecordEntity.from(clickSpeedRecord))
    }

    companion object {

        // Preference key under which the serialized record is stored
        const val KEY = "csr"
    }
}
