// Stand-in for BannerViewPager by zhpan (com.zhpan.bannerview), not served here.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BannerViewPager by zhpan (com.zhpan.bannerview, com.github.zhpanvip:BannerViewPager 3.x, not served here). The adapter of a
 * banner: the subclass names each page's layout and binds a data item to it. With more than one
 * item the pages repeat, so the banner loops both ways; bindData gets the item's real position.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    /** How many times the items repeat when the banner loops. */
    private static final int LOOP_ROUNDS = 500;

    private final List<T> mData = new ArrayList<>();

    void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    int getRealCount() {
        return mData.size();
    }

    int getRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    /** The first page of the first item, in the middle of the repeats. */
    int getStartPosition() {
        int count = getRealCount();
        return count > 1 ? count * (LOOP_ROUNDS / 2) : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 requires pages that fill it.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        int realPosition = getRealPosition(position);
        bindData(holder, mData.get(realPosition), realPosition, getRealCount());
    }

    @Override
    public int getItemCount() {
        int count = getRealCount();
        return count > 1 ? count * LOOP_ROUNDS : count;
    }

    /** Binds the item at position (of pageSize items) to its page. */
    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    /** The layout of a page of the given view type. */
    public abstract int getLayoutId(int viewType);
}
