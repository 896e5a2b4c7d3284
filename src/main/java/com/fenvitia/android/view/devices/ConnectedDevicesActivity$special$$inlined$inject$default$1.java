package com.fenvitia.android.view.devices;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import unnamed.ArityLambda;
import unnamed.ClassRefs;
import unnamed.DependencyScopes;
import unnamed.QualifierKey;
import unnamed.ThunkFunction;

// Lazily resolves SharedPreferences for the activity from the dependency container.
public final class ConnectedDevicesActivity$special$$inlined$inject$default$1 extends ArityLambda implements ThunkFunction {
   public final ComponentCallbacks $this_inject;
   public final QualifierKey $qualifier;
   public final ThunkFunction $parameters;

   public ConnectedDevicesActivity$special$$inlined$inject$default$1(ComponentCallbacks callbacks, QualifierKey qualifier, ThunkFunction parameters) {
      // Arity 0: this thunk takes no arguments.
      super(0);
      this.$this_inject = callbacks;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }

   @Override
   public final Object invoke() {
      ComponentCallbacks callbacks = this.$this_inject;
      QualifierKey qualifier = this.$qualifier;
      ThunkFunction parameters = this.$parameters;
      // Resolves again on every call, because this class stores no result. Any once-only behaviour
      // must come from whatever wraps this thunk.
      return DependencyScopes.forComponent(callbacks).resolve(ClassRefs.of(SharedPreferences.class), qualifier, parameters);
   }
}
