package com.wellatra.takeaway.util;

/**
 * The first three constants are whole "Name: value" header lines. HTTP_MEDIA_TYPE_JSON is only a
 * media type value.
 */
public final class HttpUtil {

    /**
     * HTTP Header Accept: application/json
     */
    public static final String HTTP_HEADER_ACCEPT = "Accept: application/json";
    /**
     * HTTP Header Content-Type: application/json
     */
    public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type: application/json";

    /**
     * HTTP MediaType application/x-www-form-urlencoded
     */
    public static final String HTTP_MEDIA_TYPE_FORM = "Content-Type: application/x-www-form-urlencoded";
    /**
     * HTTP MediaType application/json; charset=utf-8
     */
    public static final String HTTP_MEDIA_TYPE_JSON = "application/json; charset=utf-8";
}
