package com.fenvitia.android.view.myfeeds

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ViewModelOwner as ba7
import androidx.lifecycle.ViewModel as eb1
import org.koin.core.qualifier.Qualifier as eb7
import kotlin.jvm.internal.Lambda as ej6
import kotlin.jvm.functions.Function0 as th6
import unnamed.w77

class MyFeedsViewModelProvider(
  val callbacks: ComponentCallbacks,
  val qualifier: eb7?,
  val owner: th6<out ba7>?,
  val parameters: th6<out Any?>?,
) : ej6<eb1>(0), th6<eb1> {
  /**
   * Each call delegates to w77.h for MyFeedsViewModel, forwarding a null owner or parameters
   * unchanged.
   */
  override fun invoke(): eb1 {
    return w77.h(callbacks, qualifier,
        MyFeedsViewModel::class, owner, parameters)
  }
}
