/*
 * Drives a user profile screen that shows a user's biography, contact links and a short row of
 * shows, with loading, error and empty states. A caller passes a User observable to subscribeTo;
 * each emitted user fills the biography and contacts, then starts a second request for the user's
 * own shows (producers) or favourite shows, which fills the fixed set of show cards. The user and
 * the last page of shows are kept in fields, saved to the instance state bundle and restored in
 * onViewCreated. A bus subscription patches favourite state inside that cached page and redraws
 * the cards. The bus, user-load and shows-load disposables are released in onDestroyView.
 */
package com.telmezo.android.radio.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.FavoriteShowHelper;
import com.telmezo.android.radio.NavigationHelper;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.DialogBuilder;
import com.telmezo.android.radio.common.OpenExternalLinkClickListener;
import com.telmezo.android.radio.common.Presenter;
import com.telmezo.android.radio.events.ApplicationEventQueues;
import com.telmezo.android.radio.events.actions.UserActionFrom;
import com.telmezo.android.radio.events.actions.UserActionPlayEvent;
import com.telmezo.android.radio.events.actions.UserActionShareEvent;
import com.telmezo.android.radio.share.ShareClickBuilder;
import com.telmezo.android.radio.show.dialog.ShowInfoDialog;
import com.telmezo.android.radio.util.ContactsViewUtil;
import com.telmezo.android.radio.view.ShowCardView;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.StringUtil;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import javax.inject.Inject;

public class UserInfoPresenter extends Presenter implements ShowCardView.ActionListener {
    /**
     * Source of both the created-shows and favourite-shows pages requested in _loadShows; like the
     * other injected fields it is null until onCreate runs the injector.
     */
    @Inject
    ShowRepository _showRepository;

    @Inject
    EventBus _bus;

    @Inject
    PlaybackManager _playbackManager;

    @Inject
    FavoriteShowsManager _favoriteManager;

    @Inject
    PreferencesManager _preferencesManager;

    @BindView(R.id.user_profile_shows_container)
    View _showsContainer;

    @BindView(R.id.user_profile_shows_text)
    TextView _showsTitle;

    @BindView(R.id.user_profile_shows_loading)
    View _showsLoading;

    @BindView(R.id.contacts_website_button)
    View _contactsWebsiteContainer;

    @BindView(R.id.contacts_facebook_button)
    View _contactsFacebookContainer;

    @BindView(R.id.contacts_twitter_button)
    View _contactsTwitterContainer;

    @BindView(R.id.user_profile_shows_button)
    Button _showsButton;

    @BindView(R.id.user_profile_contacts_container)
    View _contactsContainer;

    @BindView(R.id.user_loading)
    View _globalLoading;

    @BindView(R.id.user_error)
    View _globalError;

    @BindView(R.id.empty)
    View _emptyView;

    @BindView(R.id.user_profile_biography_header)
    View _biographyHeader;

    @BindView(R.id.user_profile_biography)
    TextView _biography;

    @BindView(R.id.contacts_website)
    TextView _contactsWebsite;

    @BindView(R.id.contacts_facebook)
    TextView _contactsFacebook;

    @BindView(R.id.contacts_twitter)
    TextView _contactsTwitter;

    /**
     * Five cards in fixed order; _hydrateShows fills only as many as the grid column count allows
     * and hides the rest.
     */
    @BindViews({R.id.user_profile_shows_1, R.id.user_profile_shows_2, R.id.user_profile_shows_3, R.id.user_profile_shows_4, R.id.user_profile_shows_5})
    ShowCardView[] _createdShowViews;

    /**
     * Holds the favourite-state bus subscription opened in onViewCreated.
     */
    private CompositeDisposable _subscription;
    private Disposable _userSubscription;
    private Disposable _showsSubscription;

    /**
     * Non-null from the constructor, then replaced by every hydrated user and by the value
     * restored from the bundle.
     */
    private User _user;
    /**
     * Last page drawn, null until a page loads; it is redrawn first on the next _loadShows and is
     * patched by HandleFavoriteStateChange.
     */
    private ApiPager<Show> _shows;

