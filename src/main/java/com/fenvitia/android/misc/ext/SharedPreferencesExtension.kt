/*
 * Applies SharedPreferences edits through a lambda and adds index operators, prefs[key] = value
 * and prefs[key], which pick the typed getter or setter from the value's runtime type or the
 * reified type argument.
 */
package com.fenvitia.android.misc.ext

import android.content.SharedPreferences

inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = this.edit()
    operation(editor)
    // apply writes asynchronously and does not report failure.
    editor.apply()
}

operator fun SharedPreferences.set(key: String, value: Any?) {
    when (value) {
        is  String?      -> edit { it.putString(key, value) }
        is  Int          -> edit { it.putInt(key, value) }
        is  Boolean      -> edit { it.putBoolean(key, value) }
        is  Float        -> edit { it.putFloat(key, value) }
        is  Long         -> edit { it.putLong(key, value) }
        else             -> throw UnsupportedOperationException("Not yet implemented")
    }
}

/**
 * Built-in defaults apply when none is given, for example prefs.get<Int>("k") calls getInt("k",
 * -1) and Boolean falls back to false; a key stored with a different type makes the platform
 * getter throw ClassCastException.
 */
inline operator fun <reified T : Any?> SharedPreferences.get(key: String, defaultValue: T? = null) = when (T::class) {
    String::class   -> getString(key, defaultValue as? String) as T?
    Int::class    -> getInt(key, defaultValue as? Int ?: -1) as T?
    Boolean::class  -> getBoolean(key, defaultValue as? Boolean ?: false) as T?
    Float::class    -> getFloat(key, defaultValue as? Float ?: -1f) as T?
    Long::class     -> getLong(key, defaultValue as? Long ?: -1) as T?
    else            -> throw UnsupportedOperationException("Not yet implemented")
}
