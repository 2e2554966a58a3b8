/*
 * Shows every topic as a vertical list for the user to pick. It follows the same steps as the menu
 * list. The shared view model comes from the host MainActivity and the common item-list layout is
 * inflated. A RecyclerView then gets an ItemHeaderListAdapter in TOPIC mode, and the view model's
 * allTopics feed it. Item clicks reach the host through the AppInterfaces reference taken in
 * onAttach.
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

class TopicFragment : Fragment() {
    /**
     * Set only when the host implements AppInterfaces; the adapter setup reads it, so any other
     * host makes that read throw.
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
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Throws if the host is not MainActivity or its view model is still null; this must come
        // before setDataToAdapter, which reads it.
        mainActivityViewModel = (activity as MainActivity).mainActivityViewModel!!
        val topicFragmentView = inflateFragmentXMLToView(inflater, container)
        setupRecyclerView(topicFragmentView)
        // Must follow setupRecyclerView, since its observer casts the adapter installed there.
        setDataToAdapter(topicFragmentView)
        return topicFragmentView
    }

    private fun inflateFragmentXMLToView(
            inflater: LayoutInflater,
            container: ViewGroup?
    ) = inflater.inflate(R.layout.fragment_item_list, container, false)

    private fun setupRecyclerView(topicFragmentView: View) {
        val pageHeaderTV = topicFragmentView.findViewById<TeluguTextView>(R.id.pageHeader)
        // Shown until the first allTopics emission overwrites it.
        pageHeaderTV.text = "Categories loading.."
        itemListRecyclerView = topicFragmentView.findViewById(R.id.itemListRecyclerView)
        with(itemListRecyclerView) {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemHeaderListAdapter(context, appInterfaces, AppUtils.ScreenName.TOPIC)
            addItemDecoration(ItemListViewDecoration(10, false))
        }
    }

    private fun setDataToAdapter(topicFragmentView: View) {
        // All topics load, whatever is selected. Each emission shows the count in the header and
        // replaces the adapter data. Observation ends with this fragment's view.
        mainActivityViewModel.allTopics
            .observe(
                viewLifecycleOwner,
                Observer { topics: Array<Topics> ->
                    val pageHeaderTV =
                        topicFragmentView.findViewById<TeluguTextView>(R.id.pageHeader)
                    // With 8 topics the header reads "8 Categories loaded"; an empty array gives
                    // "0 Categories loaded" and an empty list.
                    pageHeaderTV.text = "${topics.size} Categories loaded"
                    (itemListRecyclerView.adapter as ItemHeaderListAdapter).setDataToItemHeaderListAdapter(
                        topics
                    )
                })
    }
}
