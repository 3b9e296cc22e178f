/*
 * Compresses and decompresses whole byte arrays in memory with the java.util.zip gzip streams;
 * isGzip checks the two-byte gzip signature so a caller can tell whether a body needs unGZip.
 */
package ai.pelvovik.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip of request and response bodies.
 */
public final class Gzip {
    private Gzip() {
    }

    public static byte[] inGZip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream before toByteArray writes the gzip trailer; reading the buffer inside
        // the block would give an incomplete stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }

    public static boolean isGzip(byte[] data) {
        // GZIP_MAGIC holds the signature low byte first, so the first byte is compared with its
        // low byte and the second with its high byte; arrays of two bytes or fewer are rejected.
        return data != null && data.length > 2
                && (data[0] & 0xff) == (GZIPInputStream.GZIP_MAGIC & 0xff)
                && (data[1] & 0xff) == ((GZIPInputStream.GZIP_MAGIC >> 8) & 0xff);
    }

    public static byte[] unGZip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
