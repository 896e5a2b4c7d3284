/*
 * Context, Activity and Fragment helpers: colour lookup, resolving a content URI to a file path
 * through the MediaStore DATA column, hiding the keyboard, a connectivity check, toasts from text
 * or string resources, a custom alert dialog, and enabling or disabling manifest components.
 * Fragment overloads go through the nullable context and so do nothing while detached. The
 * @JvmName top-level functions take the Context as a plain parameter.
 */
package com.fenvitia.android.misc.ext

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.CursorLoader
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.CustomAlertDialog
import com.fenvitia.android.misc.customviews.CustomAlertDialog.OnDoneClickListener

fun Context.getColorCompat(@ColorRes colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun Context.getPath(contentUri: Uri): String? {
    val proj = arrayOf(MediaStore.MediaColumns.DATA)
    // Prepares a Looper for the calling thread when it has none before the loader is built;
    // calling Looper.prepare twice on a thread throws, hence the check.
    if (Looper.myLooper() == null) {
        Looper.prepare()
    }
    val loader = CursorLoader(this, contentUri, proj, null, null, null)
    // loadInBackground runs the query synchronously on the calling thread.
    val cursor = loader.loadInBackground()
    // If the resolver returns no cursor, the URI's own path is used instead; a cursor with no row
    // gives null. The cursor is closed once read.
    return if (cursor != null) cursor.use {
        // Throws IllegalArgumentException when the resolver's cursor has no DATA column.
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
        if (cursor.moveToFirst()) cursor.getString(column_index) else null
    } else {
        contentUri.path
    }
}

fun Activity.hideSoftKeyboard(editText: EditText) {
    // The !! throws if the input method service cannot be obtained.
    ContextCompat.getSystemService(this, InputMethodManager::class.java)!!.hideSoftInputFromWindow(editText.windowToken, 0)
}

fun Context.isOnline(): Boolean {
    val connMgr = this.getSystemService(Activity.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 the result is true only if the active network has a cellular, Wi-Fi or Ethernet
    // transport; with no active network the capabilities are null and the result is false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connMgr.activeNetwork
        val activeNetWork = connMgr.getNetworkCapabilities(network)
        if (activeNetWork != null) {
            return when {
                activeNetWork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetWork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetWork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        }
        return false
    }
    // Before API 23, a network that is still connecting also counts as online.
    return connMgr.activeNetworkInfo?.isConnectedOrConnecting ?: false
}

/**
 * The extension compiles to a static isOnline(Context), so this wrapper needs a different JVM name
 * to avoid a signature clash; toastShortOf below follows the same pattern.
 */
@JvmName("isOnlineOf") fun isOnline(context: Context): Boolean = context.isOnline()

fun Context.longToast(message: Any) = toast(message.toString(), Toast.LENGTH_LONG)

fun Context.showAlertDialog(
        description: String,
        status: Status,
        listener: OnDoneClickListener? = null) {

    CustomAlertDialog(this, null, description, status, listener).showAnimated()

}

fun Context.toast(message: Any, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, message.toString(), duration).show()

fun Context.toast(@StringRes messageLocation: Int, toastDuration: Int = Toast.LENGTH_SHORT) = toast(getString(messageLocation), toastDuration)

fun Context.toastLong(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

fun Context.toastShort(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.toggleAndroidComponent(forClass: Class<*>, isEnable: Boolean) {
    val component = ComponentName(this, forClass)
    // DONT_KILL_APP keeps the app's process running when the component state changes.
    packageManager.setComponentEnabledSetting(
        component,
        if (isEnable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP
    )
}

fun Context.longToast(@StringRes message: Int) = toast(getString(message), Toast.LENGTH_LONG)

fun Context.toastLong(resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_LONG).show()

fun Context.toastShort(resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()

@JvmName("toastShortOf") fun toastShort(context: Context, resId: Int) = context.toastShort(resId)

fun Fragment.longToast(@StringRes message: Int) {
    // The safe call skips evaluating getString when context is null, so a detached fragment does
    // not reach Fragment.getString, which needs an attached context.
    this.context?.toast(getString(message), Toast.LENGTH_LONG)
}

fun Fragment.toast(message: String, toastDuration: Int = Toast.LENGTH_SHORT) {
    this.context?.toast(message, toastDuration)
}

fun Fragment.toast(@StringRes messageLocation: Int, toastDuration: Int = Toast.LENGTH_SHORT) {
    this.context?.toast(getString(messageLocation), toastDuration)
}
