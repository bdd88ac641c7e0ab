/*
 * Stand-in for the maker's native BBT algorithm library (libBBTAlg), which cannot be had.
 * A plain replacement that computes every result from its input: daily BBT (DBBT) from a night's
 * readings, measured BBT (MBBT) per day, user cycles (UCI) from cycle-start events and lengths,
 * cycles (ACR) with the ovulation day found in the temperatures, smoothed daily BBT (CBBT), and
 * the analysis (ABBT). Temperatures: device readings in 0.001 C, DBBT/MBBT/CBBT values in 0.001 C too, as the app reads them.
 * Times in seconds; a time zone is the offset east of UTC in seconds; "day" is the local day number.
 */
#ifndef BBTALG_H
#define BBTALG_H

#include <jni.h>

#define DAY 86400L
#define ALG_VERSION "1.0.0"
#define HANDLE_LEN 16

typedef struct {
    char path[512];
    int enable;
} alg_log_t;

/* One cycle, as in ACR_T and UCI_T (same fields): offsets are day numbers, day 1 = first day. */
typedef struct {
    long start, tz, pregTime;
    int menses, cycle, easyStart, ovu, easyEnd, flag, origin;
} cycle_t;

/* One day's temperature (MBBT or CBBT input). */
typedef struct {
    long time, rawTime, tz;
    int value, grade;
} temp_t;

typedef struct {
    int dayInCycle, dayType, dayInFollicular, dayInLuteal, pregSign, ovuRate, lutealPhase, follicularPhase;
} dayinfo_t;

jbyteArray handle_new(JNIEnv *env, void *p);
void *handle_get(JNIEnv *env, jbyteArray h);
void handle_clear(JNIEnv *env, jbyteArray h);

jlong get_j(JNIEnv *env, jobject o, const char *name);
jint get_i(JNIEnv *env, jobject o, const char *name);
void set_j(JNIEnv *env, jobject o, const char *name, jlong v);
void set_i(JNIEnv *env, jobject o, const char *name, jint v);
void set_f(JNIEnv *env, jobject o, const char *name, jfloat v);
void set_obj(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v);
void set_str(JNIEnv *env, jobject o, const char *name, const char *v);
void set_boxed(JNIEnv *env, jobject box, jlong v);
jobject new_obj(JNIEnv *env, const char *cls);

int list_size(JNIEnv *env, jobject list);
jobject list_get(JNIEnv *env, jobject list, int i);
void list_add(JNIEnv *env, jobject list, jobject o);

long day_of(long t, long tz);
long cycle_day(const cycle_t *c);
void read_cycle(JNIEnv *env, jobject o, cycle_t *c);
int read_cycles(JNIEnv *env, jobject list, cycle_t **out);
void write_cycle(JNIEnv *env, jobject o, const cycle_t *c);
void set_offsets(cycle_t *c, int expectedLen);
int find_cycle(const cycle_t *c, int n, long day);
int check_cycles(const cycle_t *c, int n, long now, long tz);
void day_info(const cycle_t *c, long day, dayinfo_t *d);
void fill_day(JNIEnv *env, jobject o, const cycle_t *c, long t, long tz);
int read_temps(JNIEnv *env, jobject list, temp_t **out);
int cmp_temp(const void *a, const void *b);

void log_path(alg_log_t *lg, JNIEnv *env, jstring path);
void alg_log(alg_log_t *lg, const char *fmt, ...);

#endif
