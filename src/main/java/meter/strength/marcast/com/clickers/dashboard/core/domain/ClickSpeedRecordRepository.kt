/*
 * Defines how one click speed record is read and stored as RxJava streams, where find may complete
 * empty when nothing is stored.
 */
package meter.strength.marcast.com.clickers.dashboard.core.domain

import io.reactivex.Completable
import io.reactivex.Maybe

import java.io.IOException

interface ClickSpeedRecordRepository {

    fun find(): Maybe<ClickSpeedRecord>

    @Throws(IOException::class)
    fun put(clickSpeedRecord: ClickSpeedRecord): Completable

}
