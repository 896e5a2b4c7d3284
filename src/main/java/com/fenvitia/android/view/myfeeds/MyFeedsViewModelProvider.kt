/*
 * Wraps a MyFeedsViewModel lookup as a zero-argument function that can be handed around and
 * evaluated later. Nothing is resolved at construction; the owner is itself a function, such as
 * MyFeedsStoreProvider, and is passed on with the other captured values.
 */
package com.fenvitia.android.view.myfeeds

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ViewModelOwner
import androidx.lifecycle.ViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class MyFeedsViewModelProvider(
  val callbacks: ComponentCallbacks,
  val qualifier: Qualifier?,
  val owner: Function0<ViewModelOwner>,
  val parameters: Function0<ParametersHolder>?,
) : Lambda<ViewModel>(0), Function0<ViewModel> {
  /**
   * Each call delegates to Koin's getViewModel for MyFeedsViewModel, forwarding null parameters
   * unchanged.
   */
  override fun invoke(): ViewModel {
    return callbacks.getViewModel(qualifier,
        MyFeedsViewModel::class, owner, parameters)
  }
}
