package app.ratelimit;

/**
 * file: RateLimiter.java
 * desc: 频控接口类
 */
public interface RateLimiter {

    /**
     * The wait limit is in milliseconds; the result's ok flag tells whether a token was granted.
     */
    RateLimitResult acquire(long maxWaitInMills);      // 预定令牌
}
