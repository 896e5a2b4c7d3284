package com.fenvitia.android.view.myfeeds

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ViewModelOwner
import kotlin.jvm.internal.Lambda
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

class MyFeedsStoreProvider(
  val callbacks: ComponentCallbacks,
) : Lambda<ViewModelOwner>(0), Function0<ViewModelOwner> {
  override fun invoke(): ViewModelOwner {
    // Throws ClassCastException unless callbacks is also a ViewModelStoreOwner; the
    // SavedStateRegistryOwner part is optional and becomes null.
    val storeOwner = callbacks as ViewModelStoreOwner
    val viewModelStore = storeOwner.viewModelStore
    val viewModelOwnerDefinition = if (callbacks is SavedStateRegistryOwner) callbacks else null
    return ViewModelOwner(viewModelStore, viewModelOwnerDefinition)
  }
}
