/*
 * Persists whole objects as Gson JSON in their own SharedPreferences file, with the fully
 * qualified class name as the key. putObject serializes under the object's runtime class, and
 * getObject parses the string stored under the requested class. So one value is kept per class,
 * and a later put replaces it.
 */
package com.wellatra.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class SpObjectUtils {
  private static final String SP_NAME_OBJECT = "sp_name_object";

  public static <T> T getObject(Context context, Class<T> tClass) {
    String key = getKey(tClass);
    String string = getString(context, key, null);
    // Missing or empty stored text, and any parse failure below, give null instead of an
    // exception.
    if (TextUtils.isEmpty(string)) {
      return null;
    }
    try {
      Gson gson = new Gson();
      return gson.fromJson(string, tClass);
    } catch (Exception e) {
      return null;
    }
  }

  public static void putObject(Context context, Object object) {
    // Uses the runtime class, so a subclass instance is stored under the subclass name, and
    // getObject with the parent class will not find it.
    String key = getKey(object.getClass());
    Gson gson = new Gson();
    String toJson = gson.toJson(object);
    putString(context, key, toJson);
  }

  public static void removeObject(Context context, Class<?> cls) {
    String key = getKey(cls);
    remove(context, key);
  }

  public static String getKey(Class<?> tClass) {
    return tClass.getName();
  }

  public static void remove(Context context, String key) {
    SharedPreferences preferences = context.getSharedPreferences(SP_NAME_OBJECT, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.remove(key);
    // commit blocks until the write finishes; its result is ignored here and in putString.
    editor.commit();
  }

  public static void putString(Context context, String key, String value) {
    SharedPreferences preferences = context.getSharedPreferences(SP_NAME_OBJECT, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    editor.commit();
  }

  public static String getString(Context context, String key, String defaultValue) {
    SharedPreferences preferences = context.getSharedPreferences(SP_NAME_OBJECT, Context.MODE_PRIVATE);
    return preferences.getString(key, defaultValue);
  }
}
