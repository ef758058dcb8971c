/*
 * Reads the current in-memory click speed, applies updateConsumedTime with the given time, and
 * stores the updated value back when the Single succeeds.
 */
package meter.strength.marcast.com.clickers.clicks.core.action

import io.reactivex.Single

import meter.strength.marcast.com.clickers.clicks.core.domain.ClickSpeed
import meter.strength.marcast.com.clickers.clicks.infrastructure.repository.InMemoryClickSpeedRepository

class UpdateConsumedTime (private val inMemoryClickSpeedRepository: InMemoryClickSpeedRepository) {

    operator fun invoke(consumedTime: Int): Single<ClickSpeed> {
        return inMemoryClickSpeedRepository.findClickSpeed().map { it.updateConsumedTime(consumedTime) }.doOnSuccess {
            inMemoryClickSpeedRepository.put(it)
        }
    }
}
