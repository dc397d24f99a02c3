package com.google.firebase.remoteconfig;

/**
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (not served as a jar).
 */
public final class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    public static final class Builder {
        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerModeEnabled);
        }
    }
}
