/*
 * Gson type token for List<CodeEyeBean>, subclassed so the element type survives erasure; store
 * ignored.
 */
package app.model.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeEyeBean;

public class EyePicTypeToken extends TypeToken<List<CodeEyeBean>> {
    public EyePicTypeToken(CodeImageStore store) {
        super();
    }
}
