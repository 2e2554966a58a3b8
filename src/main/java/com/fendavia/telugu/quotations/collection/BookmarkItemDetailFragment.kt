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
 * A simple [Fragment] subclass.
 */
@Suppress("DEPRECATION")
class BookmarkItemDetailFragment : Fragment() {

    private lateinit var mLayoutInflater: LayoutInflater
    lateinit var toolbar: Toolbar
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var itemDetailViewPager:ViewPager
    private lateinit var itemToolbarImage:ImageView
    private lateinit var mainActivityViewModel: MainActivityViewModel
    private  lateinit var mAllBookMarks : ArrayList<Menus>
    private lateinit var appInterfaces: AppInterfaces
    private  lateinit var appCompatActivity: AppCompatActivity

    override fun onCreateView(
        inflater: LayoutInflater,
        container : ViewGroup?,
        savedInstanceState : Bundle?
    ): View? {
        //Get the Viewmodel from Activity if present
        getViewModelFromMainActivity()
        //Inflate the view from XML
        val view = inflateViewFromXML(inflater, container)
        // Converting the bookmarks array to an ArrayList.
        mAllBookMarks = mainActivityViewModel.allBookMarks.toCollection(ArrayList())
        //Typecast the AppCompatActivity
        appCompatActivity = activity as AppCompatActivity
        //Initializing the variables
        initializeViewObjHolderVariables(view!!)
        //Setting up the toolbar and actionbar.
        setupActionBar(view)
        //Setting up the ViewPager and collapsing toolbar with data.
        setupViewpagerAndCollapsingToolbar()
        return view
    }

    private fun getViewModelFromMainActivity() {
        // The ViewModel is scoped to the activity, so the saved bookmark position outlives this
        // fragment.
        mainActivityViewModel = ViewModelProviders.of(activity as FragmentActivity).get(MainActivityViewModel::class.java)
    }

    private fun inflateViewFromXML(inflater: LayoutInflater, container: ViewGroup?): View? {
        // Getting the LayoutInflater from activity to inflate the Pager items
        mLayoutInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(R.layout.fragment_item_detail, container, false)
    }

    private fun initializeViewObjHolderVariables(v:View) {
        toolbar = v.findViewById(R.id.toolbar_holder)
        collapsingToolbarLayout = v.findViewById(R.id.collapsing_toolbar_layout)
        itemDetailViewPager = v.findViewById(R.id.vpItemDetailText)
        itemToolbarImage = v.findViewById(R.id.ivItemToolBarImage)
    }

    private fun setupActionBar(itemsDetailView : View?) {
        // The fragment's toolbar becomes the support action bar, so menu_bookmarks inflates into
        // it.
        appCompatActivity.setSupportActionBar(itemsDetailView!!.findViewById(R.id.toolbar_holder))
        // The options menu callbacks are called only after this is set.
        setHasOptionsMenu(true)
    }

    private fun setupViewpagerAndCollapsingToolbar() {
        // create an adapter to set the data to viewpager and set it up.
        setupViewPager()
        // Check weather we have got the data (Titles and Images)from Db
        if(mAllBookMarks.isEmpty()) getDataFromDB()
        else {
            // getDataFromDB registers the page change listeners on the other branch.
            setupCollapsingToolBar()
            setupPageChangeListeners()
        }
    }

    private fun getDataFromDB() {
        // Getting the All the items from DB
        mainActivityViewModel.getAllBookmarks().observe(viewLifecycleOwner,Observer<Array<Menus>>{
            // Each emission replaces the list, pushes it to the adapter and moves the toolbar back
            // to the saved position.
            mAllBookMarks = it.toCollection(ArrayList())
            val viewPagerAdapter :ItemDetailPagerAdapter = itemDetailViewPager.adapter as ItemDetailPagerAdapter
            viewPagerAdapter.setDataToPagerAdapter(mAllBookMarks)


            //Setting  the data to Collapsing toolbar Widget
            setupCollapsingToolBar()
        })
        setupPageChangeListeners()
    }

    private fun setupCollapsingToolBar() {
        //Going to last seen position
        itemDetailViewPager.currentItem = getSavedPosition()
        //Setting the tittle to collapsing toolbar
        collapsingToolbarLayout.title = mAllBookMarks[getSavedPosition()].name
        AppUtils.loadImageFromAssets(mAllBookMarks[getSavedPosition()].image, appCompatActivity,itemToolbarImage)
    }

