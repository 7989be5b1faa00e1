/*
 * Builds a cancelable loading dialog from the dialog_loading layout and the loading_dialog style.
 * It returns null when no context is given, so callers must handle a null result before calling
 * show.
 */
package com.hh.yyyc.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.hh.yyyc.R

object LoadingDialog {

    fun createLoadingDialog(context: Context?): Dialog? {
        context?.let {
            val loadingView = LayoutInflater.from(it).inflate(R.layout.dialog_loading, null)
            // Only the dialog_view child becomes the content, laid out with wrap-content width and
            // height.
            val layout = loadingView.findViewById<RelativeLayout>(R.id.dialog_view)
            val loadingDialog = Dialog(it, R.style.loading_dialog)
            loadingDialog.setCancelable(true)
            loadingDialog.setContentView(
                layout,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
            )
            return loadingDialog
        }
        return null
    }
}
