package com.telmezo.android.radio.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.ToastHelper;
import com.telmezo.android.radio.auth.facebook.FacebookUtil;
import com.telmezo.android.radio.auth.widget.TermsCheckBox;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.Presenter;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.view.CircularSpinner;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.UserRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drives the Facebook login/signup screen in three steps. First it gets read permissions and the
 * profile (id and name). Then it gets publish permissions. Finally it hands the token to
 * UserManager. The final outcome arrives only through the AUTH_STATUS_CHANGE queue.
 */
public class AuthFacebookPresenter extends Presenter implements FacebookCallback<LoginResult> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AuthFacebookPresenter.class);

    @Inject
    RadioAppConfig _appConfig;

    @Inject
    EventBus _bus;

    @Inject
    UserManager _userManager;

    @Inject
    UserRepository _userRepository;

    @Inject
    ImageLoader _imageLoader;

    @BindView(R.id.waiting)
    CircularSpinner _waitingSpinner;

    @BindView(R.id.logo)
    ImageView _logoView;

    @BindView(R.id.logo_container)
    CardView _logoContainer;

    @BindView(R.id.profile_picture)
    ImageView _profilePictureView;

    @BindView(R.id.user_name)
    TextView _userNameView;

    @BindView(R.id.buttons)
    View _buttonsContainer;

    @BindView(R.id.login_button)
    Button _loginButton;

    @BindView(R.id.terms_policy_checkbox)
    TermsCheckBox _checkbox;

    @BindView(R.id.continue_button)
    Button _continueButton;

    @BindView(R.id.change_user_button)
    Button _changeUserButton;

    @BindView(R.id.switch_to_login)
    Button _switchToLoginButton;

    @BindView(R.id.switch_to_signup)
    Button _switchToSignupButton;

    /**
     * Facebook auth callback manager
     */
    private final CallbackManager _callbackManager = CallbackManager.Factory.create();

    /**
     * The subscription to the auth status change event
     */
    private Disposable _authSubscription;

    /**
     * Flag whether it's about to signup a user or login
     */
    private boolean _isSignup;

    /**
     * Array of required permissions to authorize to access facebook API
     */
    private final List<String> _requiredPermissions;

    /**
     * Array of optional permissions to authorize to access facebook API
     */
    private final List<String> _optionalPermissions;

    /**
     * The current facebook user id
     */
    private String _facebookUserId;

    /**
     * The current facebook user name
     */
    private String _facebookUserName;

    /**
     * Flag whether the Terms & Privacy Policy checkbox must be checked in order to login/signup
     */
    private boolean _needsTerms;

    /**
     * Constructor
     *
     * @param isSignup Whether it's about to signup a user or login
     * @param requiredPermissions Array of required permissions to authorize to access facebook API
     * @param optionalPermissions Array of optional permissions to authorize to access facebook API
     */
    public AuthFacebookPresenter(boolean isSignup, List<String> requiredPermissions, List<String> optionalPermissions) {
        // Register callbacks
        LoginManager.getInstance().registerCallback(_callbackManager, this);

        // Store properties
        _isSignup = isSignup;

        // The caller's lists are copied and never modified. public_profile is always required, and
        // it is added only once even if the caller already passed it.
        _requiredPermissions = new ArrayList<>();
        if (requiredPermissions != null) {
            _requiredPermissions.addAll(requiredPermissions);
        }
        if (!_requiredPermissions.contains("public_profile")) {
            _requiredPermissions.add("public_profile");
        }

        // A null optional list becomes empty. Optional permissions are asked only when a step is
        // started by the view or a button; the retry after a successful prompt omits them.
        _optionalPermissions = new ArrayList<>();
        if (optionalPermissions != null) {
            _optionalPermissions.addAll(optionalPermissions);
        }
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle savedState) {
        super.onCreate(activity, savedState);

        // Restore saved state
        _facebookUserId   = savedState != null ? savedState.getString("facebook_user_id") : null;
        _facebookUserName = savedState != null ? savedState.getString("facebook_user_name") : null;
        // A signup always needs the terms checkbox. A login needs it only after a precondition
        // failure, and the saved flag keeps that across recreation.
        _needsTerms       = _isSignup || (savedState != null && savedState.getBoolean("facebook_user_terms_needed"));

        // Bind with the injector
        Application.injector().inject(this);

        // Subscribe to auth status change event
        _authSubscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .filter(new JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.FACEBOOK))
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthFacebookResult());
    }

    @Override
    public void onViewCreated(final BaseActivity activity, View view, Bundle savedState) {
        super.onViewCreated(activity, view, savedState);

        // Bind views
        ButterKnife.bind(this, view);

        // Subscribe again if the previous view disposed the subscription
        if (_authSubscription == null) {
            _authSubscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                    .filter(new JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.FACEBOOK))
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new HandleAuthFacebookResult());
        }

        // Customize Logo
        _logoView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_facebook_white));
        _logoContainer.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.button_facebook_default));

        // Update view
        _updateView();

        // If not restoring from a previous saved state, then request read permissions prompt automatically
        if (savedState == null) {
            // Only the first creation opens the prompt automatically. After recreation, the
            // restored id and name are shown instead.
            _requestReadPermissions(true);
        }
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Disposed with the view, so no auth result reaches the handler once the bound views are
        // gone.
        if (_authSubscription != null) {
            _authSubscription.dispose();
            _authSubscription = null;
        }

        super.onDestroyView(activity);
    }

    @Override
    public void onSaveInstanceState(BaseActivity activity, Bundle savedState) {
        super.onSaveInstanceState(activity, savedState);

        // Save fragment's state
        savedState.putString("facebook_user_id", _facebookUserId);
        savedState.putString("facebook_user_name", _facebookUserName);
        // Saving the flag keeps the checkbox visible after recreation when an earlier precondition
        // failure required it.
        savedState.putBoolean("facebook_user_terms_needed", _needsTerms);
    }

    /**
     * Facebook login results arrive as activity results. Without forwarding them, onSuccess,
     * onCancel and onError are never called.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Notify Facebook login manager
        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.login_button)
    void onLoginButtonClick(View v) {
        // Request read permissions
        _requestReadPermissions(true);
    }

    @OnClick(R.id.continue_button)
    void onContinueButtonClick(View v) {
        // Request publish permissions
        _requestPublishPermissions(true);
    }

    @OnClick(R.id.change_user_button)
    void onClick(View v) {
        // Reset fb session and request permissions
        _resetFbSession(true);
    }

    /**
     * Update view
     */
    private void _updateView() {
        // Just abort if fragment view has been destroyed
        if (getView() == null) {
            // Also reached from asynchronous callbacks, so it must tolerate a destroyed view.
            return;
        }

        // Toolbar title
        getActivity().getSupportActionBar()
                .setTitle(_needsTerms ? R.string.auth_signup_title : R.string.auth_login_title);

        // Login/continue button title
        _loginButton.setText(getActivity()
                .getString(_needsTerms ? R.string.auth_signup_title : R.string.auth_login_title)
        );
        // Same title as the login button. The two are never visible together, because the branch
        // below shows exactly one of them.
        _continueButton.setText(getActivity()
                .getString(!_needsTerms ? R.string.auth_login_title : R.string.auth_signup_title)
        );

        // Switch to login/signup buttons
        _switchToLoginButton.setText(Html.fromHtml(getActivity().getString(R.string.auth_switch_to_login)));
        _switchToLoginButton.setVisibility(_needsTerms ? View.VISIBLE : View.GONE);

        _switchToSignupButton.setText(Html.fromHtml(getActivity().getString(R.string.auth_switch_to_signup)));
        _switchToSignupButton.setVisibility(_needsTerms ? View.GONE : View.VISIBLE);

        // Facebook user photo and name
        if (_facebookUserId != null) {
            // A known id means the read step is done. The profile is shown, and the screen offers
            // continue (the publish step) or change user.
            _imageLoader.loadFullwidth(getActivity(), FacebookUtil.getImageUrl(_facebookUserId), _profilePictureView);
            _userNameView.setText(_facebookUserName);
            _loginButton.setVisibility(View.GONE);
            _changeUserButton.setVisibility(View.VISIBLE);
            _continueButton.setVisibility(View.VISIBLE);

        } else {
            _profilePictureView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_user_placeholder));
            _userNameView.setText(null);
            _loginButton.setVisibility(View.VISIBLE);
            _changeUserButton.setVisibility(View.GONE);
            _continueButton.setVisibility(View.GONE);
        }

        // Reset dirty state of the checkbox
        _checkbox.resetDirtyState();
    }

    /**
     * Show loading state
     */
    private void _showLoadingState() {
        // Hides every actionable control, so no second request can be started from this screen
        // while one is pending.
        _checkbox.setVisibility(View.GONE);
        _buttonsContainer.setVisibility(View.GONE);
        _switchToLoginButton.setVisibility(View.GONE);
        _switchToSignupButton.setVisibility(View.GONE);
        _waitingSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Hide loading state
     */
    private void _hideLoadingState() {
        _waitingSpinner.setVisibility(View.GONE);
        // Visibility comes from the current _needsTerms, not from what was shown before loading.
        _checkbox.setVisibility(_needsTerms ? View.VISIBLE : View.GONE);
        _buttonsContainer.setVisibility(View.VISIBLE);
        _switchToLoginButton.setVisibility(_needsTerms ? View.VISIBLE : View.GONE);
        _switchToSignupButton.setVisibility(_needsTerms ? View.GONE : View.VISIBLE);
    }

    /**
     * Request read permissions
     *
     * @param includeOptional If true, optional permissions will be requested too
     */
    private void _requestReadPermissions(boolean includeOptional) {
        // Only permissions missing from the current token are requested. With none missing, the
        // profile is fetched directly. Otherwise Facebook's prompt opens, and the flow resumes in
        // onSuccess, onCancel or onError.
        LOGGER.info("Requesting read permissions");

        // Show the loading state
        _showLoadingState();

        // Get missing read permissions
        List<String> permissions = FacebookUtil.getMissingPermissions(
            AccessToken.getCurrentAccessToken(),
            FacebookUtil.getReadPermissions(
                _requiredPermissions,
                includeOptional ? _optionalPermissions : null
            )
        );

        LOGGER.info("Missing read permissions: " + permissions);

        // If there's no missing permission, then we can directly fetch the user profile,
        // otherwise we need to prompt the user
        if (permissions.size() == 0) {
            _fetchUserProfile();

        } else {
            LoginManager.getInstance().logInWithReadPermissions(
                    getActivity(),
                    permissions
            );
        }
    }

    /**
     * Fetch user profile
     */
    private void _fetchUserProfile() {
        LOGGER.info("Fetching user profile");

        // Show loading state
        _showLoadingState();

        // Issue request to fetch user data
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Just abort if fragment view has been destroyed
                        if (getView() == null) {
                            return;
                        }

                        // A null object clears both values, which returns the view to its
                        // logged-out layout.
                        LOGGER.info("Fetch user profile completed");
                        LOGGER.debug("response " + response);

                        // Parse data
                        _facebookUserId = object != null ? object.optString("id") : null;
                        _facebookUserName = object != null ? object.optString("name") : null;

                        // Hide loading state
                        _hideLoadingState();

                        // Update view
                        _updateView();

                        // If the request result is error, then
                        // reset facebook state and request read permissions
                        if (response.getError() != null) {
                            // Runs after the view update, so the reset also reopens the read
                            // prompt with optional permissions.
                            _resetFbSession(true);
                        }
                    }
                }
        );

        Bundle parameters = new Bundle();
        // Only id and name are requested, matching the only fields read in the callback.
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Request publish permissions
     *
     * @param includeOptional If true, optional permissions will be requested too
     */
    private void _requestPublishPermissions(boolean includeOptional) {
        // Same pattern as the read step. With nothing missing, the login completes at once.
        // Otherwise the publish prompt opens, and the flow returns through onSuccess.
        LOGGER.info("Requesting publish permissions");

        // Show the loading state
        _showLoadingState();

        // Get the list of missing permissions
        List<String> permissions = FacebookUtil.getMissingPermissions(
            AccessToken.getCurrentAccessToken(),
            FacebookUtil.getPublishPermissions(
                _requiredPermissions,
                includeOptional ? _optionalPermissions : null
            )
        );

        LOGGER.info("Missing publish permissions: " + permissions);

        // If there's no missing permission, then we can directly login the user,
        // otherwise we need to prompt the user permissions prompt
        if (permissions.size() == 0) {
            _completeLogin();

        } else {
            LoginManager.getInstance().logInWithPublishPermissions(
                    getActivity(),
                    permissions
            );
        }
    }

    /**
     * Complete the login
     */
    private void _completeLogin() {
        // If terms are required and the checkbox is not validated, the flow stops and waits for
        // another continue click. The checkbox state is sent even when terms are not needed.
        LOGGER.info("Completing login");

        // Check if the Terms & Privacy Policy checkbox is required
        if (_needsTerms) {
            // _hideLoadingState restores the buttons so the user can check the box and retry.
            if (!_checkbox.validate()) {
                _hideLoadingState();

                return;
            }
        }

        // Show the loading state
        _showLoadingState();

        // Get facebook token
        AccessToken token = AccessToken.getCurrentAccessToken();

        // Authenticate the user
        _userManager.authenticateWithFacebook(token.getToken(), _checkbox.isChecked());
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // A known profile means the read step is done, so the flow moves on to publish
        // permissions. Optional permissions are not asked again in either branch.
        LOGGER.info("Login success");

        // If the user profile is already known, request publish permissions, otherwise read permissions
        if (_facebookUserId != null) {
            _requestPublishPermissions(false);

        } else {
            _requestReadPermissions(false);
        }
    }

    @Override
    public void onCancel() {
        // Cancelling keeps the current token and profile and only restores the controls.
        LOGGER.info("Login canceled");

        // Hide loading state
        _hideLoadingState();
    }

    @Override
    public void onError(FacebookException error) {
        // Any Facebook error logs out and restarts from the read prompt, including optional
        // permissions.
        LOGGER.info("Login error: " + error);

        // Reset fb session and request permissions
        _resetFbSession(true);
    }

    /**
     * Reset the fb session
     *
     * @param getPermissions If true, then the read permissions will be requested at the end of the reset
     */
    private void _resetFbSession(boolean getPermissions) {
        // Logout
        LoginManager.getInstance().logOut();

        // Reset properties
        _facebookUserId     = null;
        _facebookUserName   = null;
        // Falls back to the signup default, dropping any earlier precondition-failure requirement.
        _needsTerms         = _isSignup;

        // Update view
        _updateView();

        // Request permissions
        if (getPermissions) {
            _requestReadPermissions(true);
        }
    }

    /**
     * The cast assumes this presenter is always hosted by AuthActivity.
     */
    @OnClick(R.id.switch_to_login)
    void onSwitchToLoginClick() {
        // Hide keyboard (if any)
        ((AuthActivity)getActivity()).hideKeyboard();

        // Stack login fragment
        ((AuthActivity)getActivity()).showFragment(new AuthLoginFragment(), false);
    }

    @OnClick(R.id.switch_to_signup)
    void onSwitchToSignupClick() {
        // Hide keyboard (if any)
        ((AuthActivity)getActivity()).hideKeyboard();

        // Stack signup fragment
        ((AuthActivity)getActivity()).showFragment(new AuthSignupFragment(), false);
    }

    /**
     * Receives only FACEBOOK channel events because of the upstream filter. Of those, only
     * failures are handled.
     */
    private class HandleAuthFacebookResult extends DefaultConsumer<AuthStateChangeEvent> {

        @Override
        protected void _accept(AuthStateChangeEvent e) {
            // Handle only error message
            if (e.getState() == AuthStateChangeEvent.State.AUTH_FAILURE) {
                // If the error is a precondition failure, the terms checkbox must be shown.
                // Otherwise, we should display an error.
                boolean preconditionFailure = e.getError() instanceof HttpError && ((HttpError)e.getError()).isPreconditionFailed();
                // A precondition failure switches the screen to signup wording and shows the
                // checkbox, so continue resends with the terms choice. _needsTerms is set before
                // the view and loading state are refreshed so both pick it up.
                if (preconditionFailure) {
                    _needsTerms = true;
                    _updateView();

                } else {
                    ToastHelper.displayError(getActivity(), getResources().getString(R.string.auth_login_facebook_error));
                }

                // Hide loading state
                _hideLoadingState();
            }
        }

    }
}
