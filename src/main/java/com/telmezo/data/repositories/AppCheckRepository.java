/*
 * Source of a security token, delivered as an observable string.
 */
package com.telmezo.data.repositories;

import io.reactivex.Observable;

public interface AppCheckRepository {
    Observable<String> fetchSecurityToken();
}
