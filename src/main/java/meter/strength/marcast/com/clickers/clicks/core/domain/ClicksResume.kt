/*
 * Pairs a click-speed record with a flag marking it as new.
 */
package meter.strength.marcast.com.clickers.clicks.core.domain

import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecord

data class ClicksResume(
    val clickSpeedRecord: ClickSpeedRecord,
    val isNewRecord: Boolean
)
