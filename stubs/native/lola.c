/*
 * Stand-in for liblola, the native secure layer of the sign-in client (com.lanretix.android.lola,
 * declared by secure.LOLaCore and secure.NativeApi). The real library talks to the sign-in
 * service, which is not rebuilt here. This one keeps the refresh token and the secure string in
 * files under the folder the Java gives, and answers the token calls from the values passed in;
 * no server is called.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG "com/lanretix/android/lola/secure/"
#define EXPIRES_IN 3600

static char env_dir[4096];

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}

static void throw_storage(JNIEnv *env, int code) {
    jclass c = (*env)->FindClass(env, PKG "exception/SecureStorageException");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(I)V");
    (*env)->Throw(env, (jthrowable)(*env)->NewObject(env, c, m, code));
}

static int path_of(JNIEnv *env, const char *name, char *out, size_t size) {
    if (env_dir[0] == 0) {
        throw_new(env, PKG "exception/NotInitializedException", "LOLa is not initialized");
        return 0;
    }
    snprintf(out, size, "%s/%s", env_dir, name);
    return 1;
}

/* Writes value to the named file; 0 with a pending exception on failure. */
static int write_file(JNIEnv *env, const char *name, const char *value) {
    char path[4200];
    if (!path_of(env, name, path, sizeof path)) return 0;
    FILE *f = fopen(path, "w");
    if (f == NULL) { throw_storage(env, 1); return 0; }
    fputs(value, f);
    fclose(f);
    return 1;
}

/* The file's text (malloc'd), or NULL when it is absent. */
static char *read_file(JNIEnv *env, const char *name) {
    char path[4200];
    if (!path_of(env, name, path, sizeof path)) return NULL;
    FILE *f = fopen(path, "r");
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *s = malloc(n + 1);
    n = (long)fread(s, 1, n, f);
    s[n] = 0;
    fclose(f);
    return s;
}

static char *get_string(JNIEnv *env, jobject obj, const char *getter) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), getter, "()Ljava/lang/String;");
    jstring js = (jstring)(*env)->CallObjectMethod(env, obj, m);
    if (js == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, js, NULL);
    char *s = strdup(c);
    (*env)->ReleaseStringUTFChars(env, js, c);
    return s;
}

static char *utf(JNIEnv *env, jstring js) {
    return get_string(env, js, "toString");
}

static void base64url(const char *in, char *out) {
    static const char t[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    size_t n = strlen(in), o = 0;
    for (size_t i = 0; i < n; i += 3) {
        unsigned v = (unsigned char)in[i] << 16;
        if (i + 1 < n) v |= (unsigned char)in[i + 1] << 8;
        if (i + 2 < n) v |= (unsigned char)in[i + 2];
        out[o++] = t[(v >> 18) & 63];
        out[o++] = t[(v >> 12) & 63];
        if (i + 1 < n) out[o++] = t[(v >> 6) & 63];
        if (i + 2 < n) out[o++] = t[v & 63];
    }
    out[o] = 0;
}

/* An unsigned JWT (alg none) over the given JSON claims. */
static jstring unsigned_jwt(JNIEnv *env, const char *claims) {
    const char *header = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
    size_t n = strlen(header) + strlen(claims);
    char *out = malloc(n * 2 + 8), *h = malloc(64), *p = malloc(strlen(claims) * 2 + 4);
    base64url(header, h);
    base64url(claims, p);
    sprintf(out, "%s.%s.", h, p);
    jstring js = (*env)->NewStringUTF(env, out);
    free(out); free(h); free(p);
    return js;
}

/* TokenResponse(accessToken, idToken, expiresIn, auoneToken, auoneUrl) for the client: the access
 * value serves as the access and the au one token, the id token names the client. */
static jobject token_response(JNIEnv *env, const char *access, const char *client) {
    char claims[1024];
    snprintf(claims, sizeof claims, "{\"aud\":\"%s\"}", client);
    jclass c = (*env)->FindClass(env, PKG "TokenResponse");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;JLjava/lang/String;Ljava/lang/String;)V");
    return (*env)->NewObject(env, c, m, (*env)->NewStringUTF(env, access),
        unsigned_jwt(env, claims), (jlong)EXPIRES_IN, (*env)->NewStringUTF(env, access), NULL);
}

JNIEXPORT void JNICALL Java_com_lanretix_android_lola_secure_LOLaCore_initializeNative(
        JNIEnv *env, jobject self, jobject context, jint env_ordinal, jstring dir) {
    const char *c = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(env_dir, sizeof env_dir, "%s", c);
    (*env)->ReleaseStringUTFChars(env, dir, c);
}

