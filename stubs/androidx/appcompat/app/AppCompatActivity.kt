/*
 * Stand-in for androidx.appcompat, an AAR whose resources need framework attributes newer than
 * Debian's framework-res: the support action bar wraps the window's own action bar.
 */
package androidx.appcompat.app

import android.app.Activity

open class AppCompatActivity : Activity() {
    /** Null when the theme gives the window no action bar. */
    val supportActionBar: ActionBar? get() = actionBar?.let(::ActionBar)
}

class ActionBar(private val bar: android.app.ActionBar) {
    fun hide() = bar.hide()
}
