/*
 * Compares the current in-memory click speed with the stored record and builds a resume saying
 * whether a new record was set. The stored record, or a default one when none is found, is zipped
 * with the current speed and passed through getResume, and the resulting record is written back on
 * success.
 */
package meter.strength.marcast.com.clickers.clicks.core.action

import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith

import meter.strength.marcast.com.clickers.clicks.core.domain.ClickSpeed
import meter.strength.marcast.com.clickers.clicks.core.domain.ClicksResume
import meter.strength.marcast.com.clickers.clicks.infrastructure.repository.InMemoryClickSpeedRepository
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecord
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecordRepository

class ObtainClickSpeedResume(private val inMemoryClickSpeedRepository: InMemoryClickSpeedRepository, private val clickSpeedRecordRepository: ClickSpeedRecordRepository) {

    operator fun invoke():Single<ClicksResume> {
        val record = clickSpeedRecordRepository.find()
                .defaultIfEmpty(ClickSpeedRecord.create()).toSingle()
        return inMemoryClickSpeedRepository.findClickSpeed()
                .zipWith(record)
                .map { getResume(it) }.doOnSuccess {
                    // The write is fired without waiting, so success does not mean it has
                    // finished; an unchanged record is rewritten too.
                    clickSpeedRecordRepository.put(it.clickSpeedRecord).subscribe()
                }
    }

    private fun getResume(pair: Pair<ClickSpeed, ClickSpeedRecord>): ClicksResume {
        val (clicksSpeed, actualClickSpeedRecord) = pair
        // Only a strictly greater speed wins; a tie keeps the stored record.
        val isNewRecord = clicksSpeed.speed > actualClickSpeedRecord.speed
        return if (isNewRecord) {
            ClicksResume(ClickSpeedRecord(clicksSpeed.clicks, clicksSpeed.timeInSecond), isNewRecord)
        } else {
            ClicksResume(actualClickSpeedRecord, isNewRecord)
        }
    }
}
