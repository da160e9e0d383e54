package com.telmezo.android.radio.common.adapter;

import androidx.recyclerview.widget.EnhancedSortedList;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView.Adapter using a sorted list of items.
 *
 * The sort order is defined by the _compare() method implementation.
 */
public abstract class SortedItemAdapter<T, VH extends RecyclerView.ViewHolder>
extends RxAdapter<T, VH> {

    /**
     * List of sorted items.
     */
    private final EnhancedSortedList<T> _sortedItems;


    /**
     * The callback is bound before any item exists, so every change to the sorted list is reported
     * to this adapter from the start.
     */
    protected SortedItemAdapter(Class<T> clazz) {
        // Create a sorted list
        _sortedItems = new EnhancedSortedList<>(clazz, new Callback());
    }


    //////////////////////////////////////////////////////////
    // Adapter interface
    //////////////////////////////////////////////////////////

    public T get(int position) {
        // Positions are indexes into the sorted order, valid from 0 to getItemCount() - 1.
        return _sortedItems.get(position);
    }

    @Override
    public int getItemCount() {
        return _sortedItems.size();
    }


    //////////////////////////////////////////////////////////
    // Custom interface
    //////////////////////////////////////////////////////////

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Add a item. If an equal item (see _areItemsTheSame())
     * exists, it will be updated.
     */
    public void add(T item) {
        // An item already present is replaced through update() instead of being inserted a second
        // time.
        int index = _sortedItems.findSameItemLinearSearch(item);

        if (index != -1)
            update(item);
        else {
            // Add this item
            _sortedItems.beginBatchedUpdates();
            _sortedItems.add(item);
            _sortedItems.endBatchedUpdates();
        }
    }

    @Override
    public void add(int position, T item) {
        // The requested position is ignored; the item's place comes only from _compare().
        add(item);
    }

    @Override
    public void add(Collection<T> items) {
        // One batch for the whole collection, so the per-item notifications are dispatched
        // together when the batch ends.
        _sortedItems.beginBatchedUpdates();

        for(T i: items) {
            final int index = _sortedItems.findSameItemLinearSearch(i);

            if (index < 0)
                _sortedItems.add(i);
            else
                _sortedItems.updateItemAt(index, i);
        }

        _sortedItems.endBatchedUpdates();
    }

    /**
     * Update a item.
     *
     * If the item doesn't exist, then the update is ignored.
     */
    @Override
    public void update(T item) {
        int index = _sortedItems.findSameItemLinearSearch(item);
        if (index == -1)
            return;

        _sortedItems.beginBatchedUpdates();
        _sortedItems.updateItemAt(index, item);
        _sortedItems.endBatchedUpdates();
    }

    @Override
    public void update(Collection<T> items) {
        _sortedItems.beginBatchedUpdates();

        for(T i: items) {
            int index = _sortedItems.findSameItemLinearSearch(i);
            if (index == -1)
                continue;

            _sortedItems.updateItemAt(index, i);
        }

        _sortedItems.endBatchedUpdates();
    }

    @Override
    public void remove(T item) {
        int index = _sortedItems.findSameItemLinearSearch(item);
        if (index == -1)
            return;

        _sortedItems.beginBatchedUpdates();
        _sortedItems.removeItemAt(index);
        _sortedItems.endBatchedUpdates();
    }

    @Override
    public void remove(Collection<T> items) {
        _sortedItems.beginBatchedUpdates();

        // Each index is looked up after the earlier removals, so it always refers to the current
        // list.
        for(T i : items) {
            final int index = _sortedItems.findSameItemLinearSearch(i);
            if (index != -1)
                _sortedItems.removeItemAt(index);
        }

        _sortedItems.endBatchedUpdates();
    }

    @Override
    public void clear() {
        _sortedItems.beginBatchedUpdates();
        _sortedItems.clear();
        _sortedItems.endBatchedUpdates();
    }

    /**
     * Returns the index of the item.
     * @return Index of item, or -1 if the item is not in the list.
     */
    public int getItemIndex(T item) {
        return _sortedItems.findSameItemLinearSearch(item);
    }

    @Override
    public List<T> getItems() {
        // The result is a new list; changing it does not change the adapter.
        final List<T> items = new ArrayList<>(_sortedItems.size());

        for(int i=0, len=_sortedItems.size(); i<len; i++) {
            items.add(_sortedItems.get(i));
        }

        return items;
    }

    @Override
    protected void _onNext(List<T> items) {
        // Start batch update
        _sortedItems.beginBatchedUpdates();

        // Handle pull-to-refresh
        if (_refreshing) {
            // After a refresh, the first delivered items replace everything shown. Clearing and
            // re-adding inside one batch dispatches both changes together.
            _refreshing = false;
            _sortedItems.clear();
        }

        // Add/update all items. The items which are already there,
        // will be overwritten.
        for (T item : items) {
            int index = _sortedItems.findSameItemLinearSearch(item);

            if (index == -1) {
                _sortedItems.add(item);
            } else {
                _sortedItems.updateItemAt(index, item);
            }
        }

        // End batch updates
        _sortedItems.endBatchedUpdates();
    }

    @Override
    protected void _onCompleted() {
        // Start batch update
        _sortedItems.beginBatchedUpdates();

        // A refresh that completes without delivering any items still empties the list.
        if (_refreshing) {
            _refreshing = false;
            _sortedItems.clear();
        }

        // End batch updates
        _sortedItems.endBatchedUpdates();

    }

    @Override
    protected void _onError(Throwable throwable) {
        // Handle pull-to-refresh error
        if (_refreshing) {
            // A failed refresh keeps the items already shown and only drops the pending clear.
            _refreshing = false;
        }

    }


    //////////////////////////////////////////////////////////
    // Abstract methods
    //////////////////////////////////////////////////////////

    /**
     * Compare two items using the defined sorting logic.
     * The method implementation should behave in the same way
     * of the standard java.lang.Comparator.compare().
     */
    protected abstract int _compare(T item1, T item2);

    /**
     * Tells whether two items represent the same item. Two items
     * are the same if they have a particular (customizable) field
     * in common (ie. id).
     */
    protected abstract boolean _areItemsTheSame(T item1, T item2);


    /**
     * Forwards sorted-list events straight to the adapter, so list positions and adapter positions
     * must stay identical.
     */
    private class Callback extends EnhancedSortedList.Callback<T> {

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            // Contents are never reported equal, so replacing an item always notifies a change for
            // its row.
            return false;
        }

        @Override
        public boolean areItemsTheSame(T item1, T item2) {
            return _areItemsTheSame(item1, item2);
        }

        @Override
        public int compare(T item1, T item2) {
            return _compare(item1, item2);
        }
    }
}
