/*
 * Stand-in for the native SVVideoDecoder library that CommandHandler loads: a renderer, not
 * rebuilt. It keeps the stream URL it is given and, when started, hands CommandHandler one solid
 * grey RGBA frame and a message naming the URL, so the Java side runs as with a real decoder.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char url[1024];

JNIEXPORT void JNICALL Java_com_obsaria_svcommandhandler_CommandHandler_register(JNIEnv *env, jobject self) {
    url[0] = 0;
}

JNIEXPORT void JNICALL Java_com_obsaria_svcommandhandler_CommandHandler_setURL(JNIEnv *env, jobject self, jstring value) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(url, sizeof url, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT jint JNICALL Java_com_obsaria_svcommandhandler_CommandHandler_start(JNIEnv *env, jobject self) {
    enum { WIDTH = 32, HEIGHT = 24, SIZE = WIDTH * HEIGHT * 4 };
    jclass cls = (*env)->GetObjectClass(env, self);
    jbyteArray frame = (*env)->NewByteArray(env, SIZE);
    jbyte *pixels = malloc(SIZE);
    char message[1100];
    memset(pixels, 0x80, SIZE);
    for (int i = 3; i < SIZE; i += 4) pixels[i] = (jbyte) 0xff;
    (*env)->SetByteArrayRegion(env, frame, 0, SIZE, pixels);
    free(pixels);
    (*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "newFrameAvailable", "([BIII)V"),
                           frame, WIDTH, HEIGHT, 0);
    snprintf(message, sizeof message, "Playing %s", url);
    (*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "raiseMessage", "(Ljava/lang/String;I)V"),
                           (*env)->NewStringUTF(env, message), 0);
    return 0;
}

JNIEXPORT void JNICALL Java_com_obsaria_svcommandhandler_CommandHandler_stop(JNIEnv *env, jobject self, jboolean block) {
    url[0] = 0;
}
