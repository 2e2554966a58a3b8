/*
 * Shows a RecyclerView list of topic, menu or bookmark headers. On a tap, it records the choice in
 * the activity's view model and then opens the screen that follows. The screenName passed in
 * decides both what is saved and which screen loads. Saving happens before the screen load is
 * requested. Data arrives through setDataToItemHeaderListAdapter, which replaces the whole array
 * and redraws the list.
 */
package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ItemHeaderListAdapter(
    val context: Context,
    private val appInterfaces: AppInterfaces,
    private var screenName: AppUtils.ScreenName
) : RecyclerView.Adapter<ItemHeaderListAdapter.ViewHolder>() {

    private var itemHeaderList: Array<out Any> = emptyArray()
    private var mainActivityViewModel: MainActivityViewModel

    init {
        // The context must be a MainActivity whose view model is already set, or construction
        // throws.
        mainActivityViewModel = (context as MainActivity).mainActivityViewModel!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.rvitem_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemHeaderList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemHeaderList[position]
        val itemHeaderName: String = AppUtils.getItemHeaderName(item)
        val itemTitle = holder.view.findViewById<TeluguTextView>(R.id.itemTitle)
        itemTitle.text = itemHeaderName
        // Clears any yellow highlight left from an earlier tap, since row views are recycled.
        holder.view.setBackgroundColor(Color.TRANSPARENT)

        holder.view.setOnClickListener {
            holder.view.setBackgroundColor(Color.YELLOW)
            // Uses the position captured at bind time. For example, tapping the third row on the
            // MENU screen stores position 2 and that Menus entry's subTypeId.
            saveSelectedItemPositionAndItem(
                itemHeaderList[position],
                position, screenName
            )
            loadNextScreenByInputScreenName(screenName, appInterfaces)
        }
    }


    private fun loadNextScreenByInputScreenName(
        screenName: AppUtils.ScreenName,
        appInterfaces: AppInterfaces
    ) {
        // Any other screen name opens nothing.
        if (screenName === AppUtils.ScreenName.TOPIC) {
            AdObject.admob.loadNextScreen { appInterfaces.loadMenuItemlistScreen() }
        } else if (screenName === AppUtils.ScreenName.MENU) {
            AdObject.admob.loadNextScreen { appInterfaces.loadMenuItemDetailScreen() }
        } else if (screenName === AppUtils.ScreenName.BOOKMARK) {
            AdObject.admob.loadNextScreen { appInterfaces.loadBookMarkItemDetailScreen() }
        }
    }

    private fun saveSelectedItemPositionAndItem(
        selectedItem: Any?,
        position: Int,
        screenName: AppUtils.ScreenName
    ) {
        // TOPIC rows must be Topics and MENU rows must be Menus, or the cast throws. BOOKMARK
        // stores only the position.
        if (screenName === AppUtils.ScreenName.TOPIC) {
            mainActivityViewModel.topicID = (selectedItem as Topics).topicId
            mainActivityViewModel.selectedTopic = selectedItem
        } else if (screenName === AppUtils.ScreenName.MENU) {
            mainActivityViewModel.menuID = (selectedItem as Menus).subTypeId
            mainActivityViewModel.position = position
        } else if (screenName === AppUtils.ScreenName.BOOKMARK) {
            mainActivityViewModel.positionBookmark = position
        }
    }

    fun setDataToItemHeaderListAdapter(data: Array<out Any>) {
        itemHeaderList = data
        notifyDataSetChanged()
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
