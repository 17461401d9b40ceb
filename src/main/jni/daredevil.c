// libdaredevil: the native part behind com.sytalor.library.internal.Impl and JniLogger.
// Status codes are those of Impl.checkResult: 0 ok, 1 native error, 2 invalid argument,
// 3 illegal state.
#include <jni.h>
#include <stdio.h>

#define OK 0
#define NATIVE_ERROR 1
#define INVALID_ARGUMENT 2
#define ILLEGAL_STATE 3

static const char *const TASKS[][2] = {
    {"battery", "com/sytalor/library/internal/BatteryTask"},
    {"carrier", "com/sytalor/library/internal/CarrierTask"},
    {"device", "com/sytalor/library/internal/DeviceTask"},
    {"disk", "com/sytalor/library/internal/DiskTask"},
    {"install_sources", "com/sytalor/library/internal/InstallSourcesTask"},
    {"root", "com/sytalor/library/internal/RootTask"},
};

static int initialized = 0;
static jint profile_version = 0;
static jobject listener = NULL;
static int begun = 0;
static char token[33];

static void notify(JNIEnv *env, const char *name, const char *sig, jstring a, jstring b) {
  jclass cls = (*env)->GetObjectClass(env, listener);
  jmethodID method = (*env)->GetMethodID(env, cls, name, sig);
  if (method != NULL) {
    (*env)->CallVoidMethod(env, listener, method, a, b);
  }
}

static jobject call(JNIEnv *env, jobject obj, const char *cls, const char *name, const char *sig) {
  jclass c = (*env)->FindClass(env, cls);
  return (*env)->CallObjectMethod(env, obj, (*env)->GetMethodID(env, c, name, sig));
}

