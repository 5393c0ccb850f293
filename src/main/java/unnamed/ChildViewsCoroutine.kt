package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

class ChildViewsCoroutine(val root: View) {
    // Yields the root view first, then every view below it.
    fun views(): Sequence<View> = sequence {
        yield(root)
        // A root that is not a ViewGroup yields only itself.
        if (root is ViewGroup) yieldAll(root.descendants)
    }
}
