/*
 * A runnable that reports a cached load to the AdManager's listener at most once. The cached flag
 * is set only when tryCache succeeds, so later runs do nothing.
 */
package ads.core;

public class CacheReturnTask implements Runnable {

    public final AdManager cache;
    public final boolean force;

    public CacheReturnTask(AdManager adCache, boolean forceCache) {
        this.cache = adCache;
        this.force = forceCache;
    }

    @Override
    public void run() {
        if (cache.eventListener != null) {
            if (!cache.cached) {
                String message = cache.name + " cache return to " + cache.eventListener;
                // When tryCache fails, cached stays false and a later run can try again.
                if (cache.tryCache(force)) {
                    cache.cached = true;
                    // Passes null because the result comes from the cache, not from a specific
                    // controller.
                    cache.eventListener.onLoaded(null);
                }
            } else {
                String name = cache.name;
            }
        }
    }
}
