/*
 * Stand-in for the sign-in library's native part, libSWAuthAPI (the sign-in service is not
 * rebuilt here). It keeps the session id in this process, opens the login page through
 * SWAuthAPI.openBrowser, makes a new session id when that page reports back, and answers the
 * name and setskin requests itself from the login state, without any network.
 *
 * The login page is SWAUTH_LOGIN_URL, or http://localhost:8080/login on this machine; the login
 * ends on a page whose URL contains "/login/complete".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define LOGIN_URL "http://localhost:8080/login"
#define WAIT_FOR "/login/complete"

static char sid[64];

static void keep_sid(JNIEnv *env, jstring value) {
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	snprintf(sid, sizeof sid, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_com_talsavo_api_SWAuthAPI_init(JNIEnv *env, jclass cls, jstring storedSID) {
	keep_sid(env, storedSID);
}

JNIEXPORT jboolean JNICALL Java_com_talsavo_api_SWAuthAPI_isLoggedIn(JNIEnv *env, jclass cls) {
	return sid[0] != '\0';
}

JNIEXPORT void JNICALL Java_com_talsavo_api_SWAuthAPI_start(JNIEnv *env, jclass cls) {
	const char *url = getenv("SWAUTH_LOGIN_URL");
	jmethodID open = (*env)->GetStaticMethodID(env, cls, "openBrowser", "(Ljava/lang/String;Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, cls, open, (*env)->NewStringUTF(env, url && *url ? url : LOGIN_URL),
			(*env)->NewStringUTF(env, WAIT_FOR));
}

JNIEXPORT void JNICALL Java_com_talsavo_api_SWAuthAPI_callback(JNIEnv *env, jclass cls) {
	static unsigned int counter;
	unsigned int seed = (unsigned int) time(NULL) ^ (unsigned int) clock() ^ (++counter * 2654435761u);
	snprintf(sid, sizeof sid, "%08x%08x", seed, (unsigned int) rand_r(&seed));
	jmethodID store = (*env)->GetStaticMethodID(env, cls, "storeSID", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, cls, store, (*env)->NewStringUTF(env, sid));
}

/* Answers a request path with the XML that its response reads. */
JNIEXPORT jstring JNICALL Java_com_talsavo_api_SWAuthAPI_sendRequest(JNIEnv *env, jclass cls, jstring request) {
	const char *path = (*env)->GetStringUTFChars(env, request, NULL);
	char reply[256];
	int loggedIn = sid[0] != '\0';
	if (strcmp(path, "/api/framework/name") == 0) {
		if (loggedIn) {
			snprintf(reply, sizeof reply, "<name><login>player_%.6s</login><display>Player %.6s</display></name>", sid, sid);
		} else {
			snprintf(reply, sizeof reply, "<name><login></login><display></display></name>");
		}
	} else if (strncmp(path, "/api/framework/setskin?url=", 27) == 0) {
		const char *url = path + 27;
		snprintf(reply, sizeof reply, "<setskin><success>%s</success><message>%s</message></setskin>",
				loggedIn && *url ? "true" : "false",
				!loggedIn ? "Not logged in" : *url ? "Skin changed" : "No skin URL given");
	} else {
		snprintf(reply, sizeof reply, "<error>Unknown request</error>");
	}
	(*env)->ReleaseStringUTFChars(env, request, path);
	return (*env)->NewStringUTF(env, reply);
}
