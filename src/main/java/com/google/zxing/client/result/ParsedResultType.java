/*
 * Declaration order is the contract here because ordinals are stored. A new constant may only be
 * appended at the end; inserting or reordering one would change the type of every stored row after
 * it.
 */
package com.google.zxing.client.result;

/**
 * The app's copy of ZXing's result types (it stands before the library's on the class path, as
 * ParsedResult does), with CLIPBOARD added after the library's own (ordinal 12): the type that
 * QrShareUtils stores for a code of the type name "Clipboard", with its own title and icon. History rows store the ordinal, in
 * the app's order with TEXT first (0, also a row's default), as the history list reads its icons.
 */
public enum ParsedResultType {
    TEXT,
    ADDRESSBOOK,
    EMAIL_ADDRESS,
    PRODUCT,
    URI,
    GEO,
    TEL,
    SMS,
    CALENDAR,
    WIFI,
    ISBN,
    VIN,
    CLIPBOARD,
}
