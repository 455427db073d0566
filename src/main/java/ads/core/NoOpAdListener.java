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
     * throw null raises a NullPointerException, so any completion sent here fails.
     */
    public void onAdReady() {
        throw null;
    }
}
