package ads.core;

/**
 * The listener a loader reports to while it loads (its primary listener); the same callbacks as AdListener.
 */
public interface AdEventListener extends AdListener {
}
