/*
 * Wraps a native engine whose handle is kept as a byte array: init fills the handle from pcreate
 * with a config file path, and clean or finalize hands it to pdestroy. Every instance wrapper
 * passes that handle plus its own arguments to a matching native method and returns the native
 * result unchanged. The one exception is addHistoryBBT, which scales the temperature first.
 * History temperatures, history cycles and actions go in through add methods, commit returns a
 * long, and results come back by count and index or as whole lists. The static limit and version
 * queries need no handle, but every other call depends on init having run first.
 */
package com.wellatec.mbt;

import java.util.ArrayList;

public class MBTProcess
{
    /**
     * Per-day masks, each a single bit; UNKNOWN is 0 and sets none, and bits 6 and 7 are skipped
     * here and taken by the HDR_ masks below, so all of them can share one long without clashing.
     */
    public static final long BBT_INFO_FLAG_UNKNOWN                 = 0;          //未知
    public static final long BBT_INFO_FLAG_INTERPOLATION_INVALID   = (1 << 0);   //插值无效
    public static final long BBT_INFO_FLAG_INTERPOLATION           = (1 << 1);   //插值有效
    public static final long BBT_INFO_FLAG_CYCLE_BEGIN             = (1 << 2);   //周期开始
    public static final long BBT_INFO_FLAG_FOLLICULAR              = (1 << 3);   //卵泡
    public static final long BBT_INFO_FLAG_MEA_OVULATION           = (1 << 4);   //测量有效
    public static final long BBT_INFO_FLAG_LUTEAL                  = (1 << 5);   //黄体
    public static final long BBT_INFO_FLAG_MENSES                  = (1 << 8);   //来姨妈日
    
    /**
     * UNKNOWN is 0 and each other status is a distinct power of two from 1 to 32, so they can also
     * be tested as bits.
     */
    public static final int BBT_STATUS_UNKNOWN                    = 0;           //感应到正常体温
    public static final int BBT_STATUS_CYCLE_BEGIN                = 1;           //感应到周期开始
    public static final int BBT_STATUS_MENSES                     = 2;           //感应到生理期
    public static final int BBT_STATUS_FOLLICULAR                 = 4;           //感应到卵泡期
    public static final int BBT_STATUS_LUTEAL                     = 8;           //感应到黄体期
    public static final int BBT_STATUS_OVULATION                  = 16;          //感应到排卵日
    public static final int BBT_STATUS_EASYPREG                   = 32;          //疑似怀孕

    /**
     * Each nonzero mask is a distinct bit from 0 to 17, so masks can be ORed and tested with &;
     * ONLY_ONE_CYCLE is bit 3 and CYCLE_TOO_LONG bit 2, declared out of numeric order.
     */
    public static final long EXCEPTION_NONE                       = 0;           //未异常 没有异常
    public static final long EXCEPTION_CYCLE_TOO_SHORT            = (1 << 0);    //输入的周期小于最小周期长度 周期数据太短，低于最低天数
    public static final long EXCEPTION_MENSES_EXCEED_CYCLE        = (1 << 1);    //姨妈时间超过周期时长 月经周期长度参数非法
    public static final long EXCEPTION_ONLY_ONE_CYCLE             = (1 << 3);    //如果仅仅只设置一个周期，不进行计算，等待下一次
    public static final long EXCEPTION_CYCLE_TOO_LONG             = (1 << 2);    //输入的周期大于最大周期长度 周期时间太长，超出最大周期设置
    public static final long EXCEPTION_INVALID_MENSES_SETTING     = (1 << 4);    //如果本次姨妈修改的时间小于下一个姨妈开始时间 本次生理期时间在下个生理期之外，无法修改
    public static final long EXCEPTION_MENSES_LEN_ZERO            = (1 << 5);    //姨妈话最后长度为0 输入的Reality过短
    public static final long EXCEPTION_FORCE_MENSES_TO_CYCLE      = (1 << 6);    //将姨妈设置为一个周期 尝试将来姨妈标记设为周期时间
    public static final long EXCEPTION_NO_CYCLE_EXIST             = (1 << 7);    //部在有效周期，即来姨妈的时间不是在某个周期之内,且不是周期的起始时间
    public static final long EXCEPTION_NOT_CYCLE_START            = (1 << 8);    //没有周期开头标记 不是周期开始日
    public static final long EXCEPTION_CONSECUTIVE_PREGS          = (1 << 9);    //如果新怀孕日往前知道上次怀孕日，之间有大量相邻怀孕信息。需要通知用户两次怀孕时间间距太短 两次怀孕时间太近
    public static final long EXCEPTION_SET_CYCLE_IN_PREGNANCY     = (1 << 10);   //试图将怀孕日设置为周期开始日 当前所处怀孕阶段，不能设置为周期
    public static final long EXCEPTION_DEL_PREIOD_IN_PREG         = (1 << 11);   //试图将怀孕日设置为来姨妈日 当前所处怀孕阶段，不能设置为经期
    public static final long EXCEPTION_CHG_MENSES_IN_PREG         = (1 << 12);   //试图修改一个在怀孕日以后的经期的时间 修改之前，需要解除怀孕
    public static final long EXCEPTION_BBT_CYCLE_IN_PREG          = (1 << 13);   //点区间的温度变化，它的周期开始在怀孕日以后 当前所处怀孕阶段，不能设置为周期开始
    public static final long EXCEPTION_BBT_CYCLE_START            = (1 << 14);   //温区信息类型，它的周期开始在怀孕日以后 不能设置为周期开始
    public static final long EXCEPTION_NO_CYCLE_START             = (1 << 15);   //参数解析中周期开始时间不合法 没有周期开头标记
    public static final long EXCEPTION_NO_SAME_PREG_TIME          = (1 << 16);   //已经设置相同怀孕日 重复设置相同怀孕时间
    public static final long EXCEPTION_INVALID_INSTANCE           = (1 << 17);   //实例名称无效
    
