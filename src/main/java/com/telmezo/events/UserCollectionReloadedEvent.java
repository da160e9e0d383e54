/*
 * Event naming which type of user collection was reloaded; create only calls the constructor.
 */
package com.telmezo.events;

import com.telmezo.data.models.UserCollection;

public class UserCollectionReloadedEvent {

    private final UserCollection.Type _type;

    public UserCollectionReloadedEvent(UserCollection.Type type) {
        this._type = type;
    }

    public UserCollection.Type getType() {
        return _type;
    }

    public static UserCollectionReloadedEvent create(UserCollection.Type type) {
        return new UserCollectionReloadedEvent(type);
    }
}
