/*
 * Holds one HTTP answer from the local server and writes it as an HTTP/1.1 message. A handler
 * builds it with a status, a MIME type and either a body stream or text, and may add headers. send
 * then reads the whole body into memory, writes the status line and headers with a computed
 * Content-Length and Connection: close, and writes the body. When the handler has already streamed
 * the answer itself, setAlreadySent makes send only flush.
 */
package elearning.qsxt.utils.proxy.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Answer of the local course server: status, MIME type, body stream and extra headers.
 */
public class HttpResponse {

    public enum Status {
        OK(200, "OK"),
        PARTIAL_CONTENT(206, "Partial Content"),
        BAD_REQUEST(400, "Bad Request"),
        NOT_FOUND(404, "Not Found"),
        RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"),
        INTERNAL_ERROR(500, "Internal Server Error");

        private final int code;
        private final String reason;

        Status(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        public int getCode() {
            return code;
        }

        /**
         * The status line part, e.g. "206 Partial Content".
         */
        public String getDescription() {
            return code + " " + reason;
        }
    }

    private final Status status;
    private final String mimeType;
    private final InputStream data;
    /**
     * Keeps insertion order, so headers go out in the order they were added. Adding a name again
     * replaces its value, and names are compared case-sensitively here.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean alreadySent;

    public HttpResponse(Status status, String mimeType, InputStream data) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
    }

    public HttpResponse(Status status, String mimeType, String text) {
        // Text is sent as UTF-8; null text gives an empty body.
        this(status, mimeType, new ByteArrayInputStream((text == null ? "" : text).getBytes(Charset.forName("UTF-8"))));
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * True when the handler already wrote the whole answer to the socket itself.
     */
    public void setAlreadySent(boolean alreadySent) {
        this.alreadySent = alreadySent;
    }

    public Status getStatus() {
        return status;
    }

    public InputStream getInputStream() {
        return data;
    }

    public void send(OutputStream out) throws IOException {
        // Nothing is written here, so the handler's own output is not followed by a second header
        // block.
        if (alreadySent) {
            out.flush();
            return;
        }
        // The body is buffered in full because its size is needed for Content-Length before any
        // byte is sent, so a large stream is held in memory whole.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (data != null) {
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = data.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            } finally {
                // The stream is closed even if reading fails, and the read exception still
                // propagates.
                data.close();
            }
        }
        SimpleDateFormat gmt = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status.getDescription()).append("\r\n");
        if (mimeType != null) {
            head.append("Content-Type: ").append(mimeType).append("\r\n");
        }
        head.append("Date: ").append(gmt.format(new Date())).append("\r\n");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Content-Length and Date headers added by the handler are dropped, ignoring case,
            // because send writes both itself.
            if (!header.getKey().equalsIgnoreCase("content-length") && !header.getKey().equalsIgnoreCase("date")) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        head.append("Content-Length: ").append(body.size()).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        body.writeTo(out);
        out.flush();
    }
}
