/*
 * Keeps one click speed in memory, starting from the created default; findClickSpeed wraps the
 * value current at call time in a Single.
 */
package meter.strength.marcast.com.clickers.clicks.infrastructure.repository

import io.reactivex.Single

import meter.strength.marcast.com.clickers.clicks.core.domain.ClickSpeed

class InMemoryClickSpeedRepository {

    private var clickSpeed: ClickSpeed = ClickSpeed.create()

    fun findClickSpeed(): Single<ClickSpeed> = Single.just(clickSpeed)

    fun put(clickSpeed: ClickSpeed) {
        this.clickSpeed = clickSpeed
    }
}
