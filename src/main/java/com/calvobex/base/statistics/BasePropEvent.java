package com.calvobex.base.statistics;

/**
 * One analytics event; CommonStatUtils names it pageName_type_eventId_status from the parts that
 * are set.
 */
public class BasePropEvent {
    public String pageName;
    public String type;
    public String eventId;
    public String status;
}
