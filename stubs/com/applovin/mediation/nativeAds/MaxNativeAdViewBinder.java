package com.applovin.mediation.nativeAds;

/**
 * Stand-in for AppLovin MAX's native layout binder (the SDK is not served): the layout to inflate and the ids
 * of its title, body, advertiser, icon, media, options and call-to-action views.
 */
public class MaxNativeAdViewBinder {
    public final int layoutId;
    public int titleId, bodyId, advertiserId, iconId, mediaId, optionsId, ctaId;

    private MaxNativeAdViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static class Builder {
        private final MaxNativeAdViewBinder binder;

        public Builder(int layoutId) {
            binder = new MaxNativeAdViewBinder(layoutId);
        }

        public Builder setTitleTextViewId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            binder.bodyId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            binder.advertiserId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            binder.iconId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            binder.mediaId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            binder.optionsId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            binder.ctaId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return binder;
        }
    }
}
