/*
 * Clears the busy tag, so clicks count again, and swaps the progress bar back to the message.
 */
package app.offline

import android.view.View

class RetryResetTask(
    val owner: RetryClickListener,
    val view: View
) : Runnable {

    override fun run() {
        view.tag = false
        owner.messageText.visibility = View.VISIBLE
        owner.progressBar.visibility = View.GONE
    }
}
