package com.wellatec.ifertracker.database2;

import com.wellatec.ifertracker.model.UserCycleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage contract for cycle rows. The table keeps start_time unique, so a second row with the
 * same start time replaces the first rather than adding a duplicate.
 */
public interface CycleDao {

    /**
     * 更新或插入几条记录
     * @param list  记录列表   
     * @return true 成功  false  失败
     */
    public boolean insertOrUpdateCycle(List<UserCycleEntity> list);
	/**
	 * 插入一条经期周期数据
	 * @param start_time  开始时间
	 * @param time_zone   时区
	 * @param alg_ver     算法版本
	 * @param cycle_days  周期天数
	 * @param menses_days 月经天数
	 * @param easy_preg_start_offset 易孕期开始偏移
	 * @param easy_preg_end_offset   易孕期结束偏移
	 * @param ovulation_day_offset   排卵日偏移
	 * @param preg_time              怀孕时间
	 * @param flag                   已经记录过的标志
	 * @param origin                 数据来源
     * @param sync_time              同步时间
	 * @return true 插入成功  false  插入失败  
	 */
	public boolean insertCycleEntity(int    start_time,   //开始时间
			                      int    time_zone,   //时区
			                      String alg_ver,   //算法版本
			                      int    cycle_days,   //周期天数
			                      int    menses_days,   //月经天数
			                      int    easy_preg_start_offset,   //易孕期开始偏移
			                      int    easy_preg_end_offset,     //易孕期结束偏移
			                      int    ovulation_day_offset,     //排卵日偏移
			                      int    preg_time,                  //怀孕时间
			                      int    flag,                     //已经记录过的标志
			                      int    origin,                   //数据来源
									     int    sync_time        //同步时间
	);
	/**
	 * 根据今天时间段的第一条的经期开始时间查询
	 * @param starttime  当前时间
	 * @return null 失败  
	 */
	public ArrayList<UserCycleEntity> queryCycleListByTime(int starttime);
	/**
	 * 根据经期周期开始时间删除周期数据
	 * @param start_time   整形日期秒数
	 * @return  true 删除成功   false 删除失败
	 */
	public boolean deleteCycleByTime(int start_time);
	/**
	 * 最近一次同步时间
	 * @return
	 */
	public int queryLastSyncCycleTime();
}
