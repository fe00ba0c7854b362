// Stand-in for xUtils 2 HttpHandler: one request over HttpURLConnection; run on a worker thread it calls its
// RequestCallBack on the main looper (onStart, onLoading, then onSuccess or onFailure) unless cancelled.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

public class HttpHandler<T> implements Runnable {

    private static final int TIMEOUT = 15 * 1000;
    // At most one onLoading a second, plus the last one.
    private static final long RATE = 1000;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String charset;
    private final RequestCallBack<T> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private long lastUpdate;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String charset, RequestCallBack<T> callback) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.charset = charset;
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) conn.disconnect();
        callback.onCancelled();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (cancelled) return;
        mainHandler.post(() -> {
            if (!cancelled) callback.onStart();
        });
        HttpURLConnection conn = null;
        try {
            conn = open();
            int status = conn.getResponseCode();
            if (status >= 300) throw new HttpException(status, conn.getResponseMessage());
            long total = conn.getContentLengthLong();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) return;
                    body.write(buffer, 0, n);
                    progress(total, body.size(), false, false);
                }
            }
            progress(total, body.size(), false, true);
            final ResponseInfo<T> info = new ResponseInfo<T>((T) new String(body.toByteArray(), charset));
            mainHandler.post(() -> {
                if (!cancelled) callback.onSuccess(info);
            });
        } catch (HttpException e) {
            fail(e);
        } catch (IOException e) {
            fail(new HttpException(e));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    // Blocks the calling thread; a status of 300 or more throws.
    public ResponseStream sendSync() throws HttpException {
        try {
            HttpURLConnection conn = open();
            int status = conn.getResponseCode();
            if (status >= 300) {
                HttpException e = new HttpException(status, conn.getResponseMessage());
                conn.disconnect();
                throw e;
            }
            return new ResponseStream(conn, status, charset);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(params == null ? url : params.appendQuery(url)).openConnection();
        connection = conn;
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method.name());
        HttpEntity entity = params == null ? null : params.getEntity();
        if (entity != null) {
            final long total = entity.getContentLength();
            conn.setDoOutput(true);
            if (entity.getContentType() != null) conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            if (total >= 0) conn.setFixedLengthStreamingMode(total);
            OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
                long current;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    current += len;
                    progress(total, current, true, current == total);
                }
            };
            entity.writeTo(out);
            out.close();
        }
        return conn;
    }

    private void fail(final HttpException e) {
        if (cancelled) return;
        mainHandler.post(() -> {
            if (!cancelled) callback.onFailure(e, e.getMessage());
        });
    }

    private void progress(final long total, final long current, final boolean isUploading, boolean last) {
        long now = System.currentTimeMillis();
        if (callback == null || !last && now - lastUpdate < RATE) return;
        lastUpdate = now;
        mainHandler.post(() -> {
            if (!cancelled) callback.onLoading(total, current, isUploading);
        });
    }
}
