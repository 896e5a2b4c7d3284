/*
 * Collects the profile fields, checks the required ones and sends them in a chain of requests
 * through BaseActivity.request. The chain is the user-name check, then an upload-name request and
 * the upload to the returned signed URL (only when a photo was picked), then configUser and the
 * next screen. Each request shows progress and alerts on error, so a failure stops the chain
 * there. Popup and date-picker choices wait in fields until saving.
 */
package com.fenvitia.android.view.configuration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.hrmapp.screens.BluetoothConnectionPage
import com.bumptech.glide.Glide
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.CountryCodeItem
import com.fenvitia.android.misc.State
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.datepicker.DatePickerDialogFragment
import com.fenvitia.android.misc.customviews.popupView.CountryCodePopupView
import com.fenvitia.android.misc.customviews.popupView.CustomPopUpView
import com.fenvitia.android.misc.customviews.popupView.OnDialogClickListeners
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.utils.MyPreferences
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.home.HomeActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_configuration.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.util.TimeZone

/**
 * Profile set-up after sign-up: user name (checked with the server), photo (uploaded to a signed
 * URL), measurement, height, weight, gender, date of birth, country and phone, time zone and gym
 * location. Saved with configUser, then on to the monitor connection or home, as Splash routes.
 */
class Configuration : BaseActivity() {

