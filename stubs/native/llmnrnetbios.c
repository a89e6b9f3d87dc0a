/*
 * Stand-in for milera's libLlmnrNetBiosLib, which is absent: the native half of
 * ai.milera.sdk.discovery.discoveryhub.LlmnrAndNetBiosDiscovery. initBIOS sends a NetBIOS node
 * status query (NBSTAT, UDP 137) and initLLMR an LLMNR PTR query for the reverse name (UDP 5355)
 * to every IPv4 address from start to end (unsigned 32-bit values in longs), waits for answers
 * until 1.5 s pass in silence, calls biosDeviceFoundCallback / llmnrDeviceFoundCallback(name, ip)
 * for each answer and then biosFinishCallback / llmnrFinishCallback. The ports are the system
 * properties netbios.port and llmnr.port when set, so a test can answer on this machine.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/select.h>
#include <sys/socket.h>
#include <unistd.h>

static int port_setting(JNIEnv *env, const char *key, int fallback) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, key));
    if (value == NULL) return fallback;
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    int port = atoi(text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return port > 0 ? port : fallback;
}

static void found(JNIEnv *env, jobject thiz, const char *method, const char *name, const char *ip) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, cls, method, "(Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, thiz, m, (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ip));
}

static void finish(JNIEnv *env, jobject thiz, const char *method) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    (*env)->CallVoidMethod(env, thiz, (*env)->GetMethodID(env, cls, method, "()V"));
}

/* Skips a (possibly compressed) name at off; returns the offset after it, or -1. */
static int skip_name(const unsigned char *p, int len, int off) {
    while (off < len) {
        if ((p[off] & 0xc0) == 0xc0) return off + 2;
        if (p[off] == 0) return off + 1;
        off += p[off] + 1;
    }
    return -1;
}

/* Reads a (possibly compressed) DNS name at off into out as dotted text. */
static int read_name(const unsigned char *p, int len, int off, char *out, int size) {
    int n = 0, jumps = 0;
    out[0] = 0;
    while (off < len && jumps < 16) {
        int l = p[off];
        if ((l & 0xc0) == 0xc0) {
            if (off + 1 >= len) return -1;
            off = ((l & 0x3f) << 8) | p[off + 1];
            jumps++;
            continue;
        }
        if (l == 0) return 0;
        if (off + 1 + l > len || n + l + 2 > size) return -1;
        if (n) out[n++] = '.';
        memcpy(out + n, p + off + 1, l);
        n += l;
        out[n] = 0;
        off += l + 1;
    }
    return -1;
}

/* NBSTAT: the first unique name with suffix 0x00 (the workstation name), spaces trimmed. */
static int netbios_name(const unsigned char *p, int len, char *out) {
    if (len < 12) return -1;
    int off = skip_name(p, len, 12);
    if (off < 0 || off + 11 > len) return -1;
    off += 10;
    int count = p[off++];
    for (int i = 0; i < count && off + 18 <= len; i++, off += 18) {
        if (p[off + 15] == 0x00 && !(p[off + 16] & 0x80)) {
            memcpy(out, p + off, 15);
            out[15] = 0;
            for (int k = 14; k >= 0 && out[k] == ' '; k--) out[k] = 0;
            return 0;
        }
    }
    return -1;
}

/* LLMNR: the target of the first PTR answer. */
static int llmnr_name(const unsigned char *p, int len, char *out, int size) {
    if (len < 12 || !(p[2] & 0x80)) return -1;
    int qd = (p[4] << 8) | p[5], an = (p[6] << 8) | p[7], off = 12;
    for (int i = 0; i < qd; i++) {
        off = skip_name(p, len, off);
        if (off < 0) return -1;
        off += 4;
    }
    for (int i = 0; i < an; i++) {
        off = skip_name(p, len, off);
        if (off < 0 || off + 10 > len) return -1;
        int type = (p[off] << 8) | p[off + 1], rdlen = (p[off + 8] << 8) | p[off + 9];
        off += 10;
        if (type == 12) return read_name(p, len, off, out, size);
        off += rdlen;
    }
    return -1;
}

