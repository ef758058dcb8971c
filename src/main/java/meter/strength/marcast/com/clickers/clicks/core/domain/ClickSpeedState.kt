/*
 * Two phases of a click-speed run: still counting, or done.
 */
package meter.strength.marcast.com.clickers.clicks.core.domain

enum class ClickSpeedState {
    IN_PROGRESS, FINISHED
}
