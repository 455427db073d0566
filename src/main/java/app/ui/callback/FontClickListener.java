/*
 * Turns a tapped font into a CodeLogoBean holding that font's asset path and passes it to the
 * fragment's code-data listener.
 */
package app.ui.callback;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FontAdapter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditLogoTextPageFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TypefaceBean;

public class FontClickListener implements FontAdapter.TypefaceItemClickListener {
  public final EditLogoTextPageFragment fragment;

  public FontClickListener(EditLogoTextPageFragment editLogoTextPageFragment) {
    this.fragment = editLogoTextPageFragment;
  }

  @Override
  public void onItemClick(View view, TypefaceBean typefaceBean) {
    // A null typeface item, or a fragment without a listener, makes the tap do nothing.
    if (typefaceBean != null) {
      CodeLogoBean codeLogoBean = new CodeLogoBean();
      codeLogoBean.setFont(typefaceBean.getAssetPath());
      codeLogoBean.setTextColor("");
      if (fragment.codeDataListener != null) {
        fragment.codeDataListener.onLogoClicked(codeLogoBean);
      }
    }
  }
}
