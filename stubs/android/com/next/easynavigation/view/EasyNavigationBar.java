// Stand-in for EasyNavigation (com.next.easynavigation, com.github.Vincent7Wong:EasyNavigation), not served here.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyNavigationBar (com.next.easynavigation.view, com.github.Vincent7Wong:EasyNavigation
 * 2.x, not served here): a bottom tab bar that hosts the pages. Configure it with the builder-style
 * calls, then build(): it makes a page container above the bar and adds the fragment list to it in
 * the given FragmentManager, one tab per fragment (icon over text, normal/selected icons and text
 * colours), and in mode 1 a raised centre button between the two halves of the tabs.
 * <p>
 * Tabs switch by showing one fragment and hiding the rest. As a pager adapter does, the current
 * fragment gets setUserVisibleHint(true) and the others false, so a fragment that loads lazily on
 * that hint loads when its tab is first selected.
 * A tap on another tab asks onTabSelectEvent first: true keeps the current tab. A tap on the
 * current tab goes to onTabReSelectEvent. A tap on the centre button goes to the centre listener.
 * The tab-load listener hears when build() has made the tabs.
 */
public class EasyNavigationBar extends FrameLayout {
    /** mode(): tabs only. */
    public static final int MODE_NORMAL = 0;
    /** mode(): tabs with a raised centre button between their two halves. */
    public static final int MODE_ADD = 1;
    /** textSizeType(): tabTextSize is in dp. */
    public static final int TEXT_SIZE_TYPE_DP = 1;
    /** textSizeType(): tabTextSize is in sp. */
    public static final int TEXT_SIZE_TYPE_SP = 2;

    private static final String FRAGMENT_TAG = "EasyNavigationBar:";
    private static final int NAVIGATION_HEIGHT_DP = 56;
    private static final int TAB_ICON_SIZE_DP = 24;

    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private final List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int mode = MODE_NORMAL;
    private String centerTextStr = "";
    private int centerImageRes;
    private int centerIconSize = 48;
    private int centerLayoutHeight = NAVIGATION_HEIGHT_DP;
    private int normalTextColor = Color.parseColor("#666666");
    private int selectTextColor = Color.parseColor("#333333");
    private int textSizeType = TEXT_SIZE_TYPE_SP;
    private float tabTextSize = 12;
    private boolean smoothScroll = false;
    private int navigationBackground = Color.WHITE;

    private OnTabClickListener onTabClickListener;
    private OnCenterTabClickListener onCenterTabClickListener;
    private OnTabLoadListener onTabLoadListener;

    private final List<ImageView> tabIcons = new ArrayList<>();
    private final List<TextView> tabTexts = new ArrayList<>();
    private int containerId = View.NO_ID;
    private int currentPosition = 0;

    public EasyNavigationBar(Context context) {
        super(context);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The tab titles, one per fragment. */
    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems == null ? new String[0] : titleItems;
        return this;
    }

