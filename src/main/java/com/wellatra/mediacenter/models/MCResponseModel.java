package com.wellatra.mediacenter.models;

import com.google.gson.JsonElement;

/**
 * The media center's envelope: code 0 is success, and data, kept as JSON, is handed to the
 * caller as text.
 */
public class MCResponseModel {
    public int code;
    public JsonElement data;

    @Override
    public String toString() {
        return "code=" + code + ", data=" + data;
    }
}
