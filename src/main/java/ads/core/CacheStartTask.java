/*
 * A runnable that starts an AdManager load with its default key.
 */
package ads.core;

public class CacheStartTask implements Runnable {

    public final AdManager cache;

    public CacheStartTask(AdManager adCache) {
        this.cache = adCache;
    }

    @Override
    public void run() {
        cache.load(AdManager.DEFAULT_KEY);
    }
}
