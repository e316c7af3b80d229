/*
 * Stand-in for androidx.activity's EdgeToEdge (an AAR Maven can't put on a class path): the
 * window draws behind transparent system bars.
 */
package androidx.activity

import android.app.Activity
import android.graphics.Color

object EdgeToEdge {
    @JvmStatic
    fun enable(activity: Activity) {
        val window = activity.window
        window.setDecorFitsSystemWindows(false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}
