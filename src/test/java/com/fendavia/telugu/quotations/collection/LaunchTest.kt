package com.fendavia.telugu.quotations.collection

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchTest : AppTestBase() {
    @Test
    fun splashShowsTheAdThenMainActivityOpensOnTheStartScreen() {
        val main = launch()
        assertTrue(screen(main) is StartScreenFragment)
        assertEquals("START_SCREEN", AdObject.fragmentsStack.peek())
        assertTrue(shows(main.window.decorView, "Privacy Policy"))
    }
}
