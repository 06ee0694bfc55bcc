package unnamed;

/**
 * 时间常量定义
 */
public interface TimeConstants {
    /** 每秒的毫秒数 */
    long MILLIS_PER_SECOND = 1000l;

    /** 每分钟的毫秒数 */
    long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

    /** 每小时的毫秒数 */
    long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    /** 每天的毫秒数 */
    long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
}
