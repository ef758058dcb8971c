/*
 * Holds a click count and a duration, and derives clicks per second from them.
 */
package meter.strength.marcast.com.clickers.dashboard.core.domain

data class ClickSpeedRecord(val clicks: Int, val timeInSeconds: Int) {
    /**
     * Float division, so 30 clicks in 10 seconds gives 3.0.
     */
    val speed: Float
        get() = clicks.toFloat() / timeInSeconds

    companion object {
        fun create(): ClickSpeedRecord {
            return ClickSpeedRecord(0, 1)
        }
    }
}
