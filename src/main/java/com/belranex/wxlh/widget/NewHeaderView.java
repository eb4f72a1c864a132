/*
 * Builds the feed's header carousel in code. A ViewPager fills this ratio-sized frame, and its
 * HeaderAdapter makes one page per head item, up to count pages. setData and setHeadCount each
 * supply data after construction and make the pager rebuild its pages. Each page stacks a
 * Glide-loaded picture under a title bar, and a tap opens the item through NewsNavigator.
 */
package com.belranex.wxlh.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belranex.wxlh.R;
import com.belranex.wxlh.common.MapUtils;
import com.belranex.wxlh.common.NewsNavigator;
import com.belranex.wxlh.view.RatioFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The feed's header: a carousel of the head items, each its picture with its title, at the given
 * width-to-height ratio. Tapping a page opens its article.
 */
public class NewHeaderView extends RatioFrameLayout {

    private final ViewPager pager;
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private int count;

    public NewHeaderView(Context context, int count, int headerIndex, Double ratio, boolean hideReadCount, int listStyle) {
        super(context);
        this.count = count;
        // The ratio sets the height from the measured width: at 2.0, a 1080px-wide header measures
        // 540px tall, and at 0 it measures as a plain frame.
        setRatioCusCode(ratio.floatValue());
        pager = new ViewPager(context);
        pager.setAdapter(new HeaderAdapter());
        pager.setCurrentItem(headerIndex);
        addView(pager);
    }

    public void setData(ArrayList<HashMap<String, String>> headItems) {
        // The list is kept as passed, not copied, so later changes to it show only after another
        // notify.
        items = headItems;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setHeadCount(int headCount) {
        count = headCount;
        pager.getAdapter().notifyDataSetChanged();
    }

    private class HeaderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the smaller of count and the number of items: count 5 with 3 items
            // shows 3 pages, and no items show none.
            return Math.min(count, items.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final HashMap<String, String> item = items.get(position);
            FrameLayout page = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(MapUtils.getString(item, "pic1")).placeholder(R.drawable.new_list_nomal_item_image_big).into(image);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView title = new TextView(getContext());
            title.setText(MapUtils.getString(item, "title"));
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(0x99000000);
            // These padding values are raw pixels, not dp.
            title.setPadding(24, 12, 24, 12);
            page.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page's position is passed on as the header index.
                    NewsNavigator.openNewsDetail(getContext(), item, position);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added; the page is also the key object that
            // isViewFromObject compares.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so setData and setHeadCount show new content rather than old views.
            return POSITION_NONE;
        }
    }
}
