/*
 * Records image requests in one process-wide instance, keyed by url. Asking again for a url
 * updates its scale but keeps its place, since LinkedHashMap keeps insertion order when a key is
 * re-inserted.
 */
package ads.sdk.image;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the images asked for, each with the scale it is wanted at; the most recent request of a url wins.
 */
public class ImageCacheManager {

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public final Map<String, Float> requested = new LinkedHashMap<>();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preload(String url, float scale) {
        requested.put(url, scale);
    }
}
