/*
 * Rounds dp times display density to whole pixels: 89 dp at density 2.0 gives 178.
 */
package core.android.ui.util

import android.content.Context
import kotlin.math.roundToInt

object DimensionUtil {

    /**
     * Converts dp to pixels by the context's display density.
     */
    fun toPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
