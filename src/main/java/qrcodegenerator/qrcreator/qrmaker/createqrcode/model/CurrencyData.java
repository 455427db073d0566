/*
 * Four public fields and no methods; an unset numFormat is 0, the "." decimal and "," grouping
 * case.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/**
 * An entry of currency.json. numFormat picks the separators: 0/3 "." decimal and "," grouping,
 * 1/4 "," and ".", 2 "." and a space, 5 "," and a space.
 */
public class CurrencyData {
    public String currencyCode;
    public String currencySymbol;
    public int fractionDigits;
    public int numFormat;
}
