/*
 * Carries the ACR_T of a confirmed new cycle as an event object. The field is final, so the
 * reference stays fixed and getAcr returns that same instance.
 */
package com.wellatec.ifertracker.notify;

import com.wellatec.bbtalg.entity.ACR_T;

/**
 * @desc 确认最新后周期开始 回调的事件通知
 */

public class ConfirmCycleNotify {
    // 新的周期的时间、经期长度、周期长度（omcPregDefault_para_t公共参数中获取）
    private final ACR_T acr;

    public ConfirmCycleNotify(ACR_T acr) {
        this.acr = acr;
    }

    public ACR_T getAcr() {
        return acr;
    }

    @Override
    public String toString() {
        return "ConfirmCycleNotify{" +
                "acr=" + acr +
                '}';
    }
}
