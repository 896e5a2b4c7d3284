/*
 * Wraps a result with its Status, optional data, message and error code. Success and loading set
 * errorCode to 0, while error passes the server code through or leaves it null.
 */
package com.fenvitia.android.misc

data class State<out T>(val status: Status, val data: T?, val message: String?,val errorCode:Int?) {

    companion object {
        fun <T> success(data: T): State<T> {
            return State(Status.SUCCESS, data, null,0)
        }

        fun <T> loading(data: T?): State<T> {
            return State(Status.LOADING, data, null,0)
        }

        fun <T> error(data: T?, message: String?,serverCode: Int? = null): State<T> {
            return State(Status.ERROR, data, message,serverCode)
        }
    }

}
