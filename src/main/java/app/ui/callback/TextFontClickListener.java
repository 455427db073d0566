/*
 * Connects the font list to the code editor. Each picked typeface becomes a fresh CodeTextBean
 * carrying the font's asset path, an empty text colour and the font's vip flag. The bean is passed
 * to the fragment's codeDataListener. The listener is read from the fragment on every click, not
 * stored, so one set after this object is built is still reached.
 */
package app.ui.callback;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FontAdapter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTextFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeTextBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TypefaceBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

/**
 * Turns a font pick into a text-style change and sends it to the fragment's code-data listener.
 */
public class TextFontClickListener implements FontAdapter.TypefaceItemClickListener {

    public final EditTextFragment fragment;

    public TextFontClickListener(EditTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, TypefaceBean typeface) {
        // A null typeface, or a fragment with no listener set, makes the click do nothing.
        if (typeface != null) {
            CodeTextBean codeTextBean = new CodeTextBean();
            codeTextBean.setFont(typeface.getAssetPath());
            // Only font, text colour and vip are set; every other field stays as a new
            // CodeTextBean leaves it.
            codeTextBean.setTextColor("");
            codeTextBean.setVip(typeface.getVip());
            OnCodeDataClickedListener listener = fragment.codeDataListener;
            if (listener != null) {
                listener.onCodeTextChanged(codeTextBean);
            }
        }
    }
}