    /**
     * Instantiate the presenter.
     */
    public UserInfoPresenter(User user) {
        // Rejecting null here lets _hydrateUser in onViewCreated dereference the user without a
        // check.
        if(user == null) {
            throw new IllegalArgumentException("A valid instance of User must be provided.");
        }

        _user = user;
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Injection must precede onViewCreated, which reads _bus to subscribe.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle saveInstanceState) {
        super.onViewCreated(activity, view, saveInstanceState);

        // Views bound here can be null when the layout lacks them (biography, header and contact
        // views are looked up as optional), which is why the hydrate code null-checks them.
        ButterKnife.bind(this, view);

        // The keys must match those written in onSaveInstanceState; a restored page is drawn only
        // once _loadShows runs.
        if(saveInstanceState != null) {
            _user = (User) saveInstanceState.getSerializable("user");
            _shows = (ApiPager<Show>) saveInstanceState.getSerializable("created_shows");
        }

        _hydrateUser(_user);
        // Computed from the visibilities just set, so a user with no biography or contacts shows
        // the empty view until loading starts.
        _updateEmptyView();

        // Delivered on the main thread because the handler redraws the cards.
        _subscription = new CompositeDisposable(
            _bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleFavoriteStateChange())
        );
    }

    @Override
    public void onSaveInstanceState(BaseActivity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);

        // Both values go in as Serializable, so User and ApiPager<Show> must implement it.
        outState.putSerializable("user", _user);
        outState.putSerializable("created_shows", _shows);
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Each disposable is released before the views go away, and nulled so a repeated call does
        // nothing.
        if(_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        if(_userSubscription != null) {
            _userSubscription.dispose();
            _userSubscription = null;
        }

        if(_showsSubscription != null) {
            _showsSubscription.dispose();
            _showsSubscription = null;
        }

        super.onDestroyView(activity);
    }

    /**
     * Subscribe to the observable which loads user info.
     */
    public void subscribeTo(Observable<User> loader) {
        // Clears a previous error and hides the more button until a shows page reports a next
        // page.
        _globalError.setVisibility(View.GONE);
        _globalLoading.setVisibility(View.VISIBLE);
        _showsButton.setVisibility(View.GONE);

        _updateEmptyView();

        UserProfileLoadingObserver loadingObserver = new UserProfileLoadingObserver();

        // No scheduler is added here and the observer touches views, so the loader has to emit on
        // the main thread.
        loader.subscribeWith(loadingObserver);

        _userSubscription = loadingObserver;
    }

    /**
     * Hydrate the user.
     */
    private void _hydrateUser(User user) {
        _user = user;

        // Biography
        if(!StringUtil.isEmpty(user.getDescription()) && _biographyHeader != null && _biography != null) {
            _biographyHeader.setVisibility(View.VISIBLE);
            _biography.setText(user.getDescription());
            _biography.setVisibility(View.VISIBLE);
        } else if(_biographyHeader != null && _biography != null) {
            _biographyHeader.setVisibility(View.GONE);
            _biography.setVisibility(View.GONE);
        }

        // Contacts
        if(_contactsContainer != null) {
            // Each contact row gets its value plus a click listener that opens that value;
            // ContactsViewUtil decides how the row shows it.
            ContactsViewUtil.hydrateContact(_contactsWebsiteContainer, _contactsWebsite, user.getWebsiteUrl(), OpenExternalLinkClickListener.openUrl(user.getWebsiteUrl(), getActivity()));
            ContactsViewUtil.hydrateContact(_contactsFacebookContainer, _contactsFacebook, user.getFacebookPermalink(), OpenExternalLinkClickListener.openUrl(user.getFacebookPermalink(), getActivity()));
            ContactsViewUtil.hydrateContact(_contactsTwitterContainer, _contactsTwitter, user.getTwitterUsername(), OpenExternalLinkClickListener.openTwitterUserPage(user.getTwitterUsername(), getActivity()));

            // Container visibility follows the user's own hasContacts, not the state of the
            // individual rows.
            _contactsContainer.setVisibility(user.hasContacts() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the all user's shows
     */
    @OnClick(R.id.user_profile_shows_button)
    void onSeeAllShowsClick() {
        // Kind "producer" opens created shows, any other non-null kind opens favourites, and a
        // null kind does nothing.
        if(_user != null && _user.getKind() != null) {
            if("producer".equals(_user.getKind())) {
                NavigationHelper.openUserCreatedShows(getActivity(), _user);
            } else {
                NavigationHelper.openUserFavouriteShows(getActivity(), _user);
            }
        }
    }

    /**
     * Hydrate the shows.
     */
    private void _hydrateShows(ApiPager<Show> shows) {
        // Reached from the profile error path; the cached _shows is left untouched.
        if(shows == null) {
            _showsContainer.setVisibility(View.GONE);

            return;
        }

        _shows = shows;

        int size = _createdShowViews.length;
        // Example: columns 3 and a page of 2 shows gives cards 0 and 1 filled and VISIBLE, card 2
        // INVISIBLE so the grid slot stays, and cards 3 and 4 GONE.
        int columns = getResources().getInteger(R.integer.grid_user_info_shows_columns);
        List<Show> showList = shows.getItems();

        for(int i = 0; i < size; i++) {
            ShowCardView view = _createdShowViews[i];

            // The column limit is checked before the page size, so cards past the grid width are
            // GONE even when data exists for them.
            if(i >= columns) {
                // Clearing the listener stops hidden cards from forwarding actions for an old
                // show.
                view.setActionListener(null);
                view.setVisibility(View.GONE);
            } else if(i >= showList.size()) {
                view.setActionListener(null);
                view.setVisibility(View.INVISIBLE);
            } else {
                view.hydrate(showList.get(i));
                view.setActionListener(this);
                view.setVisibility(View.VISIBLE);
            }
        }

        // The more button appears only when the page has a next URL.
        boolean isMoreButtonVisible = shows.getNextUrl() != null;
        _showsButton.setVisibility(isMoreButtonVisible ? View.VISIBLE : View.GONE);

        boolean isEmptyCollection = showList.size() == 0;
        // An empty page hides the whole section even though the cards were just reset.
        _showsContainer.setVisibility(isEmptyCollection ? View.GONE : View.VISIBLE);
    }

    /**
     * Load the shows.
     */
    private void _loadShows(User user) {
        // Hidden until the new page decides via its next URL.
        _showsButton.setVisibility(View.GONE);

        // A user with no kind gets no request, and the shows spinner is never shown.
        if(user.getKind() == null) {
            _showsContainer.setVisibility(View.GONE);

            return;
        }

        // _hydrateShows does not hide this spinner; only UserShowsLoadingObserver's complete and
        // error paths do.
        _showsLoading.setVisibility(View.VISIBLE);

        ApiPager<Show> cachedShows = _shows;

        // Drawing the cached page first keeps restored or earlier shows on screen while the
        // request runs.
        if(cachedShows != null) {
            _hydrateShows(cachedShows);
        }

        Observable<ApiPager<Show>> showsSubscription;

        if(user.isProducer()) {
            // The page size equals the column count, so no more shows are requested than the grid
            // can show.
            showsSubscription = _showRepository.getUserShows(user, getResources().getInteger(R.integer.grid_user_info_shows_columns));
        } else {
            showsSubscription = _showRepository.getUserFavouriteShows(user, getResources().getInteger(R.integer.grid_user_info_shows_columns));
        }

        // The request runs on the IO scheduler and results come back on the main thread for the
        // view updates.
        showsSubscription = showsSubscription.subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread());

        UserShowsLoadingObserver loadingObserver = new UserShowsLoadingObserver();

        showsSubscription.subscribeWith(loadingObserver);

        _showsSubscription = loadingObserver;
    }

    /**
     * Update the empty view visibility.
     */
    private void _updateEmptyView() {
        // Empty only when nothing else is visible: no loading, no error, no biography, no shows
        // section and no contacts; absent optional views count as not visible.
        boolean isEmpty = true;

        isEmpty = isEmpty && _globalLoading.getVisibility() != View.VISIBLE && _globalError.getVisibility() != View.VISIBLE;
        isEmpty = isEmpty && (_biography == null || _biography.getVisibility() != View.VISIBLE);
        isEmpty = isEmpty && _showsContainer.getVisibility() != View.VISIBLE;
        isEmpty = isEmpty && (_contactsContainer == null || _contactsContainer.getVisibility() != View.VISIBLE);

        _emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowActionPlay(Show show) {
        // The play event is published before playback is loaded and started.
        _bus.publish(ApplicationEventQueues.USER_ACTION_PLAY, UserActionPlayEvent.create(UserActionPlayEvent.Resource.SHOW, UserActionFrom.USER));
        _playbackManager.load(show);
        _playbackManager.play();
    }

    @Override
    public void onShowActionShare(Show show) {
        // Calling onClick with a null view runs the share action at once, without a tapped view.
        ShareClickBuilder.shareShow(getActivity(), show).onClick(null);

        _bus.publish(ApplicationEventQueues.USER_ACTION_SHARE, UserActionShareEvent.create(UserActionShareEvent.Resource.SHOW));
    }

    @Override
    public void onShowActionFavorite(Show show) {
        FavoriteShowHelper.favoriteShow(show, getActivity(), _preferencesManager, _favoriteManager, _bus, UserActionFrom.USER);
    }

    @Override
    public void onShowActionRemoveFavorite(Show show) {
        // The favourite is removed only if the user confirms; no other dialog outcome is handled
        // here.
        DialogBuilder.confirmation(
                getActivity(),
                getResources().getString(R.string.collection_favorites_confirm_remove_title),
                getResources().getString(R.string.collection_favorites_confirm_remove_yes),
                new DialogBuilder.ConfirmationDialogListener() {
                    @Override
                    public void onYes() {
                        FavoriteShowHelper.unfavoriteShow(show, _favoriteManager, _bus, UserActionFrom.USER);
                    }
                });
    }

    @Override
    public void onShowActionInfo(Show show) {
        new ShowInfoDialog(getActivity(), show).show();
    }

    /**
     * Copies favourite time and notification flag from each event show onto the matching item in
     * the cached page, matched with indexOf and so with Show.equals; it redraws only if at least
     * one show matched.
     */
    private class HandleFavoriteStateChange extends DefaultConsumer<FavoriteShowStateChangeEvent> {
        @Override
        protected void _accept(FavoriteShowStateChangeEvent change) {
            boolean isDirty = false;

            // Nothing to patch before any page has loaded.
            if(_shows == null) {
                return;
            }

            for(Show show : change.getShows()) {
                // If the page holds a show twice, only the first match is updated.
                int index = _shows.getItems().indexOf(show);

                if(index == -1) {
                    continue;
                }

                _shows.getItems().get(index)
                    .setFavoritedAt(show.getFavoriteAt())
                    .setFavoritedNotificationsEnabled(show.isFavoriteNotificationsEnabled());

                isDirty = true;
            }

            if(isDirty) {
                _hydrateShows(_shows);
            }
        }
    }

    /**
     * Show loading observer
     */
    private class UserShowsLoadingObserver extends DefaultObserver<ApiPager<Show>> {
        @Override
        protected void _onNext(ApiPager<Show> collection) {
            _hydrateShows(collection);
        }

        @Override
        protected void _onError(Throwable e) {
            // A shows failure also raises the global error view, not just a section-level state.
            _showsLoading.setVisibility(View.GONE);
            _showsContainer.setVisibility(View.GONE);
            _globalError.setVisibility(View.VISIBLE);

            _updateEmptyView();
        }

        @Override
        protected void _onCompleted() {
            _showsLoading.setVisibility(View.GONE);

            _updateEmptyView();
        }
    }

    /**
     * Profile loading observer
     */
    private class UserProfileLoadingObserver extends DefaultObserver<User> {
        @Override
        protected void _onNext(User user) {
            _hydrateUser(user);
            _loadShows(user);
        }

        @Override
        protected void _onError(Throwable e) {
            _globalLoading.setVisibility(View.GONE);
            _globalError.setVisibility(View.VISIBLE);

            // Passing null hides the shows section.
            _hydrateShows(null);
            _updateEmptyView();
        }

        @Override
        protected void _onCompleted() {
            // Completion clears both the loading and the error views.
            _globalLoading.setVisibility(View.GONE);
            _globalError.setVisibility(View.GONE);

            _updateEmptyView();
        }
    }
}
