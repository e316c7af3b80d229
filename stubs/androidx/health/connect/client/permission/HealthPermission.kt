/*
 * Stand-in for Health Connect's HealthPermission; see HealthConnectClient.kt.
 */
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.Record
import kotlin.reflect.KClass

object HealthPermission {
    /** StepsRecord gives android.permission.health.READ_STEPS. */
    fun getReadPermission(recordType: KClass<out Record>) = "android.permission.health.READ_" +
        recordType.java.simpleName.removeSuffix("Record").replace(Regex("(?<=.)([A-Z])"), "_$1").uppercase()
}
