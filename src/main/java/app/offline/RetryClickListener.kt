/*
 * Click handler that shows the progress bar in place of the message, then after 3000 ms on the
 * main looper runs RetryResetTask to restore them.
 */
package app.offline

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

class RetryClickListener(
    val messageText: TextView,
    val progressBar: ProgressBar
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The view's tag marks a pending retry, so clicks are ignored until the reset task sets it
        // to false.
        if (view.tag == true) return
        view.tag = true

        messageText.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        Handler(Looper.getMainLooper()).postDelayed(
            RetryResetTask(this, view),
            3000
        )
    }
}
