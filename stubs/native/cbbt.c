/*
 * Stand-in for the maker's native BBT algorithm library (libBBTAlg): see bbtalg.h.
 * CBBT (com.wellatec.bbtalg.cbbt.CBBTSurface): the user's cycles (UCI) become cycles (ACR) whose
 * ovulation day comes from the temperatures where they show it: the day before the first of three
 * measured days (within five days) that are all above the six measured days before them, the third
 * by 0.2 C at least ("three over six"). Each measured day gives a CBBT: its MBBT smoothed over
 * the neighbouring days, with the day's place in its cycle.
 */
#include "bbtalg.h"

#include <stdlib.h>
#include <string.h>

#define TEMP_MIN 34000
#define TEMP_MAX 39000
#define VALID_GRADE 50
#define FORECAST_ORIGIN 11

typedef struct {
    alg_log_t log;
    long now, tz;
    int defCycle, defMenses;
    cycle_t *c;
    int n;
    temp_t *m, *out; /* out: value smoothed, rawTime = cycle index, grade = the cycle's average */
    int nm, nout;
} cbbt_t;

#define SELF(h) cbbt_t *b = handle_get(env, h); if (!b) return -1

static int cmp_cycle(const void *a, const void *b) {
    long x = ((const cycle_t *) a)->start, y = ((const cycle_t *) b)->start;
    return x < y ? -1 : x > y;
}

/* Finds the shift in cycle c from the day values v[] (0 = none; v[0] is the cycle's first day):
 * returns the coverline (0.001 C) and moves the ovulation day there, or returns 0. */
