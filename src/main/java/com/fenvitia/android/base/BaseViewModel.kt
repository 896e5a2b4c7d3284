package com.fenvitia.android.base

import androidx.lifecycle.ViewModel

/**
 * Base of the view models that need nothing beyond a plain ViewModel.
 */
open class BaseViewModel : ViewModel()
