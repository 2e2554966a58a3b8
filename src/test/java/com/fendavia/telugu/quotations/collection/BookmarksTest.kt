/*
 * Checks bookmarking end to end: taps in the detail pager, the bookmarks list and its own pager,
 * and direct ItemDataset calls. The results are read straight from the MENUS table. Each test
 * starts from launch() and walks to the detail pager through the AppTestBase helpers. Database
 * checks poll with waitFor, since a test must wait for each write to land. Quotation IDs here
 * equal pager position plus one: position 0 is ID 1, position 2 is ID 3.
 */
package com.fendavia.telugu.quotations.collection

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class BookmarksTest : AppTestBase() {
    /**
     * Reads what was actually written, not what the UI shows: the IDs of rows whose
     * BOOKMARK_STATUS is "1", in ascending order. The sequence ends when the cursor runs out, and
     * use closes the cursor.
     */
    private fun bookmarkedIds(): List<Int> {
        val db = AppRoomDatabase.getDatabase(RuntimeEnvironment.getApplication())!!.openHelper.readableDatabase
        return db.query("SELECT ID FROM MENUS WHERE BOOKMARK_STATUS = ? ORDER BY ID", arrayOf("1")).use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList()
        }
    }

    private fun pager(main: MainActivity) = main.findViewById<ViewPager>(R.id.vpItemDetailText)

    private fun title(main: MainActivity) = main.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout).title

    /** Bookmarks the first and the third quotation of the first topic from the detail pager. */
    private fun bookmarkTwo(main: MainActivity) {
        openDetail(main, 0)
        menu(main, R.id.btnBookmark)
        // Moves from position 0 to position 2, so the two bookmarks get IDs 1 and 3.
        pager(main).setCurrentItem(2, true)
        menu(main, R.id.btnBookmark)
        waitFor("two bookmarks") { bookmarkedIds() == listOf(1, 3) }
    }

    private fun openBookmarks(main: MainActivity) {
        menu(main, R.id.btnBookMarksList)
        // The list's status text counts the loaded rows, so "2 Menus loaded" means both bookmarks
        // are shown.
        waitFor("the bookmarks list") { shows(main.window.decorView, "2 Menus loaded") }
    }

    /** Bookmarks two quotations and opens the first of them in the bookmark pager. */
    private fun openFirstBookmark(main: MainActivity) {
        bookmarkTwo(main)
        openBookmarks(main)
        row(main, 0).performClick()
        idle()
    }

    @Test
    fun bookmarkStoresTheShownQuotation() {
        val main = launch()
        openDetail(main, 1)
        menu(main, R.id.btnBookmark)
        // Position 1 is the second quotation, so the stored ID is 2.
        assertTrue(shows(main.window.decorView, "Item-పంచుకునే స్నేహం saved successfully."))
        waitFor("the bookmark in the database") { bookmarkedIds() == listOf(2) }
    }

    @Test
    fun bookmarksListShowsTheBookmarksAndOpensThePagerAtTheTappedOne() {
        val main = launch()
        bookmarkTwo(main)
        openBookmarks(main)
        assertTrue(screen(main) is BookmarkItemListFragment)
        // Rows follow ID order, so row 1 is bookmark ID 3, and the pager must open at the same
        // index.
        assertEquals("మంచి తోడు", (row(main, 1) as TeluguTextView).text.toString())
        row(main, 1).performClick()
        idle()
        assertTrue(screen(main) is BookmarkItemDetailFragment)
        assertEquals(1, pager(main).currentItem)
        assertEquals("మంచి తోడు", title(main))
    }

    @Test
    fun deleteRemovesTheShownBookmarkAndTheLastOneGoesBackToTheDetailPager() {
        val main = launch()
        openFirstBookmark(main)
        menu(main, R.id.btnDelete)
        assertTrue(shows(main.window.decorView, "Deleted నిజమైన స్నేహితుడు Successfully."))
        // Deleting the shown bookmark, ID 1, leaves one page, ID 3.
        assertEquals(1, pager(main).adapter!!.count)
        assertEquals("మంచి తోడు", title(main))
        waitFor("one bookmark left") { bookmarkedIds() == listOf(3) }
        // A full stop and restart reloads the screen, and the deleted bookmark must not come back.
        mainController.pause().stop().restart().start().resume()
        idle()
        assertEquals(1, pager(main).adapter!!.count)

        // Deleting the last bookmark leaves the bookmark pager with nothing to show, so it returns
        // to the quotation detail pager.
        menu(main, R.id.btnDelete)
        assertTrue(shows(main.window.decorView, "All Bookmarks deleted.Going back to Item Detail page."))
        assertTrue(screen(main) is MenuItemDetailFragment)
        waitFor("no bookmark left") { bookmarkedIds().isEmpty() }
    }

    @Test
    fun aBookmarkPagerReopenedByANewActivityLoadsFollowsSwipesAndEmptiesWithoutACrash() {
        val main = launch()
        openFirstBookmark(main)
        // AdObject's fragment stack outlives the destroyed activity, so a new MainActivity built
        // with no intent reopens the bookmark pager and fills it from the database.
        mainController.pause().stop().destroy()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the bookmarks from the database") { pager(again).adapter!!.count == 2 }
        pager(again).setCurrentItem(1, true)
        idle()
        assertEquals("మంచి తోడు", title(again))

        // Two deletes empty it, and the following menu taps must still work on the detail pager.
        menu(again, R.id.btnDelete)
        menu(again, R.id.btnDelete)
        assertTrue(screen(again) is MenuItemDetailFragment)
        menu(again, R.id.btnRate)
        assertEquals(Intent.ACTION_VIEW, shadowOf(again).nextStartedActivity.action)
        menu(again, R.id.btnBookMarksList)
        waitFor("the empty bookmarks list") { shows(again.window.decorView, "0 Menus loaded") }
    }

    @Test
    fun aBookmarkIsInTheDatabaseForANewViewModel() {
        launch()
        ItemDataset.addBookmark(5)
        waitFor("the bookmark") { bookmarkedIds() == listOf(5) }
        // Closing the database makes the new view model read the file afresh. observeForever is
        // needed because Room's LiveData only queries while it has an active observer.
        forgetDatabase()
        val bookmarks = MainActivityViewModel(RuntimeEnvironment.getApplication()).getAllBookmarks()
        bookmarks.observeForever { }
        waitFor("the bookmarks of the new view model") { bookmarks.value?.map { it.id } == listOf(5) }
    }

    @Test
    fun deletingOneBookmarkLeavesTheOthersAndAnUnknownIdChangesNothing() {
        launch()
        listOf(1, 4, 7).forEach { ItemDataset.addBookmark(it) }
        waitFor("three bookmarks") { bookmarkedIds() == listOf(1, 4, 7) }
        ItemDataset.deleteBookmark(4)
        waitFor("two bookmarks") { bookmarkedIds() == listOf(1, 7) }
        // An unknown ID matches no row. Because addBookmark(9) is queued behind it, seeing 1, 7, 9
        // shows the delete ran and changed nothing.
        ItemDataset.deleteBookmark(99)
        ItemDataset.addBookmark(9)
        waitFor("the tasks in order") { bookmarkedIds() == listOf(1, 7, 9) }
    }
}
