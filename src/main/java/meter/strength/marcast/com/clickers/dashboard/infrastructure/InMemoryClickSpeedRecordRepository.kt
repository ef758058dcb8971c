/*
 * Keeps one click speed record in a field so the repository contract works without real storage,
 * and each put replaces the previous value.
 */
package meter.strength.marcast.com.clickers.dashboard.infrastructure

import io.reactivex.Completable
import io.reactivex.Maybe

import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecord
import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecordRepository

class InMemoryClickSpeedRecordRepository : ClickSpeedRecordRepository {

    private var clickSpeedRecord: ClickSpeedRecord? = null

    /**
     * The field is read when find is called, not when the returned Maybe is subscribed.
     */
    override fun find(): Maybe<ClickSpeedRecord> {
        return if (clickSpeedRecord != null) {
            Maybe.just(clickSpeedRecord)
        } else Maybe.empty()
    }

    override fun put(clickSpeedRecord: ClickSpeedRecord): Completable {

        // The assignment runs only when the returned Completable is subscribed, so a put that is
        // never subscribed stores nothing.
        return Completable.fromAction {
            this@InMemoryClickSpeedRecordRepository.clickSpeedRecord = clickSpeedRecord
        }
    }

}
