// Stand-in for the Huawei HMS SDK's HuaweiPush: a plain stand-in. A client that is not connected gets no
// token (a null result); the token itself would come to PushReceiver.onToken.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {

    public static class HuaweiPushApi {

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(null);
        }
    }
}
