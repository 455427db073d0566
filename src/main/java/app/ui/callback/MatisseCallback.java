/*
 * Matisse check listener that keeps a reference to its ScanFragment and declares no methods of its
 * own.
 */
package app.ui.callback;

import com.zhihu.matisse.listener.OnCheckedListener;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment;

public class MatisseCallback implements OnCheckedListener {

    public final ScanFragment fragment;

    public MatisseCallback(ScanFragment fragment) {
        this.fragment = fragment;
    }

}
