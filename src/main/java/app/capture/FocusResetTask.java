package app.capture;

/** Clears the pending-focus flag of the owning CaptureHelper. */
public class FocusResetTask implements Runnable {
    public final CameraEventAdapter owner;

    public FocusResetTask(CameraEventAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        float savedFocusDistance = owner.helper.lastFocusDistance;
        // Only the flag changes; lastFocusDistance is left as it was.
        owner.helper.focusPending = false;
    }
}
