/*
 * Loads the currency list once from the currency.json asset through Gson and serves it through a
 * lazily created shared instance; a static helper also rounds timestamps down to local midnight.
 */
package app.qrcode.render;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CurrencyData;

public class CurrencyRepository {

    public final static String[] formatPatterns =
            {"###,###,###,###,###,###,###,###,##0", "###,###,###,###,###,###,###,###,##0"
                    , "###,###,###,###,###,###,###,###,##0", "##,##,##,##,##,##,##,##,##,##,##,##0"
                    , "##,##,##,##,##,##,##,##,##,##,##,##0", "###,###,###,###,###,###,###,###,##0"};

    public static CurrencyRepository instance;
    public ArrayList<CurrencyData> currencies;


    public CurrencyRepository() {
        currencies = new ArrayList<>();

        List<CurrencyData> cs = null;
        // Any exception from reading or parsing is swallowed here, so cs keeps its null start
        // value.
        try {
            String s = AssetReader.readAsset("currency.json");
            cs = new Gson()
                    .fromJson(s, new CurrencyListTypeToken(this).getType());
        } catch (Exception ignored) {
        }

        this.currencies.clear();
        this.currencies.addAll(cs);
    }

    public static CurrencyRepository getInstance() {
        if (instance == null) {
            // The second check inside the lock stops two threads that both saw null from each
            // building a repository.
            synchronized (CurrencyRepository.class) {
                if (instance == null) {
                    instance = new CurrencyRepository();
                }
            }
        }
        return instance;
    }


    public static long startOfDay(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        // Keeps the year, month and day and zeroes the hours, minutes and seconds but not the
        // milliseconds; the division below drops those, so 14:05:07.567 becomes 00:00:00.000 local
        // time.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return (c.getTimeInMillis() / 1000) * 1000;
    }
}
