// Stand-in for androidx.recyclerview.widget.EnhancedSortedList, which no library holds; used by
// common/adapter/SortedItemAdapter.java. It is the served SortedList (recyclerview 1.3.2) plus
// findSameItemLinearSearch: the position of the item the callback says is the same one, found by
// scanning every position, so it works even where the sort key of the item has changed.
package androidx.recyclerview.widget;

public class EnhancedSortedList<T> extends SortedList<T> {
    private final Callback<T> _callback;

    public EnhancedSortedList(Class<T> klass, Callback<T> callback) {
        super(klass, callback);
        _callback = callback;
    }

    /** @return the position of the item that is the same as the given one, or -1. */
    public int findSameItemLinearSearch(T item) {
        for (int i = 0, len = size(); i < len; i++) {
            if (_callback.areItemsTheSame(get(i), item)) {
                return i;
            }
        }
        return -1;
    }

    public abstract static class Callback<T> extends SortedList.Callback<T> {
    }
}
