/*
 * Remembers one recently seen id in a process-wide singleton so that repeats within a time window
 * can be detected. update(id, timeout) replaces the slot unless the same id is still inside the
 * previous window, isCached applies it with 5000 ms, the one-argument update only compares, and
 * clear empties the slot. Times come from elapsedRealtime, which keeps counting through deep sleep
 * and ignores wall-clock changes.
 */
package lorlelin;

import android.os.SystemClock;

import java.lang.ref.SoftReference;

public class TimedStringCache {

    /**
     * 储存的字符串的有效时长
     */
    private long timeoutMillis;

    /**
     * 最后一次存储的时间戳
     */
    private long timestampMillis;

    /**
     * 存储的字符串
     */
    private SoftReference<String> cachedValue;

    public static TimedStringCache getInstance() {
        return TimedStringCache.SingletonHolder.get();
    }

    private TimedStringCache() {

    }

    /**
     * Holding INSTANCE in a nested class creates it on the first getInstance call, and class
     * initialization guarantees a single instance.
     */
    public static final class SingletonHolder {
        private static final TimedStringCache INSTANCE = new TimedStringCache();

        private SingletonHolder() {

        }

        public static TimedStringCache get() {
            return INSTANCE;
        }
    }

    /**
     * 以默认有效时长(5秒)存储id
     *
     * @param id 需要表识的唯一id
     * @return true, 表示首次存储或者重新存储了该id;false, 表示有效期内已经存储过相同的id
     */
    public boolean isCached(String id) {
        return update(id, (5 * 1000));
    }

    /**
     * 存储id
     *
     * @param txid          需要表识的唯一id
     * @param timeoutMillis 有效时长,单位:毫秒
     */
    private void store(String txid, long timeoutMillis) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        this.timestampMillis = elapsedRealtime;
        this.timeoutMillis = timeoutMillis;
        this.cachedValue = new SoftReference<>(txid);
    }

    /**
     * 存储id 返回flag
     *
     * @param txid          需要存储的id
     * @param timeoutMillis 超时时间,单位:毫秒
     * @return false: 上一次已经存储过, 并且id也相同;<br />true: 表示第一存储或者上一次存储已经过期失效, 再或者
     * ，上一次存储没有过期但是id不同也需要存储.
     */
    public boolean update(String txid, long timeoutMillis) {
        if (txid == null) {
            return false;
        }

        if (cachedValue != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Expiry uses the window saved with the previous id, not the new timeoutMillis; e.g.
            // after storing "a" at 1000 ms with 5000 ms, a repeat at 6000 ms is still a duplicate
            // (5000 is not > 5000), and at 6001 ms it is stored again.
            if (elapsedRealtime - timestampMillis > this.timeoutMillis) {
                store(txid, timeoutMillis);
                return true;
            } else {
                // A duplicate does not refresh the timestamp, so repeated calls cannot extend the
                // window; if the garbage collector has cleared the soft reference, get() returns
                // null and the id counts as new.
                if (txid.equals(this.cachedValue.get())) {
                    return false;
                } else {
                    store(txid, timeoutMillis);
                    return true;
                }

            }
        } else {
            store(txid, timeoutMillis);
            return true;
        }
    }

    /**
     * 检查当前的txid 是否在memory中
     *
     * @param txid 需要检查的id
     * @return true:  memory 已经存储过了<br />false: memory 尚未存储
     */

    public boolean update(String txid) {
        if (txid == null) {
            return false;
        }

        // Ignores expiry and stores nothing, so an id stored long ago still matches until replaced
        // or cleared.
        if (cachedValue != null && txid.equals(this.cachedValue.get())) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 清除当前存储
     */
    public void clear() {
        this.cachedValue = null;
        timestampMillis = 0L;
        timeoutMillis = 0L;
    }


}
