/*
 * Shows a full-width, centered confirmation dialog whose message comes from content. The host sets
 * content and a listener before the dialog's view is built. onCreateView styles the window and
 * then inflates the layout, and onViewCreated wires the close and commit buttons. Commit notifies
 * the listener and then dismisses, while close only dismisses.
 */
package com.hh.yyyc.ui.activity.ring

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.hh.yyyc.R

class PermissionCheckDialog : DialogFragment() {

    interface OnClickListener {
        fun onCommitClicked()
    }

    /**
     * Nullable, so commit with no listener set still just dismisses.
     */
    var onClick: OnClickListener? = null
    /**
     * Read once in initView, so a change made after the view is created won't show.
     */
    var content = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.run {
            window?.run {
                // requestFeature must be called before content is added to the window, which is
                // why it runs here ahead of the inflate.
                requestFeature(Window.FEATURE_NO_TITLE)
                setBackgroundDrawableResource(R.color.transparent)
                attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.CENTER
                }.also {
                    // Assigning back through setAttributes makes the window apply the new width,
                    // height and gravity.
                    attributes = it
                }
            }
        }
        return inflater.inflate(R.layout.dialog_check_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
    }

    private fun initView(view: View) {
        val tvContent = view.findViewById<TextView>(R.id.tv_content)

        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvCommit = view.findViewById<TextView>(R.id.tv_commit)

        ivClose.setOnClickListener {
            dismiss()
        }

        tvContent.text = content

        tvCommit.setOnClickListener {
            onClick?.onCommitClicked()
            dismiss()
        }

    }

    /**
     * Does the same as assigning onClick directly, and a later call replaces the earlier listener.
     */
    fun setOnClickListener(onClick: OnClickListener) {
        this.onClick = onClick
    }

    private fun initListener() {

    }
}
