package meter.strength.marcast.com.clickers.welcome.presentation.view

/**
 * The welcome screen, which the presenter moves on from.
 */
interface WelcomeView {

    fun goToNextView()
}
