/*
 * Reschedules the create screen's view-pager guide whenever the system UI reports the fully
 * visible state, value 0, meaning no hiding flags are set.
 */
package app.ui.callback;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreateSystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final CreateFragment fragment;

    public CreateSystemUiListener(CreateFragment createFragment) {
        this.fragment = createFragment;
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        if (i == View.SYSTEM_UI_FLAG_VISIBLE) {
            fragment.scheduleViewpagerGuide();
        }
    }
}
