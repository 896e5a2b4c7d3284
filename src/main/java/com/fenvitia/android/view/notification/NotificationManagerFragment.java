/*
 * Screen of notification switches kept in step with a server-side settings record for the
 * signed-in user. bindViews wires each switch to send its own type string and on/off value through
 * the view model. It then loads the settings from the server and fills the switches. Server
 * responses are turned into JSON with Gson and stored through the base class. updateUserSettings
 * always redraws the switches from that stored copy, so it is the one piece of state shared by
 * loading, toggling and display. Nothing is fetched or sent when there is no user or user id.
 */
package com.fenvitia.android.view.notification;

import com.fenvitia.android.R;
import com.fenvitia.android.base.BaseFragment;
import com.fenvitia.android.data.remote.dto.NotificationManagerResponse;
import com.fenvitia.android.data.remote.dto.Settings;
import com.fenvitia.android.data.remote.dto.User;
import com.fenvitia.android.databinding.NotificationManagerFragmentBinding;
import com.suke.widget.SwitchButton;

import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public final class NotificationManagerFragment extends BaseFragment<NotificationManagerFragmentBinding> {
	/**
	 * Built on the first getViewModel call. LazyThreadSafetyMode.NONE does no locking, so it must
	 * only be touched from one thread. The provider gets no qualifier and no parameters, and takes
	 * its store owner from this fragment.
	 */
	public final Lazy viewModelDelegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new NotificationManagerViewModelProvider(this, null, new NotificationManagerStoreOwnerProvider(this), null));

	@Override
	public void bindViews() {
		// Each listener sends only its own type, and the string must be one the server accepts.
		// Some strings differ by name from the Settings field that updateUserSettings reads back:
		// Club pairs with the email flag, Zone with the zone flag and Comment with the push flag.
		this.getBindingView().workoutSummarySwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Summary", isChecked);
					}
				});
		this.getBindingView().weeklyWorkoutSummarySwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Weekly", isChecked);
					}
				});
		this.getBindingView().monthlyWorkoutSummarySwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Monthly", isChecked);
					}
				});
		this.getBindingView().clubNewsletterSwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Club", isChecked);
					}
				});
		this.getBindingView().personalRecordSwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Zone", isChecked);
					}
				});
		this.getBindingView().tvPersonalRecordSwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Calories", isChecked);
					}
				});
		this.getBindingView().deviceConnectionErrorsSwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Device", isChecked);
					}
				});
		this.getBindingView().commentsLikesSwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Comment", isChecked);
					}
				});
		this.getBindingView().leaderboardNoticesSwitch.setOnCheckedChangeListener(
				new SwitchButton.OnCheckedChangeListener() {
					@Override
					public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
						NotificationManagerFragment.this.updateNotificationManager("Leaderboard", isChecked);
					}
				});
		// Listeners are attached before loading starts. The fetch refreshes the stored settings
		// later, while the call below fills the switches at once from whatever copy is already
		// stored, or turns them all off if there is none.
		this.getUpdatedNotificationManager();
		this.updateUserSettings();
	}

	private final void getUpdatedNotificationManager() {
		User user = this.getUser();
		if (user != null) {
			String userId = user.getUserId();
			if (userId != null) {
				// The observer is tied to this fragment's lifecycle, and statuses other than the
				// three below fall through with no effect.
				this.getViewModel().getNotificationManager(userId).observe(this, state -> {
					switch (state.getStatus()) {
						case LOADING:
							NotificationManagerFragment.this.showProgressDialog();
							break;
						case ERROR:
							NotificationManagerFragment.this.hideProgressDialog();
							break;
						case SUCCESS:
							NotificationManagerFragment.this.hideProgressDialog();
							NotificationManagerResponse response = state.getData();
							if (response != null) {
								Boolean success = response.getSucess();
								// Throws if the response has no success flag, instead of treating
								// it as false.
								Intrinsics.checkNotNull(success);
								if (success) {
									// The whole settings object is stored again, and the switches
									// are then redrawn from that stored copy rather than from the
									// response itself.
									String settingsJson = (new Gson()).toJson(response.getSettings());
									NotificationManagerFragment.this.storeNotificationManager(settingsJson);
									NotificationManagerFragment.this.updateUserSettings();
								}
							}
					}
				});
			}
		}
	}

	/**
	 * The cast is needed because the lazy is untyped. The first call runs the provider and later
	 * calls return the same instance.
	 */
	private final NotificationManagerVM getViewModel() {
		return (NotificationManagerVM) this.viewModelDelegate.getValue();
	}

	/**
	 * Sends a single toggled type to the server. On ERROR the switches are set back from the stored
	 * settings, which the failed request did not change.
	 */
	private final void updateNotificationManager(String type, boolean isSelected) {
		// With no user or id nothing is sent, and the switch keeps its new position on screen
		// only.
		User user = this.getUser();
		if (user != null) {
			String userId = user.getUserId();
			if (userId != null) {
				// A new observer is registered for every toggle, each tied to this fragment's
				// lifecycle.
				this.getViewModel().updateNotificationManager(userId, type, isSelected).observe(this, state -> {
					switch (state.getStatus()) {
						case LOADING:
							NotificationManagerFragment.this.showProgressDialog();
							break;
						case ERROR:
							NotificationManagerFragment.this.hideProgressDialog();
							NotificationManagerFragment.this.updateUserSettings();
							break;
						case SUCCESS:
							NotificationManagerFragment.this.hideProgressDialog();
							NotificationManagerResponse response = state.getData();
							if (response != null) {
								Boolean success = response.getSucess();
								Intrinsics.checkNotNull(success);
								// The stored copy is replaced but the switches are not redrawn,
								// since the toggled switch already shows the new value. When
								// success is false nothing is stored and the switch stays as
								// toggled.
								if (success) {
									String settingsJson = (new Gson()).toJson(response.getSettings());
									NotificationManagerFragment.this.storeNotificationManager(settingsJson);
								}
							}
					}
				});
			}
		}
	}

	private final void updateUserSettings() {
		// A null settings object turns every switch off, and so does any null field. For example,
		// stored settings with weekly null and monthly true leave weekly off and monthly on.
		Settings settings = this.getNotificationManager();
		SwitchButton switchButton = this.getBindingView().workoutSummarySwitch;
		boolean checked;
		if (settings != null) {
			Boolean workoutSummary = settings.getWorkoutSummaryNotification();
			if (workoutSummary == null) {
				checked = false;
			} else {
				checked = workoutSummary;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
		switchButton = this.getBindingView().weeklyWorkoutSummarySwitch;
		if (settings != null) {
			Boolean weeklySummary = settings.getWeeklySummaryNotification();
			if (weeklySummary == null) {
				checked = false;
			} else {
				checked = weeklySummary;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
		switchButton = this.getBindingView().monthlyWorkoutSummarySwitch;
		if (settings != null) {
			Boolean monthlySummary = settings.getMonthlySummaryNotification();
			if (monthlySummary == null) {
				checked = false;
			} else {
				checked = monthlySummary;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
		switchButton = this.getBindingView().clubNewsletterSwitch;
		if (settings != null) {
			Boolean emailNotification = settings.getEmailNotification();
			if (emailNotification == null) {
				checked = false;
			} else {
				checked = emailNotification;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
		// This switch shows the zone flag, matching the Zone type its listener sends.
		switchButton = this.getBindingView().personalRecordSwitch;
		if (settings != null) {
			Boolean zoneNotification = settings.getZoneNotification();
			if (zoneNotification == null) {
				checked = false;
			} else {
				checked = zoneNotification;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
		// Despite its name this switch shows the calories flag, matching the Calories type its
		// listener sends.
		switchButton = this.getBindingView().tvPersonalRecordSwitch;
		if (settings != null) {
			Boolean caloriesNotification = settings.getCaloriesNotification();
			if (caloriesNotification == null) {
				checked = false;
			} else {
				checked = caloriesNotification;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
		switchButton = this.getBindingView().deviceConnectionErrorsSwitch;
		if (settings != null) {
			Boolean deviceNotification = settings.getDeviceNotification();
			if (deviceNotification == null) {
				checked = false;
			} else {
				checked = deviceNotification;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
		// Shows the push flag, which pairs with the Comment type this switch sends in bindViews.
		switchButton = this.getBindingView().commentsLikesSwitch;
		if (settings != null) {
			Boolean pushNotification = settings.getPushNotification();
			if (pushNotification == null) {
				checked = false;
			} else {
				checked = pushNotification;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
		switchButton = this.getBindingView().leaderboardNoticesSwitch;
		if (settings != null) {
			Boolean leaderboardNotification = settings.getLeaderboardNotification();
			if (leaderboardNotification == null) {
				checked = false;
			} else {
				checked = leaderboardNotification;
			}
		} else {
			checked = false;
		}

		switchButton.setChecked(checked);
	}

	@Override
	public int layoutRes() {
		// Layout resource handed to the base fragment; its views are reached through
		// getBindingView.
		return R.layout.notification_manager_fragment;
	}
}
