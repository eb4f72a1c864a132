/*
 * Keeps a list of MODEL items behind an Android BaseAdapter: the list methods change it and call
 * notifyDataSetChanged, and getView reuses or creates a VIEW, tags it with its item and lets the
 * subclass fill it. Subclasses supply only createView, which builds an empty row, and bindView,
 * which fills a row for a position. getCount, getItem and getItemId all read the same list, so
 * every change must go through it.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * an adapter for data-bond ( MODEL ) & view ( VIEW )
 *
 * @param <MODEL> specify a data model
 * @param <VIEW>  specify a view
 */
public abstract class BaseModelAdapter<MODEL, VIEW extends View> extends BaseAdapter {
    protected final List<MODEL> items;

    public BaseModelAdapter() {
        super();
        items = new ArrayList<MODEL>();
    }

    public BaseModelAdapter(final List<MODEL> items) {
        // A caller's list is kept by reference, so later changes the caller makes to it show in
        // the adapter; null becomes an empty list, so items is never null.
        this.items = items == null ? new ArrayList<MODEL>() : items;
    }

    public void addItems(List<MODEL> values) {
        if (values != null) {
            items.addAll(values);

            notifyDataSetChanged();
        }
    }

    public List<MODEL> getData() {
        return items;
    }

    public void setData(List<MODEL> values) {
        // The copy is taken before clearing, so passing the adapter's own list works:
        // setData(getData()) on [a, b] copies [a, b], clears, then refills [a, b] instead of
        // leaving it empty.
        List<MODEL> copy = values == null ? null : new ArrayList<MODEL>(values);
        items.clear();
        if (copy != null) {
            notifyDataSetChanged();

            items.addAll(copy);
        }

        // Runs even when values is null, so the view refreshes after the list has only been
        // cleared.
        notifyDataSetChanged();
    }

    public void removeItem(final MODEL item) {
        // List.remove(Object) drops only the first equal element, so one duplicate stays for each
        // extra copy.
        if (item != null && items.contains(item)) {
            items.remove(item);

            notifyDataSetChanged();
        }
    }

    public void removeItems(final List<MODEL> items) {
        if (items != null) {
            // removeAll drops every element equal to any in the argument, duplicates included.
            this.items.removeAll(items);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MODEL getItem(int position) {
        // Positions outside 0..size-1 give null instead of throwing, so bindView can receive a
        // null item.
        return (items.size() > position && position >= 0) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are added or removed before a row.
        return position;
    }

    @Override
    public String toString() {
        return "Adapter{ \"data\": " + items + "}";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            result = createView(parent.getContext());
        }

        final MODEL item = getItem(position);
        // The item is stored as the view's tag, so handlers holding only the view can read it
        // back.
        result.setTag(item);

        // Unchecked cast: a recycled convertView must be of the type createView returns.
        bindView(parent.getContext(), (VIEW) result, position, item);

        return result;
    }

    public abstract VIEW createView(Context context);

    public abstract void bindView(Context context, VIEW baseItemView, int position, MODEL item);

}
