package unnamed

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.hh.yyyc.BaseApplication
import com.hh.yyyc.common.GlobalVM

/**
 * Scoped to BaseApplication.appVMContext, so all callers share one GlobalVM.
 */
fun getGlobalVM(): GlobalVM =
    ViewModelProvider(
        BaseApplication.appVMContext,
        ViewModelProvider.AndroidViewModelFactory(BaseApplication.appVMContext as Application)
    ).get(GlobalVM::class.java)
