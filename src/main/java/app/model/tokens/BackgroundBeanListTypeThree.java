/*
 * Gson type token for List<BackgroundBean>, subclassed so the element type survives erasure; store
 * is ignored.
 */
package app.model.tokens;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;

public class BackgroundBeanListTypeThree extends TypeToken<List<BackgroundBean>> {
    public BackgroundBeanListTypeThree(CodeImageStore store) {
        super();
    }
}
