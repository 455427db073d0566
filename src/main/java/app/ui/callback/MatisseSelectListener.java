/*
 * Matisse selection listener that keeps a reference to its ScanFragment and declares no methods of
 * its own.
 */
package app.ui.callback;

import com.zhihu.matisse.listener.OnSelectedListener;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;

public class MatisseSelectListener implements OnSelectedListener {

    public final ScanFragment fragment;

    public MatisseSelectListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

}
