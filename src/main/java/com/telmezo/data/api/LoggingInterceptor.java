/*
 * Logs each HTTP call once it completes, as one line holding the request tag, method, URL, status
 * and elapsed time. It chooses the log level from the status and returns the response unchanged.
 */
package com.telmezo.data.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingInterceptor implements Interceptor {

	// Logger instance
	private static final Logger LOGGER = LoggerFactory.getLogger(LoggingInterceptor.class);

	public LoggingInterceptor() {}

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The measured time covers everything further down the chain, including the network call.
        long startTimeMillis = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());

        int status = response.code();
        long responseTimeMillis = System.currentTimeMillis() - startTimeMillis;

        // A request without a tag prints as [null].
        StringBuilder message = new StringBuilder("HTTP")
                .append("[").append(request.tag()).append("] ")
	            .append(request.method()).append(" ")
	            .append(request.url())
                .append(" status: ").append(status)
                .append(" time: ").append(responseTimeMillis + "ms");

        // Look for offline performance header
        String offlineCachePerf = response.header("X-Telmezo-OfflineCache-Performance");
        // The offline cache timing is appended only when the header holds a whole number; any
        // other text is skipped silently.
        if(offlineCachePerf != null) {
            try {
                message.append(" offline: ").append(Long.parseLong(offlineCachePerf) + "ms");
            }
            catch (NumberFormatException e) { }
        }

        // Statuses below 400 log as info, 400 to 499 as warn, and 500 or above as error, so a 404
        // logs a warning.
        if(status < 400) {
            LOGGER.info(message.toString());
        }
        else if(status < 500) {
            LOGGER.warn(message.toString());
        }
        else {
            LOGGER.error(message.toString());
        }

        return response;
    }
}
