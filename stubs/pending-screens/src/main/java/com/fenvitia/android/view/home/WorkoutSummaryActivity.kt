// Placeholder for the workout summary screen until #9 brings the real one into the build: delete this file then.
package com.fenvitia.android.view.home

import com.fenvitia.android.view.BaseActivity

/** Only the name: the notification list starts it with a `history_item_id` extra. */
class WorkoutSummaryActivity : BaseActivity()
