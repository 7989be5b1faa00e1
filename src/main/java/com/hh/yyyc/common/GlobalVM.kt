/*
 * Application-scoped view model that holds one observable integer, bhEventNum, which observers of
 * this model can watch.
 */
package com.hh.yyyc.common

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class GlobalVM(application: Application) : AndroidViewModel(application) {

    var bhEventNum = MutableLiveData<Int>()
}
