package com.wellatec.ifertracker.account;

import com.wellatec.ifertracker.account.info.AccountInfo;
import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

/**
 * <b>function:</b> 账户信息服务类
 *
 */
public interface AccountService {

    /**
     * 保存账户信息
     *
     * @param uuid        用户id
     * @param accessToken token
     */
    void saveAccountInfo(String uuid, String accessToken);

    /**
     * 获取账户信息
     *
     * @return Account对象
     */
    AccountInfo getAccountInfo();

    /**
     * 获取用户id
     *
     * @return 缓存的用户id
     */
    String getUUID();

    /**
     * 保存生理周期
     *
     * @param menLen         月经时长
     * @param cycleLen       生理周期时长
     * @param lastMensesDate 最后一次月经日期
     */
    void saveCycleInfo(int menLen, int cycleLen, int lastMensesDate);

    /**
     * 将bean对象保存到本地
     *
     * @param bean bean对象
     */
    void saveToLocal(PersonalCenterBean bean);
}
