/*
 * EditText helpers that suppress, hide or show the soft keyboard.
 */
package com.fenvitia.android.misc.ext

import android.content.Context
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.disableSoftInputFromAppearing() {
    // A TYPE_NULL raw input type stops the keyboard from appearing on focus, while the text stays
    // selectable and focusable.
    this.setRawInputType(InputType.TYPE_NULL)
    this.setTextIsSelectable(true)
    this.isFocusable = true
}

fun EditText.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Takes whatever view has focus in the window, not necessarily this EditText, and falls back
    // to the root view so there is always a window token.
    var view = rootView.findFocus()
    if (view == null) {
        view = rootView
    }
    val windowToken =  view.applicationWindowToken
    imm.hideSoftInputFromWindow(windowToken, 0)
    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun EditText.showKeyboard() {
    this.requestFocus()
    // Posted after requestFocus, so showSoftInput runs once focus has been applied.
    this.post {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, 0)
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
