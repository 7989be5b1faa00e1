/*
 * Subscribes on the I/O scheduler and delivers results on the main thread.
 */
package com.hh.yyyc.net.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
