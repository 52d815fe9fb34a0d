package elearning.qsxt.utils.httpserver;

import elearning.qsxt.utils.proxy.http.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Local HTTP server on 127.0.0.1. The owner calls acceptConnection() in a loop until isStopped();
 * each connection is read on its own thread and answered by serve(). Header names are lower case.
 */
public abstract class BaseHttpServer {

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS
    }

    /**
     * Cookies of one request.
     */
    public static class HttpSession {
        private final Map<String, String> cookies = new HashMap<>();

        public HttpSession(Map<String, String> headers) {
            String raw = headers == null ? null : headers.get("cookie");
            if (raw != null) {
                for (String token : raw.split(";")) {
                    String[] kv = token.trim().split("=", 2);
                    if (kv.length == 2) {
                        cookies.put(kv[0].trim(), kv[1].trim());
                    }
                }
            }
        }

        public String getCookie(String name) {
            return cookies.get(name);
        }
    }

    protected int port;

    public int errorCount;

    private ServerSocket serverSocket;

    private volatile boolean stopped;

    public BaseHttpServer(int port) {
        this.port = port;
    }

    public abstract HttpResponse serve(String uri, HttpMethod method, Map<String, String> headerParams,
                                       Map<String, String> urlParams, Map<String, String> bodyParams, HttpSession session,
                                       OutputStream output, Socket socket);

    /**
     * Answers a request inside the process, without a socket.
     */
    public HttpResponse request(String uri, HttpMethod method, Map<String, String> headerParams,
                                Map<String, String> urlParams, Map<String, String> bodyParams, HttpSession session,
                                OutputStream output, Socket socket) {
        return serve(uri, method, headerParams == null ? new HashMap<String, String>() : headerParams,
                urlParams, bodyParams, session, output, socket);
    }

    /**
     * Waits for one connection and hands it to a worker thread. Binds the port on first use; when
     * the port is taken the next one is tried on the following call.
     */
    public void acceptConnection() throws IOException {
        if (stopped) {
            return;
        }
        if (serverSocket == null) {
            ServerSocket ss = new ServerSocket();
            ss.setReuseAddress(true);
            try {
                ss.bind(new InetSocketAddress("127.0.0.1", port));
            } catch (IOException e) {
                ss.close();
                if (port < 65535) {
                    port++;
                }
                throw e;
            }
            serverSocket = ss;
        }
        final Socket socket = serverSocket.accept();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                handle(socket);
            }
        }, "BaseHttpServer-request");
        worker.setDaemon(true);
        worker.start();
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop() {
        stopped = true;
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    private void handle(Socket socket) {
        try {
            OutputStream out = socket.getOutputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.trim().split(" ");
            if (parts.length < 2) {
                new HttpResponse(HttpResponse.Status.BAD_REQUEST, "text/plain", "Bad request").send(out);
                return;
            }
            HttpMethod method = HttpMethod.GET;
            for (HttpMethod m : HttpMethod.values()) {
                if (m.name().equalsIgnoreCase(parts[0])) {
                    method = m;
                }
            }
            String uri = parts[1];
            Map<String, String> urlParams = new HashMap<>();
            int q = uri.indexOf('?');
            if (q >= 0) {
                for (String pair : uri.substring(q + 1).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (!kv[0].isEmpty()) {
                        urlParams.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                    }
                }
                uri = uri.substring(0, q);
            }
            uri = decode(uri);
            Map<String, String> headers = new LinkedHashMap<>();
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            HttpResponse response = serve(uri, method, headers, urlParams, new HashMap<String, String>(),
                    new HttpSession(headers), out, socket);
            if (response == null) {
                response = new HttpResponse(HttpResponse.Status.INTERNAL_ERROR, "text/plain", "Server error");
            }
            response.send(out);
        } catch (IOException e) {
            synchronized (this) {
                errorCount++;
            }
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
