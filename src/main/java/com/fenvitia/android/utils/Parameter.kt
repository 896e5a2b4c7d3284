/*
 * Holds one optional, mutable email value, null by default.
 */
package com.fenvitia.android.utils

data class Parameter( var email: String? =null)
