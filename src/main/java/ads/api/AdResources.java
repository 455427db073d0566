/*
 * Re-exports the app's banner height dimension resource id for the ad loaders.
 */
package ads.api;

import com.my.hi.scan.client.R;

/**
 * Resources the ad loaders read.
 */
public final class AdResources {
    public static final int banner_height = R.dimen.banner_height;
}
