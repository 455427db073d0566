/*
 * Gson type token whose getType() yields List<TypefaceBean> for parsing font lists; the store
 * argument is not kept.
 */
package app.model.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TypefaceBean;

public class FontListTypeToken2 extends TypeToken<List<TypefaceBean>> {
    public FontListTypeToken2(CodeImageStore codeImageStore) {
    }
}
