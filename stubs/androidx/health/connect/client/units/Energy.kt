/*
 * Stand-in for Health Connect's Energy unit; see HealthConnectClient.kt.
 */
package androidx.health.connect.client.units

class Energy private constructor(val inKilocalories: Double) {
    companion object {
        fun kilocalories(value: Double) = Energy(value)
    }
}
