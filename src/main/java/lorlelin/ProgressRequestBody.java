package lorlelin;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps another body and reports upload progress as bytes pass to the sink.
 */
public class ProgressRequestBody extends RequestBody {

    //实际的待包装请求体
    private final RequestBody body;
    //进度回调接口
    private final ProgressListener listener;

    /**
     * 构造函数，赋值
     *
     * @param body     待包装的请求体
     * @param listener 回调接口
     */
    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        // listener is called on every write chunk, so it must not be null.
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The counting wrapper is built around each sink written to, so a second write (a retry,
        // or a logging interceptor reading the body first) goes to the new sink and counts anew.
        //包装
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        //写入
        body.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 写入，回调进度接口
     * @param sink Sink
     * @return Sink
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // 当前写入字节数
            public long bytesWritten = 0L;
            // 总字节长度，避免多次调用contentLength()方法
            public long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Forwarding first means progress counts only bytes the downstream sink accepted.
                super.write(source, byteCount);
                // 0 doubles as "not fetched yet", so a zero-length body queries contentLength on
                // every write.
                if (totalBytes == 0) {
                    //获得contentLength的值，后续不再调用
                    totalBytes = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                // done is true only when the counted bytes equal the length, e.g. 4096 of 4096.
                // With an unknown length of -1, it is never true.
                listener.onProgress(bytesWritten,totalBytes,bytesWritten == totalBytes);
            }
        };
    }
}
