/*
 * Stand-in for the maker's native BBT algorithm library (libBBTAlg): see bbtalg.h.
 * UCI (com.wellatec.bbtalg.uci.UCISurface): the cycle starts of the history cycles, changed by the
 * user's events in time order (cycle start set or deleted, menses end, menses days, cycle days),
 * give the user's cycles. A cycle lasts until the next start; the last one lasts the default
 * length, or up to today when that is later. Ovulation is placed 14 days before the expected end
 * (the temperatures place it later, in CBBT).
 */
#include "bbtalg.h"

#include <stdlib.h>

#define UEI_CYCLE_START 65537
#define UEI_MENSES_END 65538
#define UEI_MENSES_DAYS 65539
#define UEI_CYCLE_DAYS 65540
#define EXC_NO_CYCLE 0x2000000000L

typedef struct {
    int type, arg;
    long time, tz, op;
} uei_t;

typedef struct {
    long day;
    int menses; /* 0: the default */
} start_t;

typedef struct {
    alg_log_t log;
    long now, tz, exc;
    int defCycle, defMenses;
    cycle_t *hist, *out;
    int nh, nout;
    uei_t *ev;
    int ne;
} uci_t;

#define SELF(h) uci_t *u = handle_get(env, h); if (!u) return -1

static int cmp_uei(const void *a, const void *b) {
    const uei_t *x = a, *y = b;
    return x->time != y->time ? (x->time < y->time ? -1 : 1) : (x->op < y->op ? -1 : x->op > y->op);
}

static int cmp_start(const void *a, const void *b) {
    long x = ((const start_t *) a)->day, y = ((const start_t *) b)->day;
    return x < y ? -1 : x > y;
}

