package com.alnomex.util

import android.text.TextUtils
import android.widget.TextView

/**
 * Fits a label's text on its one line.
 */
class TruncateHelper {
    companion object {
        /**
         * The view's text as it fits its width; text too long is cut with an ellipsis followed by
         * a space (where a caller may put an icon).
         */
        fun truncateText(view: TextView): String {
            val text = view.text.toString()
            val width = (view.width - view.compoundPaddingLeft - view.compoundPaddingRight).toFloat()
            val paint = view.paint
            if (width <= 0 || paint.measureText(text) <= width) return text
            return TextUtils.ellipsize(text, paint, width - paint.measureText(" "), TextUtils.TruncateAt.END).toString() + " "
        }
    }
}
