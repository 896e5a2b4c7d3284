/*
 * Three view kinds with no fields or behaviour beyond their names.
 */
package com.fenvitia.android.view.notification;

public enum ViewType {
	Workout,
    Comment,
    Calories;

    ViewType() {
    }

}
