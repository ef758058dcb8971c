/*
 * Records one click: reads the current in-memory click speed, applies incrementClicks with the
 * consumed time, and stores the result back when the Single succeeds.
 */
package meter.strength.marcast.com.clickers.clicks.core.action

import io.reactivex.Single

import meter.strength.marcast.com.clickers.clicks.core.domain.ClickSpeed
import meter.strength.marcast.com.clickers.clicks.infrastructure.repository.InMemoryClickSpeedRepository

class PressClick(private val inMemoryClickSpeedRepository: InMemoryClickSpeedRepository) {

    fun invoke(consumedTime: Int): Single<ClickSpeed> {
        return inMemoryClickSpeedRepository.findClickSpeed().map { it.incrementClicks(consumedTime) }.doOnSuccess {
            inMemoryClickSpeedRepository.put(it)
        }
    }
}
