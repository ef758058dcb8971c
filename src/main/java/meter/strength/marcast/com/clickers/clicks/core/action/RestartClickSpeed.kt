/*
 * Resets the in-memory click speed to a fresh ClickSpeed.create() value.
 */
package meter.strength.marcast.com.clickers.clicks.core.action

import io.reactivex.Completable

import meter.strength.marcast.com.clickers.clicks.core.domain.ClickSpeed
import meter.strength.marcast.com.clickers.clicks.infrastructure.repository.InMemoryClickSpeedRepository

class RestartClickSpeed(private val inMemoryClickSpeedRepository: InMemoryClickSpeedRepository) {

    fun invoke(): Completable {
        // The reset runs only on subscription, and again on each one.
        return Completable.fromAction {
            inMemoryClickSpeedRepository.put(ClickSpeed.create())
        }
    }
}
