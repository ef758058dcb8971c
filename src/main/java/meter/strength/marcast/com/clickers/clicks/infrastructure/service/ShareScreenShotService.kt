/*
 * Captures a view as an image and shares it with a store link through the system share sheet.
 * shareScreenshot checks both storage permissions: if they are granted, it screenshots the view,
 * saves it to the pictures folder and passes the file to sendImage; otherwise it only requests
 * them, so the caller must call again once they are granted. sendImage turns the file into a
 * content URI, builds a send intent, and falls back to a toast when no app can take it.
 */
package meter.strength.marcast.com.clickers.clicks.infrastructure.service

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.Toast

import github.nisrulz.screenshott.ScreenShott

import java.io.File

import meter.strength.marcast.com.clickers.BuildConfig
import meter.strength.marcast.com.clickers.R

class ShareScreenShotService(
    private val screenShott: ScreenShott,
    private val activity: Activity
) {

    private companion object {
        /**
         * The permission request is sent with this code, and its result comes back under it.
         */
        const val REQUEST_CODE = 1
        const val RELEASE_SUFFIX = ".release"
        const val DEBUG_SUFFIX = ".debug"
        const val GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id="
        const val IMAGE_NAME = "screenshot.jpg"
        const val CONTENT_TYPE = "*/*"
    }

    fun shareScreenshot(view: View) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            val bitmap: Bitmap = screenShott.takeScreenShotOfView(view)
            val imagePath: File =
                screenShott.saveScreenshotToPicturesFolder(activity, bitmap, IMAGE_NAME)
            sendImage(imagePath)
        } else {
            // Both are asked for in one request: an activity drops a second request while the
            // first one is pending.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_CODE
            )
        }
    }

    private fun sendImage(screenShot: File) {
        // This authority must match a FileProvider declaration, or getUriForFile fails.
        val imageToBeSend = FileProvider.getUriForFile(
            activity,
            "${activity.applicationContext.packageName}.clicks.infrastructure.service.provider",
            screenShot
        )

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = CONTENT_TYPE
        // Build suffixes are trimmed so debug and release builds link the same store id; for
        // example, x.debug becomes x.
        val url =
            "${GOOGLE_PLAY_URL}${BuildConfig.APPLICATION_ID.removeSuffix(DEBUG_SUFFIX).removeSuffix(RELEASE_SUFFIX)}"
        val body =
            "${activity.resources.getString(R.string.surpassed_record_body)}\n${url}"

        intent.putExtra(Intent.EXTRA_SUBJECT, activity.resources.getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, body)
        intent.putExtra(Intent.EXTRA_STREAM, imageToBeSend)
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            activity.startActivity(
                Intent.createChooser(
                    intent,
                    activity.getString(R.string.share_screenshot_title)
                )
            )
        } catch (exception: ActivityNotFoundException) {
            // Thrown when no activity can handle the chooser; a short toast reports the failure
            // instead.
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.fail_share_screenshot),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
