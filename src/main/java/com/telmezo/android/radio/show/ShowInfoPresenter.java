/*
 * Fills a show's information page with its description, its contact entries and a row of cards for
 * other shows by the same author, and shows an empty view when none of these has content.
 * Lifecycle callbacks inject dependencies, bind views, restore the cached list of other shows and
 * draw the page. updateShowState then redraws with the new show and, once per presenter, fetches
 * that author's shows on an I/O scheduler, delivering them on the main thread to an inner observer
 * that writes the shared _shows field. The list is saved in instance state so a recreated view
 * skips the fetch, and the subscription is disposed when the view is destroyed. Card actions play,
 * share, favorite or describe a show and publish user-action events on the bus.
 */
package com.telmezo.android.radio.show;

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
import com.telmezo.android.radio.view.EmptyView;
import com.telmezo.android.radio.view.ShowCardView;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.repositories.ShowRepository;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.StringUtil;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowInfoPresenter extends Presenter implements ShowInnerActionsPresenter, ShowCardView.ActionListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(ShowInfoPresenter.class);

    @BindView EmptyView _emptyView;
    @BindView View _contactsContainer;
    @BindView View _contactsEmailContainer;
    @BindView TextView _contactsEmail;
    @BindView View _contactsWebsiteContainer;
    @BindView TextView _contactsWebsite;
    @BindView View _contactsFacebookContainer;
    @BindView TextView _contactsFacebook;
    @BindView View _contactsTwitterContainer;
    @BindView TextView _contactsTwitter;
    @BindView View _contactsSkypeContainer;
    @BindView TextView _contactsSkype;
    @BindView View _contactsTelephoneContainer;
    @BindView TextView _contactsTelephone;
    @BindView View _contactsSMSContainer;
    @BindView TextView _contactsSMS;
    @BindView TextView _description;
    @BindView TextView _descriptionHeader;
    @BindView View _showsLoading;
    @BindView View _showsContainer;
    @BindView TextView _showsTitle;
    @BindView Button _showsButton;
    @BindViews ShowCardView[] _createdShowViews;

    @Inject PlaybackManager _playbackManager;
    @Inject FavoriteShowsManager _favoriteManager;
    @Inject PreferencesManager _preferencesManager;
    @Inject EventBus _bus;
    @Inject ShowRepository _showRepository;
    @Inject UserRepository _userRepository;

    /**
     * Current show, replaced on each updateShowState call; the fetch filter reads it to drop this
     * show from the fetched list.
     */
    private Show _show;
    /**
     * Other shows by the author: null means not yet loaded, so a fetch is still allowed, while an
     * empty list means loaded with nothing to show. It is filled by the observer or restored from
     * saved state.
     */
    private List<Show> _shows;

    /**
     * Held only so onDestroyView can stop a fetch still in flight, so its results do not update
     * this presenter's views after the view is destroyed.
     */
    private Disposable _showsSubscription;

    public ShowInfoPresenter(Show show) {
        _show = show;
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Injection happens here, before onViewCreated, so the managers and repositories are set
        // by the time any view or action code uses them.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);
        // Binding must come before _hydrateView, which reads every bound view field.
        ButterKnife.bind(this, view);

        if (savedInstanceState != null) {
            // Restores the list saved under the same key in onSaveInstanceState, so _loadShows
            // returns early instead of fetching again.
            _shows = (List<Show>)savedInstanceState.getSerializable("created_shows");
        }

        _hydrateView(_show, _shows);
        _updateEmptyView();
    }

    @Override
    public void onSaveInstanceState(BaseActivity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        // Stores _shows as it is, including null, so a recreated view can still tell whether a
        // fetch is needed.
        outState.putSerializable("created_shows", (Serializable)_shows);
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Terminate shows loading
        if (_showsSubscription != null) {
            _showsSubscription.dispose();
            _showsSubscription = null;
        }

        super.onDestroyView(activity);
    }

    /**
     * Redraws all three sections from its arguments. It is called at view creation, after each
     * show update and when the fetch delivers, so it must handle shows being null (section hidden)
     * or shorter than the card row.
     */
    private void _hydrateView(Show show, List<Show> shows) {

        // Description
        if (StringUtil.isEmpty(show.getDescription())) {
            _descriptionHeader.setVisibility(View.GONE);
            _description.setVisibility(View.GONE);
        } else {
            _descriptionHeader.setVisibility(View.VISIBLE);
            _description.setText(show.getDescription());
            _description.setVisibility(View.VISIBLE);
        }

        // Contacts
        if (show.hasContacts()) {
            _contactsContainer.setVisibility(View.VISIBLE);

            ContactsViewUtil.hydrateContact(_contactsEmailContainer, _contactsEmail, show.getEmail(), OpenExternalLinkClickListener.openMail(show.getEmail(), getActivity()));
            ContactsViewUtil.hydrateContact(_contactsWebsiteContainer, _contactsWebsite, show.getWebsiteUrl(), OpenExternalLinkClickListener.openUrl(show.getWebsiteUrl(), getActivity()));
            ContactsViewUtil.hydrateContact(_contactsFacebookContainer, _contactsFacebook, show.getFacebookUrl(), OpenExternalLinkClickListener.openUrl(show.getFacebookUrl(), getActivity()));
            ContactsViewUtil.hydrateContact(_contactsTwitterContainer, _contactsTwitter, show.getTwitterName(), OpenExternalLinkClickListener.openTwitterUserPage(show.getTwitterName(), getActivity()));
            ContactsViewUtil.hydrateContact(_contactsSkypeContainer, _contactsSkype, show.getSkypeName(), OpenExternalLinkClickListener.openSkypeCall(show.getSkypeName(), getActivity()));
            ContactsViewUtil.hydrateContact(_contactsTelephoneContainer, _contactsTelephone, show.getTelephoneNumber(), OpenExternalLinkClickListener.openTelephoneCall(show.getTelephoneNumber(), getActivity()));
            ContactsViewUtil.hydrateContact(_contactsSMSContainer, _contactsSMS, show.getSmsNumber(), OpenExternalLinkClickListener.openTelephoneSms(show.getSmsNumber(), getActivity()));
        } else {
            _contactsContainer.setVisibility(View.GONE);
        }

        // Shows
        if (shows != null) {
            // A show with no author gets an empty name in the section title.
            String userFullname = show.getAuthor() != null
                ? show.getAuthor().getFullname()
                : "";

            _showsTitle.setText(getResources().getString(R.string.user_info_other_podcasts, userFullname));

            int total = _createdShowViews.length;
            // The column count comes from a resource, so the number of cards used can differ by
            // screen configuration, while total is always the number of bound card views.
            int columns = getResources().getInteger(R.integer.grid_user_info_shows_columns);

            for (int i = 0; i < total; i++) {
                ShowCardView view = _createdShowViews[i];

                // Example with 3 columns, five cards and two shows: cards 0 and 1 are filled and
                // shown, card 2 is INVISIBLE so it keeps its place in the row, and cards 3 and 4
                // are GONE. Clearing the listener stops hidden cards from firing actions.
                if (i >= columns) {
                    view.setActionListener(null);
                    view.setVisibility(View.GONE);
                } else {
                    if (i < shows.size()) {
                        view.hydrate(shows.get(i));
                        view.setActionListener(this);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setActionListener(null);
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The see-all button appears only when there are more shows than cards in use: with 3
            // columns it is visible for four shows and gone for three.
            _showsButton.setVisibility(shows.size() > columns ? View.VISIBLE : View.GONE);
            _showsContainer.setVisibility(shows.size() != 0 ? View.VISIBLE : View.GONE);
        } else {
            _showsContainer.setVisibility(View.GONE);
        }
    }

    private void _updateEmptyView() {
        // The empty view is shown only when there is no description, no contacts, and the list of
        // other shows is null or empty.
        boolean show = !StringUtil.isEmpty(_show.getDescription()) || _show.hasContacts() || (_shows != null && !_shows.isEmpty());
        _emptyView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void _loadShows(User user) {
        // Don't re-load shows if they've already been loaded
        if (_shows != null) {
            return;
        }

        // A show without an author has no other shows to load, so the section is hidden.
        if (user == null) {
            _showsContainer.setVisibility(View.GONE);
            return;
        }

        _showsContainer.setVisibility(View.VISIBLE);
        // The loading indicator stays visible until the observer's completion or error callback
        // hides it.
        _showsLoading.setVisibility(View.VISIBLE);

        // Requests two more shows than there are columns. If a full page comes back, at least
        // columns plus one shows remain after the current show is filtered out, which is enough to
        // trigger the see-all button. Example with 3 columns: the limit is 5, and if the current
        // show is among them, 4 remain, and 4 > 3 shows the button.
        int limit = getResources().getInteger(R.integer.grid_user_info_shows_columns) + 2;

        Observable<List<Show>> observable = _showRepository.getUserShows(user, limit)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .flatMap(new Function<ApiPager<Show>, Observable<Show>>() {
                @Override
                public Observable<Show> apply(ApiPager<Show> pager) throws Exception {
                    // Flattens the page into single shows so they can be filtered one by one;
                    // toList then gathers the remaining shows into one list, which reaches the
                    // observer as a single onNext.
                    return Observable.fromIterable(pager.getItems());
                }
            })
            .filter(new Predicate<Show>() {
                @Override
                public boolean test(Show show) throws Exception {
                    // Drops the show currently on screen from its own list of other shows.
                    return show.getShowId() != _show.getShowId();
                }
            })
            .toList()
            .toObservable();

        UserShowsLoadingObserver userShowsLoadingObserver = new UserShowsLoadingObserver();
        observable.subscribeWith(userShowsLoadingObserver);

        // Kept as a Disposable so onDestroyView can cancel it.
        _showsSubscription = (Disposable)userShowsLoadingObserver;
    }

    @OnClick
    void onSeeAllShowsClick() {
        // The destination receives a User built only from the author ID, not the full author
        // object.
        NavigationHelper.openUserCreatedShows(getActivity(), new User(_show.getAuthorId()));
    }

    private class UserShowsLoadingObserver extends DefaultObserver<List<Show>> {
        @Override
        protected void _onNext(List<Show> result) {
            // Cached first so _updateEmptyView and later redraws see the loaded list; hiding the
            // loading indicator is left to _onCompleted.
            _shows = result;
            _hydrateView(_show, result);
        }

        @Override
        protected void _onError(Throwable throwable) {
            // On failure _shows stays null, so a later updateShowState tries the fetch again.
            LOGGER.error("Error while fetching shows, message: " + throwable.getMessage());

            _showsLoading.setVisibility(View.GONE);
            _showsContainer.setVisibility(View.GONE);
            _updateEmptyView();
        }

        @Override
        protected void _onCompleted() {
            _showsLoading.setVisibility(View.GONE);
            _updateEmptyView();
        }
    }

    /***************************************
     * Implements ShowInnerActionsPresenter
     ***************************************/

    @Override
    public void updateShowState(Show show) {
        // Redraws with the current _shows, which may be null, before any fetch, so the description
        // and contacts appear without waiting for the network.
        _show = show;
        _hydrateView(show, _shows);
        _loadShows(show.getAuthor());
    }

    @Override
    public void onShowActionPlay(Show show) {
        // The play event is published before playback is loaded and started.
        _bus.publish(
            ApplicationEventQueues.USER_ACTION_PLAY,
            UserActionPlayEvent.create(UserActionPlayEvent.Resource.SHOW, UserActionFrom.SHOW)
        );

        _playbackManager.load(show);
        _playbackManager.play();
    }

    @Override
    public void onShowActionShare(Show show) {
        // Invokes the share click listener directly with a null view rather than waiting for a
        // real click.
        ShareClickBuilder.shareShow(getActivity(), show).onClick(null);

        _bus.publish(
            ApplicationEventQueues.USER_ACTION_SHARE,
            UserActionShareEvent.create(UserActionShareEvent.Resource.SHOW)
        );
    }

    @Override
    public void onShowActionFavorite(Show show) {
        FavoriteShowHelper.favoriteShow(show, getActivity(), _preferencesManager, _favoriteManager, _bus, UserActionFrom.SHOW);
    }

    @Override
    public void onShowActionRemoveFavorite(final Show show) {
        // The favorite is removed only in onYes, so dismissing the dialog leaves it in place.
        DialogBuilder.confirmation(getActivity(),
            getResources().getString(R.string.collection_favorites_confirm_remove_title),
            getResources().getString(R.string.collection_favorites_confirm_remove_yes),
            new DialogBuilder.ConfirmationDialogListener() {
                @Override
                public void onYes() {
                    FavoriteShowHelper.unfavoriteShow(show, _favoriteManager, _bus, UserActionFrom.SHOW);
                }
            }
        );
    }

    @Override
    public void onShowActionInfo(Show show) {
        new ShowInfoDialog(getActivity(), show).show();
    }

    @Override
    public void setActionsRequestListener(OnActionRequestListener actionRequestListener) {
    }
}
