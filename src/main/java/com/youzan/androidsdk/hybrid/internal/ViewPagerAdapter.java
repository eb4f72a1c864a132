/*
 * Pager adapter that builds each page once through the subclass's createView, caches it in a
 * SparseArray keyed by position until destroyItem drops it, and takes titles from a String array.
 * The page count is the title count capped by pageLimit, whose start value comes from the
 * subclass's getDefaultPageLimit.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public abstract class ViewPagerAdapter extends PagerAdapter {
  private final static int DEFAULT_PAGE_LIMIT = 1;

  private final SparseArray<View> viewCache = new SparseArray<>(5);
  private String[] titles;
  private int pageLimit = DEFAULT_PAGE_LIMIT;

  public ViewPagerAdapter() {
    super();
    // getDefaultPageLimit runs inside this constructor, before subclass field initializers, so it
    // sees subclass fields at default values.
    pageLimit = getDefaultPageLimit();
  }

  public ViewPagerAdapter(String... titles) {
    this.titles = titles;
    pageLimit = getDefaultPageLimit();
  }

  public void setData(String... titles) {
    this.titles = titles;
    notifyDataSetChanged();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View cachedView = viewCache.get(position);
    if (cachedView == null) {
      cachedView = createView(container.getContext(), position);
      if (cachedView != null) {
        // The id is set to the position, so cache key and id match; any id the subclass set is
        // overwritten.
        cachedView.setId(position);
        viewCache.put(cachedView.getId(), cachedView);
      }
    }

    // A cached view still attached to this container is detached first, since addView throws for a
    // view that already has a parent.
    if (cachedView != null && container.equals(cachedView.getParent())) {
      container.removeView(cachedView);
    }

    if (cachedView != null) {
      container.addView(cachedView);
    }
    // May return null when createView gives null; isViewFromObject then matches no page.
    return cachedView;
  }

  public View getCachedView(int position) {
    return viewCache.get(position);
  }

  @SuppressWarnings("SuspiciousNameCombination")
  private int clampCount(int count) {
    // pageLimit 3 with 5 titles gives 3 pages, with 2 titles gives 2; a negative limit gives 0.
    return Math.max(0, Math.min(pageLimit, count));
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // No bounds check: position must be below titles.length.
    return titles != null ? titles[position] : null;
  }

  @Override
  public int getCount() {
    return titles != null ? clampCount(titles.length) : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public int getPageLimit() {
    return pageLimit;
  }

  public void setPageLimit(int pageLimit) {
    // Takes effect on the next getCount; the pager is not notified here.
    this.pageLimit = pageLimit;
  }

  public abstract View createView(Context container, int position);

  public abstract int getDefaultPageLimit();

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Dropping the cached view makes the next instantiateItem for this position call createView
    // again.
    viewCache.remove(position);
    container.removeView((View) object);
  }
}