static int build_nbstat(unsigned char *q, unsigned short id) {
    memset(q, 0, 50);
    q[0] = id >> 8; q[1] = id & 0xff;
    q[5] = 1;
    q[12] = 0x20;
    q[13] = 'C'; q[14] = 'K';                 /* "*" */
    for (int i = 15; i < 45; i++) q[i] = 'A'; /* 15 zero bytes */
    q[45] = 0;
    q[47] = 0x21;                             /* NBSTAT */
    q[49] = 0x01;                             /* IN */
    return 50;
}

static int build_ptr(unsigned char *q, unsigned short id, unsigned long addr) {
    char label[64];
    int n = 12;
    memset(q, 0, 12);
    q[0] = id >> 8; q[1] = id & 0xff;
    q[5] = 1;
    for (int i = 0; i < 4; i++) {
        int l = snprintf(label, sizeof label, "%lu", (addr >> (8 * i)) & 0xff);
        q[n++] = l; memcpy(q + n, label, l); n += l;
    }
    q[n++] = 7; memcpy(q + n, "in-addr", 7); n += 7;
    q[n++] = 4; memcpy(q + n, "arpa", 4); n += 4;
    q[n++] = 0;
    q[n++] = 0; q[n++] = 12;                   /* PTR */
    q[n++] = 0; q[n++] = 1;                    /* IN */
    return n;
}

static void scan(JNIEnv *env, jobject thiz, jlong start, jlong end, int llmnr) {
    int port = llmnr ? port_setting(env, "llmnr.port", 5355) : port_setting(env, "netbios.port", 137);
    int s = socket(AF_INET, SOCK_DGRAM, 0);
    if (s >= 0) {
        unsigned char q[300], r[1500];
        for (jlong a = start; a <= end && a - start < 65536; a++) {
            struct sockaddr_in to = { .sin_family = AF_INET, .sin_port = htons(port) };
            to.sin_addr.s_addr = htonl((unsigned long)a);
            int n = llmnr ? build_ptr(q, (unsigned short)a, (unsigned long)a) : build_nbstat(q, (unsigned short)a);
            sendto(s, q, n, 0, (struct sockaddr *)&to, sizeof to);
        }
        for (;;) {
            fd_set fds;
            FD_ZERO(&fds);
            FD_SET(s, &fds);
            struct timeval tv = { 1, 500000 };
            if (select(s + 1, &fds, NULL, NULL, &tv) <= 0) break;
            struct sockaddr_in from;
            socklen_t fl = sizeof from;
            int n = recvfrom(s, r, sizeof r, 0, (struct sockaddr *)&from, &fl);
            if (n <= 0) continue;
            char name[256], ip[INET_ADDRSTRLEN];
            int ok = llmnr ? llmnr_name(r, n, name, sizeof name) : netbios_name(r, n, name);
            if (ok == 0 && name[0]) {
                inet_ntop(AF_INET, &from.sin_addr, ip, sizeof ip);
                found(env, thiz, llmnr ? "llmnrDeviceFoundCallback" : "biosDeviceFoundCallback", name, ip);
            }
        }
        close(s);
    }
    finish(env, thiz, llmnr ? "llmnrFinishCallback" : "biosFinishCallback");
}

JNIEXPORT void JNICALL
Java_ai_milera_sdk_discovery_discoveryhub_LlmnrAndNetBiosDiscovery_initBIOS(JNIEnv *env, jobject thiz, jlong start, jlong end) {
    scan(env, thiz, start, end, 0);
}

JNIEXPORT void JNICALL
Java_ai_milera_sdk_discovery_discoveryhub_LlmnrAndNetBiosDiscovery_initLLMR(JNIEnv *env, jobject thiz, jlong start, jlong end) {
    scan(env, thiz, start, end, 1);
}
