/*
 * Stand-in for Health Connect's aggregate metrics and results; see HealthConnectClient.kt.
 */
package androidx.health.connect.client.aggregate

import androidx.health.connect.client.records.Record

class AggregateMetric<T : Any> internal constructor(internal val total: (List<Record>) -> T?) {
    companion object {
        /** Sums one value of each record of type R; null when there is none. */
        internal inline fun <reified R : Record, T : Any> sum(crossinline value: (R) -> Double, crossinline wrap: (Double) -> T) =
            AggregateMetric { records -> records.filterIsInstance<R>().takeIf { it.isNotEmpty() }?.let { wrap(it.sumOf(value)) } }
    }
}

class AggregationResult internal constructor(private val values: Map<AggregateMetric<*>, Any?>) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(metric: AggregateMetric<T>): T? = values[metric] as T?
}
