package com.fenvitia.android.view.devices;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.functions.Function0;

// Lazily resolves SharedPreferences for the activity from the dependency container.
public final class ConnectedDevicesActivity$special$$inlined$inject$default$1 extends Lambda implements Function0 {
   public final ComponentCallbacks $this_inject;
   public final Qualifier $qualifier;
   public final Function0 $parameters;

   public ConnectedDevicesActivity$special$$inlined$inject$default$1(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
      // Arity 0: this thunk takes no arguments.
      super(0);
      this.$this_inject = callbacks;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }

   @Override
   public final Object invoke() {
      ComponentCallbacks callbacks = this.$this_inject;
      Qualifier qualifier = this.$qualifier;
      Function0 parameters = this.$parameters;
      // Resolves again on every call, because this class stores no result. Any once-only behaviour
      // must come from whatever wraps this thunk.
      return AndroidKoinScopeExtKt.getKoinScope(callbacks).get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), qualifier, parameters);
   }
}
