// Placeholder for the single-feed screen until #12 brings the real one into the build: delete this file then.
package com.fenvitia.android.view.myfeeds

import com.fenvitia.android.view.BaseActivity

/** Only the name: the notification list starts it with a `payload` (PayLoad) extra. */
class MySingleFeedActivity : BaseActivity()
