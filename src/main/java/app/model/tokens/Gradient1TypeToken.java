/*
 * Gson type token whose getType() yields List<ForegroundBean> for parsing gradient lists; the
 * store argument is not kept.
 */
package app.model.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;

public class Gradient1TypeToken extends TypeToken<List<ForegroundBean>> {
    public Gradient1TypeToken(CodeImageStore codeImageStore) {
    }
}
