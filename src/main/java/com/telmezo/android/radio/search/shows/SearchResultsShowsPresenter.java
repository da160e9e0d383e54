/*
 * Shows search results for one query as a grid of show cards, with an add-show card header above
 * them. A pager built from the query, the API client and the show repository feeds a HeaderAdapter
 * that wraps the show adapter. An observer on the wrapped adapter turns the header on once shows
 * are inserted at the start of the list. Setup done in onCreate, onViewCreated and onListCreated
 * is undone in the matching destroy callbacks, so a recreated view does not pick up a second
 * observer or decoration.
 */
package com.telmezo.android.radio.search.shows;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.ListPresenter;
import com.telmezo.android.radio.common.adapter.BaseShowsAdapter;
import com.telmezo.android.radio.common.adapter.HeaderAdapter;
import com.telmezo.android.radio.common.adapter.RxAdapter;
import com.telmezo.android.radio.common.itemdecoration.EqualSpacingItemDecoration;
import com.telmezo.android.radio.events.actions.UserActionFrom;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.Show;
import com.telmezo.data.pager.Pager;
import com.telmezo.data.repositories.ShowRepository;

import javax.inject.Inject;

public class SearchResultsShowsPresenter extends ListPresenter<Show> {

    @Inject
    ApiClient _apiClient;

    @Inject
    ShowRepository _repository;

    private final String _query;
    /**
     * Grid span count, 0 until onCreate reads it from resources; GridLayoutManager rejects a span
     * count below 1, so the layout manager has to be built after onCreate.
     */
    private int _columns;

    @Nullable
    private RecyclerView.ItemDecoration _itemDecoration;

    /**
     * Set only between onViewCreated and onDestroyView.
     */
    @Nullable
    private AddHeaderOnFirstShow _addHeaderObserver;

    /**
     * @param query Search query
     */
    public SearchResultsShowsPresenter(String query) {
        _query = query;

        // Fills _apiClient and _repository, which _createPager later hands to the pager.
        Application.injector().inject(this);
    }

    @Override
    public void onCreate(@NonNull BaseActivity activity, @Nullable Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Calculate the search columns number
        _columns = getResources().getInteger(R.integer.grid_search_shows_columns);
    }

    @Override
    protected Pager<Show> _createPager() {
        return new SearchResultsShowsPager(_apiClient, _query, _repository);
    }

    @Override
    protected RxAdapter<Show, ?> _createAdapter() {
        return new HeaderAdapter<>(new BaseShowsAdapter(UserActionFrom.SEARCH), R.layout.add_show_card_item);
    }

    @Override
    public void onViewCreated(@NonNull BaseActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Register observer to show the add card header once the first shows are inserted
        _addHeaderObserver = new AddHeaderOnFirstShow();

        // Observes the wrapped show adapter, so positions count shows only and are not shifted by
        // the header row.
        _getHeaderAdapter().getOriginalAdapter().registerAdapterDataObserver(_addHeaderObserver);
    }

    @Override
    protected RecyclerView.LayoutManager _createLayoutManager(Context context) {
        return new GridLayoutManager(context, _columns);
    }

    @Override
    public void onListCreated(RecyclerView list) {
        super.onListCreated(list);

        // Add spacing between grid cards
        list.addItemDecoration(_itemDecoration = new EqualSpacingItemDecoration(getActivity()));
    }

    @Override
    public void onListDestroyed(RecyclerView list) {
        // Undoes the addItemDecoration from onListCreated, so decorations do not pile up and
        // double the spacing if this list is set up again.
        list.removeItemDecoration(_itemDecoration);
        _itemDecoration = null;

        super.onListDestroyed(list);
    }

    @Override
    public void onDestroyView(@NonNull BaseActivity activity) {
        _getHeaderAdapter().getOriginalAdapter().unregisterAdapterDataObserver(_addHeaderObserver);
        _addHeaderObserver = null;

        super.onDestroyView(activity);
    }

    private HeaderAdapter _getHeaderAdapter() {
        // The cast holds because _createAdapter returns a HeaderAdapter.
        return (HeaderAdapter) getAdapter();
    }

    private void _updateHeaderVisibility() {
        _getHeaderAdapter().setHeaderItem(new Object());
    }

    private class AddHeaderOnFirstShow extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);

            // An insert at 0 means shows arrived at the head of the list, e.g. the first page of
            // results filling an empty list; later pages start past 0 and leave the header alone.
            if (positionStart == 0) {
                _updateHeaderVisibility();
            }
        }
    }
}
