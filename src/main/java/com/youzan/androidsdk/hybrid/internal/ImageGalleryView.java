/*
 * Pages through the goods' pictures, one ImageStub per URL. Every page is kept square at the
 * pager's width.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.hybrid.image.ImageStub;

import java.util.List;

/**
 * The goods' pictures, one square page each.
 */
final class ImageGalleryView extends ViewPager {

    public ImageGalleryView(Context context) {
        super(context);
    }

    public void setData(final List<String> urls) {
        // Each call sets a new adapter, so the earlier pages are replaced.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty list gives no pages.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the view itself, matching what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageStub image = new ImageStub(container.getContext());
                // The stub is loaded before it is added, so it has no size or layout params yet
                // and asks the loader for 0 by 0.
                image.setImageURI(urls.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is made exactly the width, so every page is square.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }
}
