/*
 * Base for the offline screens. It inflates fragment_no_internet without attaching it, and once
 * the view exists it wires the retry button to a RetryClickListener that holds the layout's
 * message text and progress bar. Subclasses reuse bindRetry and override clearViewCache, which
 * onDestroyView calls.
 */
package app.offline

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.admiral.app.R
import java.util.HashMap

open class BaseOfflineFragment : Fragment() {

    private var viewCache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_no_internet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindRetry(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Only the button lookup is null-checked. Whenever btnTryAgain exists, tvTextBtn and progress
     * must exist too, because the listener's parameters are non-null.
     */
    fun bindRetry(view: View) {
        val messageText = view.findViewById<TextView>(R.id.tvTextBtn)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        view.findViewById<View>(R.id.btnTryAgain)?.setOnClickListener(RetryClickListener(messageText, progressBar))
    }
}
