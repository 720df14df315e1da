/*
 * Throttles reads from a wrapped stream by blocking each read until the rate limiter grants as
 * many permits as the bytes requested. Permits are charged for the requested length, not for the
 * bytes the stream actually returns.
 */
package app.ratelimit2;

import com.volcengine.tos.TosClientException;
import com.volcengine.tos.internal.util.ParamsChecker;

import app.ratelimit.RateLimitResult;
import app.ratelimit.RateLimiter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThrottledInputStream extends FilterInputStream {
    private RateLimiter rateLimiter;

    public ThrottledInputStream(InputStream in, RateLimiter rateLimiter) {
        super(in);
        this.rateLimiter = rateLimiter;
    }

    // 限速器，传入需要等待的 permits 数量，传入所需等待时间，并等待相应时间
    private void waitForPermits(long permits) {
        ParamsChecker.ensureNotNull(this.rateLimiter, "RateLimiter is null");
        RateLimitResult r =  rateLimiter.acquire(permits);
        if (r == null) {
            return;
        }
        while (!r.isOk()) {
            try {
                // The wait is read as nanoseconds and split for Thread.sleep; for example,
                // 2,500,000 becomes sleep(2 ms, 500000 ns).
                double dTimeToWaitNanos = (double) r.getTimeToWaitMills();
                final long timeToWaitNanos = (long) dTimeToWaitNanos;
                Thread.sleep(timeToWaitNanos / (long) 1e6, (int)(timeToWaitNanos % (long) 1e6));
                r =  rateLimiter.acquire(permits);
            } catch (InterruptedException e) {
                throw new TosClientException("tos: rateLimiter sleep interrupted", e);
            }
        }
    }

    // 读一个字节，调用 waitForPermits，等待相应时间
    @Override
    public int read() throws IOException {
        waitForPermits(1);
        return super.read();
    }

    // 读取一个字节数组，调用 waitForPermits，等待相应时间
    @Override
    public int read(byte[] b) throws IOException {
        if (b != null ) {
            waitForPermits(b.length);
        }
        return super.read(b);
    }

    // 读取一段 byte，调用 waitForPermits，等待相应时间
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (b != null ) {
            // The permit count is capped at the array length, so a len larger than the buffer
            // cannot demand more permits than fit.
            waitForPermits(Math.min(b.length, len));
        }
        return super.read(b, off, len);
    }
}
