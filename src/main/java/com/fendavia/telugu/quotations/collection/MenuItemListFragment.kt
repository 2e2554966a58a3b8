/*
 * Shows the menus of the current topic as a vertical list. The fragment takes the shared
 * MainActivityViewModel from its host MainActivity and inflates the common item-list layout. It
 * then gives a RecyclerView an ItemHeaderListAdapter in MENU mode and observes the view model's
 * menus for its stored topicID. Each result is saved back as selectedMenus, counted in the page
 * header and passed to the adapter. Clicks reach the host through the AppInterfaces reference
 * taken in onAttach.
 */
package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MenuItemListFragment : Fragment() {
    /**
     * Set only when the host context implements AppInterfaces; setupRecyclerView reads it, so any
     * other host makes that read throw.
     */
    private lateinit var appInterfaces: AppInterfaces
    lateinit var itemListRecyclerView: RecyclerView

    private lateinit var mainActivityViewModel: MainActivityViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppInterfaces) {
            this.appInterfaces = context
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Needs the host to be MainActivity with its view model already created, or the cast or !!
        // throws; it must be set before setDataToAdapter reads it.
        mainActivityViewModel = (activity as MainActivity).mainActivityViewModel!!
        val menuFragmentView = inflateFragmentXMLToView(inflater, container)
        setupRecyclerView(menuFragmentView)
        // Must follow setupRecyclerView, because the observer casts the adapter installed there.
        setDataToAdapter(menuFragmentView)
        return menuFragmentView
    }

    private fun inflateFragmentXMLToView(
            inflater: LayoutInflater,
            container: ViewGroup?
    ) = inflater.inflate(R.layout.fragment_item_list, container, false)

    private fun setupRecyclerView(menuFragmentView: View) {
        val pageHeaderTV = menuFragmentView.findViewById<TeluguTextView>(R.id.pageHeader)
        // Stays until the first emission replaces it with the count.
        pageHeaderTV.text = "Menus loading.."
        itemListRecyclerView = menuFragmentView.findViewById(R.id.itemListRecyclerView)
        with(itemListRecyclerView) {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemHeaderListAdapter(
                    context,
                    appInterfaces,
                    AppUtils.ScreenName.MENU
            )
            addItemDecoration(ItemListViewDecoration(10, false))
        }
    }

    private fun setDataToAdapter(menuFragmentView: View) {
        mainActivityViewModel.getMenus(mainActivityViewModel.topicID).observe(viewLifecycleOwner,
                Observer { menus: Array<Menus> ->
                    mainActivityViewModel.selectedMenus = menus
                    val pageHeaderTV = menuFragmentView.findViewById<TeluguTextView>(R.id.pageHeader)
                    // With 12 menus the header reads "12 Menus loaded"; an empty array gives "0
                    // Menus loaded" and an empty list.
                    pageHeaderTV.text = "${menus.size} Menus loaded"
                    (itemListRecyclerView.adapter as ItemHeaderListAdapter).setDataToItemHeaderListAdapter(
                            menus
                    )
                })
    }
}
