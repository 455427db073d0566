package app.ui.callback;

import b.o.a.n.b_2;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;

/**
 * Holds the scan fragment it was created with and declares no methods of its own.
 */
public class MatisseSelectListener implements b_2 {

    public final ScanFragment fragment;

    public MatisseSelectListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

}
