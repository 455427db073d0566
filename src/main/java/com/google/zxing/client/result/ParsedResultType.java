package com.google.zxing.client.result;

/**
 * The app's copy of ZXing's result types (it stands before the library's on the class path, as
 * ParsedResult does), with CLIPBOARD added after the library's own: codes made from the clipboard
 * text are stored as history rows of that type (ordinal 12).
 */
public enum ParsedResultType {
    ADDRESSBOOK,
    EMAIL_ADDRESS,
    PRODUCT,
    URI,
    TEXT,
    GEO,
    TEL,
    SMS,
    CALENDAR,
    WIFI,
    ISBN,
    VIN,
    CLIPBOARD,
}
