package app.util2

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * The variant decides which branch each interface method takes. Variants without their own branch
 * reach the else case.
 */
class FirebaseComponentDispatcher(val variant: Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when(variant){
            18 -> {
                val insets: Insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.displayCutout()
                )
                // Only the left, top and right padding change; the existing bottom padding is
                // kept.
                view.setPadding(insets.left, insets.top, insets.right, view.paddingBottom)
                // Return CONSUMED if you don't want want the window insets to keep being
                // passed down to descendant views.
                return windowInsets

            }
            19 -> {
                // Including the IME insets lets the bottom margin grow while the keyboard is
                // shown.
                val insets: Insets =
                    windowInsets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                                or WindowInsetsCompat.Type.ime()
                                or WindowInsetsCompat.Type.displayCutout())
                // Apply left and right padding so that the view doesn't overlap the system bars
                view.setPadding(insets.left, view.paddingTop, insets.right, view.paddingBottom)
                // Also apply a bottom margin so that the view doesn't overlap the nav bar or the IME.
                val params: ViewGroup.MarginLayoutParams =
                    view.getLayoutParams() as ViewGroup.MarginLayoutParams
                params.bottomMargin = insets.bottom
                view.setLayoutParams(params)
                // Return CONSUMED if you don't want want the window insets to keep being
                // passed down to descendant views.
                return windowInsets
            }
            else -> {
                // Here the insets become margins instead of padding, so the view's own padding is
                // left as it was.
                val insets: Insets =
                    windowInsets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                                or WindowInsetsCompat.Type.displayCutout())

                // The cast throws ClassCastException unless the view's layout params are
                // MarginLayoutParams.
                val params = view.layoutParams as ViewGroup.MarginLayoutParams;
                params.leftMargin = insets.left
                params.rightMargin = insets.right
                params.bottomMargin = insets.bottom
                view.layoutParams = params;
                // Return CONSUMED if you don't want want the window insets to keep being
                // passed down to descendant views.
                return windowInsets
            }

        }
    }
}