    /** The tab icons when not selected. */
    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems == null ? new int[0] : normalIconItems;
        return this;
    }

    /** The tab icons when selected. */
    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems == null ? new int[0] : selectIconItems;
        return this;
    }

    /** The pages, in tab order. */
    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList.clear();
        if (fragmentList != null) {
            this.fragmentList.addAll(fragmentList);
        }
        return this;
    }

    /** {@link #MODE_NORMAL} or {@link #MODE_ADD} (raised centre button). */
    public EasyNavigationBar mode(int mode) {
        this.mode = mode;
        return this;
    }

    /** The text under the centre button; empty for none. */
    public EasyNavigationBar centerTextStr(String centerTextStr) {
        this.centerTextStr = centerTextStr == null ? "" : centerTextStr;
        return this;
    }

    public EasyNavigationBar centerImageRes(int centerImageRes) {
        this.centerImageRes = centerImageRes;
        return this;
    }

    /** The centre button's icon size, in dp. */
    public EasyNavigationBar centerIconSize(int centerIconSize) {
        this.centerIconSize = centerIconSize;
        return this;
    }

    /** The height of the centre button's area, in dp; beyond the bar's height it stands out above the bar. */
    public EasyNavigationBar centerLayoutHeight(int centerLayoutHeight) {
        this.centerLayoutHeight = centerLayoutHeight;
        return this;
    }

    /** The FragmentManager the pages are added to. */
    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    /** The unit of tabTextSize: {@link #TEXT_SIZE_TYPE_DP} or {@link #TEXT_SIZE_TYPE_SP}. */
    public EasyNavigationBar textSizeType(int textSizeType) {
        this.textSizeType = textSizeType;
        return this;
    }

    public EasyNavigationBar tabTextSize(int tabTextSize) {
        this.tabTextSize = tabTextSize;
        return this;
    }

    /** Whether a page switch is animated (a fade) rather than immediate. */
    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
        return this;
    }

    /** The bar's background colour. */
    public EasyNavigationBar navigationBackground(int navigationBackground) {
        this.navigationBackground = navigationBackground;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    public EasyNavigationBar setOnCenterTabClickListener(OnCenterTabClickListener onCenterTabClickListener) {
        this.onCenterTabClickListener = onCenterTabClickListener;
        return this;
    }

    public EasyNavigationBar setOnTabLoadListener(OnTabLoadListener onTabLoadListener) {
        this.onTabLoadListener = onTabLoadListener;
        return this;
    }

    /** Makes the page container, the bar and its tabs as configured, and shows the first page. */
    public void build() {
        removeAllViews();
        tabIcons.clear();
        tabTexts.clear();
        currentPosition = 0;
        int navigationHeight = dp(NAVIGATION_HEIGHT_DP);

        FrameLayout container = new FrameLayout(getContext());
        containerId = View.generateViewId();
        container.setId(containerId);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerParams.bottomMargin = navigationHeight;
        addView(container, containerParams);

        LinearLayout navigationLayout = new LinearLayout(getContext());
        navigationLayout.setOrientation(LinearLayout.HORIZONTAL);
        navigationLayout.setBackgroundColor(navigationBackground);
        addView(navigationLayout, new LayoutParams(LayoutParams.MATCH_PARENT, navigationHeight, Gravity.BOTTOM));

        int tabCount = titleItems.length;
        for (int i = 0; i < tabCount; i++) {
            if (mode == MODE_ADD && i == tabCount / 2) {
                // The raised centre button stands over this slot.
                navigationLayout.addView(new View(getContext()),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            }
            navigationLayout.addView(createTab(i), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        if (mode == MODE_ADD) {
            addView(createCenterTab(), new LayoutParams(LayoutParams.WRAP_CONTENT, dp(centerLayoutHeight),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        updateTabs();
        addFragments();

        if (onTabLoadListener != null) {
            onTabLoadListener.onTabLoadCompleteEvent();
        }
    }

    private View createTab(int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tab.addView(icon, new LinearLayout.LayoutParams(dp(TAB_ICON_SIZE_DP), dp(TAB_ICON_SIZE_DP)));
        TextView text = new TextView(getContext());
        text.setText(titleItems[position]);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setTextSize(textUnit(), tabTextSize);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(2);
        tab.addView(text, textParams);
        tab.setOnClickListener(v -> onTabClick(position, v));
        tabIcons.add(icon);
        tabTexts.add(text);
        return tab;
    }

    private View createCenterTab() {
        LinearLayout center = new LinearLayout(getContext());
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (centerImageRes != 0) {
            icon.setImageResource(centerImageRes);
        }
        center.addView(icon, new LinearLayout.LayoutParams(dp(centerIconSize), dp(centerIconSize)));
        if (!TextUtils.isEmpty(centerTextStr)) {
            TextView text = new TextView(getContext());
            text.setText(centerTextStr);
            text.setTextColor(normalTextColor);
            text.setTextSize(textUnit(), tabTextSize);
            center.addView(text, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        center.setOnClickListener(v -> {
            // The listener's answer (whether it handled the tap) changes nothing: the centre button
            // has no page of its own to switch to.
            if (onCenterTabClickListener != null) {
                onCenterTabClickListener.onCenterTabSelectEvent(v);
            }
        });
        return center;
    }

    private void onTabClick(int position, View view) {
        if (position == currentPosition) {
            if (onTabClickListener != null) {
                onTabClickListener.onTabReSelectEvent(view, position);
            }
            return;
        }
        if (onTabClickListener != null && onTabClickListener.onTabSelectEvent(view, position)) {
            return;
        }
        int previous = currentPosition;
        currentPosition = position;
        updateTabs();
        switchFragment(previous, position);
    }

    private void updateTabs() {
        for (int i = 0; i < tabIcons.size(); i++) {
            boolean selected = i == currentPosition;
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length && icons[i] != 0) {
                tabIcons.get(i).setImageResource(icons[i]);
            }
            tabTexts.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
        }
    }

    /**
     * Adds the pages to the container, the first one shown and the rest hidden. Pages this bar
     * added before (kept by the FragmentManager across a re-creation) are removed first, since
     * they belong to the old container.
     */
    private void addFragments() {
        if (fragmentManager == null || fragmentList.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment old : fragmentManager.getFragments()) {
            if (old.getTag() != null && old.getTag().startsWith(FRAGMENT_TAG) && !fragmentList.contains(old)) {
                transaction.remove(old);
            }
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            fragment.setUserVisibleHint(i == currentPosition);
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment, FRAGMENT_TAG + i);
            }
            if (i == currentPosition) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    private void switchFragment(int from, int to) {
        if (fragmentManager == null || to >= fragmentList.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (smoothScroll) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        if (from >= 0 && from < fragmentList.size()) {
            Fragment previous = fragmentList.get(from);
            previous.setUserVisibleHint(false);
            transaction.hide(previous);
        }
        Fragment next = fragmentList.get(to);
        next.setUserVisibleHint(true);
        transaction.show(next);
        transaction.commitNowAllowingStateLoss();
    }

    private int textUnit() {
        return textSizeType == TEXT_SIZE_TYPE_DP ? TypedValue.COMPLEX_UNIT_DIP : TypedValue.COMPLEX_UNIT_SP;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Taps on the tabs. */
    public interface OnTabClickListener {
        /** A tab other than the current one was tapped; return true to stay on the current tab. */
        boolean onTabSelectEvent(View view, int position);

        /** The current tab was tapped again. */
        boolean onTabReSelectEvent(View view, int position);
    }

    /** Taps on the centre button. */
    public interface OnCenterTabClickListener {
        /** The centre button was tapped; return true if the tap was handled. */
        boolean onCenterTabSelectEvent(View view);
    }

    /** Hears when build() has made the tabs. */
    public interface OnTabLoadListener {
        void onTabLoadCompleteEvent();
    }
}
