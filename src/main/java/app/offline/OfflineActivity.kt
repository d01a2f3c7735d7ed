/*
 * Shows a single offline screen by instantiating the named fragment class into the content view.
 * When there is saved state, the fragment the manager restored is kept.
 */
package app.offline

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

/**
 * Launcher. Shows the fragment whose class name the string extra "fragment" gives,
 * NoInternetFragment without one. The manifest lets it handle rotation itself, so the fragments'
 * onConfigurationChanged runs.
 */
class OfflineActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val name = intent.getStringExtra("fragment") ?: NoInternetFragment::class.java.name
            // Uses replace rather than add, so this call leaves at most one fragment in the
            // content view.
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, Fragment.instantiate(this, name))
                .commit()
        }
    }
}
