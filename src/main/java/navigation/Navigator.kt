package navigation

import androidx.fragment.app.FragmentManager

/**
 * The host activity's overlay screens (the touch-screen test) live in [fragmentManager].
 */
class Navigator(val fragmentManager: FragmentManager, val kind: Int) {

    /** Settles the overlay: runs the fragment transactions still pending. */
    fun reset() {
        if (!fragmentManager.isStateSaved) fragmentManager.executePendingTransactions()
    }
}
