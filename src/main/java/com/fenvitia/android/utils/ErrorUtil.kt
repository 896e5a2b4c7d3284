/*
 * Turns failures into text. One helper reads the message field of a Dto parsed from a Retrofit
 * HTTP error body; it is available as a plain function and as an extension on HttpException that
 * delegates to it. The other maps the exception of a finished Firebase sign-in Task to a long
 * toast shown on the given activity. The parser reports any failure by returning null instead of
 * throwing.
 */
package com.fenvitia.android.utils

import android.app.Activity
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthException
import com.fenvitia.android.data.remote.dto.Dto
import com.fenvitia.android.misc.ext.toastLong
import java.io.IOException
import com.google.firebase.FirebaseNetworkException
import com.google.gson.stream.JsonReader
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import retrofit2.HttpException

/**
 * Returns the Dto message read from the body, or null when the response or its error body is absent or parsing fails.
 */
fun getErrorMessageFromGenericResponse(httpException: HttpException): String? {
    try {
        // The safe calls cover a missing response, so a null response or a response without an
        // error body skips parsing and reaches the final return null.
        if (httpException.response()?.errorBody() != null) {
            // If byteStream() returns null, `!!` throws, and the Throwable branch below turns that into
            // null.
            return Gson().getAdapter(Dto::class.java).read(JsonReader(httpException.response()?.errorBody()?.byteStream()!!.reader())).message
        }
    } catch (e: IOException) {
        // An IOException while reading the stream is printed and then ends in null. Any other
        // Throwable is swallowed without output and also ends in null.
        e.printStackTrace()
    } catch (e: Throwable) {
    }
    return null
}

@JvmName("errorMessageOf") fun HttpException.getErrorMessageFromGenericResponse(): String? = getErrorMessageFromGenericResponse(this)

    /**
     * Shows a long toast for each listed errorCode, and the network message when the exception is FirebaseNetworkException.
     * Unlisted codes and other types show nothing.
     */
    fun handleFirebaseException(activity:Activity, task: Task<AuthResult>){
        // The is check and the explicit cast read task.exception separately because a smart cast
        // is not possible on a property declared in another module.
        if (task.exception is FirebaseAuthException) {
            val firebaseAuthException = task.exception as FirebaseAuthException
            // The invalid and expired token codes both map to the same sign-in-again text.
            when (firebaseAuthException.errorCode) {
                "ERROR_INVALID_USER_TOKEN" -> activity.toastLong("The user's credential is no longer valid. The user must sign in again.")
                "ERROR_USER_TOKEN_EXPIRED" -> activity.toastLong("The user's credential is no longer valid. The user must sign in again.")
                "ERROR_INVALID_CREDENTIAL" -> activity.toastLong("The supplied auth credential is malformed or has expired.")
                "ERROR_USER_NOT_FOUND" -> activity.toastLong("There is no user record corresponding to this identifier. The user may have been deleted.")
                "ERROR_OPERATION_NOT_ALLOWED" -> activity.toastLong("This operation is not allowed. You must enable this service in the console.")
                "ERROR_CUSTOM_TOKEN_MISMATCH" -> activity.toastLong("The custom token corresponds to a different audience.")
                "ERROR_USER_DISABLED" -> activity.toastLong("The user account has been disabled by an administrator.")
                "ERROR_WRONG_PASSWORD" -> activity.toastLong("The password is invalid or the user does not have a password.")
                "ERROR_REQUIRES_RECENT_LOGIN" -> activity.toastLong("This operation is sensitive and requires recent authentication. Log in again before retrying this request.")
                "ERROR_EMAIL_ALREADY_IN_USE" -> activity.toastLong("The email address is already in use by another account.")
                "ERROR_INVALID_EMAIL" -> activity.toastLong("The email address is badly formatted.")
                "ERROR_CREDENTIAL_ALREADY_IN_USE" -> activity.toastLong("This credential is already associated with a different user account.")
                "ERROR_USER_MISMATCH" -> activity.toastLong("The supplied credentials do not correspond to the previously signed in user.")
                "ERROR_WEAK_PASSWORD" -> activity.toastLong("The given password is invalid.")
                "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> activity.toastLong("An account already exists with the same email address but different sign-in credentials. Sign in using a provider associated with this email address.")
               "ERROR_INVALID_CUSTOM_TOKEN" ->activity.toastLong("The custom token format is incorrect. Please check the documentation.")
            }
        }else if (task.exception is FirebaseNetworkException){
            // This branch is reached only when the exception is not a FirebaseAuthException. A
            // task with a null exception matches neither branch and shows nothing.
            activity.toastLong("Some network error occurred")
        }
    }
