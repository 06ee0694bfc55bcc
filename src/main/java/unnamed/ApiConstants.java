/*
 * Four static, non-final path strings for server requests, each relative to a base address; since
 * they are not final, they can be reassigned at run time.
 */
package unnamed;

/**
 * Showserver paths, relative to Platform.getHostAddress() ("https://host:port/showserver/").
 */
public class ApiConstants {
    public static String coinOrderCreatePath = "rest/coinOrder/create";
    public static String maxNoticeIdPath = "rest/manage/notice/maxId";
    public static String sysNoticeOnePath = "rest/manage/notice/sys/one";
    public static String streamStatusPath = "rest/stream/status";
}
