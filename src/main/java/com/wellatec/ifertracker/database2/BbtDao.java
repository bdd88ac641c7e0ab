package com.wellatec.ifertracker.database2;

import com.wellatec.ifertracker.model.UserBbtEntity;

import java.util.ArrayList;

/**
 * Storage contract for BBT temperature rows. In the shown implementation every write returns false
 * rather than throwing on rejected input, and a row is keyed by its unique time, so writing an
 * existing time replaces that row.
 */
public interface BbtDao {

	/**
	 * 插入bbt温度集合
	 * 
	 * @param entities
	 *            bbt温度集合
	 * @return true 插入成功 : false 插入失败
	 */
	public   boolean  insertBbt(ArrayList<UserBbtEntity> entities);
	
	
	/**
	 * 插入用户bbt温度信息
	 * @param time bbt温度时间
	 * @param v1 bbt温度值
	 * @param time_zone 时区
	 * @param alg_ver 算法版本
	 * @param day_type 类型
	 * @param day_in_cycle 周期天
	 * @param day_in_follicular  卵泡期
	 * @param day_in_luteal 黄体期
	 * @param preg_sign 怀孕标识
	 * @param ovu_rate 概率 
	 * @param luteal_phase 黄体期天数
	 * @param follicular_phase 卵泡期天数
	 * @param bbt_average bbt平均值
	 * @param extra_len 额外数据长度
	 * @param extra_data 额外数据
	 * @param sync_time 上次同步时间
	 * @return
	 */
	public   boolean  insertBbt(int time,			  //bbt温度时间
			                    int v1,               //bbt温度值
			                    int time_zone,        //时区
			                    String alg_ver,       //算法版本
			                    int day_type ,        //类型
			                    int day_in_cycle,     //周期天
			                    int day_in_follicular,  //卵泡期
			                    int day_in_luteal, //黄体期
			                    int preg_sign,  //怀孕标识
			                    int ovu_rate,   //概率 
			                    int  luteal_phase,  //黄体期天数
			                    int follicular_phase,  //卵泡期天数
			                    int  bbt_average,   //bbt平均值
			                    int extra_len,      //额外数据长度
			                    byte[] extra_data,  //额外数据
			                    int sync_time       //上次同步时间
			                    );
	/**
	 * 更新bbt单条温度
	 * @param entity
	 * @return
	 */
	public boolean updateBbt(UserBbtEntity entity);
	/**
     * 更新bbt单条温度
     * @param id
     * @param time bbt温度时间
     * @param v1 bbt温度值
     * @param time_zone 时区
     * @param alg_ver 算法版本
     * @param day_type 类型
     * @param day_in_cycle 周期天
     * @param day_in_follicular  卵泡期
     * @param day_in_luteal 黄体期
     * @param preg_sign 怀孕标识
     * @param ovu_rate 概率 
     * @param luteal_phase 黄体期天数
     * @param follicular_phase 卵泡期天数
     * @param bbt_average bbt平均值
     * @param extra_len 额外数据长度
     * @param extra_data 额外数据
     * @param sync_time 上次同步时间
     * @return
     */
	public   boolean  updateBbt(int id,
	                            int time,                 //bbt温度时间
			                    int v1,                   //bbt温度值
			                    int time_zone,            //时区
			                    String alg_ver,           //算法版本
			                    int day_type ,            //类型
			                    int day_in_cycle,         //周期天
			                    int day_in_follicular,    //卵泡期
			                    int day_in_luteal,        //黄体期
			                    int preg_sign,            //怀孕标识
			                    int ovu_rate,             //概率 
			                    int  luteal_phase,        //黄体期天数
			                    int follicular_phase,     //卵泡期天数
			                    int  bbt_average,         //bbt平均值
			                    int extra_len,            //额外数据长度
			                    byte[] extra_data,        //额外数据
			                    int sync_time             //上次同步时间
			                    );
	/**
	 * 删除bbt单条温度
	 * @param id
	 * @return  true 删除成功  : false 删除失败
	 */
	public  boolean  deleteBbt(int id);
	/**
	 * 查询bbt 开始时间到结束时间段内的bbt温度
	 * @param starttime 开始时间
	 * @param endtime   结束时间
	 *   null 该时间段不存在bbt温度
	 * @return   nonull 该时间段有bbt温度
	 */
	public ArrayList<UserBbtEntity> queryBbtListByRange(int starttime, int endtime);
	/**
	 * 最近一次同步时间
	 * @return
	 */
	public int queryLastSyncBbtTime();
}
