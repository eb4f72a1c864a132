/*
 * Lays a list of columns out as pages of a swipeable pager, with showCols equal-width cells per
 * page. Each cell is a Glide-loaded logo above a one-line name. The last page is padded with empty
 * cells. The pager fixes its own height to 76dp. Its adapter builds each page's views when the
 * pager asks for that position and removes them when the pager drops it.
 */
package com.belranex.wxlh.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belranex.wxlh.R;
import com.belranex.wxlh.bean.NewColumn;
import com.belranex.wxlh.util.DensityUtils;

import java.util.ArrayList;

/**
 * The subscribed columns, showCols to a page, each its logo over its name; swipe for the next
 * page.
 */
public class ViewPagerGridView extends ViewPager {

    /**
     * The caller's list is kept as given, and each page reads it at the moment the page is built.
     */
    private final ArrayList<NewColumn> columns;
    /**
     * Must be positive, because getCount divides by it and zero would throw.
     */
    private final int showCols;

    public ViewPagerGridView(Context context, ArrayList<NewColumn> columns, int showCols) {
        super(context);
        this.columns = columns;
        this.showCols = showCols;
        // Set here so the pager has pages as soon as it exists; the fields the adapter reads are
        // assigned just above.
        setAdapter(new GridAdapter());
    }

    /**
     * Width passes through unchanged; only the height spec is replaced.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a pager can't wrap its pages, so a page row has a fixed height
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(), 76), MeasureSpec.EXACTLY));
    }

    private class GridAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Ceiling division: 7 columns at 3 per page give (7 + 2) / 3 = 3 pages, the last
            // holding one column. An empty list gives 0 pages.
            return (columns.size() + showCols - 1) / showCols;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(getContext());
            // Page p covers indices p * showCols up to (p + 1) * showCols - 1, so with showCols 3,
            // page 2 covers 6 to 8.
            for (int i = position * showCols; i < (position + 1) * showCols; i++) {
                LinearLayout cell = new LinearLayout(getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                // Indices past the end of the list still add an empty cell, so a last page with
                // one column keeps each cell at 1/showCols of the width.
                if (i < columns.size()) {
                    int size = DensityUtils.dpToPx(getContext(), 44);
                    ImageView logo = new ImageView(getContext());
                    // Glide shows the placeholder until the image arrives.
                    Glide.with(getContext()).load(columns.get(i).imgUrl).placeholder(R.drawable.ic_topic_discuss_image11).into(logo);
                    cell.addView(logo, new LinearLayout.LayoutParams(size, size));
                    TextView name = new TextView(getContext());
                    name.setText(columns.get(i).columnName);
                    name.setSingleLine();
                    name.setEllipsize(TextUtils.TruncateAt.END);
                    cell.addView(name);
                }
                // Width 0 with weight 1 splits the page width equally among the cells.
                page.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // The pager expects instantiateItem to attach the page to the container itself.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page that instantiateItem attached.
            container.removeView((View) object);
        }
    }
}
