/*
 * Lets the signed-in user edit their profile: names, username, phone with country code, date of
 * birth, height, weight, measurement system and avatar image. Starting values come from a signup
 * response stored as JSON in SharedPreferences. Height, weight and country code are picked from
 * popup lists, and the chosen indices are kept in fields and read back on save. An avatar goes
 * from gallery or camera through a crop screen into resultUri. Saving validates the fields,
 * optionally requests a signed URL and uploads the cropped image, then submits the profile,
 * refetches it and closes the screen, with each step shown as progress or an error alert.
 */
package com.fenvitia.android.view.editprofile

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvitia.android.R
import com.fenvitia.android.data.remote.dto.CountryCodeItem
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.Status
import com.fenvitia.android.misc.customviews.popupView.CountryCodePopupView
import com.fenvitia.android.misc.customviews.popupView.CustomPopUpView
import com.fenvitia.android.misc.customviews.popupView.OnDialogClickListeners
import com.fenvitia.android.misc.ext.getHeightListInCM
import com.fenvitia.android.misc.ext.getHeightListInFeet
import com.fenvitia.android.misc.ext.showAlertDialog
import com.fenvitia.android.misc.ext.toastLong
import com.fenvitia.android.view.BaseActivity
import com.fenvitia.android.view.ViewConstants
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.activity_edit_profile.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Implements the radio-group listener so that switching the measurement system clears the height
 * and weight texts back to their placeholders.
 */
class EditProfileActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {

    private val viewModel: EditProfileViewModel by viewModel()
    val pref: SharedPreferences by inject()
    /**
     * Content URI the camera app writes its photo to. The crop step reads the photo from this
     * field, not from the camera's result Intent.
     */
    private var cameraUri: Uri? = null
    /**
     * Set only after a successful crop. When it is non-null, saving uploads the image before
     * submitting the profile.
     */
    private var resultUri: Uri? = null
    /**
     * Indices into the pounds/kilograms list from createWeightList and the cm list; -1 means
     * nothing is selected. The height index is stored from whichever list was shown but is read
     * against the cm list on save, so that list and the feet list must line up by index.
     */
    private var weightSelectedPosition: Int = -1
    private var heightSelectedPosition: Int = -1
    /**
     * Overwritten in setupViews from the stored user, or set to the imperial string resource.
     */
    private var measurement: String = "Imperial"
    /**
     * Stored phone split on single spaces, e.g. "+44 7700900" gives ["+44", "7700900"].
     */
    var phone: List<String>? = null
    /**
     * Set only by the country-code popup, so the popup first opens with index -1.
     */
    private var countryCodeSelectedPosition = -1

    /**
     * Reads and parses the country-code asset once, on the first tap of the code field.
     */
    private val countryCodeList: List<CountryCodeItem>
            by lazy {
                setUpCountryCode(getJsonDataFromAssest())
            }

