package com.wellatec.ifertracker.ui.more.personalcenter.info;

import com.wellatec.ifertracker.ui.more.personalcenter.model.PersonalCenterBean;

/**
 * 个人资料View接口类
 */

public interface PersonalInfoView {

    /**
     * 显示个人资料界面
     *
     * @param personalCenterBean 个人资料数据实体类
     */
    void showPagerFromLocale(PersonalCenterBean personalCenterBean);

    /**
     * 设置选择完毕返回的数据
     *
     * @param which   8：职业；9：身高；10：体重；11：生日
     * @param object1 值
     * @param object2 单位
     */
    void showViewOfSuccess(int which, Object object1, Object object2);

    /**
     * 选择头像
     *
     * @param photoUrl 头像的路径
     */
    void selectHeadPortrait(String photoUrl);

    /**
     * 关闭进度条对话框
     */
    void closeLoadingDialog();

    /**
     * 展示进度条对话框
     *
     * @param isPhoto true-上传图片 其它-恢复其它数据
     */
    void showLoadingDialog(boolean isPhoto);

    /**
     * 完成Dialog展示（个人资料）
     *
     * @param isSuccess true-成功 其它-失败
     */
    void showFinishDialog(boolean isSuccess);

    /**
     * 完成Dialog展示（头像）
     *
     * @param isSuccess true-成功 其它-失败
     */
    void showFinishDialog4Photo(boolean isSuccess);

    // 昵称为空警告Dialog
    void nickNameWarnDialog();

    /**
     * 完成PersonalInfoActivity
     */
    void finishActivity();

    /**
     * Shows the network error dialog, which does not close the screen.
     */
    void showNetErrorDialog();
}
