package com.fendavia.telugu.quotations.collection

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts spacing pixels between the rows of a list; with includeEdge also around its outer edges.
 */
class ItemListViewDecoration(private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (includeEdge) {
            outRect.set(spacing, if (position == 0) spacing else 0, spacing, spacing)
        } else if (position > 0) {
            outRect.top = spacing
        }
    }
}
