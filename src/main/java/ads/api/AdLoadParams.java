/*
 * Holds the layout id and view ids of one native ad slot, filled through Builder. A few setters
 * are named differently from the fields they set: headlineId sets titleId, callToActionId sets
 * ctaId and adChoicesId sets optionsId.
 */
package ads.api;

/**
 * The layout of a native ad slot and the ids of its views, registered per slot with AdManager.registerLayout.
 */
public class AdLoadParams {
    public int layoutId;
    public int titleId;
    public int bodyId;
    public int advertiserId;
    public int iconId;
    public int mediaId;
    public int optionsId;
    public int ctaId;
    public int placeholderId;
    public int starRatingId;
    public int priceId;
    public int privacyId;

    /**
     * build returns the same instance the setters write to, so a setter called after build still
     * changes what was handed out. advertiserId and placeholderId have no setter and stay 0 unless
     * assigned directly.
     */
    public static class Builder {
        private final AdLoadParams params = new AdLoadParams();

        public Builder(int layoutId) {
            params.layoutId = layoutId;
        }

        public Builder headlineId(int id) {
            params.titleId = id;
            return this;
        }

        public Builder bodyId(int id) {
            params.bodyId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            params.ctaId = id;
            return this;
        }

        public Builder iconId(int id) {
            params.iconId = id;
            return this;
        }

        public Builder adChoicesId(int id) {
            params.optionsId = id;
            return this;
        }

        public Builder mediaId(int id) {
            params.mediaId = id;
            return this;
        }

        public Builder starRatingId(int id) {
            params.starRatingId = id;
            return this;
        }

        public Builder priceId(int id) {
            params.priceId = id;
            return this;
        }

        public Builder privacyId(int id) {
            params.privacyId = id;
            return this;
        }

        public AdLoadParams build() {
            return params;
        }
    }
}
