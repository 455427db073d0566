/*
 * Gson type token whose getType() yields List<CodeLogoBean> for parsing logo lists; the store
 * argument is not kept.
 */
package app.model.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;

public class LogoTypeToken extends TypeToken<List<CodeLogoBean>> {
    public LogoTypeToken(CodeImageStore codeImageStore) {
    }
}
