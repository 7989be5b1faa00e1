/*
 * Lets the user pick one icon from a three-column grid and confirm the choice. Tapping a grid item
 * clears the check on every entry, checks the tapped one and stores its position plus one in
 * mPosition. Confirm passes that value to the listener, or shows a toast when nothing is picked.
 * The second button clears the selection, and the close area dismisses. The caller's list is
 * shared, so the check flags changed here are written into it.
 */
package com.hh.yyyc.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hh.yyyc.R;
import com.hh.yyyc.entity.ReplaceIconEntity;
import com.hh.yyyc.ui.adapter.ReplaceIconAdapter;
import com.hh.yyyc.utils.ToastUtil;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择更换图标
 */
public class ReplaceIconDialog extends BasePopupWindow {
    private final Context mContext;
    private ItemClickListener mOnItemClickListener;
    /**
     * The same list object passed to the constructor, so setCheck changes are visible to the
     * caller.
     */
    private final ArrayList<ReplaceIconEntity> mList;
    /**
     * Zero means nothing is selected; otherwise the value is the adapter position plus one.
     */
    private int mPosition = 0;

    public interface ItemClickListener {
        /**
         * 点击是
         */
        void onSureClick(int index);
    }

    public ReplaceIconDialog(Context context, ArrayList<ReplaceIconEntity> list) {
        super(context);
        this.mContext = context;
        this.mList = list;

        setPopupGravity(Gravity.CENTER);
        setPriority(Priority.HIGH);
        setContentView(R.layout.dialog_replace_icon);
        initView();
    }

    private void initView() {
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        TextView notAgreeBtn = findViewById(R.id.id_btn_not_agree);
        TextView agreeBtn = findViewById(R.id.id_btn_agree);
        LinearLayout mLlClose = findViewById(R.id.mLlClose);

        // Three columns; the span lookup returns 1 for every item, so each item takes one column
        // and rows hold three items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        ReplaceIconAdapter adapter = new ReplaceIconAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(mList);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Clearing every entry before checking the tapped one keeps at most one item checked;
            // tapping position 2 sets mPosition to 3.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setCheck(false);
            }
            mList.get(position).setCheck(true);
            // 0 表示未选择，因此保存为下标加一
            mPosition = position + 1;
            // Redraws the whole grid, because both the previous and the new item changed state.
            adapter.notifyDataSetChanged();
        });
        agreeBtn.setOnClickListener(v -> {
            if (mPosition == 0) {
                ToastUtil.showShort("请选择要更换的图标");
                return;
            }
            // The listener gets the 1-based index, so the first icon gives 1; the popup stays
            // open.
            mOnItemClickListener.onSureClick(mPosition);
        });
        notAgreeBtn.setOnClickListener(v -> {
            // Resets the selection but leaves the popup open.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setCheck(false);
            }
            mPosition = 0;
            adapter.notifyDataSetChanged();
        });
        // Closing keeps the check flags, so they remain in the shared list.
        mLlClose.setOnClickListener(v -> dismiss());
    }

    /**
     * 自定义点击事件
     *
     * @param onWeiboItemClickListener 点击反馈
     */
    public void setOnItemClickListener(ItemClickListener onWeiboItemClickListener) {
        this.mOnItemClickListener = onWeiboItemClickListener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation(int dsX, int dsY) {
        return null;
    }
}
