package com.fenvitia.android.view.myfeeds

import android.content.ComponentCallbacks
import android.content.SharedPreferences
import org.koin.core.qualifier.Qualifier as eb7
import kotlin.jvm.internal.Lambda as ej6
import kotlin.jvm.functions.Function0 as th6
import unnamed.w77

class MyFeedsPrefsProvider(
  val callbacks: ComponentCallbacks,
  val qualifier: eb7?,
  val parameters: th6<out Any?>?,
) : ej6<SharedPreferences>(0), th6<SharedPreferences> {
  /**
   * Looks up SharedPreferences by class on each call, forwarding qualifier and parameters as
   * given, nulls included.
   */
  override fun invoke(): SharedPreferences {
    return w77.f(callbacks).b(SharedPreferences::class,
        qualifier, parameters)
  }
}
