// Stand-in for the Anko helpers the app calls (org.jetbrains.anko is not served here): alert over the
// platform's AlertDialog builder, and doAsync on a background thread.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AlertBuilder(context: Context, message: CharSequence) {
    private val builder: AlertDialog.Builder = AlertDialog.Builder(context).setMessage(message)

    fun yesButton(handler: (DialogInterface) -> Unit) {
        builder.setPositiveButton(android.R.string.yes) { dialog, _ -> handler(dialog) }
    }

    fun noButton(handler: (DialogInterface) -> Unit) {
        builder.setNegativeButton(android.R.string.no) { dialog, _ -> handler(dialog) }
    }
}

fun Context.alert(message: CharSequence, init: AlertBuilder.() -> Unit): AlertBuilder =
        AlertBuilder(this, message).apply(init)

fun <T> T.doAsync(task: T.() -> Unit) {
    Thread { task() }.start()
}
