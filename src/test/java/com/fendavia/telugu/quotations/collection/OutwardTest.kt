/*
 * Checks what leaves the app: the store link, the text share, the privacy policy screen and image
 * files through the file provider. It also covers the toasts shown when no app can take an intent.
 * Started intents are read from Robolectric's shadow of the activity. checkActivities(true) makes
 * startActivity fail when nothing resolves, which drives the error paths. The JSON parser is
 * tested straight on a small array.
 */
package com.fendavia.telugu.quotations.collection

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class OutwardTest : AppTestBase() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Robolectric then throws ActivityNotFoundException for any intent no registered activity
     * matches.
     */
    private fun noAppCanOpenAnything() = shadowOf(app).checkActivities(true)

    @Test
    fun rateMeOpensTheStorePageOrSaysNoAppCanOpenIt() {
        val main = launch()
        main.findViewById<View>(R.id.btnRateMe).performClick()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=${main.packageName}"), store.data)

        noAppCanOpenAnything()
        main.findViewById<View>(R.id.btnRateMe).performClick()
        assertEquals("You don't have any app that can open this link", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheShownQuotationWhenAnAppCanTakeIt() {
        val main = launch()
        openDetail(main, 0)
        val share = { menu(main, R.id.btnShare) }
        share()
        // With no app registered for ACTION_SEND of text/plain, share starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        val sharer = ComponentName("org.example.sharer", "org.example.sharer.Share")
        shadowOf(app.packageManager).addActivityIfNotPresent(sharer)
        // A default category is needed for an implicit intent to match this filter.
        shadowOf(app.packageManager).addIntentFilterForActivity(sharer, IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        share()
        val sent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The text is the quotation's title, a newline, its body, a blank line, then the store
        // link for this package.
        assertEquals("నిజమైన స్నేహితుడు\nకష్టంలో తోడుండేవాడే నిజమైన స్నేహితుడు.\n \nHey please check this application \n " +
                "https://play.google.com/store/apps/details?id=${main.packageName}", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun privacyTextOpensThePrivacyPolicy() {
        val main = launch()
        main.findViewById<View>(R.id.tvPrivacy).performClick()
        val opened = shadowOf(main).nextStartedActivity
        val policy = Robolectric.buildActivity(PrivacyPolicy::class.java, opened).setup().get()
        assertTrue(shows(policy.window.decorView, policy.getString(R.string.privacy_policy)))
    }

    @Test
    fun shareImageWritesTheJpegAndSendsItThroughTheFileProvider() {
        val main = launch()
        AppUtils.shareImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), main)
        assertTrue(File(ItemDataset.APP_DIR, "temp.jpg").length() > 0)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is offered under the package name plus ".fileprovider" rather than as a bare
        // file path.
        assertEquals("${main.packageName}.fileprovider", stream.authority)

        noAppCanOpenAnything()
        AppUtils.shareImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), main)
        assertEquals("Please Connect To Internet", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveImageStoresTheFileAndSaysSo() {
        val main = launch()
        AppUtils.saveImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "quote.webp", main)
        // The confirmation message appears only after idling the main looper.
        idle()
        assertTrue(File(ItemDataset.APP_DIR, "quote.webp").length() > 0)
        assertTrue(shows(main.window.decorView, "Image quote.webp saved successfully."))
    }

    @Test
    fun jsonArraysParseIntoItems() {
        val main = launch()
        val json = """[{"topic_title":"స్నేహం","topic_icon":"friendship","menus":["a","b"]},
            {"topic_title":"విద్య","topic_icon":"","menus":[]}]"""
        // An empty icon and an empty menus array still yield an Item, with an empty list.
        assertEquals(listOf(Item("స్నేహం", "friendship", arrayListOf("a", "b")), Item("విద్య", "", arrayListOf())),
                main.streamingArray(json).toList())
        assertTrue(main.parseJSON(json))
    }
}
