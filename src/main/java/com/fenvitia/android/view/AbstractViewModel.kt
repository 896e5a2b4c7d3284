/*
 * Base ViewModel holding loading and error state as LiveData for observers to watch.
 */
package com.fenvitia.android.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class AbstractViewModel : ViewModel(){

    public val isDataLoading = MutableLiveData<Boolean>()
    public val exception = MutableLiveData<Throwable?>()

    override fun onCleared() {
        super.onCleared()

    }

    open fun setError(t: Throwable) {
        exception.value = t
    }

    open fun setLoading(b: Boolean? = true) {
        isDataLoading.value = b
        // Starting a load clears the last error, while false or null leaves it as it is.
        if (b == true) {
            exception.value = null
        }
    }
}
