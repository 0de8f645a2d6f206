package com.wellatra.takeaway.base;

import com.wellatra.takeaway.BuildConfig;
import com.wellatra.takeaway.common.Constant;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The servers the app talks to. The release hosts come from BuildConfig; the setting
 * "takeaway.server" (Java system property, else environment variable TAKEAWAY_SERVER), a base
 * URL, points every request at one other server instead, each request keeping its path.
 */
public class Host {

    /**
     * Called by name from SwitchHostActivity after an environment is picked.
     */
    public void hostInit() {
        initHost();
    }

    /**
     * Sets Constant.ApiConst's four hosts: all the setting's server when it is set, else the
     * release hosts.
     */
    public static void initHost() {
        String server = getServer();
        if (server != null) {
            Constant.ApiConst.HOST = server;
            Constant.ApiConst.KAILEIDO_HOST = server;
            Constant.ApiConst.SYOO_APP_HOST = server;
            Constant.ApiConst.SYOO_HOST = server;
        } else {
            Constant.ApiConst.HOST = BuildConfig.host;
            Constant.ApiConst.KAILEIDO_HOST = BuildConfig.host;
            Constant.ApiConst.SYOO_APP_HOST = BuildConfig.app_host;
            Constant.ApiConst.SYOO_HOST = BuildConfig.syoo_host;
        }
    }

    /**
     * The setting's base URL ending in "/", or null when it is not set.
     */
    public static String getServer() {
        String server = System.getProperty("takeaway.server");
        if (server == null || server.trim().isEmpty()) {
            server = System.getenv("TAKEAWAY_SERVER");
        }
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        server = server.trim();
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * An interceptor sending each request to the setting's scheme, host and port, path and query
     * kept; with the setting unset requests pass unchanged.
     */
    public static Interceptor redirect() {
        return REDIRECT;
    }

    private static final Interceptor REDIRECT = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = getServer();
            HttpUrl target = server == null ? null : HttpUrl.parse(server);
            if (target == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };
}
