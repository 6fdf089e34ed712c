/*
 * Stand-in for the game's native library, libslotsquest.so: the five JNI callbacks that the Java
 * bridges declare, each writing one line through android.util.Log.d under the tag "slotsquest".
 */
#include <jni.h>

static void logCallback(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "slotsquest"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_alterel_slotsquest_AndroidAdMob_interstitialFailedToLoadCallback(JNIEnv *env, jobject self)
{
    logCallback(env, "AndroidAdMob.interstitialFailedToLoadCallback");
}

JNIEXPORT void JNICALL Java_com_alterel_slotsquest_AndroidAppLovin_interstitialFailedToLoadCallback(JNIEnv *env, jobject self)
{
    logCallback(env, "AndroidAppLovin.interstitialFailedToLoadCallback");
}

JNIEXPORT void JNICALL Java_com_alterel_slotsquest_AndroidChartboost_interstitialFailedToLoadCallback(JNIEnv *env, jobject self)
{
    logCallback(env, "AndroidChartboost.interstitialFailedToLoadCallback");
}

JNIEXPORT void JNICALL Java_com_alterel_slotsquest_GoogleIAB_purchaseCompleted(JNIEnv *env, jobject self)
{
    logCallback(env, "GoogleIAB.purchaseCompleted");
}

JNIEXPORT void JNICALL Java_com_alterel_slotsquest_GoogleIAB_purchaseFailed(JNIEnv *env, jobject self)
{
    logCallback(env, "GoogleIAB.purchaseFailed");
}
