/*
 * Header row of the news feed that shows a spinner of feed filters and keeps it in step with a
 * saved preference. Once inflation finishes, the spinner is bound, dependencies are injected and a
 * filter adapter is built. hydrate then attaches that adapter and selects the saved filter, and
 * each user selection writes the chosen filter's value back through PreferencesManager. hydrate
 * relies on onFinishInflate having run outside edit mode, since _adapter and _preferencesManager
 * are set only there.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.common.adapter.HeaderAdapterView;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.util.ObjectUtil;

import javax.inject.Inject;

public class NewsFeedHeaderView extends FrameLayout implements HeaderAdapterView<Object> {

    @BindView(R.id.newsfeed_spinner)
    Spinner _spinner;

    @Inject
    PreferencesManager _preferencesManager;

    private NewsFeedFilterAdapter _adapter;

    public NewsFeedHeaderView(Context context) {
        super(context);
    }

    public NewsFeedHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFeedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding comes before the edit-mode check, so _spinner is set even in layout previews.
        ButterKnife.bind(this);

        // Do not setup the rest
        if (isInEditMode()) {
            return;
        }

        // Injection has to run before hydrate or any selection callback, because both of them read
        // _preferencesManager.
        Application.injector().inject(this);

        _adapter = new NewsFeedFilterAdapter(getContext());
    }

    /**
     * The data argument is ignored; the header needs only its layout and the saved selection.
     * Inside a StaggeredGridLayoutManager the full-span flag stretches the header across all
     * columns instead of one cell.
     */
    @Override
    public void hydrate(Object data) {
        // Set as Full Span
        if (getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams)getLayoutParams()).setFullSpan(true);
        }

        _spinner.setAdapter(_adapter);
        // The saved preference string is mapped to a filter first and then to its index in the
        // adapter, so the spinner reopens on the last chosen filter.
        _spinner.setSelection(_adapter.getPosition(_getSavedFilter()));
    }

    //region Event Listeners

    @OnItemSelected(R.id.newsfeed_spinner)
    void onItemSelected(int position) {
        // position comes from the spinner, so it indexes the same adapter that hydrate attached;
        // only the filter's string value is persisted.
        final NewsFeedFilter newsFilter = _adapter.getItem(position);
        _preferencesManager.setNewsFeedFilter(newsFilter.getValue());
    }

    //endregion

    //region Private Methods

    private NewsFeedFilter _getSavedFilter() {
        final String savedFilterValue = _preferencesManager.getNewsFeedFilter();
        // Only an exact match with ONLY_CREATED's value selects that filter; any other stored
        // string, including an unrecognised one, falls back to ALL_CONTENTS.
        NewsFeedFilter result = ObjectUtil.safeEquals(NewsFeedFilter.ONLY_CREATED.getValue(), savedFilterValue)
                ? NewsFeedFilter.ONLY_CREATED
                : NewsFeedFilter.ALL_CONTENTS
        ;
        return result;
    }

    //endregion
}
