/*
 * Builds and sends one HTTP request. The constructor fixes the URL, prepare sets the method (GET
 * until it is called), and withData encodes the form body once. sendAndReadString opens the
 * connection, writes the body only for POST, and reads the whole reply. A reply with status 400 or
 * above is read from the error stream and returned as text, not thrown. All failures surface as an
 * IOException with a non-null message.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Small HttpURLConnection wrapper: new HttpRequest(url).prepare(Method.POST).withData(map)
 * .sendAndReadString(). The data is sent as an application/x-www-form-urlencoded UTF-8 body.
 */
public class HttpRequest {

    public enum Method {
        GET, POST
    }

    private final String url;
    /**
     * Stays GET unless prepare is called. For GET, any body set by withData is never sent.
     */
    private Method method = Method.GET;
    /**
     * Null until withData runs. A POST without data sends a zero-length body.
     */
    private byte[] body;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest prepare(Method method) {
        this.method = method;
        return this;
    }

    /**
     * Encodes the map as form fields; a null value is sent as an empty string.
     */
    public HttpRequest withData(Map<String, ?> data) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            // The "&" goes only between pairs. For example, a=1 and b="x y" give "a=1&b=x+y", in
            // the map's iteration order.
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append('=');
            // Both key and value are encoded, so spaces become "+" and "&" or "=" inside a value
            // can't break the fields apart.
            sb.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        this.body = sb.toString().getBytes("UTF-8");
        return this;
    }

    /**
     * Sends the request and returns the response body. Literal spaces in the URL are sent as %20.
     * Failures throw an exception whose message is never null.
     */
    public String sendAndReadString() throws IOException {
        HttpURLConnection connection = null;
        try {
            // String.valueOf turns a null URL into "null" instead of throwing here. Only spaces
            // are replaced; every other character is left as it is.
            connection = (HttpURLConnection) new URL(String.valueOf(url).replace(" ", "%20")).openConnection();
            connection.setRequestMethod(method.name());
            // The body is written only for POST. A GET sends nothing after the headers.
            if (method == Method.POST) {
                byte[] data = body == null ? new byte[0] : body;
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The length is known up front, so the body streams with a Content-Length header
                // and no chunking.
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            }
            int code = connection.getResponseCode();
            // For a status of 400 or above, for example 404 or 500, the server's error body is
            // read and returned to the caller as an ordinary string.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                // Either stream can be null, for example when an error reply has no body. The
                // status code then becomes the exception message.
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4096 bytes at a time until end of stream, then decodes the whole reply as
            // UTF-8.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            // Some IOExceptions carry no message. Wrapping them with toString() gives callers such
            // as DashBoard, which use getMessage() as the response, a non-null value.
            if (e.getMessage() == null) {
                throw new IOException(e.toString(), e);
            }
            throw e;
        } catch (RuntimeException e) {
            throw new IOException(e.toString(), e);
        } finally {
            // Disconnects on both the success and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
