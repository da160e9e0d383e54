package com.telmezo.data.http;

import io.reactivex.functions.Consumer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Reports upload progress to the observer while the wrapped body supplies the content type, length
 * and bytes.
 */
public class HttpProgressRequestBody extends RequestBody {

    private final RequestBody _body;
    private final Consumer _observer;

    public HttpProgressRequestBody(RequestBody body, Consumer observer) {
        _body = body;
        _observer = observer;
    }

    @Override
    public MediaType contentType() {
        return _body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // May be -1 when the wrapped body's length is unknown; that value becomes the total in
        // every progress report.
        return _body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new ProgressSink(sink));

        _body.writeTo(bufferedSink);

        // Flush bufferedSink in order to make sure it writes all its content to the underlying progress sink.
        bufferedSink.flush();
    }

    private final class ProgressSink extends ForwardingSink {
        /**
         * Each writeTo creates a new sink, so the count restarts at 0 on every write of the body.
         */
        private long _bytesWritten = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            _bytesWritten += byteCount;
            _notifyProgress();
        }

        @Override
        public void flush() throws IOException {
            super.flush();
            // Flush and close report again without new bytes, so the observer can receive the same
            // value more than once.
            _notifyProgress();
        }

        @Override
        public void close() throws IOException {
            super.close();
            _notifyProgress();
        }

        private void _notifyProgress() {
            // Safely trigger the provided observer. If it throws an exception,
            // it is caught by the try/catch so that it won't tear
            // down the current upload
            try {
                // The catch also covers an IOException from contentLength().
                _observer.accept(new HttpUploadProgress(_bytesWritten, HttpProgressRequestBody.this.contentLength()));
            } catch (Exception e) {
                System.err.println("ProgressSink exception: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
