/*
 * Dialog button callback that sets staying[0] to false and, only while the fragment still has an
 * activity, posts EventMessage 1022 through DateFormatter.postEvent.
 */
package app.ui.callback;

import app.qrcode.render.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreateExitQuitListener implements Dialogs.ButtonCallback {
    public final CreateFragment fragment;
    public final boolean[] staying;

    public CreateExitQuitListener(CreateFragment createFragment, boolean[] staying) {
        this.fragment = createFragment;
        this.staying = staying;
    }

    @Override
    public void onClick(MaterialDialog dialog) {
        this.staying[0] = false;
        // A detached fragment still clears the flag but posts no event.
        if (this.fragment.getActivity() != null) {
            DateFormatter.postEvent(1022);
        }
    }
}
