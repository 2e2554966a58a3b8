/*
 * Shows the bookmarked Menus in a vertical list. onAttach keeps the host as AppInterfaces;
 * onCreateView then takes the activity-scoped MainActivityViewModel, inflates the list layout,
 * attaches an ItemHeaderListAdapter in BOOKMARK mode and observes the bookmark LiveData, pushing
 * each emitted array into the adapter and the header.
 */
package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BookmarkItemListFragment : Fragment() {
    
    lateinit var itemListRecyclerView: RecyclerView
    private lateinit var appInterfaces:AppInterfaces
    private lateinit var mainActivityViewModel: MainActivityViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement AppInterfaces: otherwise the lateinit field stays unset and
        // building the adapter in onCreateView throws.
        if(context is AppInterfaces){
            appInterfaces = context
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        getMainActivityViewModel()
        val bookmarkFragmentView:View = inflateFragmentXMLToView(inflater, container)
        setupRecyclerView(bookmarkFragmentView)
        setDataToAdapter(bookmarkFragmentView)
        return bookmarkFragmentView
    }

    private fun getMainActivityViewModel() {
        // Scoped to the host activity, so the same view model instance is shared with that
        // activity and its other fragments.
        mainActivityViewModel = ViewModelProviders.of(activity as FragmentActivity).get(MainActivityViewModel::class.java)
    }
    private fun inflateFragmentXMLToView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_item_list, container, false)
    }
    private fun setupRecyclerView(bookmarkFragmentView:View) {
        val pageHeader = bookmarkFragmentView.findViewById<TeluguTextView>(R.id.pageHeader)
        // Placeholder text until the first bookmark emission replaces it with a count.
        pageHeader.text = "Menus loading.."
        itemListRecyclerView = bookmarkFragmentView.findViewById(R.id.itemListRecyclerView)
        itemListRecyclerView.layoutManager = LinearLayoutManager(activity)
        itemListRecyclerView.adapter = ItemHeaderListAdapter(itemListRecyclerView.context,appInterfaces,AppUtils.ScreenName.BOOKMARK)
        itemListRecyclerView.addItemDecoration(ItemListViewDecoration(10, false))
    }
    private fun setDataToAdapter(bookmarkFragmentView: View){
        // Tied to viewLifecycleOwner so the observer is removed when the view is destroyed and a
        // recreated view does not add a second one.
        mainActivityViewModel.getAllBookmarks().observe(viewLifecycleOwner,object: Observer<Array<Menus>> {
            override fun onChanged(bookmarks: Array<Menus>) {
                // Keeps the latest array on the shared view model; with three bookmarks the header
                // then reads 3 Menus loaded.
                mainActivityViewModel.allBookMarks = bookmarks
                val pageHeader = bookmarkFragmentView.findViewById<TeluguTextView>(R.id.pageHeader)
                pageHeader.text = "${bookmarks.size} Menus loaded"
                (itemListRecyclerView.adapter as ItemHeaderListAdapter).setDataToItemHeaderListAdapter(bookmarks)
                }
        })
    }

}
