/*
 * A callback interface with seven methods, each taking one model bean: CodeBean, ForegroundBean,
 * BackgroundBean, CodeLogoBean, CodePointBean, CodeEyeBean or CodeTextBean. Six are named as click
 * events and the text one as a change. None returns a value, so implementers act only through side
 * effects.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeEyeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeTextBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;

public interface OnCodeDataClickedListener {
    void onCodeDataClicked(CodeBean __);

    void onForeColorClicked(ForegroundBean __);

    void onBackColorClicked(BackgroundBean __);

    void onLogoClicked(CodeLogoBean __);

    void onCodePointClicked(CodePointBean __);

    void onCodeEyeClicked(CodeEyeBean __);

    void onCodeTextChanged(CodeTextBean __);
}
