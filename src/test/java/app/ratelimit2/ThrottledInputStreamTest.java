/*
 * Checks ThrottledInputStream and TokenBucketRateLimiter by measuring elapsed time. A bucket of
 * 10240 bytes that refills at 10240 bytes a second lets the first full read through at once and
 * makes the next one wait. A refused acquire must not count the same elapsed time twice. A single
 * request larger than the bucket must pass without blocking.
 */
package app.ratelimit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThrottledInputStreamTest {

    /**
     * Sums bytes until read returns 0 or -1; a read that returns 0 would end the loop early.
     */
    private static long readAll(InputStream in, int chunk) throws IOException {
        byte[] buffer = new byte[chunk];
        long total = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
            total += n;
        }
        return total;
    }

    @Test
    public void readsWaitForTheBucketToRefill() throws IOException {
        // 10 KiB a second: the full bucket serves the first chunk, the second waits about a second.
        long start = System.nanoTime();
        // Trace: 20480 bytes read in 10240-byte chunks; the first chunk empties the full bucket
        // and the second needs 10240 new tokens, which take about one second at this rate.
        InputStream in = new ThrottledInputStream(new ByteArrayInputStream(new byte[20480]), new TokenBucketRateLimiter(10240, 10240));
        assertEquals(20480, readAll(in, 10240));
        // Asks for at least 900 ms instead of a full second, leaving room for timer granularity.
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 900);
    }

    @Test
    public void aRefusedRequestCountsTheTimeWaitedOnlyOnce() throws InterruptedException {
        TokenBucketRateLimiter limiter = new TokenBucketRateLimiter(10240, 10240);
        // Takes the whole bucket, leaving it empty.
        assertTrue(limiter.acquire(10240).isOk());
        Thread.sleep(600);
        // about 6 KiB have come back: not enough, and asking again at once adds nothing more
        assertFalse(limiter.acquire(10240).isOk());
        // About 6144 bytes have come back after 600 ms; if that time were counted again the total
        // would reach about 12288 and this call would pass.
        assertFalse(limiter.acquire(10240).isOk());
    }

    @Test
    public void aChunkLargerThanTheBucketPassesAtOnce() throws IOException {
        long start = System.nanoTime();
        // One 40960-byte read is four times the bucket; the limiter must let it through instead of
        // waiting for tokens it can never hold, and the test allows under 500 ms for it.
        InputStream in = new ThrottledInputStream(new ByteArrayInputStream(new byte[40960]), new TokenBucketRateLimiter(10240, 10240));
        assertEquals(40960, readAll(in, 40960));
        assertTrue((System.nanoTime() - start) / 1_000_000 < 500);
    }
}
