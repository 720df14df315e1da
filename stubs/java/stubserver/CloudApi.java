/*
 * Server replacement, cloud-upload group: the STS answers of upload.UploadStsApi (pointing back at
 * this server) and a small object store in memory that answers like Aliyun OSS for path-style
 * requests (/bucket/key, which the OSS Android SDK uses for an IP endpoint): PUT stores and answers
 * ETag = quoted upper-case MD5 and x-oss-hash-crc64ecma = CRC-64/XZ; GET/HEAD read back. GET
 * /media/<name> serves stubserver/media/<name> from the class path when it is there.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.syridor.common.MD5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static stubserver.KybServer.obj;

final class CloudApi {

    static final String BUCKET = "kyb-voice";
    private static final long STS_SECONDS = 3600;

    private CloudApi() {
    }

    static void register(KybServer server) {
        KybState st = server.state();
        server.route("/w/AND/cloud/sts", c -> {
            c.user();
            String key = "STS.kyb" + MD5Utils.getStringMd5("id" + st.random.nextLong()).substring(0, 16);
            boolean ali = "ali".equals(st.cloudName);
            return obj("accessKeyId", key, "secretAccessKey", MD5Utils.getStringMd5("sk" + key), "sessionToken", MD5Utils.getStringMd5("tk" + key),
                    "region", ali ? "cn-hangzhou" : "cn-beijing", "endpoint", st.baseUrl, "bucketName", BUCKET,
                    "bucketDomain", st.baseUrl.substring("http://".length()) + "/" + BUCKET,
                    "cloudName", st.cloudName, "expiredTime", STS_SECONDS);
        });
        server.route("/w/AND/oss/sts", c -> {
            c.user();
            String key = "STS.kyb" + MD5Utils.getStringMd5("id" + st.random.nextLong()).substring(0, 16);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return obj("accessKeyId", key, "accessKeySecret", MD5Utils.getStringMd5("sk" + key), "securityToken", MD5Utils.getStringMd5("tk" + key),
                    "expiration", iso.format(new Date(st.now() + STS_SECONDS * 1000)));
        });
    }

    /** Requests outside the API: objects under /bucket/key and /media/ files. */
    static void serveObject(KybServer server, HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        KybState st = server.state();
        if (path.startsWith("/media/") && !path.contains("..")) {
            try (InputStream in = CloudApi.class.getResourceAsStream("/stubserver" + path)) {
                byte[] body = in == null ? null : in.readAllBytes();
                KybServer.send(ex, body == null ? 404 : 200, body == null ? null : type(path), body);
            }
            return;
        }
        int slash = path.indexOf('/', 1);
        if (slash < 0 || slash == path.length() - 1) {
            KybServer.send(ex, 404, null, null);
            return;
        }
        String name = path.substring(1);
        if ("PUT".equals(method)) {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (st) {
                st.objects.put(name, body);
            }
            headers(ex, body);
            KybServer.send(ex, 200, null, null);
            KybServer.log("stored object " + name + " (" + body.length + " bytes)");
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] body;
            synchronized (st) {
                body = st.objects.get(name);
            }
            if (body == null) {
                KybServer.send(ex, 404, null, null);
                return;
            }
            headers(ex, body);
            KybServer.send(ex, 200, "application/octet-stream", body);
        } else {
            KybServer.send(ex, 405, null, null);
        }
    }

    /**
     * The OSS SDK finds a header only under its exact or lower-case name; set/add would send "Etag".
     * Headers.putAll of this JDK (17) keeps the names as written.
     */
    private static void headers(HttpExchange ex, byte[] body) {
        ex.getResponseHeaders().putAll(Map.of("ETag", List.of("\"" + hex(md5(body)) + "\""),
                "x-oss-hash-crc64ecma", List.of(Long.toUnsignedString(crc64(body))),
                "x-oss-request-id", List.of(MD5Utils.getStringMd5(String.valueOf(System.nanoTime())).substring(0, 24))));
    }

    private static String type(String path) {
        return path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected), the value OSS sends as x-oss-hash-crc64ecma. */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
