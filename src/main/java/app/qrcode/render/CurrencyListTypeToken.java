/*
 * Subclassing TypeToken captures List<CurrencyData>, so Gson can read the generic element type at
 * runtime.
 */
package app.qrcode.render;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CurrencyData;

public class CurrencyListTypeToken extends TypeToken<List<CurrencyData>> {
    public CurrencyListTypeToken(CurrencyRepository dl) {
    }
}
