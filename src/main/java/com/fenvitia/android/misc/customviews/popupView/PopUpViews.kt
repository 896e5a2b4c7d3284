package com.fenvitia.android.misc.customviews.popupView

import android.content.Context

// The popups with the default colours and Cancel/Done buttons, taking the named arguments the
// Kotlin callers pass (Java constructors take none).

fun CustomPopUpView(context: Context, title: String, OPTION: List<String>, LINEAR_MANAGER: Any, selected: Int) =
    CustomPopUpView(context, title, 0, 0, 0, null, null, LINEAR_MANAGER, OPTION, selected, 0x7C, null)

fun CountryCodePopupView(context: Context, title: String, COUNTRY_LIST: List<com.fenvitia.android.data.remote.dto.CountryCodeItem>, LINEAR_MANAGER: Any, selected: Int) =
    CountryCodePopupView(context, title, 0, 0, 0, null, null, LINEAR_MANAGER, COUNTRY_LIST, selected, 0x7C, null)