    /**
     * These fill bits 6 and 7, the gap left in the per-day masks above.
     */
    public static final long HDR_BBT_FLAG_WEAK_PREGNANCY         = (1 << 6);   //精细化排卵弱怀孕预警
    public static final long HDR_BBT_FLAG_STRONG_PREGNANCY       = (1 << 7);   //精细化排卵强怀孕预警
    
    /**
     * These continue the per-day masks at bits 9 to 11, just above MENSES at bit 8.
     */
    public static final long BBT_INFO_FLAG_PREDICT_OVULATION      = (1 << 9);   //该天为排卵期
    public static final long BBT_INFO_FLAG_EASY_PREG_DAY          = (1 << 10);  //该天为易孕期
    public static final long BBT_INFO_FLAG_AFFIRM_PREGNANCY       = (1 << 11);  //排卵期后的第三天是否维持在高温区 确认怀孕
    
    /**
     * 101 lies one past the 0 to 100 percent range, so it cannot be mistaken for a real
     * percentage.
     */
    public static final int  PREG_PROBABILITY_PERCENT_UNKNOWN     = 101;        //怀孕可能性百分比 未知
    public static final int  PREG_CHANCE_PERCENT_UNKNOWN          = 101;        //受精机率百分比 未知
    /**
     * NONE is 255, which fits an unsigned byte; cast to Java's signed byte for a set_mode argument
     * it becomes -1.
     */
    public static final int  ACTION_MODE_NONE                     = 255;
    public static final int  ACTION_MODE_NO                       = 0;
    public static final int  ACTION_MODE_YES                      = 1;
    
    /**
     * SUCCESS is 0 and the ER_ codes are nonzero but not in order, so compare them by equality
     * rather than by range.
     */
    public static final int  SUCCESS                              = 0;
    public static final int  ER_INVALID_PARAM                     = 14;         //参数错误
    public static final int  ER_INVALID_DATA                      = 26;
    public static final int  ER_INVALID_INSTANCE                  = 7;
    public static final int  ER_OPERATION_PENDING                 = 24;
    
    /**
     * Action kinds numbered 0 to 6 in sequence, with 0 meaning none.
     */
    public static final int  ACTION_TYPE_NONE                     = 0;
    public static final int  ACTION_TYPE_CREATE_CYCLE             = 1;
    public static final int  ACTION_TYPE_CYCLE_START              = 2;
    public static final int  ACTION_TYPE_MENSES_END               = 3;
    public static final int  ACTION_TYPE_DEFAULT_CYCLE_LENGTH     = 4;
    public static final int  ACTION_TYPE_DEFAULT_MENSES_LENGTH    = 5;
    public static final int  ACTION_TYPE_PREGNANCY_ACK            = 6;
    
    public static final int  CYCLE_INFO_FLAG_NONE                 = 0;
    public static final int  CYCLE_INFO_FLAG_CREATE               = 1;
    public static final int  CYCLE_INFO_FLAG_CHANGE               = 2;
    
