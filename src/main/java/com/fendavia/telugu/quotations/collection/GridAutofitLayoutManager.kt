/*
 * Picks a grid span count from the available width, or height in horizontal mode, divided by a
 * column width in pixels, falling back to 48dp for non-positive widths. setColumnWidth marks the
 * span stale and the next layout pass recomputes it once sizes are known.
 */
package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class GridAutofitLayoutManager : GridLayoutManager {
    private var mColumnWidth: Int = 0
    private var mColumnWidthChanged = true

    constructor(context: Context, columnWidth: Int) : super(context, 1){

        setColumnWidth(checkedColumnWidth(context, columnWidth));
    }

    constructor(context: Context, columnWidth: Int,orientation: Int, reverseLayout: Boolean) : super(context, 1, orientation, reverseLayout){
        setColumnWidth(checkedColumnWidth(context, columnWidth));
    }



    private fun checkedColumnWidth(context: Context, columnWidth: Int): Int {
        var columnWidth = columnWidth
        if (columnWidth <= 0) {
            columnWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f,
                    context.resources.displayMetrics).toInt();
        }
        return columnWidth;
    }

    fun setColumnWidth(newColumnWidth:Int) {

        // Ignores non-positive and unchanged widths so the span is not recomputed needlessly.
        if (newColumnWidth > 0 && newColumnWidth != mColumnWidth) {
            mColumnWidth = newColumnWidth;
            mColumnWidthChanged = true;
        }
    }
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // Before the first measure width and height are zero, so the span is left alone until a
        // pass where they are known.
        if (mColumnWidthChanged && mColumnWidth > 0 && width > 0 && height > 0) {
            val totalSpace:Int = if (orientation == RecyclerView.VERTICAL)
                width - paddingRight - paddingLeft
            else
                height - paddingTop - paddingBottom
            // For example 1080px of usable width with 300px columns gives 3 spans; a width
            // narrower than one column still gives 1.
            val spanCount = Math.max(1, totalSpace / mColumnWidth);
            // Small lists stay in a single column; larger ones fill the available space
            if(ItemDataset.items.size<= AdObject.GRID_THRESHOLD){
                setSpanCount(1)
            }else {
                setSpanCount(spanCount)
            }
            mColumnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state)
    }
}
