/*
 * Defines the contract that every ad unit here implements. A caller loads the unit with a context,
 * an id and an event listener, and can then check isLoaded. After that it either shows the unit in
 * an activity or asks it for a view to embed.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ads.api.AdLoadParams;

public interface AdController {

    /**
     * The constants keep their lowercase spellings, so name() and valueOf() work with exactly
     * these strings.
     */
    enum AdNetwork {
        prophet,
        admob,
        fb,
        lovin
    }

    boolean isLoaded();

    String getName();
    String getTitle();
    String getDescription();
    String getKey();

    void load(Context context, int adIdentifier, AdEventListener listener);

    void show(Activity activity, String activePlacement);

    View createView(Context context, AdLoadParams params);

    long getTimeout();

    void setCallback(AdEventListener callback);

    void setSecondaryListener(AdListener listener);

    void prepare(Activity activity, String zoneId);

    String getAdType();

    boolean isViewed();

    String getZone();

    long getLoadedAt();

}
