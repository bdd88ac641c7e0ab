/*
 * Stand-in for the maker's native BBT algorithm library (libBBTAlg): see bbtalg.h.
 * DBBT (com.wellatec.bbtalg.dbbt.DBBTSurface): the readings of one night (from the sleep-range
 * start, e.g. 18:00, to the same time next day) give that day's BBT: the mean of the middle half
 * of the night's valid readings, cut to 0.1 C. The wear grade follows the hours worn.
 */
#include "bbtalg.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TEMP_MIN 30000
#define TEMP_MAX 43000

typedef struct {
    int time, temp, origin;
} reading_t;

typedef struct {
    alg_log_t log;
    char context[512];
    long now, tz, sleepStart;
    reading_t *r;
    int nr, capr;
    temp_t *out; /* value, time = wake-up, rawTime = falling asleep, tz; grade */
    long *wear, *remove;
    int nout;
} dbbt_t;

static long night_of(const dbbt_t *d, long t) {
    return day_of(t - d->sleepStart, d->tz);
}

static int cmp_int(const void *a, const void *b) {
    return *(const int *) a - *(const int *) b;
}

/* Turns the pending night into a DBBT, when it holds a valid reading; the pending list empties. */
static void finish_night(dbbt_t *d) {
    int *v = malloc((d->nr + 1) * sizeof *v), n = 0;
    long first = 0, last = 0;
    for (int i = 0; i < d->nr; i++) {
        if (d->r[i].temp < TEMP_MIN || d->r[i].temp > TEMP_MAX) continue;
        if (n == 0) first = d->r[i].time;
        last = d->r[i].time;
        v[n++] = d->r[i].temp;
    }
    if (n > 0) {
        long sum = 0;
        int lo = n / 4, hi = n - n / 4;
        qsort(v, n, sizeof *v, cmp_int);
        for (int i = lo; i < hi; i++) sum += v[i];
        long hours = (last - first) / 3600;
        int k = d->nout++;
        d->out = realloc(d->out, d->nout * sizeof *d->out);
        d->wear = realloc(d->wear, d->nout * sizeof *d->wear);
        d->remove = realloc(d->remove, d->nout * sizeof *d->remove);
        d->out[k].value = (int) (sum / (hi - lo) / 100) * 100;
        d->out[k].time = last;
        d->out[k].rawTime = first;
        d->out[k].tz = d->tz;
        d->out[k].grade = hours >= 4 ? 63 : hours >= 3 ? 50 : hours >= 1 ? 20 : 0;
        d->wear[k] = d->r[0].time;
        d->remove[k] = d->r[d->nr - 1].time;
        alg_log(&d->log, "DBBT time=%ld value=%d grade=%d readings=%d", last, d->out[k].value, d->out[k].grade, n);
    }
    free(v);
    d->nr = 0;
}

static void add_reading(dbbt_t *d, int time, int temp, int origin) {
    if (d->nr == d->capr) {
        d->capr = d->capr ? d->capr * 2 : 256;
        d->r = realloc(d->r, d->capr * sizeof *d->r);
    }
    d->r[d->nr].time = time;
    d->r[d->nr].temp = temp;
    d->r[d->nr].origin = origin;
    d->nr++;
}

static int save_context(dbbt_t *d) {
    FILE *f;
    if (!d->context[0]) return 0;
    if (!(f = fopen(d->context, "wb"))) return 10;
    fwrite(&d->nr, sizeof d->nr, 1, f);
    fwrite(d->r, sizeof *d->r, d->nr, f);
    fclose(f);
    return 0;
}

#define SELF(h) dbbt_t *d = handle_get(env, h); if (!d) return 7

JNIEXPORT jbyteArray JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_pcreate(JNIEnv *env, jobject self, jstring path) {
    dbbt_t *d = calloc(1, sizeof *d);
    FILE *f;
    reading_t r;
    int n = 0;
    d->sleepStart = 18 * 3600;
    if (path) {
        const char *s = (*env)->GetStringUTFChars(env, path, NULL);
        snprintf(d->context, sizeof d->context, "%s", s);
        (*env)->ReleaseStringUTFChars(env, path, s);
    }
    /* The saved context holds the readings of a night not yet turned into a DBBT. */
    if (d->context[0] && (f = fopen(d->context, "rb"))) {
        if (fread(&n, sizeof n, 1, f) == 1) {
            for (int i = 0; i < n && fread(&r, sizeof r, 1, f) == 1; i++) add_reading(d, r.time, r.temp, r.origin);
        }
        fclose(f);
    }
    return handle_new(env, d);
}

JNIEXPORT jstring JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_pgetVersionString(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, ALG_VERSION);
}

JNIEXPORT void JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_pdestroy(JNIEnv *env, jobject self, jbyteArray h) {
    dbbt_t *d = handle_get(env, h);
    if (!d) return;
    free(d->r);
    free(d->out);
    free(d->wear);
    free(d->remove);
    free(d);
    handle_clear(env, h);
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_psetLogPath(JNIEnv *env, jobject self, jbyteArray h, jstring path) {
    SELF(h);
    log_path(&d->log, env, path);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_psetLogEnable(JNIEnv *env, jobject self, jbyteArray h, jint enable) {
    SELF(h);
    d->log.enable = enable;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_psetCurrentTime(JNIEnv *env, jobject self, jbyteArray h, jlong now, jlong tz) {
    SELF(h);
    d->now = now;
    d->tz = tz;
    return 0;
}

/* Only the time of day of the range start counts (local time). */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_psetSleepRange(JNIEnv *env, jobject self, jbyteArray h, jlong start, jlong end) {
    SELF(h);
    d->sleepStart = ((start + d->tz) % DAY + DAY) % DAY;
    return 0;
}

/* 0: the reading starts a new night, so the night before gave its DBBT; 24: pending. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_pupdate(JNIEnv *env, jobject self, jbyteArray h, jint temp, jint origin, jint time) {
    SELF(h);
    if (time < 0) return 14;
    int done = d->nr > 0 && night_of(d, time) != night_of(d, d->r[d->nr - 1].time);
    if (done) finish_night(d);
    add_reading(d, time, temp, origin);
    return done ? 0 : 24;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_pgetDBBTs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    for (int i = 0; i < d->nout; i++) {
        jobject o = new_obj(env, "com/wellatec/bbtalg/entity/RAW_DBBT_T");
        set_i(env, o, "value", d->out[i].value);
        set_j(env, o, "time", d->out[i].time);
        set_j(env, o, "timeZone", d->out[i].tz);
        set_j(env, o, "sleepTime", d->out[i].rawTime);
        set_j(env, o, "wakeUpTime", d->out[i].time);
        set_j(env, o, "wearTime", d->wear[i]);
        set_j(env, o, "removeTime", d->remove[i]);
        set_i(env, o, "wearGrade", d->out[i].grade);
        set_str(env, o, "algVersion", ALG_VERSION);
        list_add(env, list, o);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_pwriteContext(JNIEnv *env, jobject self, jbyteArray h) {
    SELF(h);
    return save_context(d);
}

/* The upload is over: the last night gives its DBBT too, and the saved context empties. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_dbbt_DBBTSurface_pcommit(JNIEnv *env, jobject self, jbyteArray h) {
    SELF(h);
    finish_night(d);
    alg_log(&d->log, "commit: %d DBBT", d->nout);
    return save_context(d);
}
