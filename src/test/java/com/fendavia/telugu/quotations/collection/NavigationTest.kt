/*
 * Walks the screens from the start screen through topics and quotations to the detail pager, and
 * back again. It checks the fragment shown in frame_holder, AdObject's fragment stack and the
 * MainActivity view model. It also checks that recreated and abandoned screens leave nothing
 * behind. The topic and quotation texts are the data the app loads on launch.
 */
package com.fendavia.telugu.quotations.collection

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleRegistry
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NavigationTest : AppTestBase() {
    private fun viewModel(main: MainActivity) = main.mainActivityViewModel!!

    @Test
    fun galleryOpensEveryTopicInTheTeluguFont() {
        val main = launch()
        openTopics(main)
        assertTrue(screen(main) is TopicFragment)
        val names = (0..2).map { row(main, it) as TeluguTextView }
        assertEquals(listOf("స్నేహం", "విద్య", "జీవితం"), names.map { it.text.toString() })
        // An identity check: every row must use the very Typeface object held in AdObject.
        assertTrue(names.all { it.typeface === AdObject.typeface })
    }

    @Test
    fun aTappedTopicIsMarkedAndOpensItsQuotations() {
        val main = launch()
        openTopics(main)
        val tapped = row(main, 1)
        tapped.performClick()
        assertEquals(Color.YELLOW, (tapped.background as ColorDrawable).color)
        // Row index 1 maps to topic ID 2.
        assertEquals(2, viewModel(main).topicID)
        waitFor("the quotations") { shows(main.window.decorView, "3 Menus loaded") }
        assertTrue(screen(main) is MenuItemListFragment)
        assertEquals(listOf("చదువు సంపద", "ప్రశ్న", "రోజూ ఒక పాఠం"), viewModel(main).selectedMenus.map { it.name })
        assertEquals("ప్రశ్న", (row(main, 1) as TeluguTextView).text.toString())
    }

    @Test
    fun aTappedQuotationOpensThePagerAtItAndTheToolbarFollowsTheSwipe() {
        val main = launch()
        openDetail(main, 1)
        assertTrue(screen(main) is MenuItemDetailFragment)
        val pager = main.findViewById<ViewPager>(R.id.vpItemDetailText)
        val toolbar = main.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        assertEquals(1, pager.currentItem)
        assertEquals("పంచుకునే స్నేహం", toolbar.title)
        assertTrue(shows(pager, "స్నేహం పంచితే పెరుగుతుంది, దాచితే తరుగుతుంది."))
        // The detail toolbar's options menu carries four items.
        assertEquals(4, main.findViewById<Toolbar>(R.id.toolbar_holder).menu.size())
        // The image arrives later than the page, so the check polls.
        waitFor("the quotation's image") { main.findViewById<ImageView>(R.id.ivItemToolBarImage).drawable != null }

        pager.setCurrentItem(2, true)
        idle()
        assertEquals("మంచి తోడు", toolbar.title)
        assertEquals(2, viewModel(main).position)
    }

    @Test
    fun backReturnsThroughTheScreensAndLeavesAtTheStartScreen() {
        val main = launch()
        openDetail(main, 0)
        val screens = mutableListOf<Any?>()
        // Each back step pops one screen: detail to list, list to topics, topics to the start
        // screen.
        repeat(3) {
            main.onBackPressed()
            idle()
            screens.add(screen(main)?.javaClass)
        }
        assertEquals(listOf(MenuItemListFragment::class.java, TopicFragment::class.java, StartScreenFragment::class.java), screens)
        assertEquals(listOf("START_SCREEN"), AdObject.fragmentsStack.stack)
        // With only START_SCREEN left, back finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun screensLeftBehindLeaveNoObserverOnTheActivity() {
        val main = launch()
        val lifecycle = main.lifecycle as LifecycleRegistry
        openDetail(main, 0)
        // The count is taken at the detail pager and compared at the same screen after a detour to
        // the bookmarks list and four backs. Equal counts mean the screens left behind removed
        // their observers.
        val observers = lifecycle.observerCount
        menu(main, R.id.btnBookMarksList)
        waitFor("the bookmarks list") { shows(main.window.decorView, "0 Menus loaded") }
        repeat(4) {
            main.onBackPressed()
            idle()
        }
        assertTrue(screen(main) is StartScreenFragment)
        openDetail(main, 0)
        assertEquals(observers, lifecycle.observerCount)
    }

    @Test
    fun resumeReopensTheScreenOnTopOfTheStack() {
        val main = launch()
        openQuotations(main)
        val before = screen(main)
        mainController.pause().stop().restart().start().resume()
        idle()
        assertTrue(screen(main) is MenuItemListFragment)
        // Resume rebuilds the top screen as a new fragment instance.
        assertNotSame(before, screen(main))
    }

    @Test
    fun noDuplicateStackMovesARepeatToTheTopAndIsNullWhenEmpty() {
        // Pushing "a" again moves it to the top instead of adding a copy. pop and peek give null
        // once the stack is empty.
        val stack = NoDuplicateStack()
        listOf("a", "b", "a").forEach { stack.push(it) }
        assertEquals(listOf("b", "a"), stack.stack)
        assertEquals("a", stack.pop())
        assertEquals("b", stack.peek())
        assertEquals("b", stack.pop())
        assertNull(stack.pop())
        assertNull(stack.peek())
    }
}
