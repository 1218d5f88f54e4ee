package com.soldevik.appcleaner.statussaver.activity

import android.view.View

/**
 * Shared, no-op [View.OnClickListener] that consumes clicks without acting on them.
 */
internal object MainViewIdleClickListener : View.OnClickListener {
    /**
     * Empty body: a tap is taken by this view and does nothing.
     */
    override fun onClick(view: View) {}
}
