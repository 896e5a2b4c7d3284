/*
 * Fills a leaderboard summary screen from the "leader_board_response" parcelable and the "type"
 * int passed in the launching intent, then lets the user share that screen as an image. setupViews
 * runs right after setContentView, because it fills the layout's synthetic view references: first
 * the header total, then up to three podium slots, the current user's picture, name and rank, and
 * the favourite-activity chips. The share button renders clShareWrapper into a bitmap and writes
 * it as a JPEG into the app's external pictures folder. shareSummary then sends that file through
 * a FileProvider URI in an ACTION_SEND chooser.
 */
package com.fenvitia.android.view.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.AllBoardUsersResponse
import com.fenvitia.android.data.remote.dto.UsersItem
import com.fenvitia.android.misc.ext.dpToPixel
import com.fenvitia.android.view.BaseActivity
import kotlinx.android.synthetic.main.activity_share_leaderboard.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber
import com.bumptech.glide.Glide

class ShareLeaderBoardActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_leaderboard)
        setupViews()
    }

    private fun setupViews(){
        // Both extras are optional: a missing response gives null, and a missing type gives 0.
        val leaderBoardData : AllBoardUsersResponse? = this.intent.getParcelableExtra("leader_board_response")
        val boardType = this.intent.getIntExtra("type", 0)
        //header information
        if (boardType == 0){
            // Type 0 shows calories, and every other type value labels the header as points. The
            // podium uses isPointType, which is true only for type 1. Calling toString on a null
            // value shows the text "null".
            tvScore.text = "Total calories"
            tvScoreValue.text = leaderBoardData?.currentUser?.calories.toString()
        } else {
            tvScore.text = "Total points"
            tvScoreValue.text = leaderBoardData?.currentUser?.points.toString()
        }
        tvWorkoutCountValue.text = leaderBoardData?.totalWorkouts.toString()
        //top 3 ranks information
        val isPointType = boardType == 1
        leaderBoardData?.let {
            // The branches check from the largest count down, so exactly min(size, 3) slots are
            // filled; for example, two users fill slots 1 and 2 and leave slot 3 untouched.
            if (leaderBoardData.users?.size!! >= 3) {
                val rank1User = leaderBoardData.users[0]
                val rank2User = leaderBoardData.users[1]
                val rank3User = leaderBoardData.users[2]
                loadUser1Data(rank1User, isPointType)
                loadUser2Data(rank2User, isPointType)
                loadUser3Data(rank3User, isPointType)
            } else if (leaderBoardData.users.size >= 2) {
                val rank1User = leaderBoardData.users[0]
                val rank2User = leaderBoardData.users[1]
                loadUser1Data(rank1User, isPointType)
                loadUser2Data(rank2User, isPointType)
            } else if (leaderBoardData.users.size >= 1) {
                val rank1User = leaderBoardData.users[0]
                loadUser1Data(rank1User, isPointType)
            }
        }
        //individual performance information
        Glide.with(this@ShareLeaderBoardActivity)
            .load(leaderBoardData?.currentUser?.profilePicture ?: R.drawable.profile_placeholder)
            .placeholder(R.drawable.profile_placeholder)
            .timeout(30000)
            .into(civProfilePic)
        tvUserName.text = leaderBoardData?.currentUser?.userName.toString()
        val rank = leaderBoardData?.userPosition
        // A position of 0 is shown as "#-", and any other value is prefixed with "#", so 5 becomes
        // "#5".
        tvRankValue.text = if (rank==0) "#-" else "#$rank"
        //favourite fitness activates
        flActivities.removeAllViews()
        leaderBoardData?.let {
            leaderBoardData.favoriteActivities?.let { activData ->
                activData.map {
                    // Inflated without a parent, so layout params are set by hand, with a height
                    // of 28 dp. The chip shows the activity's name.
                    val view = layoutInflater.inflate(R.layout.item_activities_share, null)
                    view.findViewById<TextView>(R.id.tvActivityName).text = it?.activityName
                    val heightPx = view.dpToPixel(28F).toInt()
                    val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, heightPx)
                    // setMargins takes pixels, so these 8s are raw pixels, unlike the height,
                    // which is converted from dp.
                    params.setMargins(8, 8, 8, 8)
                    view.layoutParams = params
                    flActivities.addView(view)
                }
            }
        }
        ibShare.setOnClickListener {
            takeScreenShot(clShareWrapper)
        }
        ibBack.setOnClickListener {
            this.onBackPressed()
        }
    }

    /**
     * Slot 1 never changes visibility, while slots 2 and 3 set their views to VISIBLE when filled.
     * A null picture URL loads the placeholder drawable instead. The "( you )" marker is removed
     * from the name, so "Sam( you )" becomes "Sam".
     */
    private fun loadUser1Data(user: UsersItem?, isPointTypt: Boolean){
        Glide.with(this@ShareLeaderBoardActivity)
            .load(user?.profilePicture ?: R.drawable.profile_placeholder)
            .timeout(60000)
            .placeholder(R.drawable.profile_placeholder)
            .into(civNo1)
        tvNo1Score.text = if (isPointTypt) user?.points.toString() else user?.calories.toString()
        tvNo1Name.text = user?.userName?.replace("( you )", "")
    }

    private fun loadUser2Data(user: UsersItem?, isPointTypt: Boolean){
        // Visibility is set before the image and text load, so the slot appears only when a user
        // is passed in.
        civNo2.visibility = View.VISIBLE
        tvNo2Score.visibility = View.VISIBLE
        tvNo2Name.visibility = View.VISIBLE
        Glide.with(this@ShareLeaderBoardActivity)
                .load(user?.profilePicture ?: R.drawable.profile_placeholder)
                .timeout(60000)
                .placeholder(R.drawable.profile_placeholder)
                .into(civNo2)
        tvNo2Score.text = if (isPointTypt) user?.points.toString() else user?.calories.toString()
        tvNo2Name.text = user?.userName?.replace("( you )", "")
    }

    private fun loadUser3Data(user: UsersItem?, isPointTypt: Boolean){
        civNo3.visibility = View.VISIBLE
        tvNo3Score.visibility = View.VISIBLE
        tvNo3Name.visibility = View.VISIBLE
        Glide.with(this@ShareLeaderBoardActivity)
                .load(user?.profilePicture ?: R.drawable.profile_placeholder)
                .timeout(60000)
                .placeholder(R.drawable.profile_placeholder)
                .into(civNo3)
        tvNo3Score.text = if (isPointTypt) user?.points.toString() else user?.calories.toString()
        tvNo3Name.text = user?.userName?.replace("( you )", "")
    }

    private fun shareSummary(uriFile : File) {
        // The Handler binds to the calling thread's looper. The 500 ms delay posts the share
        // intent after the click handling has finished.
        val uiHandler = Handler()
        uiHandler.postDelayed(Runnable {
            // The authority string has to match a FileProvider the app declares, otherwise
            // getUriForFile throws instead of building the content URI.
            val uri = FileProvider.getUriForFile(this, "com.fenvitia.android.provider", uriFile)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/jpeg"
            shareIntent.putExtra(Intent.EXTRA_TEXT, "#HRM_Fit_Club")
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(shareIntent)
        }, 500)


    }

    // Method to take screenshot
    private fun takeScreenShot(view: View){
        // The bitmap matches the view's current laid-out size, and draw copies what the view shows
        // right now.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        val file: File
        try {
            // File names use "IMG_" plus a second-precision US-locale timestamp, so two shots
            // within the same second share a name.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs()
            }
            file = File(mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
            val outputStream = FileOutputStream(file)
            // use closes the stream after compressing at JPEG quality 100, so the file is complete
            // before shareSummary reads it.
            outputStream.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            }
            Timber.d("Screenshort file = " + file.path)
            shareSummary(file)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