    /**
     * Number of leading handle bytes that instanceInvalid checks and zeroInstance clears.
     */
    private static final int  INSTANCE_BUF_LEN                    = 16;
    /**
     * Origins run 0 to 4, and CATEGORY_MAX is 5, one past the last, which gives a count of
     * origins.
     */
    private static final int  CYCLE_INFO_ORIGIN_UNKNOWN           = 0;
    private static final int  CYCLE_INFO_ORIGIN_AUTO_EXTEND       = 1;
    private static final int  CYCLE_INFO_ORIGIN_TEMPERATURE       = 2;
    
    private static final int  CYCLE_INFO_ORIGIN_USER              = 3;
    private static final int  CYCLE_INFO_ORIGIN_TEMP_EXTEND       = 4;
    private static final int  CYCLE_INFO_ORIGIN_CATEGORY_MAX      = 5;
    
    /**
     * One-based bit positions: each equals its mask's shift plus one, e.g. MENSES is 1 << 8 and
     * MENSES_BIT is 9.
     */
    private static final long BBT_INFO_FLAG_EASY_PREG_DAY_BIT = 11;
    private static final long BBT_INFO_FLAG_PREDICT_OVULATION_BIT = 10;
    private static final long BBT_INFO_FLAG_MENSES_BIT = 9;
    private static final long BBT_INFO_FLAG_LUTEAL_BIT = 6;
    private static final long BBT_INFO_FLAG_MEA_OVULATION_BIT = 5;
    private static final long BBT_INFO_FLAG_FOLLICULAR_BIT = 4;
    private static final long BBT_INFO_FLAG_CYCLE_BEGIN_BIT = 3;
    private static final long BBT_INFO_FLAG_INTERPOLATION_BIT = 2;
    private static final long BBT_INFO_FLAG_INTERPOLATION_INVALID_BIT = 1;
    
    private static final long BBT_INFO_FLAG_AFFIRM_PREGNANCY_BIT   = 12;
    private static final long HDR_BBT_FLAG_STRONG_PREGNANCY_BIT  = 8;
    private static final long HDR_BBT_FLAG_WEAK_PREGNANCY_BIT    = 7;
    
    // 1 when there is no native instance or its handle bytes are all zero
    private int instanceInvalid()
    {
      // Returns 0 for usable and 1 for unusable, the reverse of a boolean, so init can hand it
      // back as a status where 0 means success.
      if (instance != null)
      {
          // Stops at the first nonzero byte; if idx reaches 16, every checked byte was zero.
          // Example: a handle starting {0, 0, 7} breaks at idx 2 and returns 0.
          int idx = 0;
          for (idx=0; idx < INSTANCE_BUF_LEN; idx++)
          {
              if (instance[idx] != 0 )
              {
                  break;
              }
          }
          
          if ( idx >= INSTANCE_BUF_LEN )
          {
              return 1;
          }
          else
          {
              return 0;
          }
      }

      return  1;
    }
    
    private void zeroInstance()
    {
        // Clears the bytes in place; a null array stays null, so afterwards instanceInvalid
        // reports 1 either way.
        if ( instance != null )
        {
            final int len = INSTANCE_BUF_LEN;
            int idx;
            for ( idx = 0; idx < len; idx++ )
            {
                instance[idx] = 0;
            }
        }
    }
    
    /**
     * The handle field starts null and stays null until init, so instance methods called earlier
     * pass null to native code.
     */
    public  MBTProcess()
    {
        zeroInstance();
        logEnable = 0;
    }
    
    /**
     * Stores the value in logEnable, which getLogEnable returns; the constructor starts it at 0.
     */
    public void setLogEnable( int enable )
    {
        logEnable = enable;
    }
    
    public int getLogEnable()
    {
        return  logEnable;
    }
    
    /**
     * The static limit and default queries need no handle, so they can be called before init.
     */
    public static int getMensesDaysMaxLimit()
    {
        return  pgetMensesDaysMaxLimit();
    }
    
    public static int getMensesDaysMinLimit()
    {
        return  pgetMensesDaysMinLimit();
    }
    
    public static int getMensesDaysDefault()
    {
        return pgetMensesDaysDefault();
    }
    
    public static int getCycleDaysMaxLimit()
    {
        return pgetCycleDaysMaxLimit();
    }
    
    public  static int getCycleDaysMinLimit()
    {
        return  pgetCycleDaysMinLimit();
    }

    public  static int getCycleDaysDefault()
    {
        return  pgetCycleDaysDefault();
    }
    
