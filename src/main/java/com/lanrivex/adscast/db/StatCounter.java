package com.lanrivex.adscast.db;

import com.lanrivex.adscast.service.ParseUtils;

import java.io.Serializable;
import java.util.Date;

/** 广告展示和使用统计
 *  统计广告位单位时间内广告展示和使用的情况
 *  不保证原子操作 */
public final class StatCounter implements Serializable {

	private static final long serialVersionUID = 1L;

    /** 重置广告位的统计数据
     * @param statId 指定广告位
     * @return none */
    public static void resetStats(long statId) {
        // get record for the specified statId
        StatRecord record = new StatRecord(new StatCounter(), statId);
        record.date = new Date();
        record.visits = 0;
        record.totalVisits = 0;
        record.dailyUsage = 0;
        record.totalUsage = 0;
        record.clicks = 0;
        record.totalClicks = 0;
        record.save();
    }

    /** 记录 AdEntry 的访问次数统计
     * @param statId 指定的 AdEntry 的广告位 ID
     * @return none */
    public static void recordVisit(long statId) {
        // Each call reads the stored record for statId, changes it and writes it back, so the
        // counters persist between calls.
        StatRecord record = new StatRecord(new StatCounter(), statId);
        // A record stored on an earlier day has its daily counters cleared before counting, while
        // the totals keep growing. For example, visits 5 and totalVisits 20 from yesterday become
        // 1 and 21 after today's first visit.
        if (!ParseUtils.isSameDay(record.date))
            record.resetDaily();
        ++record.visits;
        ++record.totalVisits;
        record.save();
    }

    /**
     * 统计广告使用次数
     * 同时记录每日使用量，总使用量
     * 需要检测是否需要清0
     * @param statId
     * @param count
     */
    public static void addUsage(long statId, int count) {
        StatRecord record = new StatRecord(new StatCounter(), statId);
        if (!ParseUtils.isSameDay(record.date))
            record.resetDaily();

        // count is added without checks. A negative count lowers both sums, and totals past
        // Integer.MAX_VALUE wrap to negative.
        record.dailyUsage += count;
        record.totalUsage += count;

        record.save();
    }
    
    /** 记录 AdEntry 的点击次数
     * @param statId 广告位 ID
     * @return none */
    public static void recordClick(long statId) {
        StatRecord record = new StatRecord(new StatCounter(), statId);
        if (!ParseUtils.isSameDay(record.date))
            record.resetDaily();
        ++record.clicks;
        ++record.totalClicks;
        record.save();
    }
    
    //////////////////////////////////////////////////////
    // statistics interfaces
    //////////////////////////////////////////////////////

    /** 获取指定 AdEntry 的每天展示使用量
     * @param statId 广告位 ID
     * @return int */
    public static int getDailyUsage(long statId) {
        StatRecord record = new StatRecord(new StatCounter(), statId);
        if (!ParseUtils.isSameDay(record.date)) {
            // The reset is saved so the stored date moves to today even when nothing is counted.
            record.resetDaily();
            record.save();
        }
        return record.dailyUsage;
    }
}
