package com.hh.yyyc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hh.yyyc.R;

/**
 * 输入名称: mode 1 names a new folder, mode 2 renames a file. 确定 passes the trimmed input to
 * the listener, which closes the dialog itself when it accepts the name; 取消 closes it.
 */
public class CreateFolderDialog extends Dialog {
    private static final int MODE_RENAME = 2;

    private final int mMode;
    private ItemClickListener mOnItemClickListener;

    public interface ItemClickListener {
        /**
         * 点击确定
         *
         * @param fileName the entered name, trimmed; may be empty
         */
        void onSureClick(String fileName);
    }

    public CreateFolderDialog(Context context, int mode) {
        super(context, R.style.MessageDelDialog);
        this.mMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_folder);

        TextView mTvTitle = findViewById(R.id.mTvTitle);
        EditText mEtName = findViewById(R.id.mEtName);
        TextView mTvSure = findViewById(R.id.mTvSure);
        TextView mTvCancel = findViewById(R.id.mTvCancel);

        mTvTitle.setText(mMode == MODE_RENAME ? "重命名" : "新建文件夹");
        mTvSure.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onSureClick(mEtName.getText().toString().trim());
            }
        });
        mTvCancel.setOnClickListener(v -> dismiss());

        // 80% of the screen width, centred.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.trans);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(p);
        }
    }

    /**
     * 自定义点击事件
     *
     * @param listener 点击反馈
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
