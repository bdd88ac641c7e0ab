/*
 * Stand-in for the maker's native BBT algorithm library (libBBTAlg): see bbtalg.h.
 * Shared parts: instance handles, field and list access, day arithmetic, cycles and the log.
 */
#include "bbtalg.h"

#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* The handle is 16 bytes: the instance pointer, then a marker, so it is never all zero. */
jbyteArray handle_new(JNIEnv *env, void *p) {
    jbyte buf[HANDLE_LEN];
    memset(buf, 0x5a, sizeof buf);
    memcpy(buf, &p, sizeof p);
    jbyteArray h = (*env)->NewByteArray(env, HANDLE_LEN);
    (*env)->SetByteArrayRegion(env, h, 0, HANDLE_LEN, buf);
    return h;
}

void *handle_get(JNIEnv *env, jbyteArray h) {
    jbyte buf[HANDLE_LEN];
    void *p = NULL;
    if (h == NULL || (*env)->GetArrayLength(env, h) < HANDLE_LEN) return NULL;
    (*env)->GetByteArrayRegion(env, h, 0, HANDLE_LEN, buf);
    if (buf[HANDLE_LEN - 1] != 0x5a) return NULL;
    memcpy(&p, buf, sizeof p);
    return p;
}

/* Zeroes the caller's handle, so a destroyed instance is never reached again. */
void handle_clear(JNIEnv *env, jbyteArray h) {
    jbyte zero[HANDLE_LEN] = {0};
    (*env)->SetByteArrayRegion(env, h, 0, HANDLE_LEN, zero);
}

static jfieldID fid(JNIEnv *env, jobject o, const char *name, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, o);
    jfieldID f = (*env)->GetFieldID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    if (f == NULL) (*env)->ExceptionClear(env);
    return f;
}

jlong get_j(JNIEnv *env, jobject o, const char *name) {
    jfieldID f = fid(env, o, name, "J");
    return f ? (*env)->GetLongField(env, o, f) : 0;
}

jint get_i(JNIEnv *env, jobject o, const char *name) {
    jfieldID f = fid(env, o, name, "I");
    return f ? (*env)->GetIntField(env, o, f) : 0;
}

void set_j(JNIEnv *env, jobject o, const char *name, jlong v) {
    jfieldID f = fid(env, o, name, "J");
    if (f) (*env)->SetLongField(env, o, f, v);
}

void set_i(JNIEnv *env, jobject o, const char *name, jint v) {
    jfieldID f = fid(env, o, name, "I");
    if (f) (*env)->SetIntField(env, o, f, v);
}

void set_f(JNIEnv *env, jobject o, const char *name, jfloat v) {
    jfieldID f = fid(env, o, name, "F");
    if (f) (*env)->SetFloatField(env, o, f, v);
}

void set_obj(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v) {
    jfieldID f = fid(env, o, name, sig);
    if (f) (*env)->SetObjectField(env, o, f, v);
}

void set_str(JNIEnv *env, jobject o, const char *name, const char *v) {
    jstring s = (*env)->NewStringUTF(env, v);
    set_obj(env, o, name, "Ljava/lang/String;", s);
    (*env)->DeleteLocalRef(env, s);
}

/* Out-values are java.lang.Integer / java.lang.Long objects: their value field is overwritten. */
void set_boxed(JNIEnv *env, jobject box, jlong v) {
    jclass c = (*env)->FindClass(env, "java/lang/Long");
    int isLong = (*env)->IsInstanceOf(env, box, c);
    (*env)->DeleteLocalRef(env, c);
    if (isLong) set_j(env, box, "value", v);
    else set_i(env, box, "value", (jint) v);
}

jobject new_obj(JNIEnv *env, const char *cls) {
    jclass c = (*env)->FindClass(env, cls);
    jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->DeleteLocalRef(env, c);
    return o;
}

static jmethodID list_method(JNIEnv *env, const char *name, const char *sig) {
    jclass c = (*env)->FindClass(env, "java/util/List");
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return m;
}

