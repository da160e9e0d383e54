/*
 * Fragment that hosts the Facebook login or signup screen. newInstance stores the signup flag and
 * two permission arrays in its arguments, and onCreatePresenter reads them back to build an
 * AuthFacebookPresenter. It falls back to false and empty lists when a key or array is absent. It
 * inflates the shared third-party auth layout and reports a fixed analytics screen name.
 */
package com.telmezo.android.radio.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.android.R;
import com.telmezo.android.radio.common.BaseFragment;
import com.telmezo.android.radio.common.Presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthFacebookFragment extends BaseFragment {

    @Override
    protected Presenter onCreatePresenter() {
        List<String> requiredPermissions  = new ArrayList<>();
        List<String> optionalPermissions  = new ArrayList<>();
        boolean      isSignup             = false;

        // Missing arguments or a missing key leave isSignup false, so a fragment created without
        // newInstance starts in login mode.
        if (getArguments() != null && getArguments().containsKey("is_signup")) {
            isSignup = getArguments().getBoolean("is_signup");
        }

        if (getArguments() != null && getArguments().containsKey("required_permissions")) {
            if (getArguments().getStringArray("required_permissions") != null) {
                // Arrays.asList returns a fixed-size list backed by the array; the presenter
                // copies it into its own list before adding to it.
                requiredPermissions = Arrays.asList(getArguments().getStringArray("required_permissions"));
            }
        }

        if (getArguments() != null && getArguments().containsKey("optional_permissions")) {
            if (getArguments().getStringArray("optional_permissions") != null) {
                optionalPermissions = Arrays.asList(getArguments().getStringArray("optional_permissions"));
            }
        }

        return new AuthFacebookPresenter(isSignup, requiredPermissions, optionalPermissions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth_third_party, container, false);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/login/facebook";
    }

    /**
     * Null arrays are stored as they are; onCreatePresenter then treats them as empty lists.
     */
    public static AuthFacebookFragment newInstance(
            boolean isSignup,
            String[] requiredPermissions,
            String[] optionalPermissions
    ) {
        AuthFacebookFragment fragment = new AuthFacebookFragment();

        Bundle args = new Bundle();
        args.putBoolean("is_signup", isSignup);
        args.putStringArray("required_permissions", requiredPermissions);
        args.putStringArray("optional_permissions", optionalPermissions);

        fragment.setArguments(args);

        return fragment;
    }

}