    /**
     * Version parts come from the loaded native library, not from a handle.
     */
    public static long getMajorVersion()
    {
        return  pgetMajorVersion();
    }
    
    public static long getMinorVersion()
    {
        return  pgetMinorVersion();
    }
    
    public static long getRebuildVersion()
    {
        return  pgetRebuildVersion();
    }
    
    /**
     * Replaces the handle with whatever pcreate returns, then reports 0 if it is non-null with a
     * nonzero byte in its first 16, else 1.
     */
    public int init( String configFile )
    {
        instance = pcreate(configFile);
        return  instanceInvalid();
    }
    
    public void clean()
    {
        // Destroys only a valid handle, then zeroes it, so a second clean, such as the one
        // finalize makes, finds it invalid and does nothing.
        if (0 == instanceInvalid())
        {
            pdestroy(instance);
            zeroInstance();
        }
    }
    
    /**
     * From here the setters pass the current handle and their arguments and return the native int
     * unchanged; no handle or range check is made on the Java side.
     */
    public int setLocalTimeZoneOffset( long offset )
    {
        return  psetLocalTimeZoneOffset(instance, offset);
    }
    
    public int setDefaultSleepTimeSpan( long start_time, long end_time )
    {
        return  psetDefaultSleepTimeSpan(instance, start_time, end_time );
    }
    
    public int setCurDate( long cur_time )
    {
        return  psetCurDate(instance, cur_time);
    }
    
    /**
     * The temperature arrives as an integer in thousandths and is divided by 1000.0f before the
     * native call, e.g. 36550 becomes 36.55f; the other arguments pass through as given.
     */
    public int addHistoryBBT( int temperature, long date_info, long field_flg, long reserved_param )
    {
        return  paddHistoryBBT( instance, temperature/1000.0f, date_info, field_flg, reserved_param );
    }

    public int addHistoryCycles( MBTCycleInfo cycle )
    {
        return  paddHistoryCycles(instance, cycle);
    }
    
    /**
     * Lengths and the flag go to native code unchecked; the getMensesDays and getCycleDays limits
     * above give the bounds a caller can check against first.
     */
    public int addActionCreateInitialCycle( long start_timestamp, long cycle_span_days, int mensesLen, int cycleLen, byte flag )
    {
        return  paddActionCreateInitialCycle( instance, start_timestamp, cycle_span_days, mensesLen, cycleLen, flag );
    }

    /**
     * set_mode is a byte, so passing ACTION_MODE_NONE needs the cast (byte)255, which Java holds
     * as -1.
     */
    public int addActionSetCycleStart( long set_day, long span_days, byte set_mode, byte flag )
    {
        return  paddActionSetCycleStart( instance, set_day, span_days, set_mode, flag );
    }
    
    public int addActionSetMensesEnd( long set_day, long span_days, byte set_mode, byte flag )
    {
        return  paddActionSetMensesEnd( instance, set_day, span_days, set_mode, flag );
    }
    
    public int addActionSetDefaultMensesLen( long set_day, int mensesLen, byte flag )
    {
        return  paddActionSetDefaultMensesLen( instance, set_day, mensesLen, flag );
    }
    
    public int addActionSetDefaultCycleLen( long set_day, int cycleLen, byte flag )
    {
        return  paddActionSetDefaultCycleLen( instance, set_day, cycleLen, flag );
    }
    
    public int addActionSetPregancyTime( long set_day, long span_days, byte set_mode, byte flag )
    {
      return  paddActionSetPregancyTime( instance, set_day, span_days, set_mode, flag );
    }
    
    /**
     * Returns the native long unchanged; this is the only instance wrapper with a long result.
     */
    public long commit()
    {
        return pcommit(instance);
    }
    
    /**
     * The counts pair with getBBTInfoAt and getCycleInfoAt; an index goes to native code with no
     * bounds check here.
     */
    public int getBBTInfoNum()
    {
        return  pgetBBTInfoNum(instance);
    }

    public int getCycleInfoNum()
    {
        return  pgetCycleInfoNum(instance);
    }
  
    public  MBTDateInfo getBBTInfoAt( int idx )
    {
        return  pgetBBTInfoAt(instance, idx);
    }
  
    public  MBTCycleInfo getCycleInfoAt( int idx )
    {
        return pgetCycleInfoAt(instance, idx);
    }
  
    /**
     * The lists are raw ArrayLists built by native code, so element types are not checked at
     * compile time and callers must cast.
     */
    public  ArrayList getBBTInfoAry()
    {
        return  pgetBBTInfoAry(instance);
    }
  
