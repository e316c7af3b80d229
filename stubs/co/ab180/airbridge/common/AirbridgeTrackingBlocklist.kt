/*
 * Plain stand-in for the Airbridge SDK's tracking blocklist; see Airbridge.kt.
 */
package co.ab180.airbridge.common

enum class AirbridgeTrackingBlocklist { GAID, OAID, APP_SET_ID }
