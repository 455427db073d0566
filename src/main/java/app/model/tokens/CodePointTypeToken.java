/*
 * Gson type token for List<CodePointBean>, subclassed so the element type survives erasure; store
 * is ignored.
 */
package app.model.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean;

public class CodePointTypeToken extends TypeToken<List<CodePointBean>> {
    public CodePointTypeToken(CodeImageStore store) {
        super();
    }
}
