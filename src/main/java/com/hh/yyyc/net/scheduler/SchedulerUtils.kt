/*
 * Returns a new IoMainScheduler for the caller's element type, for use with compose().
 */
package com.hh.yyyc.net.scheduler

object SchedulerUtils {

    fun <T> ioToMain(): IoMainScheduler<T> = IoMainScheduler()

}
