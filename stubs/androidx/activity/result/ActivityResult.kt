/*
 * Stand-in for androidx.activity's ActivityResult (an AAR Maven can't put on a class path).
 */
package androidx.activity.result

import android.content.Intent

class ActivityResult(val resultCode: Int, val data: Intent?)
