/*
 * Supplies SharedPreferences on demand as a zero-argument function: each invoke asks the Koin
 * container reachable from the stored ComponentCallbacks for an instance, passing along the
 * qualifier and optional parameter factory.
 */
package com.fenvitia.android.view.myfeeds

import android.content.ComponentCallbacks
import android.content.SharedPreferences
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class MyFeedsPrefsProvider(
  val callbacks: ComponentCallbacks,
  val qualifier: Qualifier?,
  val parameters: Function0<ParametersHolder>?,
) : Lambda<SharedPreferences>(0), Function0<SharedPreferences> {
  override fun invoke(): SharedPreferences {
    return callbacks.getKoin().get(SharedPreferences::class,
        qualifier, parameters)
  }
}
