/*
 * Singleton wrapping one ThreadPoolExecutor built from ThreadPoolConfig's defaults. execute
 * submits tasks; the other methods inspect or clear the pending queue or shut the pool down, all
 * synchronized on the manager. With core 4, max 8 and a queue of 16, a fifth concurrent task waits
 * in the queue. Once 16 are waiting, extra threads start up to 8. Beyond that, DiscardOldestPolicy
 * drops the oldest queued task to admit the new one instead of throwing.
 */
package lorlelin;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求线程池管理
 */
public class ThreadPoolManager {
    private ThreadPoolExecutor executor;

    private ThreadPoolManager(){
        initExecutor();
    }

    /**
     * 添加一条任务到线程池
     * 将任务添加到线程池中去执行
     * @param r 任务需要实现Runnable接口
     */
    public synchronized void execute(Runnable r) {
        if(r != null){
            try{
                // Only submission errors are caught here; exceptions thrown inside a running task
                // are not.
                executor.execute(r);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除队列中执行的任务
     * 将任务从线程池的缓存队列中删除 如果任务不存在返回false 否则返回true
     * @param r 要删除的任务
     * @return 任务是否存在，存在返回true，否则返回false
     */
    public synchronized boolean removeFromQueue(Object r) {
        // Returns false when the task is not queued, including when it has already started.
        if(!executor.getQueue().contains(r))
            return false;
        executor.getQueue().remove(r);
        return true;
    }

    /**
     * 获取待处理的任务队列
     */
    public synchronized BlockingQueue<Runnable> getQueue() {
        // This is the executor's own queue, so changes to it affect the pending work.
        return executor.getQueue();
    }

    /**
     * 任务队列清空
     */
    public synchronized void clearQueue() {
        executor.getQueue().clear();
    }

    /**
     * 待任务执行完毕后优雅的停止线程池
     */
    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * 立即停止线程池
     */
    public synchronized void shutdownNow() {
        if (executor != null) {
            // shutdownNow interrupts running workers and drops queued tasks. The wait is one
            // microsecond, so it returns almost at once whether or not the pool has terminated.
            executor.shutdownNow();
            try {
                // Once shut down, later execute calls are silently discarded by the
                // DiscardOldestPolicy handler.
                executor.awaitTermination(1, TimeUnit.MICROSECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reached only from the constructor, so the executor is built once per manager.
     */
    private synchronized void initExecutor(){
        if(executor == null){
            ThreadPoolConfig config = ThreadPoolConfig.getDefault();
            executor = new ThreadPoolExecutor(
                    config.getCorePoolSize(), /*核心线程数*/
                    config.getMaxPoolSize(), /*最大线程数*/
                    config.getKeepAlive(), /*非核心线程空闲后的生存时间*/
                    config.getTimeUnit(), /*时间单位*/
                    config.getWorkQueue(), /*线程池的任务队列*/
                    new ThreadPoolExecutor.DiscardOldestPolicy()/*用来拒绝任务的处理策略*/);
        }
    }

    public static class ThreadPoolManagerHolder{
        /**
         * Built on the first getInstance call, which also reads ThreadPoolConfig at that moment.
         */
        private static final ThreadPoolManager instance = new ThreadPoolManager();

        private ThreadPoolManagerHolder() {
        }

        public static ThreadPoolManager getInstance(){
            return instance;
        }
    }

    public static ThreadPoolManager getInstance(){
        return ThreadPoolManagerHolder.getInstance();
    }
}
