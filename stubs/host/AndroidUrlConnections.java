/*
 * Stand-in for a piece of the Android platform that the host here (Robolectric, on the JDK) lacks: Android's
 * HttpURLConnection accepts PATCH, the JDK's throws "Invalid HTTP method: PATCH". HotelFlexiApiClient sends
 * PATCH for read marks, siren acknowledgements and room updates, so the tests and the start command install
 * this for http: URLs. It carries out the calls the app makes (method, headers, body, timeouts, status, body
 * or error stream) through the JDK's java.net.http client.
 */
package host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AndroidUrlConnections {
    private AndroidUrlConnections() {}

    /** Installs the handler for http: URLs; a JVM takes one factory, so later calls do nothing. */
    public static synchronized void install() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new Connection(url);
                }
            } : null);
        } catch (Error alreadySet) {
            // Installed before, possibly from another class loader of the same JVM.
        }
    }

    private static final class Connection extends HttpURLConnection {
        private final Map<String, String> headers = new LinkedHashMap<>();
        private ByteArrayOutputStream body;
        private HttpResponse<byte[]> response;

        Connection(URL url) {
            super(url);
        }

        /**
         * Any method is taken, even after connecting, and PATCH is sent as-is. HttpURLConnection
         * throws ProtocolException for an unknown method or once connected.
         */
        @Override
        public void setRequestMethod(String method) {
            this.method = method;
        }

        /**
         * A header set after connect() is kept but never sent. HttpURLConnection throws
         * IllegalStateException once connected.
         */
        @Override
        public void setRequestProperty(String key, String value) {
            headers.put(key, value);
        }

        @Override
        public String getRequestProperty(String key) {
            return headers.get(key);
        }

        @Override
        public OutputStream getOutputStream() {
            if (body == null) {
                body = new ByteArrayOutputStream();
            }
            return body;
        }

        @Override
        public void connect() throws IOException {
            if (response != null) {
                return;
            }
            HttpClient client = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofMillis(getConnectTimeout() > 0 ? getConnectTimeout() : 30000))
                    .build();
            try {
                HttpRequest.Builder request = HttpRequest.newBuilder(url.toURI())
                        .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                                : HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()));
                if (getReadTimeout() > 0) {
                    request.timeout(Duration.ofMillis(getReadTimeout()));
                }
                headers.forEach(request::header);
                response = client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
                connected = true;
            } catch (URISyntaxException e) {
                throw new IOException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }

        @Override
        public int getResponseCode() throws IOException {
            connect();
            return response.statusCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            if (getResponseCode() >= 400) {
                throw new IOException("Server returned HTTP response code: " + response.statusCode() + " for URL: " + url);
            }
            return new ByteArrayInputStream(response.body());
        }

        @Override
        public InputStream getErrorStream() {
            return response != null && response.statusCode() >= 400 && response.body().length > 0
                    ? new ByteArrayInputStream(response.body()) : null;
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
