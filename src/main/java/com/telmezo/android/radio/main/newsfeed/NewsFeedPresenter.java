/*
 * Drives the news feed screen as a ListPresenter: it supplies the pager, a header-wrapped adapter
 * and a staggered grid, and shows or hides a logged-out panel. From onViewCreated on, it listens
 * on the event bus for auth and preference changes and refreshes the list when they matter,
 * handling results on the main thread. onListCreated/onListDestroyed and
 * onViewCreated/onDestroyView must come in pairs, because the item decoration and the bus
 * subscriptions are held in fields and released by the partner call.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.NavigationHelper;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.ListPresenter;
import com.telmezo.android.radio.common.adapter.HeaderAdapter;
import com.telmezo.android.radio.common.adapter.RxAdapter;
import com.telmezo.android.radio.common.itemdecoration.EqualSpacingItemDecoration;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PreferenceChangeEvent;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.NewsFeedItem;
import com.telmezo.data.pager.Pager;
import com.telmezo.data.repositories.NewsFeedRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class NewsFeedPresenter extends ListPresenter<NewsFeedItem> {

    //region Fields / Dependencies

    @Inject
    ApiClient _apiClient;

    @Inject
    NewsFeedRepository _repository;

    @Inject
    EventBus _bus;

    @Inject
    UserManager _userManager;

    /**
     * Bound by ButterKnife in onViewCreated; shown when no user is logged in and hidden otherwise.
     */
    View _loggedOutView;

    private RecyclerView.ItemDecoration _itemDecoration;
    /**
     * Holds both bus subscriptions as one CompositeDisposable, so onDestroyView stops them
     * together.
     */
    private Disposable _subscription;

    //endregion

    public NewsFeedPresenter() {
        super();

        Application.injector().inject(this);
    }

    @Override
    protected Pager<NewsFeedItem> _createPager() {
        // Each page request asks the repository for 24 items.
        int pageSize = 24;
        return new NewsFeedPager(_apiClient, _repository, pageSize);
    }

    @Override
    protected RxAdapter<NewsFeedItem, ? extends RecyclerView.ViewHolder> _createAdapter() {
        // The feed adapter is wrapped so that a header row using R.layout.newsfeed_filter can be
        // shown with the items.
        return new HeaderAdapter<>(new NewsFeedAdapter(), R.layout.newsfeed_filter);
    }

    @Override
    protected RecyclerView.LayoutManager _createLayoutManager(Context context) {
        // The column count comes from an integer resource, so it can differ per device
        // configuration.
        return new StaggeredGridLayoutManager(getResources().getInteger(R.integer.grid_newsfeed_columns), StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        ((HeaderAdapter)getAdapter()).setHeaderItem(new Object());

        // The header item set above is a plain Object because the header view ignores its data.
        ButterKnife.bind(this, view);

        // Initial visibility mirrors the login state; later changes arrive through the auth
        // handler below.
        _loggedOutView.setVisibility(_userManager.isUserLogged() ? View.GONE : View.VISIBLE);

        // Both queues switch to the main thread before their handlers run, because the handlers
        // touch views and start refreshes.
        _subscription = new CompositeDisposable(
            _bus
                .queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthStatusChange()),
            _bus
                .queue(EventQueues.PREFERENCE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePreferenceChange())
        );
    }

    @Override
    public void onListCreated(RecyclerView list) {
        super.onListCreated(list);

        // Equal spacing between cards
        _itemDecoration = new EqualSpacingItemDecoration(getActivity());
        // Kept in a field so that onListDestroyed removes this exact instance.
        list.addItemDecoration(_itemDecoration);
    }

    @Override
    public void onListDestroyed(RecyclerView list) {
        // Removed before the base class tears the list down, while _itemDecoration still points at
        // the added instance.
        list.removeItemDecoration(_itemDecoration);
        _itemDecoration = null;

        super.onListDestroyed(list);
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // The null check lets onDestroyView run without a prior onViewCreated, and nulling the
        // field prevents a second dispose.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }
        super.onDestroyView(activity);
    }

    //region Event Listeners

    @OnClick(R.id.newsfeed_loggedout_login)
    void onLoginClick(View target) {
        NavigationHelper.openLoginActivity(getActivity());
    }

    //endregion

    //region Private Methods

    private void _onAuthStatusChange() {
        // A refresh is needed in both directions: after logout the pager returns an empty page,
        // and after login it fetches the user's feed.
        _loggedOutView.setVisibility(_userManager.isUserLogged() ? View.GONE : View.VISIBLE);

        // Refresh the list
        refresh()
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver());
    }

    /**
     * Runs only for the filter preference; the pager reads the filter again on refresh, so the new
     * choice takes effect.
     */
    private void _onFilterChange() {
        // Refresh the list
        refresh()
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver());
    }

    //endregion

    //region Event Handlers

    private class HandleAuthStatusChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Only LOGOUT and AUTH_SUCCESS trigger work; any other auth state is ignored.
            if (event.getState() == AuthStateChangeEvent.State.LOGOUT
                    || event.getState() == AuthStateChangeEvent.State.AUTH_SUCCESS) {
                _onAuthStatusChange();
            }
        }
    }

    private class HandlePreferenceChange extends DefaultConsumer<PreferenceChangeEvent> {
        @Override
        protected void _accept(PreferenceChangeEvent event) {
            // Preference events with any other name are dropped, so other settings do not reload
            // the feed.
            if (!"spNewsFeedActiveFilter".equals(event.getName())) {
                return;
            }

            _onFilterChange();
        }
    }

    //endregion

}