JNIEXPORT void JNICALL Java_com_lanretix_android_lola_secure_LOLaCore_clearAllCacheNative(
        JNIEnv *env, jobject self) {
}

JNIEXPORT jstring JNICALL Java_com_lanretix_android_lola_secure_LOLaCore_getVersionNative(
        JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in 1.0");
}

JNIEXPORT jboolean JNICALL Java_com_lanretix_android_lola_secure_NativeApi_verifyApplicationNative(
        JNIEnv *env, jobject self, jstring user_agent) {
    return JNI_TRUE;
}

/* The value the getter of param gives becomes the access token and is kept as the refresh token. */
static jobject exchange(JNIEnv *env, jobject param, const char *getter, jstring client_id) {
    char *value = get_string(env, param, getter);
    char *client = utf(env, client_id);
    jobject r = write_file(env, "refresh_token", value) ? token_response(env, value, client) : NULL;
    free(value); free(client);
    return r;
}

/* Exchanges the authorization code. */
JNIEXPORT jobject JNICALL Java_com_lanretix_android_lola_secure_NativeApi_getAuthTokenNative(
        JNIEnv *env, jobject self, jstring client_id, jstring user_agent, jobject param) {
    return exchange(env, param, "getCode", client_id);
}

JNIEXPORT jobject JNICALL Java_com_lanretix_android_lola_secure_NativeApi_refreshAuthTokenNative(
        JNIEnv *env, jobject self, jstring client_id, jstring user_agent) {
    char *token = read_file(env, "refresh_token");
    if (token == NULL) {
        if (!(*env)->ExceptionCheck(env))
            throw_new(env, PKG "exception/NoTokenException", "no refresh token");
        return NULL;
    }
    char *client = utf(env, client_id);
    jobject r = token_response(env, token, client);
    free(token); free(client);
    return r;
}

JNIEXPORT jobject JNICALL Java_com_lanretix_android_lola_secure_NativeApi_migrateFromASTNative(
        JNIEnv *env, jobject self, jstring client_id, jstring user_agent, jobject param) {
    return exchange(env, param, "getToken", client_id);
}

JNIEXPORT jstring JNICALL Java_com_lanretix_android_lola_secure_NativeApi_createRequestObjectNative(
        JNIEnv *env, jobject self, jstring client_id, jstring user_agent, jobject param, jint mode) {
    char *client = utf(env, client_id);
    char *redirect = get_string(env, param, "getRedirectUri");
    char *state = get_string(env, param, "getState");
    char *challenge = get_string(env, param, "getCodeChallenge");
    char *method = get_string(env, param, "getCodeChallengeMethod");
    size_t n = strlen(client) + strlen(redirect) + strlen(state) + strlen(challenge) + strlen(method) + 160;
    char *claims = malloc(n);
    snprintf(claims, n, "{\"client_id\":\"%s\",\"redirect_uri\":\"%s\",\"state\":\"%s\","
        "\"code_challenge\":\"%s\",\"code_challenge_method\":\"%s\",\"kid\":%d}",
        client, redirect, state, challenge, method, (int)mode);
    jstring r = unsigned_jwt(env, claims);
    free(client); free(redirect); free(state); free(challenge); free(method); free(claims);
    return r;
}

JNIEXPORT jboolean JNICALL Java_com_lanretix_android_lola_secure_NativeApi_hasRefreshTokenNative(
        JNIEnv *env, jobject self, jstring client_id) {
    char *token = read_file(env, "refresh_token");
    jboolean has = token != NULL && token[0] != 0;
    free(token);
    return has;
}

JNIEXPORT void JNICALL Java_com_lanretix_android_lola_secure_NativeApi_storeSecureStringNative(
        JNIEnv *env, jobject self, jstring value) {
    char *s = utf(env, value);
    write_file(env, "secure_string", s);
    free(s);
}

JNIEXPORT jstring JNICALL Java_com_lanretix_android_lola_secure_NativeApi_getSecureStringNative(
        JNIEnv *env, jobject self) {
    char *s = read_file(env, "secure_string");
    if ((*env)->ExceptionCheck(env)) return NULL;
    jstring r = (*env)->NewStringUTF(env, s == NULL ? "" : s);
    free(s);
    return r;
}

JNIEXPORT void JNICALL Java_com_lanretix_android_lola_secure_NativeApi_clearCachedMdnNative(
        JNIEnv *env, jobject self) {
}

/* The MDN lookup over the given network needs the service: it returns at once, so the caller
 * goes on as after a lookup. */
JNIEXPORT void JNICALL Java_com_lanretix_android_lola_secure_NativeApi_getMdnByIPNative(
        JNIEnv *env, jobject self, jstring client_id, jstring user_agent, jobject network) {
}