int list_size(JNIEnv *env, jobject list) {
    return list ? (*env)->CallIntMethod(env, list, list_method(env, "size", "()I")) : 0;
}

jobject list_get(JNIEnv *env, jobject list, int i) {
    return (*env)->CallObjectMethod(env, list, list_method(env, "get", "(I)Ljava/lang/Object;"), i);
}

void list_add(JNIEnv *env, jobject list, jobject o) {
    (*env)->CallBooleanMethod(env, list, list_method(env, "add", "(Ljava/lang/Object;)Z"), o);
    (*env)->DeleteLocalRef(env, o);
}

long day_of(long t, long tz) {
    long s = t + tz;
    return s >= 0 ? s / DAY : -((-s + DAY - 1) / DAY);
}

long cycle_day(const cycle_t *c) {
    return day_of(c->start, c->tz);
}

void read_cycle(JNIEnv *env, jobject o, cycle_t *c) {
    c->start = get_j(env, o, "startTime");
    c->tz = get_j(env, o, "timeZone");
    c->menses = get_i(env, o, "mensesDays");
    c->cycle = get_i(env, o, "cycleDays");
    c->easyStart = get_i(env, o, "easyPregStartOffset");
    c->ovu = get_i(env, o, "ovulationDayOffset");
    c->easyEnd = get_i(env, o, "easyPregEndOffset");
    c->pregTime = get_j(env, o, "pregTime");
    c->flag = get_i(env, o, "flag");
    c->origin = get_i(env, o, "origin");
}

int read_cycles(JNIEnv *env, jobject list, cycle_t **out) {
    int n = list_size(env, list);
    cycle_t *c = calloc(n + 1, sizeof *c);
    for (int i = 0; i < n; i++) {
        jobject o = list_get(env, list, i);
        read_cycle(env, o, &c[i]);
        (*env)->DeleteLocalRef(env, o);
    }
    *out = c;
    return n;
}

void write_cycle(JNIEnv *env, jobject o, const cycle_t *c) {
    set_j(env, o, "startTime", c->start);
    set_j(env, o, "timeZone", c->tz);
    set_i(env, o, "mensesDays", c->menses);
    set_i(env, o, "cycleDays", c->cycle);
    set_i(env, o, "easyPregStartOffset", c->easyStart);
    set_i(env, o, "ovulationDayOffset", c->ovu);
    set_i(env, o, "easyPregEndOffset", c->easyEnd);
    set_j(env, o, "pregTime", c->pregTime);
    set_i(env, o, "flag", c->flag);
    set_i(env, o, "origin", c->origin);
    set_str(env, o, "algVersion", ALG_VERSION);
}

/* Ovulation 14 days before the expected end of the cycle, the easy-pregnancy window from five
 * days before it to the day after it. */
void set_offsets(cycle_t *c, int expectedLen) {
    int ovu = expectedLen - 14;
    if (ovu <= c->menses) ovu = c->menses + 1;
    if (ovu > c->cycle) ovu = c->cycle;
    c->ovu = ovu;
    c->easyStart = ovu > 5 ? ovu - 5 : 1;
    c->easyEnd = ovu < c->cycle ? ovu + 1 : c->cycle;
}

int find_cycle(const cycle_t *c, int n, long day) {
    for (int i = 0; i < n; i++) {
        if (day >= cycle_day(&c[i]) && day < cycle_day(&c[i]) + c[i].cycle) return i;
    }
    return -1;
}

/* 0 ok, 1 negative start, 3 neighbours overlap or leave a gap, 4 now before the first cycle,
 * 6 menses longer than the cycle, 15 the cycles do not reach today. */
int check_cycles(const cycle_t *c, int n, long now, long tz) {
    if (n == 0) return 15;
    for (int i = 0; i < n; i++) {
        if (c[i].start < 0) return 1;
        if (c[i].cycle < 1 || c[i].menses > c[i].cycle) return 6;
        if (i > 0 && cycle_day(&c[i]) != cycle_day(&c[i - 1]) + c[i - 1].cycle) return 3;
    }
    if (day_of(now, tz) < cycle_day(&c[0])) return 4;
    if (cycle_day(&c[n - 1]) + c[n - 1].cycle <= day_of(now, tz)) return 15;
    return 0;
}

