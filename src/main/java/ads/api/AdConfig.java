/*
 * Builds an ad configuration made of two keys and a set of enabled tags, where a network counts as
 * enabled only if its key is non-empty and at least one of its tags is present. The builder seeds
 * the tags from a copy of AdManager.defaultTags and the setters store keys. build() then strips
 * every tag of a network whose check fails, so keys must be set before build() is called. build()
 * returns the builder's own instance, not a copy.
 */
package ads.api;

import android.text.TextUtils;

import ads.core.AdManager;

import java.util.HashSet;
import java.util.Set;

public class AdConfig {
    public String ppKey;
    public String adKey;
    public Set<String> enabledTags;

	/**
	 * Private, so instances come only through AdConfigBuilder, whose constructor fills
	 * enabledTags; the enabled checks rely on that set being non-null.
	 */
	private AdConfig() {}

    public static class AdConfigBuilder {
        public AdConfig ads;
        public AdConfigBuilder() {
            ads = new AdConfig();
            // Copying into a new HashSet keeps the removals in build() from changing the shared
            // defaultTags.
            ads.enabledTags = new HashSet<>(AdManager.defaultTags);
        }
        public AdConfig build() {
            // These eight names match the ones isAdmEnabled tests. For example, with adKey null
            // all eight are dropped, while pp and vg tags stay.
            if (!ads.isAdmEnabled()) {
                ads.enabledTags.remove("adm");
                ads.enabledTags.remove("adm_h");
                ads.enabledTags.remove("adm_m");

                ads.enabledTags.remove("ab_interstitial");
                ads.enabledTags.remove("ab_interstitial_h");
                ads.enabledTags.remove("ab_interstitial_m");

                ads.enabledTags.remove("adm_reward");
                ads.enabledTags.remove("ab_banner");
            }
            // isVgEnabled never sees a key, so this branch runs on every build and the four vg
            // tags are always removed.
            if (!ads.isVgEnabled()) {
                ads.enabledTags.remove("vg");
                ads.enabledTags.remove("vg_interstitial");
                ads.enabledTags.remove("vg_banner");
                ads.enabledTags.remove("vg_reward");
            }
            if (!ads.isPpEnabled()) {
                ads.enabledTags.remove("pp");
            }
            return ads;
        }

        public AdConfigBuilder setPpKey(String ppKey) {
			ads.ppKey = ppKey;
            return this;
        }

        public AdConfigBuilder setAdKey(String adKey) {
			ads.adKey = adKey;
            return this;
        }
    }

    public boolean isAdmEnabled() {
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one
        // disables this network whatever its tags.
        return !TextUtils.isEmpty(adKey) &&
                (enabledTags.contains("adm") ||
                        enabledTags.contains("adm_m") ||
                        enabledTags.contains("adm_h") ||
                        enabledTags.contains("ab_banner") ||
                        enabledTags.contains("ab_interstitial_h") ||
                        enabledTags.contains("ab_interstitial_m") ||
                        enabledTags.contains("ab_interstitial") ||
                        enabledTags.contains("adm_reward"));
    }

    public boolean isPpEnabled() {
        return !TextUtils.isEmpty(ppKey) && enabledTags.contains("pp");
    }

    public boolean isVgEnabled() {
		// no key is ever set for this network, so it always reports disabled
		String vgKey = null;
        return !TextUtils.isEmpty(vgKey) &&
                (enabledTags.contains("vg") ||
                        enabledTags.contains("vg_interstitial") ||
                        enabledTags.contains("vg_banner") ||
                        enabledTags.contains("vg_reward"));
    }

}
