/*
 * Holds an OAuth access token with its optional expiry, type, scope and refresh token, and can be
 * serialized or converted into an ApiTokenModel. Only the access token is fixed at construction,
 * and the other fields have chainable setters.
 */
package com.telmezo.data.api;

import com.telmezo.data.models.ApiTokenModel;
import com.telmezo.data.util.ObjectUtil;

import java.io.Serializable;

public class ApiToken implements Serializable {
    static final long serialVersionUID = 1L;

    private final String _accessToken;
    /**
     * Stays zero until setExpiresIn is called, and toNewModel passes it on boxed, so the model
     * never receives null.
     */
    private long _expiresIn;
    private String _tokenType;
    private String _scope;
    private String _refreshToken;

    public ApiToken(String accessToken) {
        _accessToken = accessToken;
    }

    public String getAccessToken() {
        return _accessToken;
    }

    public long getExpiresIn() {
        return _expiresIn;
    }

    public ApiToken setExpiresIn(long expiresIn) {
        _expiresIn = expiresIn;
        return this;
    }

    public String getTokenType() {
        return _tokenType;
    }

    public ApiToken setTokenType(String tokenType) {
        _tokenType = tokenType;
        return this;
    }

    public String getScope() {
        return _scope;
    }

    public ApiToken setScope(String scope) {
        _scope = scope;
        return this;
    }

    public String getRefreshToken() {
        return _refreshToken;
    }

    public ApiToken setRefreshToken(String refreshToken) {
        _refreshToken = refreshToken;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // Two tokens with the same access token are equal even if their refresh tokens or expiries
        // differ; ApiClient relies on this to match an error to its current token.
        return (obj instanceof ApiToken) && ObjectUtil.safeEquals(_accessToken, ((ApiToken)obj)._accessToken);
    }

    public ApiTokenModel toNewModel() {
        return new ApiTokenModel(_accessToken, Long.valueOf(_expiresIn), _tokenType, _scope, _refreshToken);
    }
}