    public  ArrayList getCycleInfoAry()
    {
        return  pgetCycleInfoAry(instance);
    }
    
    /**
     * Each takes a date and returns the native int unchanged; the Java side does no mapping.
     */
    public  int getPregProbability(long date)
    {
        return pgetPregProbability(instance, date);
    }
    
    public  int getPregChance(long date)
    {
        return  pgetPregChance(instance, date);
    }
    
    public  int getBBTStatusV1(long date)
    {
        return  pgetBBTStatusV1(instance, date);
    }
  
    public  int getAverageCycleDays()
    {
        return  pgetAverageCycleDays(instance);
    }
  
    public  int getUserSetCycleDays()
    {
        return  pgetUserSetCycleDays(instance);
    }
    
    public  int getUserSetMensesDays()
    {
        return  pgetUserSetMensesDays(instance);
    }
  
    /**
     * These native calls return void, so no status reaches the caller.
     */
    public  void setRecFilePath( String path )
    {
        psetRecFilePath(instance, path);
    }
  
    public  void setRecInParamsEnable( int enable )
    {
        psetRecInParamsEnable(instance, enable);
    }
    
    @Override
    protected void finalize() throws Throwable
    {
      // Runs super.finalize first, then clean; because clean checks the handle first, an object
      // already cleaned is not destroyed twice.
      super.finalize();
      clean();
    }
    
    /**
     * Held only in Java; set by the constructor and setLogEnable.
     */
    private int logEnable;
    /**
     * Opaque handle from pcreate; each instance native method receives it as its first argument.
     */
    private byte[] instance;
    private native static long pgetMajorVersion();
    private native static long pgetMinorVersion();
    private native static long pgetRebuildVersion();

    /**
     * Returns the new handle array that init stores; pdestroy takes the same array back.
     */
    private native byte[] pcreate( String configFile );
    private native void pdestroy( byte[] byt );
    
    private native int psetLocalTimeZoneOffset( byte[] byt, long offset );
    private native int psetDefaultSleepTimeSpan( byte[] byt, long starttime, long endtime );
    private native int psetCurDate( byte[] byt, long date );
    private native int paddHistoryBBT( byte[] byt, float bbt, long date_info, long field_flg, long reserved_param );
    private native int paddHistoryCycles( byte[] byt, MBTCycleInfo cycle );
    private native int paddActionCreateInitialCycle( byte[] byt, long  start_timestamp, long cycle_span_days, int mensesLen, int cycleLen, byte flag );
    private native int paddActionSetCycleStart( byte[] byt, long set_day, long span_days, byte set_mode, byte flag );
    private native int paddActionSetMensesEnd( byte[] byt, long set_day, long span_days, byte set_mode, byte flag );
    private native int paddActionSetDefaultMensesLen( byte[] byt, long set_day, int mensesLen, byte flag );
    private native int paddActionSetDefaultCycleLen( byte[] byt, long set_day, int cycleLen, byte flag );
    private native int paddActionSetPregancyTime( byte[] byt, long set_day, long span_days, byte set_mode, byte flag );
    private native long pcommit( byte[] byt );
  
    private native int pgetBBTInfoNum( byte[] byt );
    private native int pgetCycleInfoNum( byte[] byt );
    private native MBTDateInfo pgetBBTInfoAt( byte[] byt, int idx );
    private native MBTCycleInfo pgetCycleInfoAt( byte[] byt, int idx );
    private native ArrayList pgetBBTInfoAry( byte[] byt );
    private native ArrayList pgetCycleInfoAry( byte[] byt );
    private native int pgetUserSetCycleDays( byte[] byt );
    private native int pgetUserSetMensesDays( byte[] byt );
    
    private native static int pgetMensesDaysDefault();
    private native static int pgetMensesDaysMaxLimit();
    private native static int pgetMensesDaysMinLimit();
    private native static int pgetCycleDaysDefault();
    private native static int pgetCycleDaysMaxLimit();
    private native static int pgetCycleDaysMinLimit();
  
    private native int pgetPregProbability( byte[] byt, long date );
    private native int pgetPregChance( byte[] byt, long date );
    private native int pgetBBTStatusV1( byte[] byt, long date );
    private native int pgetAverageCycleDays( byte[] byt );
    private native void psetRecFilePath( byte[] byt, String path );
    private native void psetRecInParamsEnable( byte[] byt, int enable );
    
    static
    {
        // Runs once when the class is initialized; if the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and none of the native methods can bind.
        System.loadLibrary("MBTProcess");
    }
}
