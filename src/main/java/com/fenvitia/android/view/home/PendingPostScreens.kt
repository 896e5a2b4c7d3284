package com.fenvitia.android.view.home

// The post screens arrive with the issue "Post a workout"; until then these names let the workout
// summary's launch code compile as it is. That issue removes this file.
typealias WorkoutPostActivity = android.app.Activity
typealias MyWorkoutPostActivity = android.app.Activity
