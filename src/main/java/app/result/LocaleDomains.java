/*
 * Maps the country of the first configured locale to a domain ending. The lookup uses a fixed
 * table that is filled once when the class loads. The one-argument getDomain uses that built-in
 * table. The two-argument form takes any table and applies the same lookup and fallback.
 */
package app.result;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Domain endings of the map, book, shop and search sites the result actions open, chosen by the
 * country of the app's locale; "com" for any other country.
 */
public final class LocaleDomains {
    private static final String DEFAULT_DOMAIN = "com";

    /** Country code to domain ending. */
    public static final Map<String, String> DOMAINS = new HashMap<>();

    static {
        DOMAINS.put("GB", "co.uk");
        DOMAINS.put("DE", "de");
        DOMAINS.put("FR", "fr");
        DOMAINS.put("IT", "it");
        DOMAINS.put("ES", "es");
        DOMAINS.put("NL", "nl");
        DOMAINS.put("JP", "co.jp");
        DOMAINS.put("IN", "co.in");
        DOMAINS.put("CA", "ca");
        DOMAINS.put("AU", "com.au");
        DOMAINS.put("BR", "com.br");
        DOMAINS.put("MX", "com.mx");
    }

    public static String getDomain(Context context) {
        return getDomain(DOMAINS, context);
    }

    public static String getDomain(Map<String, String> domains, Context context) {
        // The country is an upper-case code, so a locale of en-GB yields co.uk. A bare en locale
        // has an empty country, finds no entry and falls back to com.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String domain = locale == null ? null : domains.get(locale.getCountry());
        return domain == null ? DEFAULT_DOMAIN : domain;
    }

    private LocaleDomains() {
    }
}
