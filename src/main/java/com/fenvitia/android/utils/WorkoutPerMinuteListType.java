/*
 * Holds the ArrayList<WorkoutPerMinute> type at runtime so readWorkoutData can have Gson build
 * that list.
 */
package com.fenvitia.android.utils;

import com.google.gson.reflect.TypeToken;
import com.fenvitia.android.data.remote.dto.WorkoutPerMinute;

import java.util.ArrayList;

public final class WorkoutPerMinuteListType extends TypeToken<ArrayList<WorkoutPerMinute>> {
   WorkoutPerMinuteListType() {
   }
}
