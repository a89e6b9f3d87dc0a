/*
 * Stand-in for milera's libNativeBridge (ai.milera.sdk.utils.NativeBridge), which is absent: the
 * DNS latency probe. It sends one DNS query (type A) for the host to the given server over UDP and
 * returns the milliseconds until the matching answer arrives. The server is an IPv4 address,
 * optionally with ":port" (53 by default). A failure or a 2-second silence throws
 * java.io.IOException.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

static jfloat fail(JNIEnv *env, const char *message) {
    jclass io = (*env)->FindClass(env, "java/io/IOException");
    (*env)->ThrowNew(env, io, message);
    return -1;
}

/* Writes the query for host into buf; returns its length, or -1 if the name does not fit. */
static int build_query(const char *host, unsigned short id, unsigned char *buf, size_t size) {
    size_t n = 12;
    memset(buf, 0, 12);
    buf[0] = id >> 8; buf[1] = id & 0xff;
    buf[2] = 0x01;          /* recursion desired */
    buf[5] = 1;             /* one question */
    const char *label = host;
    while (*label) {
        const char *dot = strchr(label, '.');
        size_t len = dot ? (size_t) (dot - label) : strlen(label);
        if (len == 0 || len > 63 || n + len + 1 >= size - 5) return -1;
        buf[n++] = (unsigned char) len;
        memcpy(buf + n, label, len);
        n += len;
        label += len + (dot ? 1 : 0);
    }
    buf[n++] = 0;
    buf[n++] = 0; buf[n++] = 1;  /* type A */
    buf[n++] = 0; buf[n++] = 1;  /* class IN */
    return (int) n;
}

static double now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000.0 + t.tv_nsec / 1e6;
}

JNIEXPORT jfloat JNICALL Java_ai_milera_sdk_utils_NativeBridge_getDnsLatency(
        JNIEnv *env, jclass cls, jstring jhost, jstring jdns) {
    const char *host = (*env)->GetStringUTFChars(env, jhost, NULL);
    const char *dns = (*env)->GetStringUTFChars(env, jdns, NULL);
    char address[64];
    int port = 53;
    snprintf(address, sizeof address, "%s", dns);
    char *colon = strchr(address, ':');
    if (colon) { *colon = 0; port = atoi(colon + 1); }

    unsigned char query[512], answer[512];
    unsigned short id = (unsigned short) (rand() & 0xffff);
    int length = build_query(host, id, query, sizeof query);
    (*env)->ReleaseStringUTFChars(env, jhost, host);
    (*env)->ReleaseStringUTFChars(env, jdns, dns);
    if (length < 0) return fail(env, "invalid host name");

    struct sockaddr_in server = {0};
    server.sin_family = AF_INET;
    server.sin_port = htons(port);
    if (inet_pton(AF_INET, address, &server.sin_addr) != 1) return fail(env, "invalid DNS server address");

    int sock = socket(AF_INET, SOCK_DGRAM, 0);
    if (sock < 0) return fail(env, "cannot open socket");
    struct timeval timeout = {2, 0};
    setsockopt(sock, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);

    double start = now_ms();
    if (sendto(sock, query, length, 0, (struct sockaddr *) &server, sizeof server) != length) {
        close(sock);
        return fail(env, "cannot send DNS query");
    }
    for (;;) {
        ssize_t got = recv(sock, answer, sizeof answer, 0);
        if (got < 0) { close(sock); return fail(env, "no DNS answer"); }
        if (got >= 12 && answer[0] == query[0] && answer[1] == query[1] && (answer[2] & 0x80)) break;
    }
    close(sock);
    return (jfloat) (now_ms() - start);
}
