/*
 * Maps a click speed record to and from the JSON shape Jackson reads and writes, with the duration
 * named time_in_seconds in JSON, so the domain class carries no serialization annotations.
 */
package meter.strength.marcast.com.clickers.dashboard.infrastructure

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import meter.strength.marcast.com.clickers.dashboard.core.domain.ClickSpeedRecord

/**
 * Jackson builds the immutable entity through this constructor from the two named properties when
 * reading.
 */
class ClickSpeedRecordEntity @JsonCreator constructor(
        @JsonProperty("clicks") val clicks: Int,
        @JsonProperty("time_in_seconds") val timeInSeconds: Int) {

    fun toClickRecord(): ClickSpeedRecord {
        return ClickSpeedRecord(clicks, timeInSeconds)
    }

    companion object {
        fun from(clickSpeedRecord: ClickSpeedRecord): ClickSpeedRecordEntity {
            return ClickSpeedRecordEntity(clickSpeedRecord.clicks, clickSpeedRecord.timeInSeconds)
        }
    }
}
