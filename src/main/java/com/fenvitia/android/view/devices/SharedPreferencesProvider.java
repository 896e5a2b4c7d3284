/*
 * Resolves SharedPreferences from the Koin scope of the held component on each invoke, passing on
 * the qualifier and parameter function given at construction; as a Function0 it can back a lazy
 * delegate.
 */
package com.fenvitia.android.view.devices;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.functions.Function0;

// Lazily resolves SharedPreferences for the activity from the dependency container.
public final class SharedPreferencesProvider implements Function0<SharedPreferences> {
   /**
    * Read on every invoke to find the Koin scope to look in.
    */
   public final ComponentCallbacks callbacks;
   public final Qualifier qualifier;
   public final Function0<ParametersHolder> parameters;

   public SharedPreferencesProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0<ParametersHolder> parameters) {
      this.callbacks = callbacks;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public SharedPreferences invoke() {
      // Looks up by SharedPreferences' Kotlin class with the held qualifier and parameters;
      // nothing is cached here, so each call repeats the lookup.
      return AndroidKoinScopeExtKt.getKoinScope(callbacks).get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), qualifier, parameters);
   }
}
