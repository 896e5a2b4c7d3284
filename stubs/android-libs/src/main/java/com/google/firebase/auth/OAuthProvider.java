// Stand-in for firebase-auth's OAuthProvider (firebase-auth is not served): names the provider to
// sign in with ("google.com", "facebook.com") and the custom parameters sent to it.
package com.google.firebase.auth;

import java.util.HashMap;
import java.util.Map;

public class OAuthProvider {
    final String providerId;
    final Map<String, String> parameters;

    private OAuthProvider(String providerId, Map<String, String> parameters) {
        this.providerId = providerId;
        this.parameters = parameters;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public String getProviderId() {
        return providerId;
    }

    public static class Builder {
        private final String providerId;
        private final Map<String, String> parameters = new HashMap<>();

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public Builder addCustomParameter(String name, String value) {
            parameters.put(name, value);
            return this;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId, new HashMap<>(parameters));
        }
    }
}
