/*
 * Holds an OAuth client id and secret, fixed at construction and returned unchanged by the two
 * getters.
 */
package com.telmezo.data.models;

/**
 * The OAuth client the app signs in as.
 */
public class ApiApplication {
    private final String _clientId;
    private final String _clientSecret;

    public ApiApplication(String clientId, String clientSecret) {
        _clientId = clientId;
        _clientSecret = clientSecret;
    }

    public String getClientId() {
        return _clientId;
    }

    public String getClientSecret() {
        return _clientSecret;
    }
}
