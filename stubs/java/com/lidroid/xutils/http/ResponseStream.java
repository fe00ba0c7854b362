// Stand-in for xUtils 2 ResponseStream: the answer of HttpUtils.sendSync; its body is read once and kept.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

    private final HttpURLConnection connection;
    private final int statusCode;
    private final String charset;
    private String result;

    ResponseStream(HttpURLConnection connection, int statusCode, String charset) {
        this.connection = connection;
        this.statusCode = statusCode;
        this.charset = charset;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String readString() throws IOException {
        if (result == null) {
            try (InputStream in = connection.getInputStream()) {
                result = new String(in.readAllBytes(), charset);
            } finally {
                connection.disconnect();
            }
        }
        return result;
    }
}
