/*
 * Reads Cursor columns by name and falls back to a default value when the column does not exist.
 */
package com.fenvitia.android.misc.ext

import android.database.Cursor

/**
 * The value is read as an int, and only 1 maps to true; 0, 2 or -1 all give false.
 */
fun Cursor.getBoolean(columnName: String, defValue: Boolean = false): Boolean {
    val index = getColumnIndex(columnName)
    return if (index >= 0) {
        getInt(index) == 1
    } else {
        defValue
    }
}

fun Cursor.getInt(columnName: String, defValue: Int = 0): Int {
    val index = getColumnIndex(columnName)
    return if (index >= 0) {
        getInt(index)
    } else {
        defValue
    }
}

fun Cursor.getLong(columnName: String, defValue: Long = 0L): Long {
    val index = getColumnIndex(columnName)
    return if (index >= 0) {
        getLong(index)
    } else {
        defValue
    }
}

/**
 * Here the default replaces a null stored value, and the index from getColumnIndex is passed on
 * without the range check the other helpers use.
 */
fun Cursor.getString(columnName: String, defValue: String = ""): String = getString(getColumnIndex(columnName)) ?: defValue
