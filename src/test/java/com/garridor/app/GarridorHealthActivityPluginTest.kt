/*
 * Exercises the GarridorHealthActivity plugin under Robolectric by posting calls the way the page
 * would and reading the answers the bridge sends back. Each test first sets up what the stub
 * Health Connect client looks at. install() makes the provider package known, grant() sets
 * permission state on the shadow application, and insert() adds records to the per-application
 * store that the plugin's client aggregates. Because activity and controller are lazy, the first
 * helper a test touches launches MainActivity.
 */
package com.garridor.app

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.units.Energy
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GarridorHealthActivityPluginTest {
    /**
     * Lazy, so each test instance gets its own launch; destroyCancelsPendingHealthWork needs the
     * controller itself to destroy the activity.
     */
    private val controller by lazy { launch() }
    private val activity by lazy { controller.get() }
    /**
     * Index 0 is READ_STEPS, 1 is READ_ACTIVE_CALORIES_BURNED and 2 is READ_TOTAL_CALORIES_BURNED;
     * tests grant subsets by index.
     */
    private val read = listOf("STEPS", "ACTIVE_CALORIES_BURNED", "TOTAL_CALORIES_BURNED").map { "android.permission.health.READ_$it" }.toTypedArray()
    /**
     * Exactly 24 hours in UTC, the window from hour(0) to hour(24).
     */
    private val day = """{"startDate":"2026-12-01T00:00:00Z","endDate":"2026-12-02T00:00:00Z"}"""

    /**
     * The stub's getSdkStatus reports available only once this package is known to the package
     * manager.
     */
    private fun install() = shadowOf(activity.packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.google.android.apps.healthdata" })

    private fun grant(vararg permissions: String) = shadowOf(activity.application).grantPermissions(*permissions)

    /**
     * getOrCreate keys the store by application context, so records inserted here are the ones the
     * plugin's own client aggregates.
     */
    private fun insert(vararg records: Record) = runBlocking { HealthConnectClient.getOrCreate(activity).insertRecords(records.toList()) }

    private fun kcal(value: Double) = Energy.kilocalories(value)

    /**
     * Hours from the start of the day; hour(-2) or hour(25) lands outside the window.
     */
    private fun hour(h: Long) = Instant.parse("2026-12-01T00:00:00Z").plusSeconds(h * 3600)

    private fun call(method: String, options: String = "{}") = activity.post("GarridorHealthActivity", method, options)

    /**
     * The !! fails the test when no answer came back synchronously.
     */
    private fun readDay(): JSONObject = call("readDailyActivity", day)!!.getJSONObject("data")

    @Test
    fun everyCallRejectsWithoutHealthConnect() {
        // The permissions are held, so only the missing provider package can cause each rejection.
        grant(*read)
        for (method in listOf("openSettings", "requestReadPermissions", "readDailyActivity")) {
            assertFalse(call(method, day)!!.getBoolean("success"))
        }
        // No settings or permission screen may be started either.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun openSettingsStartsSettingsScreen() {
        install()
        assertTrue(call("openSettings")!!.getBoolean("success"))
        assertEquals(HealthConnectClient.getHealthConnectSettingsAction(), shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun requestReadPermissionsResolvesAtOnceWhenAllHeld() {
        install()
        grant(*read)
        assertTrue(call("requestReadPermissions")!!.getBoolean("success"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun requestReadPermissionsResolvesWhenPermissionScreenReturns() {
        install()
        // Only READ_STEPS is held, so the call waits on the permission screen and post sees no
        // answer yet.
        grant(read[0])
        assertNull(call("requestReadPermissions"))
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        // The request asks for all three permissions, including the one already held.
        assertEquals(read.toSet(), started.getStringArrayExtra("androidx.health.EXTRA_PERMISSIONS")!!.toSet())
        // The empty result Intent carries no granted permissions, so the stub contract parses an
        // empty set; the call still resolves with success.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, Intent())
        // answer() reads the last reply, because this one arrived after post returned.
        assertTrue(activity.answer()!!.getBoolean("success"))
    }

    @Test
    fun readDailyActivitySumsRecordsInsideRange() {
        install()
        grant(*read)
        // Steps: 100 + 50 lie inside and the 9 at hours -2 to -1 is excluded, giving 150. The 9.0
        // active kcal at hours 25 to 26 falls outside, as does the 9.0 total that ends at hour 0
        // but starts a day earlier. The 1800 total spanning hour 0 to 24 counts, because the stub
        // range check is inclusive at both ends.
        insert(
            StepsRecord(hour(1), hour(2), 100), StepsRecord(hour(3), hour(4), 50), StepsRecord(hour(-2), hour(-1), 9),
            ActiveCaloriesBurnedRecord(hour(1), hour(2), kcal(20.5)), ActiveCaloriesBurnedRecord(hour(25), hour(26), kcal(9.0)),
            TotalCaloriesBurnedRecord(hour(0), hour(24), kcal(1800.0)), TotalCaloriesBurnedRecord(hour(-24), hour(0), kcal(9.0)),
        )
        val data = readDay()
        assertEquals(150, data.getLong("steps"))
        assertEquals(20.5, data.getDouble("activeEnergyKcal"), 0.0)
        assertEquals(1800.0, data.getDouble("totalEnergyKcal"), 0.0)
    }

    @Test
    fun readDailyActivityGivesNullWithoutPermissionOrData() {
        install()
        // READ_ACTIVE_CALORIES_BURNED is withheld.
        grant(read[0], read[2])
        insert(StepsRecord(hour(1), hour(2), 100), ActiveCaloriesBurnedRecord(hour(1), hour(2), kcal(20.5)))
        val data = readDay()
        assertEquals(100, data.getLong("steps"))
        // Null despite an inserted record, because its permission is missing.
        assertTrue(data.isNull("activeEnergyKcal"))
        // Null because no total record exists; the stub sum gives null when there are no records.
        assertTrue(data.isNull("totalEnergyKcal"))
    }

    @Test
    fun readDailyActivityRejectsBadDatesAndRanges() {
        install()
        grant(*read)
        // Rejected in turn: a missing endDate, dates without a time, an end before the start, and
        // a span of 26 hours and one second, whereas the 24-hour day passes in the other tests.
        for (range in listOf(
            """{"startDate":"2026-12-01T00:00:00Z"}""",
            """{"startDate":"2026-12-01","endDate":"2026-12-02"}""",
            """{"startDate":"2026-12-02T00:00:00Z","endDate":"2026-12-01T00:00:00Z"}""",
            """{"startDate":"2026-12-01T00:00:00Z","endDate":"2026-12-02T02:00:01Z"}""",
        )) {
            // The range doubles as the assertion message, naming the case that failed.
            assertFalse(range, call("readDailyActivity", range)!!.getBoolean("success"))
        }
    }

    @Test
    fun destroyCancelsPendingHealthWork() {
        install()
        grant(*read)
        // Destroy runs each plugin's handleOnDestroy before the call is posted.
        controller.destroy()
        // Afterwards the call gets no answer at all, neither success nor failure.
        assertNull(call("readDailyActivity", day))
    }
}
