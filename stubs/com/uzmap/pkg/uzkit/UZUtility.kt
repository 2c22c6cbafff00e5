// Stand-in for the APICloud engine's utilities: a content URI for a file, under the app's package.
package com.uzmap.pkg.uzkit

import android.content.Context
import android.net.Uri
import java.io.File

object UZUtility {
    @JvmStatic fun getUriForFile(context: Context, file: File): Uri =
        Uri.Builder().scheme("content").authority(context.packageName + ".upms").path(file.path).build()
}
