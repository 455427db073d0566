/*
 * Dialog button callback that sets the first slot of the shared staying array to true. It is the
 * counterpart of CreateExitQuitListener, which sets the same slot to false.
 */
package app.ui.callback;

import app.qrcode.render.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreateExitStayListener implements Dialogs.ButtonCallback {
    public final CreateFragment fragment;
    public final boolean[] staying;

    public CreateExitStayListener(CreateFragment createFragment, boolean [] staying) {
        this.fragment = createFragment;
        this.staying = staying;
    }

    @Override
    public void onClick(MaterialDialog dialog) {
        this.staying[0] = true;
    }
}
