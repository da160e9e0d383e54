// Stand-in for the Intercom Android SDK (UserAttributes), which no registry serves.
// IntercomClientVendor builds one with user id, email, name, sign-up date and custom attributes.
package io.intercom.android.sdk;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserAttributes {
    private final Map<String, Object> _attributes;
    private final Map<String, Object> _customAttributes;

    private UserAttributes(Builder builder) {
        _attributes = Collections.unmodifiableMap(new HashMap<>(builder._attributes));
        _customAttributes = Collections.unmodifiableMap(new HashMap<>(builder._customAttributes));
    }

    public static class Builder {
        private final Map<String, Object> _attributes = new HashMap<>();
        private final Map<String, Object> _customAttributes = new HashMap<>();

        public Builder withUserId(String userId) {
            _attributes.put("user_id", userId);
            return this;
        }

        public Builder withEmail(String email) {
            _attributes.put("email", email);
            return this;
        }

        public Builder withName(String name) {
            _attributes.put("name", name);
            return this;
        }

        public Builder withSignedUpAt(Date signedUpAt) {
            _attributes.put("signed_up_at", signedUpAt);
            return this;
        }

        public Builder withCustomAttribute(String key, Object value) {
            _customAttributes.put(key, value);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(this);
        }
    }
}
