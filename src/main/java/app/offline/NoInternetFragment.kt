/*
 * Offline screen that handles a configuration change by rebuilding its content. The fragment's
 * root view stays, its children are swapped for a fresh inflation of fragment_no_internet, and the
 * retry button is wired again.
 */
package app.offline

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.admiral.app.R
import java.util.HashMap

class NoInternetFragment : BaseOfflineFragment() {

    private var viewCache: HashMap<Any, Any>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindRetry(view)
        // This replaces the views that bindRetry just wired, so the binding that lasts is the one
        // made inside reloadLayout.
        reloadLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        reloadLayout()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun reloadLayout() {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view must exist and be a ViewGroup, or the cast throws.
        val root = view as ViewGroup
        root.removeAllViews()
        // Inflated without attaching, so that only the new root's children move into root.
        val newView = inflater.inflate(R.layout.fragment_no_internet, root, false) as ViewGroup
        // Each child is detached before it is added, because a view that has a parent cannot be
        // added elsewhere. Taking index 0 each time keeps the order, so A, B, C arrive in root as
        // A, B, C.
        while (newView.childCount > 0) newView.getChildAt(0).let { newView.removeViewAt(0); root.addView(it) }
        bindRetry(root) // rebind the retry button on the freshly inflated layout
    }
}
