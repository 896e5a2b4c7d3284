/*
 * Activity helpers for copying plain text to the clipboard, checking a fixed set of runtime
 * permissions, making the status bar transparent, and showing a one-button alert. The Fragment
 * clipboard variant forwards to its activity and does nothing while detached.
 */
package com.fenvitia.android.misc.ext

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Activity.copytoClipBoard(label: String, value: String) {
    val clipboard: ClipboardManager =
        getSystemService(Activity.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, value)
    clipboard.setPrimaryClip(clip)
}

/**
 * Returns true only when camera, storage-write and fine-location are all granted; below API 23
 * permissions are granted at install time, so it returns true.
 */
fun Activity.hasPermissions(): Boolean {
    val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    if (Build.VERSION.SDK_INT >= 23) {
        val permissionList = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission)
            }
        }
        return permissionList.isEmpty()
    }
    return true
}

fun Activity.makeStatusBarTransparent(useDarkFont: Boolean) {
    val w = window
    // Clearing translucency and enabling system-bar background drawing is needed for the
    // transparent statusBarColor set at the end to take effect; LAYOUT_FULLSCREEN lets content
    // draw under the status bar.
    w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions get just the
    // fullscreen layout flag and useDarkFont is ignored there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        w.decorView.systemUiVisibility = if (useDarkFont)
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    } else {
        w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    w.statusBarColor = Color.TRANSPARENT
}

fun Activity.showAlert(msg: String, callback: (() -> Unit)?) {
    val builder = AlertDialog.Builder(this)
    builder.setMessage(msg)
        .setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke() }
    builder.show()
}

fun Fragment.copytoClipBoard(label: String, value: String) {
    activity?.copytoClipBoard(label, value)
}
