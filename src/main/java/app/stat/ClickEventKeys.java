/*
 * Literal action tags such as click, show, pay and close, shared by callers that build analytics
 * events. Editing a value changes the recorded string everywhere the constant is used.
 */
package app.stat;

//点击事件&功能使用
public class ClickEventKeys {

    public static final String CLICK = "click";

    /**
     * Same value as StatusKeys.SHOW.
     */
    public static final String SHOW = "show";

    public static final String START = "start";//  开始

    public static final String FINISH = "finish";//结束

    public static final String SWITCH_DURATION = "switchDuration";//切换阶段耗时

    public static final String PAY = "pay";

    public static final String SCROLL = "scroll";//滚动

    public static final String WRONG_DIALOG = "wrongDialog";//错误弹窗

    public static final String QUIT = "quit";

    public static final String ADD_WX = "addwx";

    public static final String REQUEST = "request";

    public static final String CANCEL = "cancel";
    public static final String MODEL_SUBMIT = "modelSubmit";

    public static final String LOAD = "load";

    public static final String ALLOW = "allow";

    public static final String DENY = "deny";
    /**
     * Same value as EventIdKeys.CLOSE.
     */
    public static final String CLOSE = "close";
    public static final String EXIT = "exit";
    public static final String KILL = "kill";

    /**
     * Same value as EventIdKeys.VIP and PageKeys.VIP.
     */
    public static final String VIP = "vip";
    public static final String REWARD = "reward";


}
