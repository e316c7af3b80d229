/*
 * Bridges Health Connect to a Capacitor web layer: it opens the Health Connect settings screen,
 * requests read access to steps, active calories and total calories, and reads aggregates of those
 * three over a short time range. Each plugin method goes through client() first, so an unavailable
 * SDK ends in a rejected call rather than an uncaught error. Permission requests and reads run as
 * coroutines on the main dispatcher inside one shared scope, which is cancelled when the plugin is
 * destroyed. The permission flow ends in permissionResult, and readDailyActivity reports any value
 * whose permission is missing as null.
 */
package com.garridor.app

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

@CapacitorPlugin(name = "GarridorHealthActivity")
class GarridorHealthActivityPlugin : Plugin() {

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val permissionContract = PermissionController.createRequestPermissionResultContract()

    /**
     * All three permissions are checked together when requesting, but readDailyActivity checks
     * each one separately.
     */
    private val permissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(ActiveCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
    )

    /**
     * Throws IllegalStateException whenever the SDK status is anything other than SDK_AVAILABLE,
     * and every caller turns that into a rejection.
     */
    internal fun client(): HealthConnectClient {
        if (HealthConnectClient.getSdkStatus(context) != HealthConnectClient.SDK_AVAILABLE) {
            throw IllegalStateException("Health Connect unavailable")
        }
        return HealthConnectClient.getOrCreate(context)
    }

    @PluginMethod
    fun openSettings(call: PluginCall) {
        activity.runOnUiThread {
            try {
                // Called only for its availability check, so an unavailable SDK rejects before the
                // settings intent is started.
                client()
                activity.startActivity(Intent(HealthConnectClient.getHealthConnectSettingsAction()))
                call.resolve()
            } catch (_: Exception) {
                call.reject("Health Connect 권한 설정을 열지 못했어요.")
            }
        }
    }

    @PluginMethod
    fun requestReadPermissions(call: PluginCall) {
        scope.launch {
            try {
                val current = client().permissionController.getGrantedPermissions()
                // When all three are already granted, the call resolves without showing the
                // permission screen.
                if (current.containsAll(permissions)) {
                    call.resolve(); return@launch
                }
                val intent = permissionContract.createIntent(context, permissions)
                // The callback name must match the @ActivityCallback method below.
                startActivityForResult(call, intent, "permissionResult")
            } catch (_: Exception) {
                call.reject("Health Connect를 사용할 수 없어요.")
            }
        }
    }

    @ActivityCallback
    private fun permissionResult(call: PluginCall?, result: ActivityResult) {
        if (call == null) return
        // The parsed grant set is discarded, so the call resolves whether the user granted all,
        // some or none of the permissions.
        permissionContract.parseResult(result.resultCode, result.data)
        call.resolve()
    }

    @PluginMethod
    fun readDailyActivity(call: PluginCall) {
        scope.launch {
            try {
                // A missing or non-ISO-8601 date makes parse throw, and the outer catch rejects
                // the call.
                val start = Instant.parse(call.getString("startDate"))
                val end = Instant.parse(call.getString("endDate"))
                // The range must be non-empty and span at most 26 hours.
                require(end > start && end.epochSecond - start.epochSecond <= 26 * 3600)
                val hc = client()
                // Granted permissions are fetched once and reused for every read.
                val granted = hc.permissionController.getGrantedPermissions()
                val range = TimeRangeFilter.between(start, end)
                val out = JSObject()
                var attempted = 0
                var failed = 0

                // Reads one value when its permission is granted; counts attempts and failures.
                suspend fun read(key: String, permission: String, block: suspend () -> Any?) {
                    // An ungranted value becomes null and does not count as an attempt.
                    if (permission !in granted) { out.put(key, JSONObject.NULL); return }
                    attempted += 1
                    val value = try { block() } catch (_: Exception) {
                        failed += 1
                        out.put(key, JSONObject.NULL)
                        return
                    }
                    try {
                        // A null aggregate, meaning no data in the range, is stored as null and
                        // does not count as a failure.
                        out.put(key, value ?: JSONObject.NULL)
                    } catch (_: Exception) {
                        failed += 1
                        out.put(key, JSONObject.NULL)
                    }
                }

                read("steps", HealthPermission.getReadPermission(StepsRecord::class)) {
                    hc.aggregate(AggregateRequest(setOf(StepsRecord.COUNT_TOTAL), range)).get(StepsRecord.COUNT_TOTAL)
                }
                read("activeEnergyKcal", HealthPermission.getReadPermission(ActiveCaloriesBurnedRecord::class)) {
                    hc.aggregate(AggregateRequest(setOf(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL), range))
                        .get(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL)?.inKilocalories
                }
                read("totalEnergyKcal", HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class)) {
                    hc.aggregate(AggregateRequest(setOf(TotalCaloriesBurnedRecord.ENERGY_TOTAL), range))
                        .get(TotalCaloriesBurnedRecord.ENERGY_TOTAL)?.inKilocalories
                }
                // Example: steps granted but failing and both calorie types ungranted gives
                // attempted 1 and failed 1, so the call rejects. With nothing granted, attempted
                // stays 0 and the call resolves with three nulls.
                if (attempted > 0 && failed == attempted) {
                    call.reject("건강 데이터를 읽지 못했어요.")
                } else {
                    call.resolve(out)
                }
            } catch (_: Exception) {
                call.reject("건강 데이터를 읽지 못했어요.")
            }
        }
    }

    /**
     * Cancelling the scope stops any coroutines that are still running once the plugin is
     * destroyed.
     */
    override fun handleOnDestroy() { scope.cancel(); super.handleOnDestroy() }
}
