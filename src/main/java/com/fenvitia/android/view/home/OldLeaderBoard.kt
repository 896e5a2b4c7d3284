package com.fenvitia.android.view.home

import android.os.Bundle
import com.fenvitia.android.R
import com.fenvitia.android.view.BaseActivity

/** Host of the older board screens: the boards, then a board's page and its view-all page over them (back returns). */
class OldLeaderBoard : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_old_leader_board)
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.flOldLeaderBoard, LeaderBoardFragment()).commit()
    }

    fun showLottieProgressDialog() = showProgressDialog(this)

    fun hideLottieProgressDialog() = hideProgressDialog(this)

    /** A board's page: board_users (the calories ranking), board_id, board_name. */
    fun openLeaderBoardInnerPage(bundle: Bundle) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.flOldLeaderBoard, LeaderBoardInnerFragment().apply { arguments = bundle })
            .addToBackStack(null).commit()
    }

    /** A board's view-all page over its page: board_id. */
    fun openLeaderBoardViewAllPage(bundle: Bundle) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.flOldLeaderBoard, LeaderBoardViewAllFragment().apply { arguments = bundle })
            .addToBackStack(null).commit()
    }
}
