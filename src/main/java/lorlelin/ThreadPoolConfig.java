/*
 * Settings read by ThreadPoolManager when it builds its executor: core 4 threads, max 8, 30-second
 * keep-alive and a bounded queue of 16. Setters return this for chaining. They only matter before
 * the first ThreadPoolManager.getInstance, because the executor reads the values once. The private
 * constructor and holder make getDefault the one instance.
 */
package lorlelin;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * @描述 线程池配置
 */
public class ThreadPoolConfig {
    /**
     * Taken from getDefaultCorePoolSize, which returns 4.
     */
    private int corePoolSize = getDefaultCorePoolSize();
    private int maxPoolSize = 8;
    private long keepAlive = 30;
    /**
     * 任务缓存队列，默认为容量16的有界队列（静态字段，所有配置共用）
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(16);
    private TimeUnit timeUnit = DEFAULT_TIME_UNIT;
    private static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;

    /**
     * 获取默认配置单例
     * @return
     */
    public static ThreadPoolConfig getDefault() {
        return ThreadPoolConfigHolder.getInstance();
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public ThreadPoolConfig setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize;
        return this;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public ThreadPoolConfig setMaxPoolSize(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
        return this;
    }

    public long getKeepAlive() {
        return keepAlive;
    }

    public ThreadPoolConfig setKeepAlive(long keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * Writes the static field, so the queue is replaced for every instance. An executor already
     * built keeps the queue it was given.
     */
    public ThreadPoolConfig setWorkQueue(BlockingQueue<Runnable> workQueue) {
        ThreadPoolConfig.workQueue = workQueue;
        return this;
    }

    public BlockingQueue<Runnable> getWorkQueue() {
        return workQueue;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    /**
     * Applies to keepAlive; seconds by default.
     */
    public ThreadPoolConfig setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        return this;
    }

    public int getDefaultCorePoolSize(){
        return 4;
    }

    private ThreadPoolConfig() {
    }

    public static class ThreadPoolConfigHolder{
        /**
         * Created once when the holder class is first loaded.
         */
        private static final ThreadPoolConfig instance = new ThreadPoolConfig();

        private ThreadPoolConfigHolder() {
        }

        public static ThreadPoolConfig getInstance() {
            return instance;
        }
    }
}
