/*
 * Offline screen that keeps one layout and rearranges it by orientation. onViewCreated takes the
 * landscape flag from the current configuration, onConfigurationChanged takes it from the new one,
 * and both pass it to applyOrientation. That method finds views by resource name, switches the
 * parent LinearLayout between horizontal and vertical, and rewrites the weights, widths and
 * margins of the icon, item block, button and check text.
 */
package app.offline

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import core.android.ui.util.DimensionUtil
import java.util.HashMap

class CompactOfflineFragment : BaseOfflineFragment() {

    private var viewCache: HashMap<Any, Any>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindRetry(view)
        // Without a context the chain yields null, which counts as portrait.
        val orientation = context?.resources?.configuration?.orientation
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        applyOrientation(isLandscape)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        // super.onDestroyView already dispatches to this override, so this class's own map is
        // cleared by both calls. The base class's private map is a separate field.
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The fragment must be attached, since findIdentifier calls requireActivity. Before the view
     * exists, or when a name finds nothing, a lookup gives null and that view's block is skipped.
     * Each cast assumes the view sits in a LinearLayout, and assigning layoutParams back applies
     * the change.
     */
    fun applyOrientation(isLandscape: Boolean) {
        val llParent = view?.findViewById<LinearLayout>(findIdentifier("ll_parent_ys"))
        val ivIcon: ImageView? = view?.findViewById<AppCompatImageView>(findIdentifier("ivIcon"))
        val ysItems = view?.findViewById<LinearLayout>(findIdentifier("ysItems"))
        val btnTryAgain = view?.findViewById<FrameLayout>(findIdentifier("btnTryAgain"))
        val tvCheck = view?.findViewById<TextView>(findIdentifier("tvCheckCOnenction"))

        if (isLandscape) {
            llParent?.orientation = LinearLayout.HORIZONTAL
            ivIcon?.let { icon ->
                val params = icon.layoutParams as LinearLayout.LayoutParams
                // The parent may set no weightSum. In that case, with weight 0.5 here and weight 1
                // on ysItems, the leftover row space splits 0.5/1.5: one third goes to the icon
                // and two thirds to the items.
                params.weight = 0.5f
                icon.layoutParams = params
            }
            ysItems?.let { items ->
                val params = items.layoutParams as LinearLayout.LayoutParams
                // Zero width lets the weight alone decide the items' share of the row.
                params.width = 0
                params.marginEnd = DimensionUtil.toPx(48, requireContext())
                params.weight = 1f
                items.layoutParams = params
            }
            btnTryAgain?.let { btn ->
                val params = btn.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    DimensionUtil.toPx(40, requireContext()),
                    DimensionUtil.toPx(40, requireContext()),
                    DimensionUtil.toPx(40, requireContext()),
                    0
                )
                btn.layoutParams = params
            }
            tvCheck?.let { tv ->
                val params = tv.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    DimensionUtil.toPx(24, requireContext()),
                    DimensionUtil.toPx(0, requireContext()),
                    DimensionUtil.toPx(24, requireContext()),
                    0
                )
                tv.layoutParams = params
            }
        } else {
            // Portrait clears the landscape weights and restores WRAP_CONTENT, so the vertical
            // stack sizes the children by their own widths.
            llParent?.orientation = LinearLayout.VERTICAL
            ivIcon?.let { icon ->
                val params = icon.layoutParams as LinearLayout.LayoutParams
                params.weight = 0f
                icon.layoutParams = params
            }
            ysItems?.let { items ->
                val params = items.layoutParams as LinearLayout.LayoutParams
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                params.marginEnd = 0
                params.weight = 0f
                items.layoutParams = params
            }
            btnTryAgain?.let { btn ->
                val params = btn.layoutParams as LinearLayout.LayoutParams
                // In portrait the top margins are larger: 89 for the button and 61 for the text,
                // against 40 and 0 in landscape. The bottom margin is 0 in both.
                params.setMargins(
                    DimensionUtil.toPx(40, requireContext()),
                    DimensionUtil.toPx(89, requireContext()),
                    DimensionUtil.toPx(40, requireContext()),
                    0
                )
                btn.layoutParams = params
            }
            tvCheck?.let { tv ->
                val params = tv.layoutParams as LinearLayout.LayoutParams
                params.setMargins(
                    DimensionUtil.toPx(24, requireContext()),
                    DimensionUtil.toPx(61, requireContext()),
                    DimensionUtil.toPx(24, requireContext()),
                    0
                )
                tv.layoutParams = params
            }
        }
    }

    /**
     * getIdentifier resolves the id by name in the activity's package on each call and returns 0
     * for an unknown name.
     */
    fun findIdentifier(name: String): Int {
        return resources.getIdentifier(name, "id", requireActivity().packageName)
    }
}
