/*
 * Explains which permissions are about to be requested: each row in the layout is shown only when
 * a matching entry is in permissionList, and is otherwise removed with GONE. onCreateView inflates
 * the layout into rootView, and onViewCreated sets row visibility and the confirm button. onStart
 * makes the window full width, centered and transparent. Pressing the button dismisses the dialog
 * and then calls listener.onConfirm.
 */
package com.hh.yyyc.ui.activity.ring

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.hh.yyyc.R

/**
 * The list mixes Manifest permission names with the Settings.ACTION_MANAGE_WRITE_SETTINGS action
 * string. Matching is exact string containment, so an empty list hides every row.
 */
class PermissionRequestDialog(val permissionList: List<String> = emptyList()) : DialogFragment() {

    private var dialogRef: Dialog? = null
    /**
     * Assigned in onCreateView, so reading it before then throws.
     */
    private lateinit var rootView: View
    var listener: OnEventListener? = null

    override fun onStart() {
        super.onStart()
        // Done in onStart because the fragment's dialog and window exist by then.
        dialogRef = dialog
        dialogRef?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    interface OnEventListener {
        fun onConfirm()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_permission_request, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvPhone = rootView.findViewById<View>(R.id.permission_phone)
        tvPhone.visibility =
            if (permissionList.contains(Manifest.permission.CALL_PHONE)) View.VISIBLE else View.GONE
        val tvPermissionSettings = rootView.findViewById<View>(R.id.permission_setting)
        tvPermissionSettings.visibility =
            if (permissionList.contains(Settings.ACTION_MANAGE_WRITE_SETTINGS)) View.VISIBLE else View.GONE
        val tvStorage = rootView.findViewById<View>(R.id.permission_storage)
        // Either storage permission shows the single storage row, and `or` is the
        // non-short-circuit boolean OR, so both checks run.
        tvStorage.visibility =
            if (permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                or permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) View.VISIBLE else View.GONE

        val tvLoc = rootView.findViewById<View>(R.id.permission_location)
        // Coarse and fine location share one row, so a list holding only ACCESS_FINE_LOCATION
        // still shows it.
        tvLoc.visibility =
            if (permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                or permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)
            ) View.VISIBLE else View.GONE

        rootView.findViewById<TextView>(R.id.tv_goOpen).setOnClickListener {
            // Dismiss runs before onConfirm, so the listener acts while the dialog is already
            // closing.
            dismiss()
            listener?.onConfirm();
        }
    }
}
