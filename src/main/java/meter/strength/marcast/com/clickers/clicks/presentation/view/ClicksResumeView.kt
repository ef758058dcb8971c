/*
 * Callbacks for the results screen: show a run's outcome and open the dashboard.
 */
package meter.strength.marcast.com.clickers.clicks.presentation.view

interface ClicksResumeView {

    fun showOldRecord(clicks: Int, speed: Float)
    fun showNewRecord(clicks: Int, speed: Float)
    fun goToDashboardView()

}
