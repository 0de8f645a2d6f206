/*
 * Holds the host prefix for service requests in one shared instance, the release host until
 * setEnviroment picks another, and joins relative paths onto it.
 */
package com.wellatra.mediacenter.core;

import com.wellatra.mediacenter.models.MCEnviromentType;

public class MCEnviromentManager {
    public static final String HOST_DEV = "http://api-dev.media.example";
    public static final String HOST_PL = "http://api-pl.media.example";
    public static final String HOST_QA = "http://api-qa.media.example";
    public static final String HOST_RELEASE = "http://api.media.example";

    private static MCEnviromentManager enviromentManager = new MCEnviromentManager();
    public String curHost = HOST_RELEASE;

    public static MCEnviromentManager instance() {
        return enviromentManager;
    }

    private MCEnviromentManager() {
    }

    /**
     * An environment type not listed here leaves the current host unchanged.
     */
    public void setEnviroment(MCEnviromentType enviromentType) {
        switch (enviromentType) {
            case DEV:
                curHost = HOST_DEV;
                break;

            case QA:
                curHost = HOST_QA;
                break;

            case PL:
                curHost = HOST_PL;
                break;

            case Release:
                curHost = HOST_RELEASE;
                break;
        }
    }

    public String getHost() {
        return curHost;
    }

    public String getUrl(String url) {
        // Adds a slash only when missing: "/media/config" and "media/config" both become the host
        // followed by "/media/config".
        if (url.startsWith("/")) {
            return curHost + url;
        }
        return curHost + "/" + url;
    }
}
