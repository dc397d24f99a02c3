package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (not served as a jar). A fetch
 * copies the values published on the server (the static field server; while it is null no server is
 * reachable and a fetch fails); activateFetched makes them the ones answered. A key with no active value
 * answers the static default: 0, false or "".
 */
public final class FirebaseRemoteConfig {

    /** The values published in the Firebase console, or null when no server can be reached. */
    public static Map<String, String> server;

    private static FirebaseRemoteConfig instance;

    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    /** Every fetch reaches the server here, so the cache expiration does not matter. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Map<String, String> values = server;
        if (values != null) fetched = new HashMap<>(values);
        return new Task<>(values != null);
    }

    public boolean activateFetched() {
        if (fetched == null) return false;
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
