package com.fenvitia.android.view.notification;

import android.content.ComponentCallbacks;

import unnamed.ArityLambda;
import unnamed.KoinContext;
import unnamed.KoinViewModelHolder;
import unnamed.QualifierKey;
import unnamed.Reflection;
import unnamed.ThunkFunction;

// Resolves NotificationManagerVM for the given component on first access.
public final class NotificationManagerViewModelProvider extends ArityLambda implements ThunkFunction {
	/**
	 * The fragment passes itself here, and passes null for qualifier and parameters.
	 */
	public final ComponentCallbacks $this_viewModel;
	public final QualifierKey $qualifier;
	public final ThunkFunction $owner;
	public final ThunkFunction $parameters;

	@Override
	public final KoinViewModelHolder invoke() {
		ComponentCallbacks callbacks = this.$this_viewModel;
		QualifierKey qualifier = this.$qualifier;
		ThunkFunction owner = this.$owner;
		ThunkFunction parameters = this.$parameters;
		// Looks the view model up by its class in the store given by owner. A null qualifier or
		// parameters means neither is applied.
		return KoinContext.getViewModel(callbacks, qualifier, Reflection.getOrCreateKotlinClass(NotificationManagerVM.class), owner, parameters);
	}

	public NotificationManagerViewModelProvider(ComponentCallbacks callbacks, QualifierKey qualifier, ThunkFunction owner, ThunkFunction parameters) {
		super(0);
		this.$this_viewModel = callbacks;
		this.$qualifier = qualifier;
		this.$owner = owner;
		this.$parameters = parameters;
	}
}
