package com.wellatra.network;

/**
 * Typed request callback; onParseData turns raw string data into the result type.
 */
public interface Callback<T> {
    public void onSuccess(T result,int requestCode);
    public void onFailure(String message, int requestCode);
    public T onParseData(String data);
}
