/*
 * Callbacks the dashboard presenter uses to drive its screen.
 */
package meter.strength.marcast.com.clickers.dashboard.presentation.view

interface DashboardView {

    fun goToNextView()

    fun share()

    fun showClickSpeedRecord(clicks: Int, speed: Float)
}
