/*
 * A Kotlin Function0 that, when invoked, asks Koin's ComponentCallbacks extension for the view
 * model, passing the qualifier, owner and parameters given here. The fragment wraps it in a lazy,
 * so it runs at most once per fragment.
 */
package com.fenvitia.android.view.notification;

import android.content.ComponentCallbacks;

import kotlin.jvm.internal.Lambda;
import org.koin.androidx.viewmodel.ext.android.ComponentCallbackExtKt;
import androidx.lifecycle.ViewModel;
import org.koin.core.qualifier.Qualifier;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

// Resolves NotificationManagerVM for the given component on first access.
public final class NotificationManagerViewModelProvider extends Lambda implements Function0 {
	public final ComponentCallbacks callbacks;
	public final Qualifier qualifier;
	/**
	 * Supplies the ViewModelOwner whose store holds the instance, so the same store returns the
	 * same view model.
	 */
	public final Function0 owner;
	public final Function0 parameters;

	@Override
	public final ViewModel invoke() {
		return ComponentCallbackExtKt.getViewModel(callbacks, qualifier, Reflection.getOrCreateKotlinClass(NotificationManagerVM.class), owner, parameters);
	}

	public NotificationManagerViewModelProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 owner, Function0 parameters) {
		// Arity zero for the Lambda base, matching Function0.
		super(0);
		this.callbacks = callbacks;
		this.qualifier = qualifier;
		this.owner = owner;
		this.parameters = parameters;
	}
}
