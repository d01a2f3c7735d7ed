/*
 * Drives OfflineActivity under Robolectric to check which fragment it shows, the retry button's
 * busy timing and how each layout responds to rotation. start builds a fully set-up activity and
 * stores its controller, which every other helper reads, so each test must call start first. Views
 * are looked up through the activity, and timed behaviour is advanced with idle on the main
 * looper. Expected pixel values assume the configured xhdpi density.
 */
package app.offline

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.admiral.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** Every screen is reached from the launcher, at xhdpi so that 1 dp is 2 px. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class OfflineActivityTest {

    private lateinit var controller: ActivityController<OfflineActivity>

    private fun start(fragment: String? = null): Any? {
        val intent = Intent(RuntimeEnvironment.getApplication(), OfflineActivity::class.java)
        // The package prefix forms the fully qualified class name the activity instantiates; null
        // leaves the extra unset, so the default fragment is used.
        if (fragment != null) intent.putExtra("fragment", "app.offline.$fragment")
        // setup runs create, start, resume and visible, so the fragment's views exist before shown
        // or find is called.
        controller = Robolectric.buildActivity(OfflineActivity::class.java, intent).setup()
        return shown()
    }

    private fun shown() = controller.get().supportFragmentManager.findFragmentById(android.R.id.content)

    /** Rotates the running screen, which handles the change itself and so keeps its fragment. */
    private fun rotate(qualifiers: String) {
        val fragment = shown()
        // The plus prefix adds to the current qualifiers, so xhdpi and the pixel expectations stay
        // in force.
        RuntimeEnvironment.setQualifiers(qualifiers)
        controller.configurationChange()
        // Robolectric recreates the activity unless its manifest declares the change handled, so
        // the same fragment shows the change was handled in place.
        assertSame(fragment, shown())
    }

    private fun <T : View> find(id: Int) = controller.get().findViewById<T>(id)

    private fun params(id: Int) = find<View>(id).layoutParams as LinearLayout.LayoutParams

    private fun tap() = find<View>(R.id.btnTryAgain).performClick()

    /**
     * idleFor moves the looper's clock forward and runs every task that falls due within that
     * span, including delayed posts.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Busy shows the progress in place of the button's text. */
    private fun assertBusy(busy: Boolean) {
        assertEquals(if (busy) View.GONE else View.VISIBLE, find<View>(R.id.tvTextBtn).visibility)
        assertEquals(if (busy) View.VISIBLE else View.GONE, find<View>(R.id.progress).visibility)
    }

    private fun assertPortrait() {
        assertEquals(LinearLayout.VERTICAL, find<LinearLayout>(R.id.ll_parent_ys).orientation)
        val items = params(R.id.ysItems)
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, items.width)
        assertEquals(0f, items.weight, 0f)
        assertEquals(0, items.marginEnd)
        assertEquals(0f, params(R.id.ivIcon).weight, 0f)
        // These are px at xhdpi: 178 is 89 dp and 122 is 61 dp.
        assertEquals(178, params(R.id.btnTryAgain).topMargin)
        assertEquals(122, params(R.id.tvCheckCOnenction).topMargin)
    }

    private fun assertLandscape() {
        assertEquals(LinearLayout.HORIZONTAL, find<LinearLayout>(R.id.ll_parent_ys).orientation)
        val items = params(R.id.ysItems)
        assertEquals(0, items.width)
        assertEquals(1f, items.weight, 0f)
        // 96 px is a 48 dp gap after the items; the button's 80 px below is 40 dp.
        assertEquals(96, items.marginEnd)
        assertEquals(0.5f, params(R.id.ivIcon).weight, 0f)
        assertEquals(80, params(R.id.btnTryAgain).topMargin)
        assertEquals(0, params(R.id.tvCheckCOnenction).topMargin)
    }

    @Test
    fun startsNoInternetFragmentOrTheNamedOne() {
        assertTrue(start() is NoInternetFragment)
        assertTrue(start("SimpleOfflineFragment") is SimpleOfflineFragment)
    }

    @Test
    fun retryShowsProgressForThreeSecondsThenWorksAgain() {
        start("BaseOfflineFragment")
        tap()
        assertBusy(true)
        // Advancing exactly 3000 ms is enough, so the reset must fall due no later than three
        // seconds after the tap.
        idle(3000)
        assertBusy(false)
        tap()
        assertBusy(true)
    }

    @Test
    fun secondTapWhileBusyIsIgnored() {
        start("BaseOfflineFragment")
        // Trace: the tap at 0 ms stays busy until 3000; the tap at 1000 must schedule nothing; at
        // 3000 the screen is idle, and the next tap starts a fresh 3000 ms span.
        tap()
        idle(1000)
        tap()
        idle(2000)
        assertBusy(false)
        tap()
        // A reset posted by the ignored tap would end this wait after 1000 ms.
        idle(1000)
        assertBusy(true)
    }

    @Test
    fun compactScreenFollowsTheOrientation() {
        start("CompactOfflineFragment")
        assertPortrait()
        rotate("+land")
        assertLandscape()
    }

    @Test
    fun compactScreenResetsOnTheWayBackToPortrait() {
        start("CompactOfflineFragment")
        rotate("+land")
        rotate("+port")
        assertPortrait()
    }

    @Test
    fun responsiveScreenFollowsTheOrientationAndSizesTheIcon() {
        start("ResponsiveOfflineFragment")
        // 320 px is 160 dp in portrait; in landscape the icon becomes a 560 px (280 dp) square,
        // and its height returns to 320 in portrait.
        assertEquals(320, params(R.id.ivIcon).width)
        rotate("+land")
        assertLandscape()
        assertEquals(560, params(R.id.ivIcon).width)
        assertEquals(560, params(R.id.ivIcon).height)
        rotate("+port")
        assertPortrait()
        assertEquals(320, params(R.id.ivIcon).height)
    }

    @Test
    fun noInternetScreenReloadsTheLandscapeLayoutWithAWorkingRetry() {
        start()
        val portrait = find<LinearLayout>(R.id.ll_parent_ys)
        // The fragment's root keeps the layout's children, not a second copy of its root.
        assertSame(shown()!!.view, portrait.parent)
        rotate("+land")
        val landscape = find<LinearLayout>(R.id.ll_parent_ys)
        // Rotation inflates a fresh layout, so the earlier LinearLayout is no longer what
        // findViewById returns.
        assertNotSame(portrait, landscape)
        assertSame(shown()!!.view, landscape.parent)
        assertEquals(LinearLayout.HORIZONTAL, landscape.orientation)
        // Busy after this tap shows the click listener is attached to the newly inflated button.
        tap()
        assertBusy(true)
    }

    @Test
    fun simpleScreenShowsWithoutRetry() {
        start("SimpleOfflineFragment")
        // The click is still performed, but nothing puts the button into its progress state.
        tap()
        assertBusy(false)
    }
}
