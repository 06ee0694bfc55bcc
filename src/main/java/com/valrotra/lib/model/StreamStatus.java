/*
 * Mutable record of one stream's status as eight strings: url, dnsip, net, start, bufferStart,
 * bufferEnd, end and error. The constructor fills every field at once, and setters can change each
 * one later. toString prints all eight in that same order.
 */
package com.valrotra.lib.model;

public class StreamStatus {
    private String url;
    private String dnsip;
    private String net;
    private String start;
    private String bufferStart;
    private String bufferEnd;
    private String end;
    private String error;

    /**
     * All eight parameters are Strings taken by position, so swapping two arguments still
     * compiles; keep the order url, dnsip, net, start, bufferStart, bufferEnd, end, error.
     */
    public StreamStatus(String url, String dnsip, String net, String start, String bufferStart, String bufferEnd,String end,
                         String error ) {
        super();
        this.url = url;
        this.dnsip= dnsip;
        this.net=net;
        this.start=start;
        this.bufferStart=bufferStart;
        this.bufferEnd=bufferEnd;
        this.end=end;
        this.error=error;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDnsip() {
        return dnsip;
    }

    public void setDnsip(String dnsip) {
        this.dnsip = dnsip;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }


    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }
    public String getBufferStart() {
        return bufferStart;
    }

    public void setBufferStart(String bufferStart) {
        this.bufferStart = bufferStart;
    }
    public String getBufferEnd() {
        return bufferEnd;
    }

    public void setBufferEnd(String bufferEnd) {
        this.bufferEnd = bufferEnd;
    }


    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }


    @Override
    public String toString() {
        // Every field appears, and null ones print as "null" through string concatenation; for
        // example, error=null when no error was given.
        return "StreamStatus [url=" + url + ", dnsip=" + dnsip + ", net=" + net + ", start=" + start + ", bufferStart=" + bufferStart +", bufferEnd=" + bufferEnd +", end=" + end +", error=" + error+ "]";
    }
}
