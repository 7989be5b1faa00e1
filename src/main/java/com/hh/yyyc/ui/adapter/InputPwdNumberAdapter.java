package com.hh.yyyc.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hh.yyyc.R;

/**
 * 密码数字键盘: 12 keys, row by row 1 2 3 / 4 5 6 / 7 8 9 / 清空 0 删除. Position 9 clears,
 * 10 is zero and 11 deletes, as PasswordSetActivity reads them.
 */
public class InputPwdNumberAdapter extends BaseAdapter {
    private static final String[] KEYS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除"};

    private final LayoutInflater mInflater;

    public InputPwdNumberAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.item_input_pwd_number, parent, false));
        view.setText(KEYS[position]);
        // The two word keys are set smaller than the digits.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEYS[position].length() > 1 ? 16 : 24);
        return view;
    }
}