static int find_shift(cycle_t *c, const int *v) {
    for (int j = 6; j < c->cycle; j++) {
        int cover = 0, k = 0, high[3], h = 0;
        if (!v[j]) continue;
        for (int d = j - 1; d >= 0 && k < 6; d--) if (v[d]) { if (v[d] > cover) cover = v[d]; k++; }
        for (int d = j; d < c->cycle && d <= j + 4 && h < 3; d++) if (v[d]) high[h++] = v[d];
        if (k < 6 || h < 3) continue;
        if (high[0] > cover && high[1] > cover && high[2] >= cover + 200) {
            c->ovu = j; /* day number of the day before the first high day */
            c->easyStart = j > 5 ? j - 5 : 1;
            c->easyEnd = j + 1;
            return cover;
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1checkUCIError(JNIEnv *env, jclass cls, jobject list, jint now, jint tz) {
    cycle_t *c;
    int n = read_cycles(env, list, &c), code = check_cycles(c, n, now, tz);
    free(c);
    return code;
}

JNIEXPORT jbyteArray JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1create(JNIEnv *env, jobject self, jobject status) {
    cbbt_t *b = calloc(1, sizeof *b);
    b->defCycle = 28;
    b->defMenses = 5;
    if (status) set_boxed(env, status, 0);
    return handle_new(env, b);
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1setLogPath(JNIEnv *env, jobject self, jbyteArray h, jstring path) {
    SELF(h);
    log_path(&b->log, env, path);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1setUserCycleInfo(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    free(b->c);
    b->n = read_cycles(env, list, &b->c);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1setLogEnable(JNIEnv *env, jobject self, jbyteArray h, jint enable) {
    SELF(h);
    b->log.enable = enable;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1setDefaultCycleDays(JNIEnv *env, jobject self, jbyteArray h, jint days) {
    SELF(h);
    b->defCycle = days;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1setDefaultMensesDays(JNIEnv *env, jobject self, jbyteArray h, jint days) {
    SELF(h);
    b->defMenses = days;
    return 0;
}

/* Days of temperatures needed: from the first given cycle's start up to today. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1getExpectedMBBTsCount(JNIEnv *env, jclass cls, jobject list, jint now, jint tz, jobject count) {
    cycle_t *c;
    int n = read_cycles(env, list, &c);
    set_boxed(env, count, n ? day_of(now, tz) - cycle_day(&c[0]) + 1 : 0);
    free(c);
    return 0;
}

/* The second argument is the time zone. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1setCurrentTime(JNIEnv *env, jobject self, jbyteArray h, jint now, jint tz) {
    SELF(h);
    b->now = now;
    b->tz = tz;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1getExpectedUEIRange(JNIEnv *env, jclass cls, jobject list, jint now, jint tz, jobject start, jobject end) {
    cycle_t *c;
    int n = read_cycles(env, list, &c);
    if (n) {
        set_boxed(env, start, c[0].start);
        set_boxed(env, end, now);
    }
    free(c);
    return n ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1setMBBTs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    free(b->m);
    b->nm = read_temps(env, list, &b->m);
    return 0;
}

/* Events are not used by this calculation (the caller logs that they are not supported). */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1appendUEI(JNIEnv *env, jobject self, jbyteArray h, jobject event) {
    SELF(h);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1commit(JNIEnv *env, jobject self, jbyteArray h) {
    SELF(h);
    qsort(b->c, b->n, sizeof *b->c, cmp_cycle);
    free(b->out);
    b->out = calloc(b->nm + 1, sizeof *b->out);
    b->nout = 0;
    for (int i = 0; i < b->n; i++) {
        cycle_t *c = &b->c[i];
        long first = cycle_day(c);
        int *v = calloc(c->cycle + 2, sizeof *v), sum = 0, cnt = 0, cover;
        for (int k = 0; k < b->nm; k++) {
            long d = day_of(b->m[k].time, b->m[k].tz) - first;
            if (d < 0 || d >= c->cycle || b->m[k].grade < VALID_GRADE) continue;
            if (b->m[k].value < TEMP_MIN || b->m[k].value > TEMP_MAX) continue;
            v[d] = b->m[k].value;
        }
        cover = find_shift(c, v);
        for (int d = 0; d < c->cycle; d++) if (v[d]) { sum += v[d]; cnt++; }
        for (int d = 0; d < c->cycle; d++) {
            if (!v[d]) continue;
            int s = v[d], k = 1;
            if (d > 0 && v[d - 1]) { s += v[d - 1]; k++; }
            if (v[d + 1]) { s += v[d + 1]; k++; }
            temp_t *o = &b->out[b->nout++];
            o->value = s / k;
            o->time = (first + d) * DAY - b->tz;
            o->tz = b->tz;
            o->rawTime = i;
            o->grade = cover ? cover : sum / cnt;
        }
        alg_log(&b->log, "cycle %d: %d days, %d measured, ovulation day %d%s", i, c->cycle, cnt, c->ovu, cover ? " (from temperatures)" : "");
        free(v);
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1destroy(JNIEnv *env, jobject self, jbyteArray h) {
    cbbt_t *b = handle_get(env, h);
    if (!b) return;
    free(b->c);
    free(b->m);
    free(b->out);
    free(b);
    handle_clear(env, h);
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1getNewCycles(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    for (int i = 0; i < b->n; i++) {
        jobject o = new_obj(env, "com/wellatec/bbtalg/entity/ACR_T");
        write_cycle(env, o, &b->c[i]);
        list_add(env, list, o);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1getCBBTs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    for (int i = 0; i < b->nout; i++) {
        temp_t *t = &b->out[i];
        const cycle_t *c = &b->c[t->rawTime];
        jobject o = new_obj(env, "com/wellatec/bbtalg/entity/CBBT_T");
        int n = (int) (day_of(t->time, t->tz) - cycle_day(c)) + 1;
        fill_day(env, o, c, t->time, t->tz);
        if (n > c->ovu && n <= c->ovu + 3) set_i(env, o, "lutealPhase", c->ovu - n);
        set_i(env, o, "value", t->value);
        set_i(env, o, "BBTAverage", t->grade);
        set_str(env, o, "algVersion", ALG_VERSION);
        set_i(env, o, "extraLen", 0);
        set_obj(env, o, "extraData", "[B", (*env)->NewByteArray(env, 0));
        list_add(env, list, o);
    }
    return 0;
}

/* High-phase days (3..13) merge into 3. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1mergeBBTDayType(JNIEnv *env, jclass cls, jint type) {
    return type >= 3 && type <= 13 ? 3 : type;
}

JNIEXPORT jstring JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1getVersionString(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, ALG_VERSION);
}

/* The stand-in writes no debug output. */
JNIEXPORT void JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_CBBT_1setDebugLogEnable(JNIEnv *env, jclass cls, jint enable) {
}

/* The cycle after the last one (origin 11: a forecast), of the given lengths; status 0. */
JNIEXPORT void JNICALL Java_com_wellatec_bbtalg_cbbt_CBBTSurface_getPredictCycle(JNIEnv *env, jclass cls, jobject list, jlong now, jint tz, jint cycleDays, jint mensesDays, jobject status, jobject out) {
    cycle_t *c, p;
    int n = read_cycles(env, list, &c);
    if (n == 0) {
        set_boxed(env, status, 1);
        free(c);
        return;
    }
    qsort(c, n, sizeof *c, cmp_cycle);
    memset(&p, 0, sizeof p);
    p.tz = tz;
    p.start = (cycle_day(&c[n - 1]) + c[n - 1].cycle) * DAY - tz;
    p.cycle = cycleDays > 0 ? cycleDays : c[n - 1].cycle;
    p.menses = mensesDays > 0 && mensesDays <= p.cycle ? mensesDays : 1;
    p.origin = FORECAST_ORIGIN;
    set_offsets(&p, p.cycle);
    write_cycle(env, out, &p);
    set_boxed(env, status, 0);
    free(c);
}
