/*
 * Builds the WebResourceResponse objects that serve game files and error answers to the WebView.
 * responseHeaders supplies a fresh header map, and the other methods add their own entries to it.
 * resourceResponse takes a resolved request, picks the MIME type from the path's extension, and
 * chooses the status from the range: 416, 206 or 200. For HEAD it answers without opening the
 * file. For other requests it opens the file, skips to the range start and wraps the stream in
 * LimitedStream so no more than Content-Length bytes are read. reason supplies the status phrase
 * for every response built here.
 */
package unnamed;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** The responses GameWebViewClient answers with. */
public abstract class UiUtils {
    /** Headers of every served file; an html page also gets a policy that keeps it on its own origin. */
    public static Map<String, String> responseHeaders(boolean html) {
        // A new LinkedHashMap on each call keeps the headers in insertion order, and callers can
        // add Content-Range or Content-Length without affecting other responses.
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Cache-Control", "no-store");
        headers.put("X-Content-Type-Options", "nosniff");
        headers.put("Referrer-Policy", "no-referrer");
        headers.put("Accept-Ranges", "bytes");
        if (html) {
            headers.put("Content-Security-Policy", "default-src 'self' data: blob:; script-src 'self' 'unsafe-inline' 'unsafe-eval' blob:; style-src 'self' 'unsafe-inline'; object-src 'none'; base-uri 'self'; form-action 'none'");
        }
        return headers;
    }

    /** An empty text/plain answer with the given status. */
    public static WebResourceResponse textResponse(int status) {
        // The body is a zero-length stream, so the response carries only the status and the shared
        // headers.
        return new WebResourceResponse("text/plain", "utf-8", status, reason(status), responseHeaders(false), new ByteArrayInputStream(new byte[0]));
    }

    /**
     * A game file from the session root: 200 whole, 206 one range (Content-Range bytes s-e/len),
     * 416 unsatisfiable (bytes &#42;/len). HEAD gets the headers and an empty body of the right size.
     * A file that cannot be opened answers 404.
     */
    public static WebResourceResponse resourceResponse(GameSession session, ResourceResult result) {
        File file = new File(session.root, result.path);
        long length = result.record.length;
        // An extension with no entry gives application/octet-stream with no charset, and only text
        // types get utf-8.
        MimeType mime = (MimeType) MimeTypes.mimeTypes.get(MimeTypes.getExtension(result.path));
        String type = mime != null ? mime.type : "application/octet-stream";
        String encoding = mime != null && mime.text ? "utf-8" : null;
        Map<String, String> headers = responseHeaders(MimeTypes.isHtmlFile(result.path));
        if (result.range instanceof UnsatisfiableRange) {
            headers.put("Content-Range", "bytes */" + length);
            headers.put("Content-Length", "0");
            return new WebResourceResponse(type, encoding, 416, reason(416), headers, new ByteArrayInputStream(new byte[0]));
        }
        long start = 0L;
        long count = length;
        int status = 200;
        if (result.range instanceof PartialRange) {
            PartialRange range = (PartialRange) result.range;
            start = range.start;
            // The end is inclusive, so start 10 and end 19 give count 10 and the header "bytes
            // 10-19/100".
            count = range.endInclusive - range.start + 1L;
            status = 206;
            headers.put("Content-Range", "bytes " + range.start + "-" + range.endInclusive + "/" + length);
        }
        // Content-Length is the range size for 206 and the whole length for 200, and HEAD sends
        // the same value.
        headers.put("Content-Length", String.valueOf(count));
        InputStream body;
        if (result.isHead) {
            // HEAD only checks that the file is readable; it does not open it.
            if (!file.canRead()) {
                return textResponse(404);
            }
            body = new SizedInputStream(count);
        } else {
            try {
                body = new FileInputStream(file);
                long skipped = 0L;
                // skip may move fewer bytes than asked, so the loop repeats until start is reached
                // or skip returns no progress.
                while (skipped < start) {
                    long n = body.skip(start - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
                // The cap stops a 206 body at endInclusive instead of streaming to the end of the
                // file.
                body = new LimitedStream(body, count);
            } catch (IOException e) {
                return textResponse(404);
            }
        }
        return new WebResourceResponse(type, encoding, status, reason(status), headers, body);
    }

    /**
     * Any status not listed gets the phrase "Error".
     */
    public static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 416: return "Range Not Satisfiable";
            default: return "Error";
        }
    }

    /** Reads at most limit bytes of the wrapped stream. */
    static final class LimitedStream extends FilterInputStream {
        /**
         * The number of bytes still allowed. It drops only by bytes actually returned, and at zero
         * reads answer -1 without calling the wrapped stream.
         */
        long remaining;

        LimitedStream(InputStream in, long limit) {
            super(in);
            this.remaining = limit;
        }

        @Override
        public int read() throws IOException {
            if (this.remaining <= 0) {
                return -1;
            }
            int b = super.read();
            if (b >= 0) {
                this.remaining--;
            }
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (this.remaining <= 0) {
                return -1;
            }
            // The request is clamped so one read cannot pass the limit; with remaining 3 and
            // length 8, only 3 bytes are asked for. The int cast holds because the minimum never
            // exceeds length.
            int n = super.read(buffer, offset, (int) Math.min(length, this.remaining));
            if (n > 0) {
                this.remaining -= n;
            }
            return n;
        }

        @Override
        public int available() throws IOException {
            // available never reports more than the bytes still allowed.
            return (int) Math.min(super.available(), this.remaining);
        }
    }
}
