/*
 * Gives callers one no-argument call that returns the stored click speed record, passing straight
 * through to the repository's find unchanged.
 */
package meter.strength.marcast.com.clickers.dashboard.core.action

import io.reactivex.Maybe

import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecord
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecordRepository

class FindRecord(private val clickSpeedRecordRepository: ClickSpeedRecordRepository) {
    operator fun invoke(): Maybe<ClickSpeedRecord> =
        clickSpeedRecordRepository.find()

}