// A JSONObject of every public field of a collector after its run().
static jobject run_task(JNIEnv *env, const char *class_name) {
  jclass cls = (*env)->FindClass(env, class_name);
  if (cls == NULL) return NULL;
  jobject task = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
  if (task == NULL) return NULL;
  (*env)->CallVoidMethod(env, task, (*env)->GetMethodID(env, cls, "run", "()V"));
  if ((*env)->ExceptionCheck(env)) return NULL;

  jclass json = (*env)->FindClass(env, "org/json/JSONObject");
  jmethodID put = (*env)->GetMethodID(env, json, "put",
                                      "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
  jmethodID wrap = (*env)->GetStaticMethodID(env, json, "wrap", "(Ljava/lang/Object;)Ljava/lang/Object;");
  jobject out = (*env)->NewObject(env, json, (*env)->GetMethodID(env, json, "<init>", "()V"));
  jobjectArray fields = call(env, cls, "java/lang/Class", "getFields", "()[Ljava/lang/reflect/Field;");
  if (out == NULL || fields == NULL) return NULL;
  jclass field_cls = (*env)->FindClass(env, "java/lang/reflect/Field");
  jmethodID get = (*env)->GetMethodID(env, field_cls, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
  jsize count = (*env)->GetArrayLength(env, fields);
  for (jsize i = 0; i < count; i++) {
    jobject field = (*env)->GetObjectArrayElement(env, fields, i);
    jobject name = call(env, field, "java/lang/reflect/Field", "getName", "()Ljava/lang/String;");
    jobject value = (*env)->CallObjectMethod(env, field, get, task);
    if ((*env)->ExceptionCheck(env)) return NULL;
    value = (*env)->CallStaticObjectMethod(env, json, wrap, value);
    (*env)->CallObjectMethod(env, out, put, name, value);
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->DeleteLocalRef(env, field);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, value);
  }
  return out;
}

static jstring build_output(JNIEnv *env) {
  jclass json = (*env)->FindClass(env, "org/json/JSONObject");
  jobject out = (*env)->NewObject(env, json, (*env)->GetMethodID(env, json, "<init>", "()V"));
  if (out == NULL) return NULL;
  (*env)->CallObjectMethod(env, out,
                           (*env)->GetMethodID(env, json, "put", "(Ljava/lang/String;I)Lorg/json/JSONObject;"),
                           (*env)->NewStringUTF(env, "version"), profile_version);
  jmethodID put = (*env)->GetMethodID(env, json, "put",
                                      "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
  (*env)->CallObjectMethod(env, out, put, (*env)->NewStringUTF(env, "token"),
                           (*env)->NewStringUTF(env, token));
  for (size_t i = 0; i < sizeof(TASKS) / sizeof(TASKS[0]); i++) {
    jobject member = run_task(env, TASKS[i][1]);
    if (member == NULL) return NULL;
    (*env)->CallObjectMethod(env, out, put, (*env)->NewStringUTF(env, TASKS[i][0]), member);
    if ((*env)->ExceptionCheck(env)) return NULL;
  }
  return call(env, out, "org/json/JSONObject", "toString", "()Ljava/lang/String;");
}

JNIEXPORT jint JNICALL Java_com_sytalor_library_internal_Impl_nativeInitialize(JNIEnv *env, jclass cls,
                                                                               jint version) {
  if (version < 1) return INVALID_ARGUMENT;
  profile_version = version;
  initialized = 1;
  return OK;
}

JNIEXPORT jint JNICALL Java_com_sytalor_library_internal_Impl_nativeOnListenerSet(JNIEnv *env, jclass cls,
                                                                                  jobject new_listener) {
  if (listener != NULL) (*env)->DeleteGlobalRef(env, listener);
  listener = (*env)->NewGlobalRef(env, new_listener);
  return OK;
}

JNIEXPORT jint JNICALL Java_com_sytalor_library_internal_Impl_nativeBegin(JNIEnv *env, jclass cls) {
  if (!initialized || listener == NULL || begun) return ILLEGAL_STATE;
  unsigned char bytes[16];
  FILE *random = fopen("/dev/urandom", "rb");
  if (random == NULL) return NATIVE_ERROR;
  size_t read = fread(bytes, 1, sizeof(bytes), random);
  fclose(random);
  if (read != sizeof(bytes)) return NATIVE_ERROR;
  for (size_t i = 0; i < sizeof(bytes); i++) sprintf(token + 2 * i, "%02x", bytes[i]);
  begun = 1;
  notify(env, "onBegin", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, token), NULL);
  return OK;
}

JNIEXPORT jint JNICALL Java_com_sytalor_library_internal_Impl_nativeFinish(JNIEnv *env, jclass cls) {
  if (!begun) return ILLEGAL_STATE;
  jstring output = build_output(env);
  begun = 0;
  jthrowable error = (*env)->ExceptionOccurred(env);
  if (error != NULL) {
    (*env)->ExceptionClear(env);
    jobject error_cls = call(env, error, "java/lang/Object", "getClass", "()Ljava/lang/Class;");
    jstring type = call(env, error_cls, "java/lang/Class", "getName", "()Ljava/lang/String;");
    jstring details = call(env, error, "java/lang/Throwable", "getMessage", "()Ljava/lang/String;");
    notify(env, "onError", "(Ljava/lang/String;Ljava/lang/String;)V", type, details);
  } else if (output != NULL) {
    notify(env, "onSuccess", "(Ljava/lang/String;)V", output, NULL);
  }
  return OK;
}

JNIEXPORT jint JNICALL Java_com_sytalor_library_internal_Impl_nativeCancel(JNIEnv *env, jclass cls) {
  if (!begun) return ILLEGAL_STATE;
  begun = 0;
  notify(env, "onCancel", "()V", NULL, NULL);
  return OK;
}

JNIEXPORT void JNICALL Java_com_sytalor_library_internal_JniLogger_nativeLogError(JNIEnv *env, jclass cls,
                                                                                jstring fn, jstring tag,
                                                                                jstring msg, jstring err) {
  jclass string = (*env)->FindClass(env, "java/lang/String");
  jmethodID value_of = (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
  jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
  jstring parts[] = {fn, (*env)->NewStringUTF(env, ": "), msg, (*env)->NewStringUTF(env, ": "), err};
  jstring text = (*env)->NewStringUTF(env, "");
  for (size_t i = 0; i < sizeof(parts) / sizeof(parts[0]); i++) {
    jstring part = (*env)->CallStaticObjectMethod(env, string, value_of, parts[i]);
    text = (*env)->CallObjectMethod(env, text, concat, part);
  }
  jclass log = (*env)->FindClass(env, "android/util/Log");
  jmethodID e = (*env)->GetStaticMethodID(env, log, "e", "(Ljava/lang/String;Ljava/lang/String;)I");
  (*env)->CallStaticIntMethod(env, log, e, tag, text);
}
