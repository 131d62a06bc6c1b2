/*
 * setViewPager rebuilds the strip from the pager's adapter, one ImageButton per page, each wired
 * to jump to its page. Selection flows back through a page-change listener that calls
 * markSelected, which relies on child index matching page position. The adapter must implement
 * IconTabProvider, and setShouldExpand affects only tabs built by a later setViewPager.
 */
package bth.studio.quickcharge.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One icon tab per page of a ViewPager; a tap on a tab shows its page and the current page's tab
 * is selected.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * Supplies each tab's icon; the pager's adapter must implement it.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /**
     * Read only while tabs are built: true gives every tab an equal share of the width.
     */
    private boolean shouldExpand;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Drops tabs from an earlier call so child indices match page positions.
        removeAllViews();
        // A ClassCastException follows if the adapter does not implement IconTabProvider.
        IconTabProvider icons = (IconTabProvider) pager.getAdapter();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            ImageButton tab = new ImageButton(getContext());
            tab.setImageResource(icons.getPageIconResId(i));
            // Color 0 is fully transparent, leaving only the icon visible.
            tab.setBackgroundColor(0);
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.setPadding(0, 0, 0, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the strip evenly; otherwise each tab is as wide as
            // its icon.
            addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Keeps the selected tab in step with swipes as well as taps.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Marks the starting page, since no page-selected event fires for it.
        markSelected(pager.getCurrentItem());
    }

    /**
     * Selects exactly one tab, or none when position has no tab.
     */
    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