    private fun setupViewPager() {
        //Passing the data to ViewPager and setting the pager
        itemDetailViewPager.adapter = ItemDetailPagerAdapter(mAllBookMarks, mLayoutInflater, appCompatActivity)
    }

    private fun setupPageChangeListeners() {
        itemDetailViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                updateBookmarkPosition(position)
                showInterstitialAd()
            }

            // This fires on every scroll state change (dragging, settling, idle), so a single
            // swipe saves the position and reloads the title and image several times.
            override fun onPageScrollStateChanged(state: Int) {
                loadNextItemFromViewpagerAdapter(appCompatActivity)
            }
        })
    }

    private fun showInterstitialAd() {
        AdObject.admob.loadNextScreen {  }
    }

    private fun loadNextItemFromViewpagerAdapter(appCompatActivity: AppCompatActivity) {
        //Saving the currently shown position
        updateBookmarkPosition(itemDetailViewPager.currentItem)
        collapsingToolbarLayout.title = mAllBookMarks[itemDetailViewPager.currentItem].name
        AppUtils.loadImageFromAssets(mAllBookMarks[itemDetailViewPager.currentItem].image, appCompatActivity,itemToolbarImage)
    }

    private fun updateBookmarkPosition(position: Int) {
        mainActivityViewModel.positionBookmark = position
    }

    private fun getSavedPosition():Int= mainActivityViewModel.positionBookmark



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_bookmarks, menu)
        setHasOptionsMenu(true)
        super.onCreateOptionsMenu(menu, inflater)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The bookmark shown on the current page is looked up only by the action that shares it.
        val bookmark by lazy { mAllBookMarks[getPagerCurrentPosition()] }
        when(item.itemId){
            R.id.btnShare->{
                AppUtils.shareText(bookmark.name,bookmark.description,activity as Activity)
            }
            R.id.btnBookMarksList->{
                AdObject.admob.loadNextScreen {appInterfaces.loadBookmarkItemlistScreen() }
            }
            R.id.btnDelete->{
                //Call to viewModel to delete item from database and update the Bookmarks list.
                val menuToDelete = mAllBookMarks[getPagerCurrentPosition()]
                mainActivityViewModel.deleteBookMark(menuToDelete.id)
                // The index is read before notifyDataSetChanged, so it is the removed item's old
                // position. The database row is deleted first, then the in-memory list and the view
                // model's copy are updated.
                mAllBookMarks.removeAt(getPagerCurrentPosition())
                mainActivityViewModel.allBookMarks = mAllBookMarks.toTypedArray()
                Snackbar.make(activity!!.findViewById(R.id.bookmark_coordinator_layout),"Deleted ${menuToDelete.name} Successfully." , Snackbar.LENGTH_SHORT).show()
                if(!mAllBookMarks.isEmpty()) {
                    //Notifying the viewpager adapter to change the position after the item removal
                    itemDetailViewPager.adapter!!.notifyDataSetChanged()
                    //Saving the current position after deletion is completed
                    updateBookmarkPosition(getPagerCurrentPosition())

                    //Setting the tittle to collapsing toolbar
                    collapsingToolbarLayout.title = mAllBookMarks[getPagerCurrentPosition()].name
                    AppUtils.loadImageFromAssets(mAllBookMarks[getPagerCurrentPosition()].image, activity as FragmentActivity,itemToolbarImage)

                }
                else
                {
                    Snackbar.make(activity!!.findViewById(R.id.bookmark_coordinator_layout),"All Bookmarks deleted.Going back to Item Detail page." , Snackbar.LENGTH_SHORT).show()
                    // When the last bookmark is deleted, two entries are popped from
                    // fragmentsStack before the menu item detail screen is loaded.
                    AdObject.fragmentsStack.pop()
                    AdObject.fragmentsStack.pop()
                    appInterfaces.loadMenuItemDetailScreen()
                }
            }
            R.id.btnRate->{
                AdObject.rateApp(activity as Context)
            }
        }
        return super.onOptionsItemSelected(item)

    }

    private fun getPagerCurrentPosition():Int=itemDetailViewPager.currentItem

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // appInterfaces stays uninitialised if the host does not implement AppInterfaces. The
        // bookmark list and delete actions would then throw on access.
        if(context is AppInterfaces){
            appInterfaces = context
        }
    }

}
