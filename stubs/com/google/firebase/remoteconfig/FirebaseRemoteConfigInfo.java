package com.google.firebase.remoteconfig;

/**
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (not served as a jar): the
 * settings the config was given.
 */
public final class FirebaseRemoteConfigInfo {

    FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
