/*
 * Gson type token whose getType() yields List<ForegroundBean> for parsing picture lists; the store
 * argument is not kept.
 */
package app.model.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;

public class PicTypeToken extends TypeToken<List<ForegroundBean>> {
    public PicTypeToken(CodeImageStore codeImageStore) {
    }
}