    private val viewModel: ConfigurationViewModel by viewModel()
    /**
     * A copy of the picked image in the cache directory; null means no photo is uploaded.
     */
    private var photo: File? = null
    /**
     * Empty until a date is picked, and save treats empty as missing.
     */
    private var dob = ""
    private var country: CountryCodeItem? = null
    /**
     * Held in zoneLabel form so it matches the entries of the time-zone list.
     */
    private var timeZone = zoneLabel(TimeZone.getDefault().id)
    /**
     * Null when no gym location is picked, and sent as null.
     */
    private var locationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configuration)
        tv_time_zone.text = timeZone
        iv_profile.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO)
        }
        tv_dob.setOnClickListener {
            val picker = DatePickerDialogFragment()
            picker.setOnDateChooseListener(object : DatePickerDialogFragment.OnDateChooseListener {
                override fun onDateChoose(year: Int, month: Int, day: Int) {
                    // Day, month and year as the picker gives them: 5, 3, 1990 becomes
                    // "05/03/1990".
                    dob = "%02d/%02d/%d".format(day, month, year)
                    tv_dob.text = dob
                }
            })
            picker.show(supportFragmentManager, "dob")
        }
        tv_country.setOnClickListener {
            // The country list is read and parsed from the assets file each time the popup opens.
            val countries: List<CountryCodeItem> = Gson().fromJson(
                assets.open("country_code.json").bufferedReader().use { it.readText() },
                object : TypeToken<List<CountryCodeItem>>() {}.type
            )
            // indexOf compares with equals and gives -1 while no country is chosen.
            val popup = CountryCodePopupView(
                this, getString(R.string.acc_country), R.color.colorPrimary, R.color.colorDarkGrey,
                R.color.colorAccent, getString(R.string.cancel), getString(R.string.done),
                LinearLayoutManager(this), countries, countries.indexOf(country)
            )
            popup.setDialogButtonListners(dismissing(popup) {
                // A -1 or out-of-range position keeps the previous choice.
                country = countries.getOrNull(popup.selectedItemPosition) ?: country
                country?.let { tv_country.text = "${it.flag} ${it.name} (${it.dial_code})" }
            })
            popup.show()
        }
        tv_time_zone.setOnClickListener {
            // Only IDs with a slash, in region/city style, are offered. Because the labels use the
            // same zoneLabel form, indexOf finds the current zone or gives -1.
            val zones = TimeZone.getAvailableIDs().filter { it.contains('/') }.map { zoneLabel(it) }
            pick(getString(R.string.acc_time_zone), zones, zones.indexOf(timeZone)) {
                timeZone = zones[it]
                tv_time_zone.text = timeZone
            }
        }
        tv_location.setOnClickListener {
            // A null list becomes empty and null entries are dropped, so rows map straight onto
            // locations.
            val locations = viewModel.getLocationsList().orEmpty().filterNotNull()
            pick(getString(R.string.acc_location), locations.map { "${it.locationName}, ${it.city}" },
                locations.indexOfFirst { it.id == locationId }) {
                locationId = locations[it].id
                tv_location.text = "${locations[it].locationName}, ${locations[it].city}"
            }
        }
        btn_save.setOnClickListener { save() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other request codes, a cancelled pick or a result with no URI change nothing.
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || uri == null) return
        // The extension comes from the content's MIME type and falls back to jpg when the type is
        // unknown.
        val type = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) ?: "jpg"
        // The timestamp gives each pick a new file name.
        val file = File(cacheDir, "profile_${System.currentTimeMillis()}.$type")
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        photo = file
        Glide.with(this).load(file).placeholder(R.drawable.profile_placeholder).into(iv_profile)
    }

    private fun text(field: TextView) = field.text.toString().trim()

    private fun save() {
        // Measurement, gender, time zone, location and photo are not required; each has a default
        // or may be null.
        val filled = listOf(text(et_user_name), text(et_height), text(et_weight), dob, text(et_phone))
        if (filled.any { it.isEmpty() } || country == null) {
            showAlertDialog(getString(R.string.acc_fill_profile), Status.ERROR)
            return
        }
        request(viewModel.checkUserName(text(et_user_name))) {
            // A null availability counts as taken.
            if (it.available != true) {
                showAlertDialog(it.message ?: getString(R.string.acc_user_name_taken), Status.ERROR)
            } else {
                val file = photo
                if (file == null) configUser(null)
                else request(viewModel.uploadFileNameAndType(file.nameWithoutExtension, file.extension)) { upload ->
                    request(viewModel.fileUpload(upload.signedUrl!!, file)) { configUser(upload.fileName) }
                }
            }
        }
    }

    private fun configUser(profilePicName: String?) {
        // Imperial unless metric is checked; male unless female is checked.
        val measurement = if (radio_metric.isChecked) getString(R.string.acc_unit_metric) else getString(R.string.acc_unit_imperial)
        val gender = if (radio_female.isChecked) getString(R.string.acc_female) else getString(R.string.acc_male)
        // The phone is sent with its dial code in front, separated by a space, and getUserId must
        // not be null here.
        request(
            viewModel.configUser(
                viewModel.getUserId()!!, text(et_height), text(et_weight), text(et_user_name),
                country!!.name, country!!.dial_code, "${country!!.dial_code} ${text(et_phone)}", dob, gender, timeZone,
                profilePicName, measurement, locationId
            )
        ) { openConnectOrHome() }
    }

    /** A list popup; [onPicked] gets the chosen position when Done is pressed on a row. */
    private fun pick(title: String, items: List<String>, selected: Int, onPicked: (Int) -> Unit) {
        val popup = CustomPopUpView(
            this, title, R.color.colorPrimary, R.color.colorDarkGrey, R.color.colorAccent,
            getString(R.string.cancel), getString(R.string.done), LinearLayoutManager(this), items, selected
        )
        popup.setDialogButtonListners(dismissing(popup) {
            // -1 means no row was chosen, so Done only dismisses.
            if (popup.selectedItemPosition != -1) onPicked(popup.selectedItemPosition)
        })
        popup.show()
    }

    private fun dismissing(popup: android.app.Dialog, onDone: () -> Unit) = object : OnDialogClickListeners {
        override fun onClickCancel() = popup.dismiss()
        // Done runs the action before dismissing; Cancel only dismisses.
        override fun onClickDone() {
            onDone()
            popup.dismiss()
        }
    }

    companion object {
        private const val PICK_PHOTO = 212

        /** "(GMT+5:30) Asia/Kolkata": the form the app reads the zone id back from (after the space). */
        fun zoneLabel(id: String): String {
            // rawOffset ignores daylight saving. Asia/Kolkata gives 330 minutes and so "(GMT+5:30)
            // Asia/Kolkata". A -210 minute zone gives "(GMT-3:30)", because the sign is taken off
            // first so hours and minutes stay positive.
            val minutes = TimeZone.getTimeZone(id).rawOffset / 60_000
            val sign = if (minutes < 0) "-" else "+"
            return "(GMT$sign${Math.abs(minutes) / 60}:%02d) $id".format(Math.abs(minutes) % 60)
        }
    }
}

/**
 * Where Splash sends a user who has a user name: home when skip_connect is set or a workout is
 * running, else the heart-rate monitor connection.
 */
fun Activity.openConnectOrHome() {
    // skip_connect comes from the hrm_pref file and the "activity" flag from MyPreferences; if
    // either one is true, the user goes home.
    val skip = getSharedPreferences("hrm_pref", Context.MODE_PRIVATE).getBoolean("skip_connect", false)
    val home = skip || MyPreferences(applicationContext).getBoolean("activity")
    startActivity(Intent(this, if (home) HomeActivity::class.java else BluetoothConnectionPage::class.java))
    // finishAffinity closes this screen and those below it in the task, so Back cannot return to
    // set-up.
    finishAffinity()
}
