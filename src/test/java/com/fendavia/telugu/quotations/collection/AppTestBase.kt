package com.fendavia.telugu.quotations.collection

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app as a phone would (the manifest's launcher, then the MainActivity it opens) and
 * waits for its background work. The app's objects outlive a test in Robolectric's sandbox, and so
 * do the view model factory (it holds the first application) and a LiveData post left pending, so
 * each test starts them afresh.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    @Before
    fun freshAppState() {
        forgetDatabase()
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        AdObject.fragmentsStack.stack.clear()
        AdObject.FRAGMENT_LOADED = false
        AdObject.TIME_LAST_LOADED = null
        AdObject.IsOnline = MutableLiveData(true)
    }

    /** Closes the app's database and drops its singleton, so that the next use opens the file anew. */
    fun forgetDatabase() {
        val instance = AppRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as AppRoomDatabase?)?.close()
        instance.set(null, null)
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splashClass = Class.forName(launcher.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(splashClass, launcher).setup().get()
        idle()
        mainController = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        idle()
        return mainController.get()
    }

    lateinit var mainController: ActivityController<MainActivity>

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(what: String, condition: () -> Boolean) {
        repeat(1000) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun screen(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.frame_holder)

    fun row(activity: MainActivity, position: Int): View =
            activity.findViewById<RecyclerView>(R.id.itemListRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    fun openTopics(main: MainActivity) {
        main.findViewById<View>(R.id.btnGallery).performClick()
        waitFor("the topics") { shows(main.window.decorView, "3 Categories loaded") }
    }

    /** Opens the topics, then the quotations of the first topic. */
    fun openQuotations(main: MainActivity) {
        openTopics(main)
        row(main, 0).performClick()
        waitFor("the quotations") { shows(main.window.decorView, "3 Menus loaded") }
    }

    /** Opens the detail pager at this quotation of the first topic. */
    fun openDetail(main: MainActivity, position: Int) {
        openQuotations(main)
        row(main, position).performClick()
        idle()
    }

    /** Taps this item of the options menu in the screen's toolbar. */
    fun menu(main: MainActivity, item: Int) {
        main.findViewById<Toolbar>(R.id.toolbar_holder).menu.performIdentifierAction(item, 0)
        idle()
    }

    fun shows(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text && view.isShown -> true
        view is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }
}
