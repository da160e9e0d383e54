/*
 * Loads the shows created by the given user into a grid and lets the reader select the ones that
 * are not yet favorites. Submit favorites every selected show and then closes the wizard.
 * Injection and the column count are set up in onCreate. View wiring happens in onViewCreated: the
 * counter, the buttons, the adapter's selection listener and two event-bus subscriptions.
 * onDestroyView undoes the listener and the subscriptions. The selection count drives both the
 * counter text and whether the submit button is enabled, and bus events keep the selection in step
 * with favorite changes made elsewhere.
 */
package com.telmezo.android.radio.user.favorite

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.common.ListPresenter
import com.telmezo.android.radio.common.adapter.RxAdapter
import com.telmezo.android.radio.common.itemdecoration.EqualSpacingItemDecoration
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.android.radio.user.shows.UserCreatedShowsPager
import com.telmezo.collections.favorites.FavoriteShowsManager
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent
import com.telmezo.data.api.ApiClient
import com.telmezo.data.autodownload.AutodownloadAction
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AuthStateChangeEvent
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Show
import com.telmezo.data.models.User
import com.telmezo.data.models.UserCollection
import com.telmezo.data.pager.Pager
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.UserCollectionEventQueues

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

class FavoriteWizardPresenter(
        private val user: User): ListPresenter<Show>() {

    @Inject lateinit var _apiClient: ApiClient
    @Inject lateinit var _repository: ShowRepository
    @Inject lateinit var _bus: EventBus
    @Inject lateinit var _favoriteShowsManager: FavoriteShowsManager
    @Inject lateinit var _preferencesManager: PreferencesManager

    // View
    private lateinit var _counterText: TextView
    private lateinit var _submitButton: Button

    // State
    private var _subscription: Disposable? = null
    private var _columns: Int = 1

    // Dynamic layout configuration
    private var _itemDecoration: RecyclerView.ItemDecoration? = null

    override fun onCreate(activity: BaseActivity, savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are already set when the
        // base class does its own setup. Reading a lateinit field before injection throws
        // UninitializedPropertyAccessException.
        Application.injector().inject(this)
        super.onCreate(activity, savedInstanceState)

        // _columns stays 1 until this line runs. _createLayoutManager reads it as the grid's span
        // count.
        _columns = resources.getInteger(R.integer.grid_autodownload_wizard_columns)
    }

    //--------------------------------------------------------------------
    // Pager
    //--------------------------------------------------------------------

    override fun _createPager(): Pager<Show> {
        // The pager fetches the shows created by `user`, using the injected client and repository.
        return UserCreatedShowsPager(_apiClient, user, _repository)
    }

    override fun _createAdapter(): RxAdapter<Show, out RecyclerView.ViewHolder> {
        // This must stay a SelectionableShowsAdapter, because _getSelectableAdapter casts to that
        // type.
        return SelectionableShowsAdapter()
    }

    //--------------------------------------------------------------------
    // Layout
    //--------------------------------------------------------------------

    override fun _createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, _columns)
    }

    //--------------------------------------------------------------------
    // Behaviors
    //--------------------------------------------------------------------

    override fun onViewCreated(activity: BaseActivity, view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(activity, view, savedInstanceState)

        _counterText = view.findViewById(R.id.userfavorites_selection_count)
        _submitButton = view.findViewById(R.id.userfavorites_enable_button)

        // Sets the initial state: with nothing selected, the counter shows zero and submit is
        // disabled.
        _updateCounter()

        // Keeps the counter in step with taps. onDestroyView clears this listener so the adapter
        // stops touching views that are gone.
        _getSelectableAdapter().setSelectionListener(HandleSelectionChanged())

        view.findViewById<Button>(R.id.userfavorites_cancel_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // This is the same view as _submitButton. Shows are favorited before finish() closes the
        // screen.
        view.findViewById<Button>(R.id.userfavorites_enable_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                favoriteSelectedShows()
                finish()
            }
        })

        // Both subscriptions are combined so onDestroyView can dispose them in one call. Each
        // handler observes on the main thread because it changes the adapter or closes the screen.
        _subscription = CompositeDisposable(
            _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleAuthStatusChange()),
            _bus.queue(UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(HandleFavoriteStateChange())
        )
    }

    /**
     * Add selected shows to user's favorite list. Only the first one is flagged
     * to update the foreground.
     */
    private fun favoriteSelectedShows() {
        // The user's autodownload preference is read once and applied the same way to every show
        // in this submit.
        val enableAutodownload = _preferencesManager.getAutodownloadAction() == AutodownloadAction.ENABLE

        for ((index, show) in _getSelectableAdapter().getSelected().withIndex()) {
            // With three shows selected, only the first (index 0) is passed updateForeground =
            // true. The other two are passed false.
            val updateForeground = index == 0

            _favoriteShowsManager.favoriteShow(show, enableAutodownload, updateForeground)

            // One collection-add event is published per show, so three selected shows produce
            // three events.
            _bus.publish(
                ApplicationEventQueues.USER_ACTION_COLLECTION,
                CollectionActionEvent.add(UserCollection.Type.FAVORITE_SHOWS, UserActionFrom.USER)
            )
        }
    }

    //--------------------------------------------------------------------
    // Layout
    //--------------------------------------------------------------------

    override fun onListCreated(list: RecyclerView) {
        super.onListCreated(list)

        // The decoration is kept in a field so onListDestroyed can remove that exact instance.
        _itemDecoration = EqualSpacingItemDecoration(activity)
        list.addItemDecoration(_itemDecoration!!)
    }

    override fun onListDestroyed(list: RecyclerView) {
        // The null check makes teardown a no-op when no decoration was added. Clearing the field
        // also prevents a second removal.
        if (_itemDecoration != null) {
            list.removeItemDecoration(_itemDecoration!!)
            _itemDecoration = null
        }

        super.onListDestroyed(list)
    }

    override fun onDestroyView(activity: BaseActivity) {
        _getSelectableAdapter().setSelectionListener(null)

        _subscription?.dispose()
        _subscription = null

        super.onDestroyView(activity)
    }

    //--------------------------------------------------------------------
    // UI
    //--------------------------------------------------------------------

    /**
     * Update the selection counter.
     */
    private fun _updateCounter() {
        // The count comes straight from the adapter's selection list. For example, two selected
        // shows enable the button and format the text with 2.
        val count = _getSelectableAdapter().getSelected().size

        _counterText.text = resources.getString(R.string.autodownload_selection_count_format, count)
        _submitButton.setEnabled(count > 0)
    }

    //--------------------------------------------------------------------
    // Internal
    //--------------------------------------------------------------------

    private fun _getSelectableAdapter(): SelectionableShowsAdapter {
        // This cast throws ClassCastException if _createAdapter returns a different adapter type.
        return getAdapter() as SelectionableShowsAdapter
    }

    //--------------------------------------------------------------------
    // Event handlers
    //--------------------------------------------------------------------

    inner class HandleSelectionChanged : SelectionableShowsAdapter.AdapterListener {
        override fun onSelectionCountChanged() {
            _updateCounter()
        }
    }

    /**
     * When user logs out, close the wizard.
     */
    inner class HandleAuthStatusChange : DefaultConsumer<AuthStateChangeEvent>() {
        override fun _accept(event: AuthStateChangeEvent) {
            // Only LOGOUT closes the wizard. All other auth states are ignored.
            if (event.state == AuthStateChangeEvent.State.LOGOUT) {
                finish()
            }
        }
    }

    /**
     * Update list based on favorite shows changed.
     */
    inner class HandleFavoriteStateChange : DefaultConsumer<FavoriteShowStateChangeEvent>() {
        override fun _accept(event: FavoriteShowStateChangeEvent) {
            val adapter = _getSelectableAdapter()

            when (event.state) {
                // Shows that just became favorites can no longer be chosen, so they are dropped
                // from the selection.
                FavoriteShowStateChangeEvent.State.ADDED ->
                    // Unselect favorite shows and refresh status chip
                    adapter.unselect(event.shows)

                // A show removed from favorites is only redrawn so its tile reflects the change.
                // The selection is not changed.
                FavoriteShowStateChangeEvent.State.REMOVED ->
                    // Update favorite shows status chip
                    adapter.update(event.shows)

                else -> {}
            }
        }
    }
}