/* Day types: 15 menses, 2 low phase up to the ovulation day, 3..12 the n-th day of the high
 * phase, 13 later high days. */
void day_info(const cycle_t *c, long day, dayinfo_t *d) {
    int n = (int) (day - cycle_day(c)) + 1;
    int k = n - c->ovu;
    memset(d, 0, sizeof *d);
    d->dayInCycle = n;
    d->dayType = n <= c->menses ? 15 : k <= 0 ? 2 : k <= 10 ? 2 + k : 13;
    d->dayInFollicular = k < 0 ? -k : 0;
    d->dayInLuteal = c->cycle - n + 1;
    d->follicularPhase = k > 0 ? k : 0;
    if (n >= c->easyStart && n <= c->easyEnd) {
        int dist = k < 0 ? -k : k;
        d->ovuRate = dist * 20 < 90 ? 100 - dist * 20 : 10;
        d->pregSign = 2;
    } else if (n <= c->menses) {
        d->pregSign = 1;
    }
}

/* Fills the day fields shared by CBBT_T and SBBT_T. */
void fill_day(JNIEnv *env, jobject o, const cycle_t *c, long t, long tz) {
    dayinfo_t d;
    day_info(c, day_of(t, tz), &d);
    set_j(env, o, "time", t);
    set_j(env, o, "timeZone", tz);
    set_i(env, o, "dayType", d.dayType);
    set_i(env, o, "dayInCycle", d.dayInCycle);
    set_i(env, o, "dayInFollicular", d.dayInFollicular);
    set_i(env, o, "dayInLuteal", d.dayInLuteal);
    set_i(env, o, "pregSign", d.pregSign);
    set_i(env, o, "ovuRate", d.ovuRate);
    set_i(env, o, "lutealPhase", d.lutealPhase);
    set_i(env, o, "follicularPhase", d.follicularPhase);
}

/* Reads DBBT_T, MBBT_T or CBBT_T objects (value, time, timeZone; wearGrade and rawTime where
 * the class has them), sorted by time. */
int read_temps(JNIEnv *env, jobject list, temp_t **out) {
    int n = list_size(env, list);
    temp_t *t = calloc(n + 1, sizeof *t);
    for (int i = 0; i < n; i++) {
        jobject o = list_get(env, list, i);
        t[i].value = get_i(env, o, "value");
        t[i].time = get_j(env, o, "time");
        t[i].rawTime = get_j(env, o, "rawTime");
        t[i].tz = get_j(env, o, "timeZone");
        t[i].grade = get_i(env, o, "wearGrade");
        (*env)->DeleteLocalRef(env, o);
    }
    qsort(t, n, sizeof *t, cmp_temp);
    *out = t;
    return n;
}

int cmp_temp(const void *a, const void *b) {
    long x = ((const temp_t *) a)->time, y = ((const temp_t *) b)->time;
    return x < y ? -1 : x > y;
}

void log_path(alg_log_t *lg, JNIEnv *env, jstring path) {
    const char *s = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(lg->path, sizeof lg->path, "%s", s);
    (*env)->ReleaseStringUTFChars(env, path, s);
}

void alg_log(alg_log_t *lg, const char *fmt, ...) {
    FILE *f;
    va_list ap;
    if (!lg->enable || !lg->path[0] || !(f = fopen(lg->path, "a"))) return;
    va_start(ap, fmt);
    vfprintf(f, fmt, ap);
    va_end(ap);
    fputc('\n', f);
    fclose(f);
}

/* com.wellatec.bbtalg.utilities.Utilities */
JNIEXPORT jstring JNICALL Java_com_wellatec_bbtalg_utilities_Utilities_getVersionString(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, ALG_VERSION);
}
