package com.telmezo.android.radio.auth;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.telmezo.android.R;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.Presenter;
import com.telmezo.android.radio.util.PlayServicesUtil;

/**
 * Presenter which display available authentication choices
 */
public class AuthChoosePresenter extends Presenter
{
    //region Fields
    Button _loginButton;

    /**
     * Both buttons are assigned by ButterKnife.bind in onViewCreated; they are null before that
     * and after unbind.
     */
    Button _googleButton;

    //endregion

    //region Methods

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState)
    {
        // Binding has to happen before the buttons are used below, and the click handlers cast
        // getActivity() to AuthActivity, so this presenter must only be hosted there.
        super.onViewCreated(activity, view, savedInstanceState);

        // Bind button events
        ButterKnife.bind(this, view);

        // Set login label with anchor
        _loginButton.setText(Html.fromHtml(getResources().getString(R.string.auth_switch_to_login)));

        // Set title
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.auth_title));

        // Only enable Google OAuth if Play Services are available and installed
        _googleButton.setVisibility(PlayServicesUtil.isGooglePlayServicesAvailable(activity) ? View.VISIBLE : View.GONE);
    }

    // Telmezo user
    void onChooseTelmezoClick(View button) {
        ((AuthActivity)getActivity()).showFragment(new AuthLoginFragment());
    }

    // Facebook user
    void onChooseFacebookClick(View button) {
        ((AuthActivity)getActivity()).showFragment(AuthFacebookFragment.newInstance(false, null, new String[]{"email"}));
    }

    // Twitter user
    void onChooseTwitterClick(View button) {
        ((AuthActivity)getActivity()).showFragment(new AuthTwitterFragment());
    }

    // Google user
    void onChooseGoogleClick(View button) {
        ((AuthActivity)getActivity()).showFragment(new AuthGoogleFragment());
    }

    // Signup button
    void onChooseSignupClick(View button) {
        ((AuthActivity)getActivity()).showFragment(new AuthSignupFragment());
    }

    //endregion
}
