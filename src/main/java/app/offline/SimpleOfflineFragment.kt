/*
 * Plain Fragment that only inflates fragment_no_internet. Unlike the BaseOfflineFragment
 * subclasses, it attaches no retry listener and does not react to orientation.
 */
package app.offline

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.admiral.app.R
import java.util.HashMap

class SimpleOfflineFragment : Fragment() {

    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.fragment_no_internet, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
}
