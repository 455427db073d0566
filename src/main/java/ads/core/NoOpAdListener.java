package ads.core;

/**
 * Listener that ignores every callback except onCompleted.
 */
public class NoOpAdListener implements AdListener {

    @Override
    public void onDismissed(AdController ad) {
        // nop
    }

    @Override
    public void onCompleted(AdController ad) {
        onAdReady();
    }

    @Override
    public void onError(String errCode) {

    }

    @Override
    public void onShown(AdController ad) {
        // nop
    }

    /**
     * What a completion does; nothing here, subclasses load their ad.
     */
    public void onAdReady() {
    }
}
