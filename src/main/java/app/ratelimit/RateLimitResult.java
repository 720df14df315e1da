/*
 * Carries the outcome of a rate-limit acquire: whether it passed and how many milliseconds remain
 * until a token can be had. Setters return the same object, so a result can be built in one
 * chained expression.
 */
package app.ratelimit;

/**
 * file: RateLimitResult.java
 * desc: 频控结果类
 */
public class RateLimitResult {

    private boolean ok;                 //是否通过
    private long timeToWaitMills;     //剩余等令牌 (拿到意味着ok等于true)的时间(单位毫秒)

    public long getTimeToWaitMills() {
        return timeToWaitMills;
    }

    public boolean isOk() {
        return ok;
    }

    public RateLimitResult setOk(boolean ok) {
        this.ok = ok;
        return this;
    }

    public RateLimitResult setTimeToWaitMills(long timeToWaitMills) {
        this.timeToWaitMills = timeToWaitMills;
        return this;
    }

    @Override
    public String toString() {
        return "RateLimitRes{" +
                "ok=" + ok +
                ", timeToWaitMills=" + timeToWaitMills +
                '}';
    }
}
