/*
 * Offline screen that adapts one layout to orientation without re-inflating it. The landscape flag
 * comes from the current configuration in onViewCreated and from the new one in
 * onConfigurationChanged. applyOrientation then resizes the icon, flips the parent LinearLayout's
 * direction, and rewrites the weights and margins of the items, button and check text.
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

class ResponsiveOfflineFragment : BaseOfflineFragment() {

    private var viewCache: HashMap<Any, Any>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindRetry(view)
        // A null context leaves orientation null, so the portrait branch runs.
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
        // The base onDestroyView already calls this override, so this class's map is cleared by
        // both calls. The base class keeps its own private map.
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Views are looked up by name on every call, so the fragment must be attached, because
     * findIdentifier uses requireActivity. A missing view or an absent root gives null, and that
     * block is skipped. Each cast assumes a LinearLayout parent.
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
                // Landscape enlarges the icon to 280 by 280 through DimensionUtil.toPx, against
                // 160 by 160 in portrait.
                params.width = DimensionUtil.toPx(280, requireContext())
                params.height = DimensionUtil.toPx(280, requireContext())
                // Weight adds leftover row space on top of the 280 width. Beside ysItems with
                // weight 1, and with no weightSum on the parent, the icon gets a third of that
                // space and the items get two thirds.
                params.weight = 0.5f
                icon.layoutParams = params
            }
            ysItems?.let { items ->
                val params = items.layoutParams as LinearLayout.LayoutParams
                // Width 0 makes ysItems exactly as wide as its weight share of the row.
                params.width = 0
                params.marginEnd = DimensionUtil.toPx(48, requireContext())
                params.weight = 1f
                items.layoutParams = params
            }
            btnTryAgain?.let { btn ->
                val params = btn.layoutParams as LinearLayout.LayoutParams
                // Landscape uses top margins of 40 for the button and 0 for the text, while
                // portrait uses 89 and 61. The bottom margin stays 0 in both.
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
            llParent?.orientation = LinearLayout.VERTICAL
            ivIcon?.let { icon ->
                val params = icon.layoutParams as LinearLayout.LayoutParams
                params.width = DimensionUtil.toPx(160, requireContext())
                params.height = DimensionUtil.toPx(160, requireContext())
                params.weight = 0f
                icon.layoutParams = params
            }
            ysItems?.let { items ->
                val params = items.layoutParams as LinearLayout.LayoutParams
                // WRAP_CONTENT with weight 0 returns ysItems to sizing by its content once the
                // parent is vertical.
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT
                params.marginEnd = 0
                params.weight = 0f
                items.layoutParams = params
            }
            btnTryAgain?.let { btn ->
                val params = btn.layoutParams as LinearLayout.LayoutParams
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

    fun findIdentifier(name: String): Int {
        // Resolves the id by name against the activity's package on each call; an unknown name
        // gives 0.
        return resources.getIdentifier(name, "id", requireActivity().packageName)
    }
}
