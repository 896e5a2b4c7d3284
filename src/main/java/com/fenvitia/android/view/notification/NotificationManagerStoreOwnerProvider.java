package com.fenvitia.android.view.notification;

import android.content.ComponentCallbacks;

import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.ViewModelStore;
import androidx.savedstate.SavedStateRegistryOwner;
import org.koin.androidx.viewmodel.ViewModelOwner;
import kotlin.jvm.functions.Function0;
import androidx.lifecycle.ViewModelStoreOwner;

// Builds the store owner used to look up the fragment's view model.
public final class NotificationManagerStoreOwnerProvider extends Lambda<ViewModelOwner> implements Function0<ViewModelOwner> {
	public final ComponentCallbacks callbacks;

	@Override
	public final ViewModelOwner invoke() {
		// The cast throws if the component is not a ViewModelStoreOwner.
		ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) callbacks;
		// The saved-state registry is optional and is null when the component has none.
		SavedStateRegistryOwner stateRegistryOwner = callbacks instanceof SavedStateRegistryOwner ? (SavedStateRegistryOwner) callbacks : null;
		ViewModelStore viewModelStore = storeOwner.getViewModelStore();
		return new ViewModelOwner(viewModelStore, stateRegistryOwner);
	}

	public NotificationManagerStoreOwnerProvider(ComponentCallbacks callbacks) {
		// Arity 0: invoke takes no arguments.
		super(0);
		this.callbacks = callbacks;
	}
}
