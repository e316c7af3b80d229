/*
 * Stand-in for Health Connect's TimeRangeFilter; see HealthConnectClient.kt.
 */
package androidx.health.connect.client.time

import androidx.health.connect.client.records.Record
import java.time.Instant

class TimeRangeFilter private constructor(private val startTime: Instant, private val endTime: Instant) {
    /** True when the record lies wholly inside the range. */
    internal fun contains(record: Record) = record.startTime >= startTime && record.endTime <= endTime

    companion object {
        fun between(startTime: Instant, endTime: Instant) = TimeRangeFilter(startTime, endTime)
    }
}
