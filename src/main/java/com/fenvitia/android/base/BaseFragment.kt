package com.fenvitia.android.base

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.fenvitia.android.data.remote.dto.Settings
import com.fenvitia.android.data.remote.dto.SignupResponseDto
import com.fenvitia.android.data.remote.dto.User
import com.fenvitia.android.misc.ext.set
import com.fenvitia.android.utils.Analytics
import com.fenvitia.android.view.BaseActivity
import com.google.gson.Gson
import org.koin.android.ext.android.inject

/**
 * A fragment whose layout is a data-binding layout: [layoutRes] names it, [bindViews] wires it once
 * the view exists. Also reads the stored user and notification settings.
 */
abstract class BaseFragment<T : ViewDataBinding> : Fragment() {

    lateinit var bindingView: T

    abstract fun layoutRes(): Int

    abstract fun bindViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingView = DataBindingUtil.inflate(inflater, layoutRes(), container, false)
        bindingView.lifecycleOwner = viewLifecycleOwner
        return bindingView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    val pref: SharedPreferences get() = requireContext().getSharedPreferences("hrm_pref", Context.MODE_PRIVATE)

    val analytics: Analytics by inject()

    fun getUser(): User? {
        val json = pref.getString("signup_response", "")
        return if (json.isNullOrEmpty()) null else Gson().fromJson(json, SignupResponseDto::class.java).user
    }

    fun storeNotificationManager(settings: String) {
        pref["Notification_Manager"] = settings
    }

    fun getNotificationManager(): Settings? {
        val json = pref.getString("Notification_Manager", "")
        return if (json.isNullOrEmpty()) null else Gson().fromJson(json, Settings::class.java)
    }

    fun showProgressDialog() {
        (activity as? BaseActivity)?.showProgressDialog(requireContext())
    }

    fun hideProgressDialog() {
        (activity as? BaseActivity)?.hideProgressDialog(requireContext())
    }
}