static int find_start(const start_t *s, int n, long day) {
    for (int i = 0; i < n; i++) if (s[i].day == day) return i;
    return -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pcreate(JNIEnv *env, jobject self) {
    uci_t *u = calloc(1, sizeof *u);
    u->defCycle = 28;
    u->defMenses = 5;
    return handle_new(env, u);
}

JNIEXPORT void JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pdestroy(JNIEnv *env, jobject self, jbyteArray h) {
    uci_t *u = handle_get(env, h);
    if (!u) return;
    free(u->hist);
    free(u->out);
    free(u->ev);
    free(u);
    handle_clear(env, h);
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_psetLogPath(JNIEnv *env, jobject self, jbyteArray h, jstring path) {
    SELF(h);
    log_path(&u->log, env, path);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_psetLogEnable(JNIEnv *env, jobject self, jbyteArray h, jint enable) {
    SELF(h);
    u->log.enable = enable;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_psetCurrentTime(JNIEnv *env, jobject self, jbyteArray h, jint now, jint tz) {
    SELF(h);
    u->now = now;
    u->tz = tz;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_psetDefaultCycleDays(JNIEnv *env, jobject self, jbyteArray h, jint days) {
    SELF(h);
    u->defCycle = days;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_psetDefaultMensesDays(JNIEnv *env, jobject self, jbyteArray h, jint days) {
    SELF(h);
    u->defMenses = days;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pappendHistoryACRs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    free(u->hist);
    u->nh = read_cycles(env, list, &u->hist);
    return 0;
}

/* The temperatures are not used here: CBBT finds the ovulation day in them. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_psetMBBTs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pappendUEI(JNIEnv *env, jobject self, jbyteArray h, jobject e) {
    SELF(h);
    int type = get_i(env, e, "type");
    if (type < UEI_CYCLE_START || type > UEI_CYCLE_DAYS) return 0;
    u->ev = realloc(u->ev, (u->ne + 1) * sizeof *u->ev);
    uei_t *x = &u->ev[u->ne++];
    x->type = type;
    x->time = get_j(env, e, "time");
    x->tz = get_j(env, e, "timeZone");
    x->op = get_j(env, e, "operateTime");
    x->arg = get_i(env, e, type == UEI_CYCLE_START ? "setOrDel" : type == UEI_MENSES_END ? "endOrNot" : "days");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pcommit(JNIEnv *env, jobject self, jbyteArray h) {
    SELF(h);
    long today = day_of(u->now, u->tz);
    start_t *s = calloc(u->nh + u->ne + 1, sizeof *s);
    int n = 0;
    for (int i = 0; i < u->nh; i++) {
        if (find_start(s, n, cycle_day(&u->hist[i])) >= 0) continue;
        s[n].day = cycle_day(&u->hist[i]);
        s[n++].menses = u->hist[i].menses;
    }
    qsort(u->ev, u->ne, sizeof *u->ev, cmp_uei);
    for (int i = 0; i < u->ne; i++) {
        uei_t *e = &u->ev[i];
        long day = day_of(e->time, e->tz);
        int at = find_start(s, n, day);
        if (e->type == UEI_CYCLE_START && e->arg && at < 0 && day <= today) {
            s[n].day = day;
            s[n++].menses = 0;
        } else if (e->type == UEI_CYCLE_START && !e->arg && at >= 0) {
            s[at] = s[--n];
        } else if (e->type == UEI_MENSES_END) {
            int in = -1;
            for (int j = 0; j < n; j++) if (s[j].day <= day && (in < 0 || s[j].day > s[in].day)) in = j;
            if (in >= 0) s[in].menses = e->arg ? (int) (day - s[in].day) + 1 : 0;
        } else if (e->type == UEI_MENSES_DAYS && e->arg > 0) {
            u->defMenses = e->arg;
        } else if (e->type == UEI_CYCLE_DAYS && e->arg > 0) {
            u->defCycle = e->arg;
        }
    }
    qsort(s, n, sizeof *s, cmp_start);
    free(u->out);
    u->out = calloc(n + 1, sizeof *u->out);
    u->nout = n;
    u->exc = n == 0 ? EXC_NO_CYCLE : 0;
    for (int i = 0; i < n; i++) {
        cycle_t *c = &u->out[i];
        int last = i == n - 1;
        c->start = s[i].day * DAY - u->tz;
        c->tz = u->tz;
        c->cycle = last ? (int) (today - s[i].day) + 1 : (int) (s[i + 1].day - s[i].day);
        if (last && c->cycle < u->defCycle) c->cycle = u->defCycle;
        c->menses = s[i].menses > 0 ? s[i].menses : u->defMenses;
        if (c->menses > c->cycle) c->menses = c->cycle;
        set_offsets(c, last ? u->defCycle : c->cycle);
    }
    alg_log(&u->log, "commit: %d history cycles, %d events -> %d cycles, exception %lx", u->nh, u->ne, n, u->exc);
    free(s);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pgetExceptionCode(JNIEnv *env, jobject self, jbyteArray h) {
    SELF(h);
    return u->exc;
}

JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pgetNewUCIs(JNIEnv *env, jobject self, jbyteArray h, jobject list) {
    SELF(h);
    for (int i = 0; i < u->nout; i++) {
        jobject o = new_obj(env, "com/wellatec/bbtalg/entity/UCI_T");
        write_cycle(env, o, &u->out[i]);
        list_add(env, list, o);
    }
    return 0;
}

/* Temperatures are needed from the start of the cycle before the last one up to today. */
JNIEXPORT jint JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pgetExpectedMBBTsCount(JNIEnv *env, jclass cls, jobject list, jlong now, jlong tz) {
    cycle_t *c;
    int n = read_cycles(env, list, &c);
    int days = n == 0 ? 0 : (int) (day_of(now, tz) - cycle_day(&c[n > 1 ? n - 2 : 0])) + 1;
    free(c);
    return days;
}

/* Events matter from the first cycle's start up to now. */
JNIEXPORT jlongArray JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_pgetExpectedUEIRange(JNIEnv *env, jclass cls, jobject list, jlong now, jlong tz) {
    cycle_t *c;
    int n = read_cycles(env, list, &c);
    jlong range[2] = {n ? c[0].start : now, now};
    jlongArray r = (*env)->NewLongArray(env, 2);
    (*env)->SetLongArrayRegion(env, r, 0, 2, range);
    free(c);
    return r;
}

/* Cycles shorter than 15 or longer than 60 days ask the user to confirm: {first index, count}. */
JNIEXPORT jintArray JNICALL Java_com_wellatec_bbtalg_uci_UCISurface_ptoConfirm(JNIEnv *env, jclass cls, jobject list) {
    cycle_t *c;
    int n = read_cycles(env, list, &c), res[2] = {-1, 0};
    jintArray r = NULL;
    for (int i = 0; i < n; i++) {
        if (c[i].cycle >= 15 && c[i].cycle <= 60) continue;
        if (res[0] < 0) res[0] = i;
        res[1]++;
    }
    if (res[1] > 0) {
        r = (*env)->NewIntArray(env, 2);
        (*env)->SetIntArrayRegion(env, r, 0, 2, res);
    }
    free(c);
    return r;
}
