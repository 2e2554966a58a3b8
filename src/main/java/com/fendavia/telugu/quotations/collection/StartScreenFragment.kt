/*
 * Builds the start screen with three actions. The gallery button calls the ad helper's
 * loadNextScreen and, in its callback, asks the host to open the topics screen. The rate button
 * passes the context to AdObject.rateApp, and the privacy text asks the host for the privacy
 * policy. The host is taken as AppInterfaces in onAttach, which runs before onCreateView, so the
 * click handlers find it set.
 */
package com.fendavia.telugu.quotations.collection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class StartScreenFragment : Fragment() {
    /**
     * Stays unset if the host does not implement AppInterfaces, and any click handler then throws
     * on first use.
     */
    lateinit var appInterfaces: AppInterfaces
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are optional; without them both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val inflatedView = inflater.inflate(R.layout.fragment_start_screnn, container, false)
        val btnGallery = inflatedView.findViewById<ImageButton>(R.id.btnGallery)
        btnGallery.setOnClickListener {
            AdObject.admob.loadNextScreen {
                appInterfaces.loadTopicsScreen()
            }
        }

        val btnRateMe = inflatedView.findViewById<ImageButton>(R.id.btnRateMe)
        btnRateMe.setOnClickListener {
            AdObject.rateApp(context as Context)
        }

        val tvPrivacy = inflatedView.findViewById<TextView>(R.id.tvPrivacy)
        tvPrivacy.setOnClickListener {
            appInterfaces.loadPrivacyPolicy()
        }
        return inflatedView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppInterfaces) {
            this.appInterfaces = context
        }
    }
}
