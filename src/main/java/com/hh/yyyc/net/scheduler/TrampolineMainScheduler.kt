/*
 * Starts upstream work on the subscribing thread through trampoline, then delivers results on the
 * main thread.
 */
package com.hh.yyyc.net.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrampolineMainScheduler<T> private constructor() : BaseScheduler<T>(Schedulers.trampoline(), AndroidSchedulers.mainThread())
