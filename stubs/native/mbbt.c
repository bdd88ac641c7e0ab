/*
 * Stand-in for the maker's native BBT algorithm library (libBBTAlg): see bbtalg.h.
 * MBBT (com.wellatec.bbtalg.mbbt.MBBTSurface): the DBBTs after the last MBBT become one measured
 * BBT per local day (the best-graded DBBT of the day; the later one on a tie), dated at the
 * day's midnight, with the DBBT's time as rawTime.
 */
#include "bbtalg.h"

#include <stdlib.h>

/* DBBTs of the last week cover the days after the last MBBT. */
#define MBBT_DBBT_DAYS 7

typedef struct {
    alg_log_t log;
    temp_t *in, *out;
    int nin, nout;
    long lastRaw;
} mbbt_t;

#define SELF(h) mbbt_t *m = handle_get(env, h); if (!m) return 3

JNIEXPORT jbyteArray JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_pcreate(JNIEnv *env, jobject self, jobject status) {
    if (status) set_boxed(env, status, 0);
    return handle_new(env, calloc(1, sizeof(mbbt_t)));
}

JNIEXPORT jstring JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_pgetVersionString(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, ALG_VERSION);
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_pdestroy(JNIEnv *env, jobject self, jbyteArray h) {
    SELF(h);
    free(m->in);
    free(m->out);
    free(m);
    handle_clear(env, h);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_psetLogPath(JNIEnv *env, jobject self, jbyteArray h, jstring path) {
    SELF(h);
    log_path(&m->log, env, path);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_psetLogEnable(JNIEnv *env, jobject self, jbyteArray h, jint enable) {
    SELF(h);
    m->log.enable = enable;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_pgetExpectedDBBTsCount(JNIEnv *env, jclass cls) {
    return MBBT_DBBT_DAYS;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_psetDBBTs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    free(m->in);
    m->nin = read_temps(env, list, &m->in);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_psetLastMBBT(JNIEnv *env, jobject self, jbyteArray h, jobject last) {
    SELF(h);
    m->lastRaw = get_j(env, last, "rawTime");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_pcommit(JNIEnv *env, jobject self, jbyteArray h) {
    SELF(h);
    free(m->out);
    m->out = calloc(m->nin + 1, sizeof *m->out);
    m->nout = 0;
    for (int i = 0; i < m->nin; i++) {
        temp_t t = m->in[i];
        if (t.time <= m->lastRaw || t.value <= 0) continue;
        long day = day_of(t.time, t.tz);
        temp_t *prev = m->nout ? &m->out[m->nout - 1] : NULL;
        if (prev && day_of(prev->time, prev->tz) == day) {
            if (t.grade < prev->grade) continue;
        } else {
            prev = &m->out[m->nout++];
        }
        prev->value = t.value;
        prev->time = day * DAY - t.tz;
        prev->rawTime = t.time;
        prev->tz = t.tz;
        prev->grade = t.grade;
    }
    alg_log(&m->log, "commit: %d DBBT -> %d MBBT after %ld", m->nin, m->nout, m->lastRaw);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_pgetMBBTs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    for (int i = 0; i < m->nout; i++) {
        jobject o = new_obj(env, "com/wellatec/bbtalg/entity/MBBT_T");
        set_i(env, o, "value", m->out[i].value);
        set_j(env, o, "time", m->out[i].time);
        set_j(env, o, "rawTime", m->out[i].rawTime);
        set_j(env, o, "timeZone", m->out[i].tz);
        set_i(env, o, "wearGrade", m->out[i].grade);
        set_i(env, o, "extraLen", 0);
        set_str(env, o, "algVersion", ALG_VERSION);
        list_add(env, list, o);
    }
    return 0;
}

/* The stand-in writes no debug output. */
JNIEXPORT void JNICALL Java_com_wellatec_bbtalg_mbbt_MBBTSurface_psetDebugLogEnable(JNIEnv *env, jclass cls, jint enable) {
}
