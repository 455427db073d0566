/*
 * Carries one parsed slot entry as immutable fields. AdManager keys its loaders by tag and unitId,
 * and its freshness check multiplies interval by 1000 to compare it with milliseconds.
 */
package ads.api;

/**
 * One entry of a slot's remote config, "tag:unit[:interval[:limit]]": the network tag that picks the
 * loader, its ad unit id, how many seconds a loaded ad stays usable, and how many ads the slot may show
 * in a day (-1: no limit).
 */
public class AdSlotConfig {
    public final String tag;
    public final String unitId;
    public final int interval;
    public final int limit;

    /**
     * Entries built here get limit -1, which AdManager.load treats as no daily cap.
     */
    public AdSlotConfig(String tag, String unitId, int interval) {
        this(tag, unitId, interval, -1);
    }

    public AdSlotConfig(String tag, String unitId, int interval, int limit) {
        this.tag = tag;
        this.unitId = unitId;
        this.interval = interval;
        this.limit = limit;
    }
}
