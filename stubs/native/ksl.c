/*
 * Stand-in for libLOLaKSL1 and libLOLaKSL2, the key libraries that secure.LOLaCore loads before
 * liblola. Their work belongs to the sign-in service, which is not rebuilt; liblola's stand-in
 * (lola.c) needs nothing from them, so they only have to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
