/*
 * Holds one stream's playback and connection measurements as a plain mutable record. The
 * constructor fills every field at once, and getters and setters then read or replace single
 * values. No method derives or checks anything, so callers must supply consistent timestamps and
 * timings themselves.
 */
package com.BelroTor;

public class StreamStatus
{
    private String url;
    private long roomid;
    private long start;
    private long bufferStart;
    private long bufferEnd;
    private long end;
    private String error;
    /**
     * Only the constructor sets this; no setter exists, so it stays fixed for the object's life.
     */
    private int timeDelay;
    /**
     * Like timeDelay, this has no setter, so the count passed to the constructor cannot change
     * afterwards.
     */
    private int snapoffCount;
    private int snapoffTime;
    private String type;
    private int firstKeyframeTime;
    private int httpConnectTime;
    private int tcpConnectTime;
    private int dnsParseTime;
    private int tcpSpeed;

    /**
     * Arguments are positional and many share a type, so order matters. type comes first, the room
     * id arrives as rid, and the four long timestamps follow as start, bufferStart, bufferEnd,
     * end. Swapping two ints such as httpConnecttime and tcpConnectTime would still compile but
     * would store the wrong metric.
     */
    public StreamStatus(String type, String url, long rid, long start, long bufferStart,long bufferEnd, long end,String error,int timeDelay,
                        int snapoffCount,int snapoffTime, int firstkeyframeTime,int httpConnecttime,int tcpConnectTime
    ,int dnsParseTime,int tcpSpeed)
    {
        this.type = type;
        this.url = url;
        this.roomid = rid;
        this.start = start;
        this.bufferStart = bufferStart;
        this.bufferEnd = bufferEnd;
        this.end = end;
        // Stored exactly as given, with no check, so it may be null.
        this.error = error;
        this.timeDelay = timeDelay;
        this.snapoffCount = snapoffCount;
        this.snapoffTime = snapoffTime;
        this.firstKeyframeTime = firstkeyframeTime;
        this.httpConnectTime = httpConnecttime;
        this.tcpConnectTime = tcpConnectTime;
        this.dnsParseTime = dnsParseTime;
        this.tcpSpeed = tcpSpeed;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url =url;
    }

    /**
     * Returns the roomid field under the RoomID name, holding the last rid passed in or set.
     */
    public long getRoomID()
    {
        return this.roomid;
    }

    public void setRoomID(long rid)
    {
        this.roomid = rid;
    }

    public long getStart()
    {
        return this.start;
    }

    public void setStart(long start)
    {
        this.start = start;
    }

    public long getBufferStart()
    {
        return this.bufferStart;
    }

    public void setBufferStart(long bufferStart)
    {
        this.bufferStart = bufferStart;
    }

    public long getBufferEnd()
    {
        return this.bufferEnd;
    }

    public void setBufferEnd(long bufferEnd)
    {
        this.bufferEnd = bufferEnd;
    }

    public long getEnd()
    {
        return this.end;
    }

    public void setEnd(long end)
    {
        this.end = end;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getTimeDelay(){
        return this.timeDelay;
    }

    public int getSnapoffCount() {
        return snapoffCount;
    }

    public int getSnapoffTime() {
        return snapoffTime;
    }

    public void setSnapoffTime(int time) {
        this.snapoffTime = time;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFirstKeyframeTime() {
        return firstKeyframeTime;
    }

    /**
     * Writes firstKeyframeTime, the same field that getFirstKeyframeTime returns.
     */
    public void setFirstKeyframeTim(int time){
        this.firstKeyframeTime = time;
    }

    public int getHTTPConnectTime() {
        return httpConnectTime;
    }

    public void setHTTPConnectTime(int time){
        this.httpConnectTime = time;
    }

    public int getTCPConnectTime() {
        return tcpConnectTime;
    }

    public void setTCPConnectTime(int time){
        this.tcpConnectTime = time;
    }

    public int getDnsParseTime(){
        return this.dnsParseTime;
    }

    public void setDnsParseTime(int time) {
        this.dnsParseTime = time;
    }

    public int getTcpSpeed() {
        return tcpSpeed;
    }

    public void setTcpSpeed(int tcpSpeed) {
        this.tcpSpeed = tcpSpeed;
    }
}
