package com.fenvitia.android.view.myfeeds

import android.content.ComponentCallbacks
import org.koin.androidx.viewmodel.ViewModelOwner as ba7
import kotlin.jvm.internal.Lambda as ej6
import androidx.lifecycle.ViewModelStoreOwner as kb1
import kotlin.jvm.functions.Function0 as th6
import androidx.savedstate.SavedStateRegistryOwner as ug1

class MyFeedsStoreProvider(
  val callbacks: ComponentCallbacks,
) : ej6<ba7>(0), th6<ba7> {
  override fun invoke(): ba7 {
    // Throws ClassCastException unless callbacks is also a kb1; the ug1 part is optional and
    // becomes null.
    val storeOwner = callbacks as kb1
    val viewModelStore = storeOwner.viewModelStore
    val viewModelOwnerDefinition = if (callbacks is ug1) callbacks else null
    return ba7(viewModelStore, viewModelOwnerDefinition)
  }
}
