/*
 * Non-cancelable, full-width, centered dialog with one close control and two confirm controls.
 * Callers assign onConfirmAction or onCancelAction before showing it, and each click runs the
 * matching callback and then dismisses.
 */
package com.hh.yyyc.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.hh.yyyc.R

class EncourageAdDialog : DialogFragment() {

    /**
     * Optional callbacks: if one is left null, its click only dismisses the dialog.
     */
    var onConfirmAction: (() -> Unit)? =null
    var onCancelAction: (() -> Unit)? =null

    /**
     * The window is styled here, after the dialog exists. The transparent background lets the
     * inflated layout supply its own shape.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams: WindowManager.LayoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = layoutParams
            this.setGravity(Gravity.CENTER)
        }
    }

    private lateinit var view: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.dialog_show_encourage_ad, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so only the three click handlers
        // below dismiss it.
        isCancelable = false
        view.findViewById<View>(R.id.mLlClose).setOnClickListener {
            onCancelAction?.invoke()
            dismiss()
        }

        // The image and text confirm controls behave the same way, so either one triggers the
        // confirm path.
        view.findViewById<View>(R.id.img_sure).setOnClickListener {
            onConfirmAction?.invoke()
            dismiss()
        }

        view.findViewById<View>(R.id.tv_sure).setOnClickListener {
            onConfirmAction?.invoke()
            dismiss()
        }
    }
}
