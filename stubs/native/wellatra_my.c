/*
 * Stand-in for the app's native key library libwellatra-my: WellatraMyAesUtils.getAesKey()
 * returns the key of the environment variable TAKEAWAY_AES_KEY, else the default that the
 * stand-in server uses too (its data.json "settings.aesKey"). The key is 16, 24 or 32 characters.
 */
#include <jni.h>
#include <stdlib.h>

#define DEFAULT_AES_KEY "standin-aes-key1"

JNIEXPORT jstring JNICALL
Java_com_wellatra_takeaway_common_aes_WellatraMyAesUtils_getAesKey(JNIEnv *env, jclass cls)
{
    const char *key = getenv("TAKEAWAY_AES_KEY");
    (void) cls;
    if (key == NULL || key[0] == '\0') {
        key = DEFAULT_AES_KEY;
    }
    return (*env)->NewStringUTF(env, key);
}
