/*
 * Supplies ViewPager pages that each show one entry's description text and its asset image. Each
 * page is inflated fresh in instantiateItem, added to the pager and returned as its own key, and
 * destroyItem removes that same view. Entries are read as Menus, and any other type gets
 * placeholder text. Replacing the list through setDataToPagerAdapter rebuilds every page.
 */
package com.fendavia.telugu.quotations.collection

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ItemDetailPagerAdapter(
    private var mItems: ArrayList<*>,
    private val mLayoutInflater: LayoutInflater,
    private val activity: AppCompatActivity
) : PagerAdapter() {

    fun setDataToPagerAdapter(data: ArrayList<*>) {
        mItems = data
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return mItems.size
    }

    /**
     * The key returned by instantiateItem is the page view itself, so an identity check pairs
     * them. The cast throws if the key is not a LinearLayout.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj as LinearLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mLayoutInflater.inflate(R.layout.vpitem_detail, container, false)

        val itemText = view.findViewById<TextView>(R.id.tvItemText)
        val itemImage = view.findViewById<ImageView>(R.id.item_detail_image)

        itemText.text = getDescription(mItems[position])
        AppUtils.loadImageFromAssets(getItemImageName(mItems[position]), activity, itemImage)

        // Lets a long description scroll inside the TextView instead of being cut off.
        itemText.movementMethod = ScrollingMovementMethod()
        (container as ViewPager).addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as LinearLayout)
    }

    /**
     * Returns the description for a Menus entry and placeholder text for anything else, including
     * null.
     */
    fun getDescription(inputObject: Any?): String {
        return if (inputObject is Menus) {
            inputObject.description
        } else {
            "Invalid object class."
        }
    }


    fun getItemImageName(inputObject: Any?): String? {
        return if (inputObject is Menus) {
            inputObject.image
        } else {
            "Invalid object class."
        }
    }

    // Forces every page to be recreated on notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
