/*
 * Stand-in for the Health Connect client, a device service not served as a jar: available when its
 * provider package is installed, granting the health read permissions the app holds, and summing
 * the records the device side inserted.
 */
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.request.AggregateRequest
import java.util.WeakHashMap

class HealthConnectClient private constructor(context: Context) {
    private val records = stores.getOrPut(context) { ArrayList() }
    val permissionController = PermissionController(context)

    suspend fun insertRecords(records: List<Record>) { this.records += records }

    /**
     * The real client throws SecurityException without the read permission; this stub aggregates
     * regardless of permissions.
     */
    suspend fun aggregate(request: AggregateRequest): AggregationResult {
        val inRange = records.filter { request.timeRangeFilter.contains(it) }
        return AggregationResult(request.metrics.associateWith { it.total(inRange) })
    }

    companion object {
        const val SDK_UNAVAILABLE = 1
        const val SDK_AVAILABLE = 3
        private val stores = WeakHashMap<Context, MutableList<Record>>()

        /**
         * Here package presence alone decides; the real check also weighs the provider version and
         * can report that a provider update is required.
         */
        fun getSdkStatus(context: Context) = try {
            context.packageManager.getPackageInfo("com.google.android.apps.healthdata", 0)
            SDK_AVAILABLE
        } catch (_: PackageManager.NameNotFoundException) {
            SDK_UNAVAILABLE
        }

        /**
         * Unlike the real client, which throws IllegalStateException when the SDK is unavailable,
         * this stub never throws.
         */
        fun getOrCreate(context: Context) = HealthConnectClient(context.applicationContext)

        fun getHealthConnectSettingsAction() = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS"
    }
}

class PermissionController internal constructor(private val context: Context) {
    suspend fun getGrantedPermissions() = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        .filter { it.startsWith("android.permission.health.") && context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        .toSet()

    companion object {
        private const val EXTRA = "androidx.health.EXTRA_PERMISSIONS"

        /** The intent carries the asked permissions; the result carries the granted ones back. */
        fun createRequestPermissionResultContract() = object : ActivityResultContract<Set<String>, Set<String>>() {
            override fun createIntent(context: Context, input: Set<String>) =
                Intent("androidx.health.ACTION_REQUEST_PERMISSIONS").putExtra(EXTRA, input.toTypedArray())

            override fun parseResult(resultCode: Int, intent: Intent?) = intent?.getStringArrayExtra(EXTRA).orEmpty().toSet()
        }
    }
}
