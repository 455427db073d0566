/*
 * Lets a listener override only what it needs, since everything except onDismissed and onError has
 * a default. onLoaded falls through to onCompleted, so a listener that overrides only onCompleted
 * hears both.
 */
package ads.core;

/**
 * Callbacks from one ad. A load that succeeds reports onCompleted (onLoaded reaches it too); a click
 * that takes the user to the ad's content reports onDismissed; a full-screen ad reports onShown when
 * it is on screen and onClosed when it is gone.
 */
public interface AdListener {

    void onDismissed(AdController ad);

    void onError(String errCode);

    default void onCompleted(AdController ad) {
    }

    default void onShown(AdController ad) {
    }

    default void onLoaded(AdController ad) {
        onCompleted(ad);
    }

    default void onClosed(AdController ad) {
    }

    default void onOpened(AdController ad) {
    }
}
