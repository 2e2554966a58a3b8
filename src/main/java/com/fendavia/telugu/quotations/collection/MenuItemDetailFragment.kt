/*
 * Shows a swipeable detail view of the menus chosen in the activity-scoped MainActivityViewModel,
 * under a collapsing toolbar whose title and header image follow the current page. onCreateView
 * gets the view model, copies its selectedMenus, binds the views, installs the toolbar as the
 * support action bar and then fills the pager. When that selection is empty, it waits for
 * getMenus(menuID) to deliver data before it sets the title or adds listeners. The page index is
 * shared through the view model's position field, which is written on page changes and read to
 * restore the pager.
 */
package com.fendavia.telugu.quotations.collection

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar

/**
 * A fragment representing a single Item detail screen.
 */
class MenuItemDetailFragment : Fragment() {
    /**
     * Assigned in onAttach only when the host context implements AppInterfaces, and read only by
     * the bookmarks-list option.
     */
    private lateinit var appInterfaces: AppInterfaces
    private lateinit var itemDetailViewPager: ViewPager
    private lateinit var itemToolbarImage: ImageView
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var mLayoutInflater: LayoutInflater

    /**
     * A new ArrayList built from the view model's data, so the adapter and the title lookups index
     * the same list; it is replaced when the database result arrives.
     */
    private lateinit var mMenus: ArrayList<Menus>
    private lateinit var mainActivityViewModel: MainActivityViewModel
    lateinit var toolbar: Toolbar
    private lateinit var appCompatActivity: AppCompatActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before the next lines read selectedMenus; the view model is scoped to the
        // activity, so position and selection are shared with the activity's other users of it.
        getViewModelFromMainActivity()
        val rootView = inflateViewFromXML(inflater, container)
        mMenus = mainActivityViewModel.selectedMenus.toCollection(ArrayList())
        appCompatActivity = activity as AppCompatActivity
        // Views must be bound before setupViewpagerAndCollapsingToolbar touches the pager and the
        // toolbar layout.
        initializeViewObjHolderVariables(rootView!!)
        setupActionBar(rootView)
        setupViewpagerAndCollapsingToolbar()
        return rootView
    }

    private fun getViewModelFromMainActivity() {
        mainActivityViewModel = ViewModelProviders.of(
                activity as FragmentActivity
        ).get(MainActivityViewModel::class.java)
    }

    private fun inflateViewFromXML(inflater: LayoutInflater, container: ViewGroup?): View? {
        // The activity's system inflater is kept for the pager adapter; the fragment root is
        // inflated with the inflater passed in.
        mLayoutInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_detail, container, false)
    }

    private fun initializeViewObjHolderVariables(v: View) {
        toolbar = v.findViewById(R.id.toolbar_holder)
        collapsingToolbarLayout = v.findViewById(R.id.collapsing_toolbar_layout)
        itemDetailViewPager = v.findViewById(R.id.vpItemDetailText)
        itemToolbarImage = v.findViewById(R.id.ivItemToolBarImage)
    }

    private fun setupActionBar(menuItemDetailView: View) {
        appCompatActivity.setSupportActionBar(menuItemDetailView.findViewById(R.id.toolbar_holder))
        setHasOptionsMenu(true)
    }

    /**
     * The adapter is created even for an empty list so getDataFromDB can later cast and refill it;
     * the title and listeners wait for data because they index mMenus by position.
     */
    private fun setupViewpagerAndCollapsingToolbar() {
        setupViewPager()
        if (mMenus.isEmpty()) {
            getDataFromDB()
        } else {
            setupCollapsingToolBar()
            setupPageChangeListeners()
        }
    }

    private fun setupViewPager() {

        itemDetailViewPager.adapter = ItemDetailPagerAdapter(mMenus, mLayoutInflater, appCompatActivity)
    }

    private fun getDataFromDB() {
        val menuId = mainActivityViewModel.menuID
        // With a menuID of 0 no query runs, so the pager stays empty with no title or listeners.
        if (menuId != 0) {
            val menuLiveData = mainActivityViewModel.getMenus(menuId)
            // The observer ends with this fragment's view.
            menuLiveData.observe(viewLifecycleOwner, Observer { menus ->
                mMenus = menus.toCollection(ArrayList())
                (itemDetailViewPager.adapter as ItemDetailPagerAdapter).setDataToPagerAdapter(mMenus)
                // Runs on every emission of the LiveData, after the adapter has been given the new
                // list.
                setupCollapsingToolBar()
                setupPageChangeListeners()
            })
        }
    }

    private fun setupCollapsingToolBar() {
        // Restores the saved page: with position 3 and five menus, the pager opens on the fourth
        // page and the toolbar shows mMenus[3]'s name and image, so the saved position has to be
        // below mMenus.size.
        itemDetailViewPager.currentItem = getSavedPosition()
        collapsingToolbarLayout.title = mMenus[getSavedPosition()].name
        val image = mMenus[getSavedPosition()].image
        AppUtils.loadImageFromAssets(image, appCompatActivity, itemToolbarImage)
    }

    private fun setupPageChangeListeners() {
        itemDetailViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {

                updateMenuPosition(position)
                // The callback is empty, so nothing else happens after the ad step.
                showInterstitialAd()


            }

            // Fires on each scroll state change, for example going idle after a swipe, and
            // refreshes the title and image from the pager's current item while storing that
            // position again.
            override fun onPageScrollStateChanged(state: Int) {
                loadNextItemFromViewpagerAdapter(appCompatActivity)
            }

        })
    }

    private fun showInterstitialAd() {
        AdObject.admob.loadNextScreen {

        }
    }

    private fun loadNextItemFromViewpagerAdapter(activity: AppCompatActivity) {
        updateMenuPosition(getPagerCurrentPosition())
        collapsingToolbarLayout.title = mMenus[getPagerCurrentPosition()].name
        val image = mMenus[getPagerCurrentPosition()].image
        AppUtils.loadImageFromAssets(image, activity, itemToolbarImage)
    }

    private fun getPagerCurrentPosition(): Int {
        return itemDetailViewPager.currentItem
    }

    private fun updateMenuPosition(position: Int) {
        mainActivityViewModel.position = position
    }

    private fun getSavedPosition(): Int {
        return mainActivityViewModel.position
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu, menu)
        // setupActionBar has already enabled the options menu, so this call repeats that setting.
        setHasOptionsMenu(true)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The current page's menu is read only by the items that use it, which need a valid pager
        // index.
        val menu by lazy { mMenus[getPagerCurrentPosition()] }
        // Ids not listed fall through, and every branch still returns the superclass result rather
        // than true.
        when (item.itemId) {
            R.id.btnBookMarksList -> AdObject.admob.loadNextScreen {
                appInterfaces.loadBookmarkItemlistScreen()
            }
            R.id.btnRate -> AdObject.rateApp(activity as Context)
            R.id.btnShare -> AppUtils.shareText(menu.name, menu.description, activity as Activity)
            R.id.btnBookmark -> {

                // The bookmark is saved by menu id through the view model, then confirmed with a
                // Snackbar attached to the activity's coordinator_main view.
                mainActivityViewModel.addBookMark(menu.id)

                Snackbar.make(
                        activity!!.findViewById(R.id.coordinator_main),
                        "Item-" + menu.name + " saved successfully.",
                        Snackbar.LENGTH_SHORT
                ).show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // onAttach runs before onCreateView, so the interface is in place before any options item
        // can be chosen.
        if (context is AppInterfaces) {
            appInterfaces = context
        }
    }


}
