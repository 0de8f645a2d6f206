/*
 * Keeps strings, and lists of string maps, in one private preferences file. The lists go through
 * the string calls as Gson JSON text. Each call looks the file up again through the shared
 * context, so this class holds no state of its own.
 */
package com.wellatra.mediacenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.mediacenter.core.MCConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The media center's own preferences file. It uses MCConfigManager's context, so MCSdk.init must
 * have run first.
 */
public class MCPreferenceManager {

    private static final String PF_NAME = "mc_sdk_preference";
    private static MCPreferenceManager instance = new MCPreferenceManager();

    public static MCPreferenceManager instance() {
        return instance;
    }

    private MCPreferenceManager() {
    }

    private SharedPreferences preferences() {
        return MCConfigManager.instance().getContext().getSharedPreferences(PF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background, but the value is already in memory, so a
        // getString right after it returns the new value.
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Stored as JSON; a key never stored gives an empty list.
     */
    public List<Map<String, String>> getList(String key) {
        String json = getString(key);
        // Gson gives null for the stored text null, and the next line turns that into an empty
        // list as well.
        List<Map<String, String>> list = json == null ? null
                : new Gson().<List<Map<String, String>>>fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    public void store(String key, List<Map<String, String>> list) {
        // A null list is saved as the JSON text null, which getList reads back as an empty list.
        setString(key, new Gson().toJson(list));
    }
}
