/*
 * Mirrors the create form's validity onto the toolbar's right button, enabling it when the input
 * is valid and disabling it otherwise. Nothing happens if the fragment has no toolbar yet.
 */
package app.ui.callback;

import app.create.input.ContentForm;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class ToolbarEnableListener implements ContentForm.ValidityListener {
  public final CreateFragment fragment;

  public ToolbarEnableListener(CreateFragment createFragment) {
    this.fragment = createFragment;
  }

  @Override
  public void onValidityChanged(boolean isValid) {
    if (fragment.toolbar != null) {
      fragment.toolbar.setToolbarRightBtnEnable(isValid);
    }
  }
}