    /**
     * Read once from preferences on first access, so preference changes made while the screen is
     * open are not seen here.
     */
    private val user: User? by lazy { getUserData()?.user }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setupViews()
    }


    /**
     * The anonymous TypeToken subclass keeps the generic List<CountryCodeItem> type, which Gson
     * needs to build typed items rather than raw maps.
     */
    fun setUpCountryCode(item: String?): List<CountryCodeItem> {
        val countryCode = object :
            TypeToken<List<CountryCodeItem>>() {}.type

        return Gson().fromJson(item, countryCode)
    }


    private fun setupViews() {

        // Loads the stored picture URL, or the placeholder drawable when there is none, and lets
        // the request run up to 30000 ms.
        Glide.with(this).load(user?.profilePicture ?: R.drawable.profile_placeholder).placeholder(R.drawable.profile_placeholder).timeout(30000).into(civProfile)

        val phoneNum = user?.phone

        if (phoneNum.isNullOrEmpty().not()) {
            phone = phoneNum?.split(" ")

            // One part means no code was stored, so the whole value becomes the number and "+1" is
            // used as the code.
            if (phone!!.size > 1) {

                txt_country_code.setText(phone!![0].trim())
                etPhoneNumber.setText(phone!![1].trim())
            } else {
                txt_country_code.setText("+1")
                etPhoneNumber.setText(phone!![0].trim())
            }

        } else {
            txt_country_code.setText("+1")
        }

        radioMeasurement.setOnCheckedChangeListener(this)

        etFirstName.setText(user?.firstName?.trim())
        etLastName.setText(user?.lastName?.trim())
        etUserName.setText(user?.userName)
        tvDob.text = user?.dob


        // Only a value equal to the imperial string counts as imperial. Any other non-empty value
        // is treated as metric.
        measurement = user?.measurement.orEmpty()
        if (!measurement.isNullOrEmpty()) {
            if (measurement == getString(R.string.imperial)) {
                // Checking the button can fire onCheckedChanged, which writes placeholder texts.
                // The height and weight texts are therefore set after it.
                radioImperial.isChecked = true
                // Stored height is in cm, so imperial display looks up the feet label that sits at
                // the same list index.
                tvHeight.text = getFormattedHeight(user?.height)
                tvWeight.text = getFormattedWeight(user?.weight)
            } else {
                radioMetric.isChecked = true
                tvHeight.text = user?.height + " cm"
                tvWeight.text = user?.weight + " Kilograms"
            }
        } else {
            measurement = getString(R.string.imperial)
            radioImperial.isChecked = true
            tvHeight.text = getFormattedHeight(user?.height)
            tvWeight.text = getFormattedWeight(user?.weight)
        }

        // The picker opens only when a stored date of birth exists. It always starts from the
        // stored date, not from a date already picked on this screen.
        tvDob.setOnClickListener {
            // stored date of birth is day/month/year (dd/MM/yyyy)
            val calendarDetails = user?.dob?.split("/")
            if (calendarDetails != null) {

                // DatePickerDialog months are 0-based, so one is subtracted here and added back in
                // the callback. For example, "05/03/1990" opens at year 1990, month 2, day 5, and
                // picking it writes "05/03/1990" again.
                DatePickerDialog(
                    this,
                    R.style.DialogTheme,
                    { picker, year, month, day ->
                        val date = "%02d/%02d/%d".format(day, month + 1, year)
                        Timber.d(date)
                        tvDob.text = date
                    },
                    calendarDetails[2].toInt(),
                    calendarDetails[1].toInt() - 1,
                    calendarDetails[0].toInt()
                ).show()
            }
        }

        txt_country_code.setOnClickListener {
            showCountryCodePopup(countryCodeList)
        }

        // Computed after measurement is set, because the weight lookup builds its list with the
        // current unit suffix.
        heightSelectedPosition = getSelectedHeightPosition()
        tvHeight.setOnClickListener {
            showHeightPopUp(getHeightList())
        }

        weightSelectedPosition = getSelectedWeightPosition()
        tvWeight.setOnClickListener {
            showWeightPopUp(createWeightList())
        }

        // The positive button opens the gallery and the negative button opens the camera. Both
        // paths end in the crop screen.
        ibEditProfilePic.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Pick your avatar image for HRM Fit Club")
                .setPositiveButton("GALLERY") { dialog, _ ->
                    onGalleryClick()
                }
                .setNegativeButton("CAMERA") { dialog, _ ->
                    onCameraClick()
                }
                .setNeutralButton("CANCEL", null)
                .show()
        }

        ibBack.setOnClickListener { onBackPressed() }

        tvSave.setOnClickListener {

            analytics.logEvent("Edit_Profile_Change_Click")

            // All validation alerts are shown before anything is sent. uploadImage then decides
            // whether the image step runs first.
            if (dataValid()) uploadImage()
        }
    }

    /**
     * Finds the cm entry equal to "<h> cm" and returns the feet entry at the same index. For
     * example, "170" matches "170 cm" at index i and yields feet[i]. Returns an empty string for
     * null or for a value with no match.
     */
    private fun getFormattedHeight(height: String?): String {
        var formattedHeight: String = ""
        height?.let { h ->
            getHeightListInCM().forEachIndexed { index, s ->
                if (s == "$h cm") {
                    formattedHeight = getHeightListInFeet()[index]
                }
            }

        }
        return formattedHeight
    }

    /**
     * Appends " pounds" to the stored number as it is, with no unit conversion. Returns an empty
     * string for null.
     */
    private fun getFormattedWeight(weight: String?): String =
        weight?.let { "$weight pounds" } ?: ""

    /**
     * A missing or empty "signup_response" entry gives null, which leaves user null and every
     * field blank.
     */
    private fun getUserData(): SignupResponseDto? {
        val data = pref.getString("signup_response", "")!!
        return if (data.isNotEmpty()) {
            Gson().fromJson(data, SignupResponseDto::class.java)
        } else {
            null
        }
    }

    /**
     * First step of the save chain: request an upload name and signed URL, upload the file, then
     * call editProfile with the server's file name. With no cropped image it goes straight to
     * editProfile(null).
     */
    private fun uploadImage() {
        val file = resultUri?.let { File(it.path) }
        if (file != null) {
            Timber.d(file.path)
            val fileName = file.nameWithoutExtension
            val fileType = file.extension

            // Each emission of the observed result drives the UI. LOADING raises the progress
            // dialog, which stays up until a later step hides it.
            viewModel.uploadFileNameAndType(fileName, fileType).observe(this, {
                when (it.status) {
                    Status.SUCCESS -> {
                        val response = it.data
                        response?.let {
                            if (it.signedUrl.isNullOrEmpty().not()) {
                                Timber.d("Signed URL: ${it.signedUrl}")
                                // Passes the file name returned by the server, not the local one,
                                // so the profile refers to the uploaded object.
                                fileUpload(it.signedUrl!!, file, it.fileName)
                            } else {
                                hideProgressDialog(this)
                                showAlertDialog("Image upload failed.", Status.ERROR)
                            }
                        }
                    }
                    Status.ERROR -> {
                        hideProgressDialog(this)
                        showAlertDialog(it.message ?: "Image upload failed.", Status.ERROR)
                    }
                    Status.LOADING -> {
                        showProgressDialog(this)
                    }
                }
            })
        } else {
            editProfile(null)
        }

    }

    /**
     * Second step: sends the file to the signed URL through the view model. Only after that
     * succeeds is the profile submitted with the server file name.
     */
    private fun fileUpload(uploadUrl: String, file: File?, fileName: String?) {
        if (file == null) {
            showAlertDialog("Profile update failed.", Status.ERROR)
            return
        }
        viewModel.fileUpload(uploadUrl, file).observe(this, {
            when (it.status) {
                Status.SUCCESS -> {
                    // Hides progress here; editProfile raises it again on its own LOADING
                    // emission.
                    hideProgressDialog(this)
                    editProfile(fileName)
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(it.message ?: "Image upload failed.", Status.ERROR)
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        })
    }

    /**
     * Builds the request from the current field contents and the stored selection indices. file is
     * the uploaded picture name, or null to leave the picture unchanged.
     */
    private fun editProfile(file: String?) {
        val firstName = etFirstName.text.toString().trim()
        val lastName = etLastName.text.toString().trim()
        val username = etUserName.text.toString().trim()
        // An unchanged username is sent as an empty string, so the server receives a username only
        // when it was edited.
        val changedUserName = if (username == user?.userName) "" else etUserName.text.toString().trim()
        // Rebuilt in the same "<code> <number>" form that setupViews splits, e.g. "+1" and
        // "5551234" give "+1 5551234".
        val phone = txt_country_code.text.toString().trim() + " " + etPhoneNumber.text.trim()
        val dob = tvDob.text.toString()
        // Height is always sent in cm, taken from the cm list at the selected index. For example,
        // "170 cm" gives "170". It is empty when no index is selected.
        val height = getHeightListInCM().getOrNull(heightSelectedPosition)?.split(" ")?.get(0).orEmpty()
        // Takes the first word of the shown text, e.g. "150 pounds" gives "150". dataValid has
        // already rejected the placeholder text.
        val weight = tvWeight.text.toString().trim().split(" ")[0]
        viewModel.editProfile(
            firstName = firstName,
            lastName = lastName,
            username = changedUserName,
            phone = phone,
            height = height,
            weight = weight,
            dob = dob,
            profilePicName = file,
            measurement = measurement
        ).observe(this, {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let {
                        // This is the response body's own success flag, separate from the wrapper
                        // status checked above.
                        if (it.status!!) {
                            getProfile()
                        } else {
                            hideProgressDialog(this)
                            showAlertDialog(it.message ?: "Profile update failed.", Status.ERROR)
                        }
                    }
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(it.message ?: "Profile update failed", Status.ERROR)
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        })
    }

    /**
     * Final step: refetches the profile and, on a successful body, shows a toast and leaves the
     * screen.
     */
    private fun getProfile() {
        viewModel.getProfile().observe(this, {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let {
                        hideProgressDialog(this)
                        if (it.status!!) {
                            toastLong("Successfully updated your profile")
                            onBackPressed()
                        } else {
                            showAlertDialog(it.message ?: "Something went wrong", Status.ERROR)
                        }
                    }
                }
                Status.ERROR -> {
                    hideProgressDialog(this)
                    showAlertDialog(it.message ?: "Something went wrong", Status.ERROR)
                }
                Status.LOADING -> {
                    showProgressDialog(this)
                }
            }
        })
    }

    /**
     * Every check runs and each failure shows its own alert; the result is false if any check
     * failed. The height and weight checks compare against the placeholder strings that
     * onCheckedChanged writes.
     */
    private fun dataValid(): Boolean {
        var valid = true
        if (etFirstName.text.toString().trim().isEmpty()) {
            showAlertDialog("Please enter your first name", Status.ERROR)
            valid = false
        }
        if (etUserName.text.toString().trim().isEmpty()) {
            showAlertDialog("Please enter your user name", Status.ERROR)
            valid = false
        }
        if (etPhoneNumber.text.toString().trim().isEmpty()) {
            showAlertDialog("Please enter your phone number", Status.ERROR)
            valid = false
        }
        if (tvHeight.text.toString() == getString(R.string.height)) {
            showAlertDialog("Height required", Status.ERROR)
            valid = false
        }
        if (tvWeight.text.toString() == getString(R.string.weight)) {
            showAlertDialog("Weight required", Status.ERROR)
            valid = false
        }
        return valid
    }

    /**
     * Opens with the current index preselected. Done copies the popup's index back into the field
     * and shows that entry; Cancel leaves the index and text as they were.
     */
    private fun showHeightPopUp(list: List<String>) {

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val customPopUpView = CustomPopUpView(
            this,
            "Your Height",
            OPTION = list,
            LINEAR_MANAGER = linearLayoutManager,
            selected = heightSelectedPosition
        )
        customPopUpView.setDialogButtonListners(object : OnDialogClickListeners {
            override fun onClickCancel() {
                customPopUpView.dismiss()
            }

            override fun onClickDone() {
                heightSelectedPosition = customPopUpView.selectedItemPosition
                if (heightSelectedPosition != -1) {
                    // list is the feet or cm list for the current measurement. The same index is
                    // later read against the cm list in editProfile.
                    tvHeight.text = list[heightSelectedPosition]
                }
                customPopUpView.dismiss()
            }
        })
        customPopUpView.show()
    }

    /**
     * Works like the height popup, writing the chosen "<n> pounds" or "<n> kilograms" label into
     * tvWeight.
     */
    private fun showWeightPopUp(list: List<String>) {


        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val customPopUpView = CustomPopUpView(
            this,
            "Choose Weight",
            OPTION = list,
            LINEAR_MANAGER = linearLayoutManager,
            selected = weightSelectedPosition
        )
        customPopUpView.setDialogButtonListners(object : OnDialogClickListeners {
            override fun onClickCancel() {
                customPopUpView.dismiss()
            }

            override fun onClickDone() {
                weightSelectedPosition = customPopUpView.selectedItemPosition
                if (weightSelectedPosition != -1) {
                    tvWeight.text = list[weightSelectedPosition]
                }
                customPopUpView.dismiss()
            }
        })
        customPopUpView.show()
    }

    private fun showCountryCodePopup(list: List<CountryCodeItem>) {

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val customPopUpView =
            CountryCodePopupView(
                this,
                "Select Country Code",
                COUNTRY_LIST = list,
                LINEAR_MANAGER = linearLayoutManager,
                selected = countryCodeSelectedPosition
            )
        customPopUpView.setDialogButtonListners(object : OnDialogClickListeners {
            override fun onClickCancel() {
                customPopUpView.dismiss()
            }

            // Done writes the chosen item's dial_code into the code field, which editProfile joins
            // with the number.
            override fun onClickDone() {
                countryCodeSelectedPosition = customPopUpView.selectedItemPosition
                if (countryCodeSelectedPosition != -1) {
                    txt_country_code.text = list[countryCodeSelectedPosition].dial_code
                }
                customPopUpView.dismiss()
            }
        })
        customPopUpView.show()
    }

    /**
     * The list matches the measurement selected now, so the popup follows radio changes.
     */
    private fun getHeightList(): List<String> {
        return if (measurement == getString(R.string.imperial)) {
            getHeightListInFeet()
        } else {
            getHeightListInCM()
        }
    }

    /**
     * Holds 761 entries for 40 through 800 inclusive, where index = value − 40. For example, 150
     * sits at index 110. The suffix follows the current measurement.
     */
    private fun createWeightList(): List<String> {

        val weightList: MutableList<String> = mutableListOf()

        for (a in 40..800) {
            weightList += if (measurement == getString(R.string.imperial)) {
                "$a pounds"
            } else {
                "$a kilograms"
            }
        }
        return weightList
    }

    /**
     * The picker returns the chosen image's URI in the result Intent's data, which
     * callCropActivity reads.
     */
    private fun onGalleryClick() {
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, ViewConstants.RC_GALLERY)
    }

    /**
     * Builds a timestamped JPEG path in the app's external Pictures directory and exposes it
     * through FileProvider. The authority string must match the provider declared for the app. The
     * camera app is granted write access and writes its photo to that URI.
     */
    private fun onCameraClick() {

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir!!.exists()) {
            storageDir.mkdirs()
        }
        val imageFile = File(storageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")

        cameraUri = FileProvider.getUriForFile(
            this@EditProfileActivity,
            "com.fenvitia.android.provider", imageFile
        )
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        startActivityForResult(cameraIntent, ViewConstants.RC_CAMERA)
    }

    /**
     * Routes results. Successful gallery or camera picks go to the crop screen. A successful crop
     * sets resultUri and previews it. A crop error is only logged, and cancelled results change
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ViewConstants.RC_GALLERY -> {
                if (resultCode == Activity.RESULT_OK) {
                    callCropActivity(data, true)
                }
            }
            ViewConstants.RC_CAMERA -> {
                if (resultCode == Activity.RESULT_OK) {
                    callCropActivity(data, false)
                }
            }
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {

                val result = CropImage.getActivityResult(data)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Storing the URI here is what later makes save upload an image.
                        resultUri = result.uri
                        Glide.with(this).load(resultUri).placeholder(R.drawable.profile_placeholder).into(civProfile)
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        val error = result.error
                        error.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Camera results use cameraUri, while gallery results use the returned data URI. Both start a
     * fixed square crop with a requested output of 600x600, with flipping and rotation disabled.
     */
    private fun callCropActivity(data: Intent?, fromGallery: Boolean) {

        // Samsung devices need a short delay before the crop screen is opened
        val delay =
            (if (android.os.Build.MANUFACTURER == "samsung") 500 else 0).toLong()
        Handler().postDelayed({
            if (!fromGallery) {
                cameraUri?.let {
                    CropImage.activity(it)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .setAspectRatio(4, 4)
                        .setRequestedSize(600, 600)
                        .setAllowFlipping(false)
                        .setAllowRotation(false)
                        .start(this)
                }
            } else {
                // A gallery result without a URI starts no crop and changes nothing.
                if (data == null || data.data == null) {
                } else {
                    CropImage.activity(data.data)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setFixAspectRatio(true)
                        .setAspectRatio(4, 4)
                        .setRequestedSize(600, 600)
                        .setAllowFlipping(false)
                        .setAllowRotation(false)
                        .start(this)
                }
            }
        }, delay)
    }

    /**
     * Any switch resets both texts to their placeholders, so dataValid refuses to save until
     * height and weight are picked again in the new unit.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (group?.id == R.id.radioMeasurement) {
            if (radioImperial.isChecked) {
                measurement = getString(R.string.imperial)
                tvWeight.text = getString(R.string.weight)
                tvHeight.text = getString(R.string.height)
            } else {
                measurement = getString(R.string.metric)
                tvWeight.text = getString(R.string.weight)
                tvHeight.text = getString(R.string.height)
            }
        }
    }

    /**
     * Reuses an existing selection; otherwise it finds the cm entry equal to "<height> cm". For
     * example, "170" gives the index of "170 cm". Returns -1 when there is no height or no match.
     */
    private fun getSelectedHeightPosition(): Int {
        if (heightSelectedPosition != -1) {
            return heightSelectedPosition
        } else {
            user?.height?.let {
                var height = -1
                getHeightListInCM().forEachIndexed { index, s ->
                    if (s == "$it cm") height = index
                }
                return height
            } ?: run {
                return -1
            }
        }
    }

    /**
     * Matches "<weight> pounds" in the list built for the current measurement. For example, in
     * imperial mode "150" gives index 110. Returns -1 when there is no weight or no match.
     */
    private fun getSelectedWeightPosition(): Int {
        if (weightSelectedPosition != -1) {
            return weightSelectedPosition
        } else {
            user?.weight?.let {
                var weight = -1
                createWeightList().forEachIndexed { index, s ->
                    if (s == "$it pounds") weight = index
                }
                return weight
            } ?: run {
                return -1
            }
        }
    }

    /**
     * Returns the whole country-code asset as text, or null if opening or reading it throws
     * IOException.
     */
    private fun getJsonDataFromAssest(): String? {
        val json: String
        try {
            // use closes the reader after reading, including when readText throws.
            json = assets?.open("country_code.json")?.bufferedReader().use { it!!.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        return json
    }
}
