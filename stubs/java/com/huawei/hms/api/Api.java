// Stand-in for the Huawei HMS SDK's Api: names an API a HuaweiApiClient is built with.
package com.huawei.hms.api;

public class Api {

    public Api(String name) {
    }
}
