/*
 * Holds a request's id, a second id, an int status code and a header map. Values come from one of
 * two constructors. The deprecated constructor and the deprecated setters change the id and header
 * in place and return the same object. toString renders all four fields in one line.
 */
package app.request;

import java.util.Map;

public class RequestInfo {

    private String requestId;
    private String secondaryId;
    private int statusCode;
    /**
     * The constructor stores this reference without copying it, and getHeader returns that same
     * reference, so changes made to the map afterwards show through getHeader and toString.
     */
    private Map<String, String> header;

    /**
     * secondaryId stays null and statusCode stays 0 here, so toString prints id2='null' and
     * statusCode=0 for objects built this way.
     */
    @Deprecated
    public RequestInfo(String requestId, Map<String, String> header) {
        this.requestId = requestId;
        this.header = header;
    }

    public RequestInfo(String requestId, String secondaryId, int statusCode, Map<String, String> header) {
        this.requestId = requestId;
        this.secondaryId = secondaryId;
        this.statusCode = statusCode;
        this.header = header;
    }

    public Map<String, String> getHeader() {
        return this.header;
    }

    public String getSecondaryId() {
        return this.secondaryId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @Deprecated
    public RequestInfo setHeader(Map<String, String> header) {
        this.header = header;
        return this;
    }

    @Deprecated
    public RequestInfo setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    @Override
    public String toString() {
        // A request "r1" with second id "s2", status 200 and one header prints as
        // RequestInfo{requestId='r1', id2='s2', statusCode=200, header=...}, with the map's own
        // toString after header=. The second id is labelled id2, and null fields print as null.
        StringBuilder builder = new StringBuilder();
        builder.append("RequestInfo{requestId='");
        builder.append(this.requestId);
        builder.append('\'');
        builder.append(", id2='");
        builder.append(this.secondaryId);
        builder.append('\'');
        builder.append(", statusCode=");
        builder.append(this.statusCode);
        builder.append(", header=");
        builder.append(this.header);
        builder.append('}');
        return builder.toString();
    }
}
