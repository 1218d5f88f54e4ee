package com.soldevik.appcleaner.statussaver.activity

import android.view.View

/**
 * Shared, no-op [View.OnClickListener] that consumes clicks without acting on them.
 */
internal object MainViewEmptyClickListener : View.OnClickListener {
    /**
     * Ignores the view, but setting any listener makes it clickable, so taps stop here.
     */
    override fun onClick(view: View) {}
}
