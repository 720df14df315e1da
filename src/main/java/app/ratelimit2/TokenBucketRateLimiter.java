/*
 * Token-bucket limiter that counts permits as tokens. The bucket refills continuously at rate
 * tokens per second, up to capacity, and starts full. Both constructors raise capacity to at least
 * 10240 and rate to at least 1024. The one-argument form also sets rate equal to capacity.
 */
package app.ratelimit2;

import app.ratelimit.RateLimitResult;
import app.ratelimit.RateLimiter;

public class TokenBucketRateLimiter implements RateLimiter {
    // 桶容量
    private long capacity;
    // 令牌填充速率
    private long rate;
    // 上次填充时间
    private long lastRefillNanos;
    // 当前令牌数量
    private long available;

    public TokenBucketRateLimiter(long capacity) {
        this.capacity = capacity;
        this.rate = capacity;
        this.lastRefillNanos = System.nanoTime();
        clampToMinimums();
        this.available = this.capacity;
    }

    public TokenBucketRateLimiter(long capacity, long rate) {
        this.capacity = capacity;
        this.rate = rate;
        this.lastRefillNanos = System.nanoTime();
        clampToMinimums();
        this.available = this.capacity;
    }

    @Override
    public RateLimitResult acquire(long requiredPermits) {
        if (requiredPermits <= 0) {
            return new RateLimitResult().setOk(true).setTimeToWaitMills(0L);
        }
        synchronized (this) {
            return reserve(requiredPermits, System.nanoTime());
        }
    }

    /**
     * Refill is elapsed seconds times rate, truncated and capped at capacity. A request larger
     * than capacity could never be met, so it is granted without spending tokens.
     */
    private RateLimitResult reserve(long requiredPermits, long requestedTime) {
        long used = (long) ((requestedTime - this.lastRefillNanos) / 1E09
                * this.rate);
        long curToken = Math.min(this.available + used, this.capacity);
        this.available = curToken;
        this.lastRefillNanos = requestedTime;

        if (requiredPermits > this.capacity) {
            return new RateLimitResult().setOk(true).setTimeToWaitMills(0L);
        }

        // A shortfall returns the wait in nanoseconds and deducts nothing; the caller must ask
        // again. For example, at rate 1024 with 512 tokens, a request for 1024 waits 512e9/1024 =
        // 500,000,000 ns.
        if (requiredPermits > curToken) {
            long timeToWaitNanos = (long) ((requiredPermits - curToken) * 1E09 / this.rate);
            return new RateLimitResult().setOk(false).setTimeToWaitMills(timeToWaitNanos);
        }

        long available = curToken - requiredPermits;
        this.available = available;
        return new RateLimitResult().setOk(true).setTimeToWaitMills(0L);
    }

    // 使用限速器的话，限速器的 capacity 和 rate 不能小于一定的值
    private void clampToMinimums() {
        if (this.capacity < 10240L) {
            this.capacity = 10240L;
        }

        if (this.rate < 1024L) {
            this.rate = 1024L;
        }
    }

    public long getSize() {
        return this.capacity;
    }

    public long getRate() {
        return this.rate;
    }

    public long getAvailable() {
        return this.available;
    }

    public long getLastRefillNanos() {
        return this.lastRefillNanos;
    }

    /**
     * The setters assign directly and skip the minimums the constructors enforce.
     */
    public TokenBucketRateLimiter setCapacity(long capacity) {
        this.capacity = capacity;
        return this;
    }

    public TokenBucketRateLimiter setRate(long rate) {
        this.rate = rate;
        return this;
    }

    public TokenBucketRateLimiter setAvailable(long available) {
        this.available = available;
        return this;
    }

    public TokenBucketRateLimiter setLastRefillNanos(long lastRefillNanos) {
        this.lastRefillNanos = lastRefillNanos;
        return this;
    }
}
