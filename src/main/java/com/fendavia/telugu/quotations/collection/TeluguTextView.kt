package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view drawn in the Telugu font that MainActivity loads into AdObject.typeface.
 */
class TeluguTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        typeface = AdObject.typeface
    }
}
