/*
 * Receives push messages, converts their data map into a NotificationHandler, and shows a system
 * notification only when the payload's userId matches the user saved under "signup_response" in
 * the "hrm_pref" preferences. onCreate must run before the other methods: it gets the notification
 * manager, creates the channel on API 26 and later, and opens the preferences that the other
 * methods read. Before a matching message is displayed, the code sets the "notification_count"
 * flag and posts a NotificationEvent on the default EventBus. A new token only resets the
 * "is_fcm_token_updated" flag and does not store the token.
 */
package com.fenvitia.android.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.NotificationHandler
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.view.home.HomeActivity
import com.fenvitia.android.view.notification.NotificationEvent
import com.fenvitia.android.view.splash.Splash
import org.greenrobot.eventbus.EventBus
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {
    var NOTIFICATION_ID = 0
    lateinit var notificationManager: NotificationManager
    lateinit var notificationCompat: NotificationCompat.Builder
    var pref: SharedPreferences? = null
    /**
     * Channel id shared by createChanel and both notification builders, so on API 26 and later
     * every notification posts to the channel registered here.
     */
    var CHANNEL_ID = "1"
    override fun onCreate() {
        super.onCreate()

        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26, and createChanel is marked as requiring it, so this
        // check guards the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChanel()
        }

        notificationCompat = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
        pref = applicationContext.getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if (remoteMessage.data.isNotEmpty()) {
            try {
                // Serializing the map and parsing it back lets Gson fill NotificationHandler's
                // fields by key name. Keys that are absent leave fields at their defaults, while a
                // value of the wrong type raises JsonSyntaxException, which is caught below.
                val json = Gson().toJson(remoteMessage.data)
                val data = Gson().fromJson(json, NotificationHandler::class.java) as NotificationHandler
                // If no sign-up response is stored, there is no signed-in user and the message is
                // dropped without a notification.
                if (getUserData() != null){
                    val userId =  getUserData()?.user?.userId
                    // Only notify when the push targets the signed-in user
                    if (userId == data.userId) {
                        // Sets a persistent unread flag for later reads, and the event reaches
                        // only the subscribers registered at this moment.
                        pref?.set("notification_count", true)
                        EventBus.getDefault().post(NotificationEvent(true))
                        showNotification(data)
                    }
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Marks the token state as stale in preferences; the new token value itself is not saved
        // here.
        pref?.set("is_fcm_token_updated", false)
    }

    private fun showNotification(title: String, body: String) {
        val intent = Intent(this, Splash::class.java)
            .apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val notificationSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelId = CHANNEL_ID
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(Notification.PRIORITY_MAX)
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(pendingIntent)

        val notification = notificationBuilder.build()
        // OR-ing keeps the existing default flags and adds vibration. On API 26 and later, the
        // channel's settings govern sound and vibration instead.
        notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
        // The id is fixed at NOTIFICATION_ID, which starts at 0 and is not changed here, so each
        // call replaces the previous notification from this method instead of adding another.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun showNotification(data: NotificationHandler) {
        val intent = Intent(this, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("notification_data", data)
        }

        // A random request code keeps each PendingIntent distinct. With a shared code,
        // FLAG_IMMUTABLE without FLAG_UPDATE_CURRENT would return the earlier PendingIntent, still
        // carrying the older notification_data extra, because extras play no part in intent
        // matching.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, Random().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE)
        val notificationSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelId = CHANNEL_ID
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(data.title)
            .setContentText(data.body)
            .setPriority(Notification.PRIORITY_MAX)
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(pendingIntent)

        val notification = notificationBuilder.build()
        notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
        // A random id shows each message as its own entry; if two ids happened to be equal, the
        // newer notification would replace the older one.
        notificationManager.notify(Random().nextInt(), notification)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun createChanel() {

        // Creating a channel whose id already exists leaves its importance unchanged, so running
        // this on each onCreate keeps the first settings.
        val notificationChannel = NotificationChannel(
            CHANNEL_ID,
            "FenviTia",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun getUserData(): SignupResponseDto? {
        // A missing key reads as empty and yields null. Because pref is assigned in onCreate, a
        // call before that throws on the !!.
        val json = pref!!.getString("signup_response","")!!
        return if (json.isNotEmpty()){
            Gson().fromJson(json, SignupResponseDto::class.java)
        } else null
    }


}
