/*
 * Plays the toolbar's right-button guide at most once per fragment. The flag is set even when the
 * toolbar is absent, so no later run can play it.
 */
package app.ui.callback;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment;

public class CreateGuideRunnable implements Runnable {
  public final CreateFragment fragment;

  public CreateGuideRunnable(CreateFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    if (fragment.toolbar != null && !fragment.mCreateBtnGuideShowed) {
      fragment.toolbar.rightBtnPlay();
    }
    fragment.mCreateBtnGuideShowed = true;
  }
}
