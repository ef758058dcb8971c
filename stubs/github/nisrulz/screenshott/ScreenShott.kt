// Stand-in for the ScreenShott library, which no registry here serves: it draws a view into a
// bitmap and saves a bitmap as a JPEG in the pictures folder of the external storage.
package github.nisrulz.screenshott

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View

import java.io.File

class ScreenShott private constructor() {

    fun takeScreenShotOfView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun saveScreenshotToPicturesFolder(context: Context, image: Bitmap, filename: String): File {
        val folder = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
        folder.mkdirs()
        val file = File(folder, filename)
        file.outputStream().use { image.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }

    companion object {
        private val instance = ScreenShott()

        fun getInstance() = instance
    }
}
