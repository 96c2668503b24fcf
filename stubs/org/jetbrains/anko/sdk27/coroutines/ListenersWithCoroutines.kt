// Stands in for Anko's org.jetbrains.anko.sdk27.coroutines listeners (Anko is not served): the two
// this app uses, as plain listeners that run the handler at once on the main thread.
package org.jetbrains.anko.sdk27.coroutines

import android.view.MotionEvent
import android.view.View

/** Runs handler on every touch and leaves the touch to the view (returns false), as Anko's default. */
fun View.onTouch(handler: (v: View, event: MotionEvent) -> Unit) {
    setOnTouchListener { v, event ->
        handler(v, event)
        // Always false here; Anko's onTouch takes this as its returnValue argument.
        false
    }
}

fun View.onScrollChange(handler: (v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit) {
    setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> handler(v, scrollX, scrollY, oldScrollX, oldScrollY) }
}
