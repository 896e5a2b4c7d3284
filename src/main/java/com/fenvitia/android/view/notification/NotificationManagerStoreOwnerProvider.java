package com.fenvitia.android.view.notification;

import android.content.ComponentCallbacks;

import unnamed.ArityLambda;
import unnamed.DataStore;
import unnamed.KoinScopeOwner;
import unnamed.StoreOwner;
import unnamed.ThunkFunction;
import unnamed.ViewModelStoreOwner;

// Builds the store owner used to look up the fragment's view model.
public final class NotificationManagerStoreOwnerProvider extends ArityLambda<StoreOwner> implements ThunkFunction<StoreOwner> {
	public final ComponentCallbacks $this_viewModel;

	@Override
	public final StoreOwner invoke() {
		ComponentCallbacks callbacks = $this_viewModel;
		// The cast throws if the component is not a ViewModelStoreOwner.
		ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) callbacks;
		// The Koin scope is optional and is null when the component has none.
		KoinScopeOwner scopeOwner = callbacks instanceof KoinScopeOwner ? (KoinScopeOwner) callbacks : null;
		DataStore viewModelStore = storeOwner.getViewModelStore();
		return new StoreOwner(viewModelStore, scopeOwner);
	}

	public NotificationManagerStoreOwnerProvider(ComponentCallbacks callbacks) {
		// Arity 0: invoke takes no arguments.
		super(0);
		this.$this_viewModel = callbacks;
	}
}
