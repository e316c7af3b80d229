/*
 * Stand-in for the Health Connect records this app reads; see HealthConnectClient.kt.
 */
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.units.Energy
import java.time.Instant

interface Record {
    val startTime: Instant
    val endTime: Instant
}

/**
 * Unlike the real StepsRecord, this stub takes no zone offsets and does not check that start
 * precedes end.
 */
class StepsRecord(override val startTime: Instant, override val endTime: Instant, val count: Long) : Record {
    companion object {
        val COUNT_TOTAL = AggregateMetric.sum<StepsRecord, Long>({ it.count.toDouble() }, Double::toLong)
    }
}

class ActiveCaloriesBurnedRecord(override val startTime: Instant, override val endTime: Instant, val energy: Energy) : Record {
    companion object {
        val ACTIVE_CALORIES_TOTAL = AggregateMetric.sum<ActiveCaloriesBurnedRecord, Energy>({ it.energy.inKilocalories }, Energy::kilocalories)
    }
}

class TotalCaloriesBurnedRecord(override val startTime: Instant, override val endTime: Instant, val energy: Energy) : Record {
    companion object {
        val ENERGY_TOTAL = AggregateMetric.sum<TotalCaloriesBurnedRecord, Energy>({ it.energy.inKilocalories }, Energy::kilocalories)
    }
}
