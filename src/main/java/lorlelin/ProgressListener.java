package lorlelin;

/**
 * ProgressRequestBody calls this once per written chunk, with a running total.
 */
public interface ProgressListener {

    /**
     * 上传/下载进度回调接口
     *
     * @param currentBytes  当前字节长度
     * @param totalBytes    总字节长度
     * @param done          是否完成
     */
    void onProgress(long currentBytes, long totalBytes, boolean done);
}
