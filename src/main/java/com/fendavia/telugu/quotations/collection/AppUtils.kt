/*
 * Gathers stateless helpers: sharing a bitmap or text through Android share intents, copying a
 * bundled database out of assets, loading item images with Glide, naming list items, saving
 * bitmaps to ItemDataset.APP_DIR and running a lambda off the main thread. Image sharing and
 * saving both write into APP_DIR, and shareImage exposes its file through a FileProvider content
 * URI.
 */
package com.fendavia.telugu.quotations.collection

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.snackbar.Snackbar
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object AppUtils {
    enum class ScreenName {
        TOPIC,MENU,BOOKMARK
    }
    fun shareImage(bmp:Bitmap,ctx:Context){
        val i =  Intent(Intent.ACTION_SEND)
        i.putExtra(Intent.EXTRA_TEXT,"Please Download the app")
        i.putExtra(Intent.EXTRA_TEXT,"Hey please check this application \n " +
                "https://play.google.com/store/apps/details?id=${AdObject.PACKAGE_NAME}")
        i.type = "image/*"
        val bytes = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // Each share reuses temp.jpg: createNewFile leaves an existing file in place and
        // FileOutputStream truncates it before the JPEG bytes are written.
        val imgFile = File(ItemDataset.APP_DIR, "temp.jpg")
            // getUriForFile needs a provider declared under the authority PACKAGE_NAME plus
            // ".fileprovider" whose paths cover APP_DIR, otherwise it throws
            // IllegalArgumentException.
            val photoURI: Uri? = FileProvider.getUriForFile(
                ctx,
                AdObject.PACKAGE_NAME + ".fileprovider",
                imgFile
            )
            try {
                imgFile.createNewFile()
                val fo = FileOutputStream(imgFile)
                fo.write(bytes.toByteArray())
                fo.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        i.putExtra(Intent.EXTRA_STREAM,photoURI)
        try{
            ctx.startActivity(Intent.createChooser(i,"Share via"))
        }catch (ane:ActivityNotFoundException){
            Toast.makeText(ctx,"Please Connect To Internet",Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Sends name, description, a blank line and the store link as plain text; if no app can handle
     * the intent, nothing happens.
     */
    fun shareText(name:String,description:String,ctx: Activity) {
        val shareText= ("Hey please check this application \n " +
                "https://play.google.com/store/apps/details?id=${AdObject.PACKAGE_NAME}")
        var shareMessage = "$name\n$description\n \n$shareText"
        val shareIntent =
            ShareCompat.IntentBuilder.from(ctx).setType("text/plain").setText(shareMessage).intent

        if (shareIntent.resolveActivity(ctx.packageManager) != null) {
            ctx.startActivity(shareIntent)
        }
    }
    /**
     * Copies only when the target database file is missing, so an existing file is never replaced
     * by a newer asset copy; the parent directory is created first and use closes both streams.
     */
    fun copyDbFromAssetsToApp(context : Context, assetsDbFileName:String, appDbName:String){
        val appDbFilePath:String = context.getDatabasePath(appDbName).absolutePath
        val appDbFile:File = File(appDbFilePath)
        var appDbDir:File = File(context.getDatabasePath(appDbName).parent)
        if(!appDbDir.isDirectory)
            appDbDir.mkdirs()
        if(!appDbFile.exists()){
            val assetsDbFileStream:InputStream = context.assets.open(assetsDbFileName)
            assetsDbFileStream.use { input -> FileOutputStream(appDbFile).use { input.copyTo(it) } }
        }
    }
    /**
     * A null or blank name loads the app_banner drawable; otherwise a name such as q1 becomes
     * ASSET_URI followed by q1.jpg. Exceptions thrown while starting the Glide request are logged,
     * not rethrown.
     */
    fun loadImageFromAssets(itemImageNameinAsset:String?,activity:FragmentActivity,imageViewHolder: ImageView){
        if(!itemImageNameinAsset.isNullOrBlank()) {
            val appImage = "${ItemDataset.ASSET_URI}$itemImageNameinAsset.jpg"
            try {
                GlideApp.with(activity).load(Uri.parse(appImage)).transition(DrawableTransitionOptions.withCrossFade()).into(imageViewHolder)
            } catch (e: Exception) {
                Log.e("error", "$appImage" + " : " + e.message)
            }
        }else{
            try {
                GlideApp.with(activity).load(R.drawable.app_banner).transition(DrawableTransitionOptions.withCrossFade()).into(imageViewHolder)
            } catch (e: Exception) {
                Log.e("Glide-Error", e.message)
            }
        }
    }
    /**
     * Null or any type other than Topics and Menus yields the fixed error text instead of
     * throwing.
     */
    fun getItemHeaderName(item:Any?): String {
        return when (item ) {
            is Topics -> {
                item.topicName
            }
            is Menus -> {
                item.name
            }
            else -> ("Error in Item Name")
        }
    }


    /**
     * Writes WEBP at quality 100 under the given name as is, replacing a file of the same name;
     * any exception shows the error Snackbar. The activity layout must contain coordinator_layout
     * for either Snackbar to be made.
     */
    fun saveImage(b: Bitmap,img_name:String,activity: FragmentActivity) {
        val myDir = ItemDataset.APP_DIR
        try {
            if (!myDir.exists()) myDir.mkdirs()
            val file = File(myDir, img_name)
            if (file.exists()) file.delete()
            file.createNewFile()
            val out = FileOutputStream(file)
            b.compress(Bitmap.CompressFormat.WEBP, 100, out)
            out.flush()
            out.close()

            Snackbar.make(
                activity.findViewById(R.id.coordinator_layout),
                "Image $img_name saved successfully.", Snackbar.LENGTH_SHORT).show()

        } catch (e: Exception) {
            Log.e("EXCEPTION",e.message)
            Snackbar.make(
                activity.findViewById(R.id.coordinator_layout),
                "Error in saving Image $img_name.", Snackbar.LENGTH_SHORT).show()
        }
    }
    /**
     * Runs the lambda on an AsyncTask worker thread after execute(), so it must not touch views;
     * nothing is returned to the caller.
     */
    class RunCodeAsync(val handler: () -> Unit):AsyncTask<Void,Void,Void>(){


        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }


    }



}
