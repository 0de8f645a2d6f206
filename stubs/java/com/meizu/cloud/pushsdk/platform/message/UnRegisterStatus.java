// Stand-in for the Meizu push SDK's UnRegisterStatus: a status the receiver's callback gets (only logged by the app).
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
