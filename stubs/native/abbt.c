/*
 * Stand-in for the maker's native BBT algorithm library (libBBTAlg): see bbtalg.h.
 * ABBT (com.wellatec.bbtalg.abbt.ABBTSurface): where today stands in the current cycle (days to
 * ovulation, to the next menses, ...), the averages and ranges of the cycles before it (up to
 * six), the per-day BBT details, and flags read from the current cycle's temperatures.
 */
#include "bbtalg.h"

#include <stdlib.h>

/* Six cycles of up to 35 days. */
#define ABBT_DATA_DAYS 210

enum {
    FLAG_BBT_JUMP = 0, FLAG_BBT_LOW = 1, FLAG_BBT_HIGH = 2, FLAG_BBT_DISCONTINUE = 3,
    FLAG_LUTEAL_SHORT = 5, FLAG_NO_DIPHASE = 6, FLAG_ALL_LOW = 7, FLAG_PREG = 8,
    FLAG_FOLLICULAR_LONG = 9, FLAG_FALL_IN_LUTEAL = 13
};

typedef struct {
    int min, max;
    float avg;
} stat_t;

typedef struct {
    alg_log_t log;
    long now, tz;
    int defCycle, defMenses;
    cycle_t *c;
    int n;
    temp_t *t;
    int nt;
    /* daysInMenses, daysToOvu, daysAfterOvu, daysToMensesStart, daysToMensesEnd,
     * daysToEasyPregStart, ovuRate */
    int days[7];
    stat_t stat[4]; /* menses, cycle, follicular, luteal */
    long flags;
} abbt_t;

#define SELF(h) abbt_t *a = handle_get(env, h); if (!a) return 1

static int cmp_cycle(const void *x, const void *y) {
    long p = ((const cycle_t *) x)->start, q = ((const cycle_t *) y)->start;
    return p < q ? -1 : p > q;
}

static void add_stat(stat_t *s, int v, int count) {
    if (count == 0 || v < s->min) s->min = v;
    if (count == 0 || v > s->max) s->max = v;
    s->avg = (s->avg * count + v) / (count + 1);
}

/* The current cycle's temperatures (v[1..today's day number]) give the flags. */
static long read_flags(const abbt_t *a, int cur, int nday) {
    const cycle_t *c = &a->c[cur];
    int *v = calloc(nday + 2, sizeof *v), last = 0, cnt = 0, hi = 0, gap = 0;
    long before = 0, after = 0, flags = 0;
    int nb = 0, na = 0;
    for (int i = 0; i < a->nt; i++) {
        long d = day_of(a->t[i].time, a->t[i].tz) - cycle_day(c) + 1;
        if (d >= 1 && d <= nday && a->t[i].value > 0) v[d] = a->t[i].value;
    }
    for (int d = 1; d <= nday; d++) {
        if (!v[d]) continue;
        if (last && d == last + 1 && abs(v[d] - v[last]) >= 500) flags |= 1L << FLAG_BBT_JUMP;
        if (last && d - last > 3) gap = 1;
        if (v[d] > hi) hi = v[d];
        if (d > c->menses && d <= c->ovu) { before += v[d]; nb++; }
        if (d > c->ovu) { after += v[d]; na++; }
        last = d;
        cnt++;
    }
    if (cnt) {
        before = nb ? before / nb : 0;
        after = na ? after / na : 0;
        if (v[last] < 36000) flags |= 1L << FLAG_BBT_LOW;
        if (v[last] > 37500) flags |= 1L << FLAG_BBT_HIGH;
        if (gap || nday - last > 3) flags |= 1L << FLAG_BBT_DISCONTINUE;
        if (cnt >= 3 && hi < 36300) flags |= 1L << FLAG_ALL_LOW;
        if (nday > c->ovu + 3 && nb >= 3 && na >= 3 && after - before < 200) flags |= 1L << FLAG_NO_DIPHASE;
        if (nday - c->ovu >= 18 && nb && na >= 3 && after >= before + 200) flags |= 1L << FLAG_PREG;
        for (int d = c->ovu + 4; nb && d <= nday; d++) if (v[d] && v[d] < before) flags |= 1L << FLAG_FALL_IN_LUTEAL;
    }
    if (cur > 0 && a->c[cur - 1].cycle - a->c[cur - 1].ovu < 10) flags |= 1L << FLAG_LUTEAL_SHORT;
    if (c->ovu > 21) flags |= 1L << FLAG_FOLLICULAR_LONG;
    free(v);
    return flags;
}

