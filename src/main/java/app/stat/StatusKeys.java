/*
 * Literal outcome tags; START and SHOW equal the ClickEventKeys values.
 */
package app.stat;

public class StatusKeys {
    public static final String START = "start";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    public static final String REASON = "reason";
    public static final String SHOW = "show";
}
