/*
 * Callbacks for a running session: live progress with time left, speed status, and moving to
 * results.
 */
package meter.strength.marcast.com.clickers.clicks.presentation.view

interface ClicksView {

    fun update(clicks: Int, speed: Float, timeUntilFinish: Int)
    fun goToClicksResumeView()
    fun updateClickSpeedStatus(clicks: Int, speed: Float)

}
