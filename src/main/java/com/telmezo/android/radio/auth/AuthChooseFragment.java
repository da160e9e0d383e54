/*
 * Fragment that shows the auth_choose layout and creates an AuthChoosePresenter for its behaviour
 * on each call of onCreatePresenter. It reports itself to analytics under a fixed screen path.
 */
package com.telmezo.android.radio.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.android.R;
import com.telmezo.android.radio.common.BaseFragment;
import com.telmezo.android.radio.common.Presenter;

/**
 * Displays a list of available authentication services
 */
public class AuthChooseFragment extends BaseFragment
{
    //region Methods

    @Override
    protected Presenter onCreatePresenter()
    {
        return new AuthChoosePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.auth_choose, container, false);
    }

    @Override
    protected String _getAnalyticsScreenName()
    {
        return "/login/account-needed";
    }

    //endregion
}
