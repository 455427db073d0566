/*
 * Records the moment of its construction in epoch milliseconds; the value never changes
 * afterwards.
 */
package ads.api.tracking;

/**
 * When an ad of a network was last shown (AdTracker keeps one per network key).
 */
public class AdEntry {
    public final long time = System.currentTimeMillis();
}
