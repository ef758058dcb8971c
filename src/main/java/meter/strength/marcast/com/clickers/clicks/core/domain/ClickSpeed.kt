/*
 * Holds an immutable click count and elapsed seconds; each update returns a new copy rather than
 * changing this one.
 */
package meter.strength.marcast.com.clickers.clicks.core.domain

data class ClickSpeed(val clicks: Int, val timeInSecond: Int) {

    fun incrementClicks(consumedTime: Int): ClickSpeed {
        return ClickSpeed(clicks + 1, consumedTime)
    }

    fun updateConsumedTime(consumedTime: Int): ClickSpeed {
        return ClickSpeed(clicks, consumedTime)
    }

    val speed: Float
        get() = if (timeInSecond == 0) {
            0f
        } else {
            clicks.toFloat() / timeInSecond.toFloat()
        }

    companion object {
        /**
         * Starts at one second, not zero, so speed begins as 0/1.
         */
        fun create(): ClickSpeed = ClickSpeed(0, 1)
    }
}
