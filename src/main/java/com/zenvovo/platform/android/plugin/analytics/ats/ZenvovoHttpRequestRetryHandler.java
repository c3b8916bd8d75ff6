/*
 * Decides whether the HTTP client re-sends a request after an IOException. It refuses once the
 * attempt limit is reached, and on interrupts or timeouts, unknown hosts, refused connections and
 * SSL errors. Of the remaining failures, it retries only those whose request carries no body.
 */
package com.zenvovo.platform.android.plugin.analytics.ats;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class ZenvovoHttpRequestRetryHandler implements HttpRequestRetryHandler {

    /**
     * Compared with executionCount, the number of attempts made so far: a count of 4 still allows
     * a retry, and a count of 5 stops.
     */
    private static final int RETRY_TIME = 5;

    @Override
    public boolean retryRequest(IOException exception, int executionCount,
                                HttpContext context) {
        boolean isRetry = true;
        if (executionCount < RETRY_TIME) {
            // Retry up to 5 times only
            if (exception instanceof InterruptedIOException) {
                isRetry = false;
            } else if (exception instanceof UnknownHostException) {
                isRetry = false;
            } else if (exception instanceof ConnectException) {
                isRetry = false;
            } else if (exception instanceof SSLException) {
                isRetry = false;
            }
        } else {
            isRetry = false;
        }
        if (isRetry) {
            // The request is read under the standard context key. If it is absent, instanceof
            // yields false and the retry is kept.
            HttpRequest request = (HttpRequest) context.getAttribute("http.request");
            // 如果请求被认为是幂等的,那么就重试
            isRetry = !(request instanceof HttpEntityEnclosingRequest);
        }
        return isRetry;
    }
}
