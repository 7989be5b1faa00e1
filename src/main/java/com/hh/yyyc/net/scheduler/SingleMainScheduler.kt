/*
 * Subscribes on RxJava's shared single-thread scheduler and delivers results on the main thread.
 */
package com.hh.yyyc.net.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SingleMainScheduler<T> private constructor() : BaseScheduler<T>(Schedulers.single(), AndroidSchedulers.mainThread())