JNIEXPORT jbyteArray JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_create(JNIEnv *env, jobject self, jobject status) {
    abbt_t *a = calloc(1, sizeof *a);
    a->defCycle = 28;
    a->defMenses = 5;
    if (status) set_boxed(env, status, 0);
    return handle_new(env, a);
}

JNIEXPORT void JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_destroy(JNIEnv *env, jobject self, jbyteArray h) {
    abbt_t *a = handle_get(env, h);
    if (!a) return;
    free(a->c);
    free(a->t);
    free(a);
    handle_clear(env, h);
}

JNIEXPORT jstring JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_getVersionString(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, ALG_VERSION);
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_setLogPath(JNIEnv *env, jobject self, jbyteArray h, jstring path) {
    SELF(h);
    log_path(&a->log, env, path);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_setLogEnable(JNIEnv *env, jobject self, jbyteArray h, jint enable) {
    SELF(h);
    a->log.enable = enable;
    return 0;
}

/* The second argument is the time zone. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_setCurrentTime(JNIEnv *env, jobject self, jbyteArray h, jlong now, jlong tz) {
    SELF(h);
    a->now = now;
    a->tz = tz;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_getExpectedDataRange(JNIEnv *env, jclass cls, jlong now, jlong tz, jobject start, jobject end) {
    set_boxed(env, start, now - ABBT_DATA_DAYS * DAY);
    set_boxed(env, end, now);
    return 0;
}

/* Whether the cycles fit together; cycles that end before today are no error here. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_checkACRError(JNIEnv *env, jclass cls, jobject list, jlong now, jlong tz) {
    cycle_t *c;
    int n = read_cycles(env, list, &c), code = check_cycles(c, n, now, tz);
    free(c);
    return code == 15 ? 0 : code;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_setACR(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    free(a->c);
    a->n = read_cycles(env, list, &a->c);
    qsort(a->c, a->n, sizeof *a->c, cmp_cycle);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_setDefaultMensesDays(JNIEnv *env, jobject self, jbyteArray h, jint days) {
    SELF(h);
    a->defMenses = days;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_setDefaultCycleDays(JNIEnv *env, jobject self, jbyteArray h, jint days) {
    SELF(h);
    a->defCycle = days;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_setCBBTs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    free(a->t);
    a->nt = read_temps(env, list, &a->t);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_commit(JNIEnv *env, jobject self, jbyteArray h) {
    SELF(h);
    if (a->n == 0) return 2;
    long today = day_of(a->now, a->tz);
    int cur = find_cycle(a->c, a->n, today);
    if (cur < 0) cur = a->n - 1;
    const cycle_t *c = &a->c[cur];
    dayinfo_t di;
    day_info(c, today, &di);
    int n = di.dayInCycle;
    a->days[0] = n >= 1 && n <= c->menses ? n : 0;
    a->days[1] = c->ovu - n;
    a->days[2] = n > c->ovu ? n - c->ovu : 0;
    a->days[3] = c->cycle - n + 1;
    a->days[4] = a->days[0] ? c->menses - n + 1 : 0;
    a->days[5] = c->easyStart > n ? c->easyStart - n : 0;
    a->days[6] = di.ovuRate;
    /* The cycles before the current one, up to six; the current one when there is none. */
    int from = cur > 6 ? cur - 6 : 0, to = cur > 0 ? cur : 1;
    for (int i = from; i < to; i++) {
        const cycle_t *p = &a->c[i];
        int v[4] = {p->menses, p->cycle, p->ovu, p->cycle - p->ovu};
        for (int k = 0; k < 4; k++) add_stat(&a->stat[k], v[k], i - from);
    }
    a->flags = read_flags(a, cur, n);
    alg_log(&a->log, "commit: cycle %d of %d, day %d, flags %lx", cur, a->n, n, a->flags);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_getResultFlags(JNIEnv *env, jobject self, jbyteArray h, jobject flagH, jobject flagL) {
    SELF(h);
    set_boxed(env, flagH, 0);
    set_boxed(env, flagL, a->flags);
    return 0;
}

/* Bits 0..63 are in the low word, 64.. in the high word. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_getSpecifiedFlagStatus(JNIEnv *env, jobject self, jlong flagH, jlong flagL, jint bit) {
    if (bit < 0 || bit > 127) return -1;
    return (int) ((bit < 64 ? flagL >> bit : flagH >> (bit - 64)) & 1);
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_getResultData(JNIEnv *env, jobject self, jbyteArray h, jobject out) {
    static const char *days[7] = {"daysInMenses", "daysToOvu", "daysAfterOvu", "daysToMensesStart", "daysToMensesEnd", "daysToEasyPregStart", "ovuRate"};
    static const char *avg[4] = {"averageMensesDays", "averageCycleDays", "averageFollicularDays", "averageLutealDays"};
    static const char *range[4] = {"rangeOfMensesDays", "rangeOfCycleDays", "rangeOfFollicularDays", "rangeOfLutealDays"};
    SELF(h);
    for (int k = 0; k < 7; k++) set_i(env, out, days[k], a->days[k]);
    for (int k = 0; k < 4; k++) {
        jobject r = new_obj(env, "com/wellatec/bbtalg/entity/RANGE_T");
        set_i(env, r, "minValue", a->stat[k].min);
        set_i(env, r, "maxValue", a->stat[k].max);
        set_obj(env, out, range[k], "Lcom/wellatec/bbtalg/entity/RANGE_T;", r);
        (*env)->DeleteLocalRef(env, r);
        set_f(env, out, avg[k], a->stat[k].avg);
    }
    jclass cls = (*env)->GetObjectClass(env, out);
    jobject list = (*env)->GetObjectField(env, out, (*env)->GetFieldID(env, cls, "SBBTResultArr", "Ljava/util/ArrayList;"));
    (*env)->DeleteLocalRef(env, cls);
    for (int i = 0; list && i < a->nt; i++) {
        int ci = find_cycle(a->c, a->n, day_of(a->t[i].time, a->t[i].tz)), sum = 0, cnt = 0;
        if (ci < 0 || a->t[i].value <= 0) continue;
        for (int k = 0; k < a->nt; k++) {
            if (find_cycle(a->c, a->n, day_of(a->t[k].time, a->t[k].tz)) == ci && a->t[k].value > 0) { sum += a->t[k].value; cnt++; }
        }
        jobject o = new_obj(env, "com/wellatec/bbtalg/entity/SBBT_T");
        fill_day(env, o, &a->c[ci], a->t[i].time, a->t[i].tz);
        set_i(env, o, "value", a->t[i].value);
        set_i(env, o, "BBTAverage", sum / cnt);
        list_add(env, list, o);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_abbt_ABBTSurface_getSpecifiedDateBBTInfo(JNIEnv *env, jclass cls, jobject acr, jlong time, jint tz, jobject out) {
    cycle_t c;
    read_cycle(env, acr, &c);
    if (c.cycle < 1) return 2;
    fill_day(env, out, &c, time, tz);
    set_str(env, out, "algVersion", ALG_VERSION);
    return 0;
}
