/*
 * Feeds raw texts through ZXing's ResultParser as if they were scanned from a QR code, then checks
 * the typed result. It also checks ParsedResult.maybeAppend and maybeAppendPrefix, which build one
 * labelled display line from a prefix and one or more values. maybeAppend returns a
 * SpannableString with the prefix and the value in separate colours. Both return null when no
 * non-empty value is left.
 */
package com.google.zxing.client.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scanned texts parsed by ZXing into the app's ParsedResult, and the coloured lines the result screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultParsingTest {

    /**
     * Only the text and the format matter for parsing, so the raw bytes and result points are left
     * null.
     */
    private static ParsedResult parse(String text) {
        return ResultParser.parseResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void wifiTextGivesNetworkLinesWithColouredPrefixAndValue() {
        ParsedResult result = parse("WIFI:S:Home Net;T:WPA;P:s3cret;;");
        assertEquals(ParsedResultType.WIFI, result.getType());
        WifiParsedResult wifi = (WifiParsedResult) result;
        assertEquals("Home Net\nWPA\ns3cret\nfalse", result.getDisplayResult());

        SpannableString line = ParsedResult.maybeAppend("SSID: ", wifi.getSsid(), Color.BLACK, Color.GRAY);
        assertEquals("SSID: Home Net", line.toString());
        ForegroundColorSpan[] spans = line.getSpans(0, line.length(), ForegroundColorSpan.class);
        // One span covers the prefix and one the value: "SSID: " spans 0 to 6 in the second
        // colour, and "Home Net" spans 6 to 14 in the first.
        assertEquals(2, spans.length);
        for (ForegroundColorSpan span : spans) {
            boolean isValue = span.getForegroundColor() == Color.BLACK;
            assertEquals(isValue ? 6 : 0, line.getSpanStart(span));
            assertEquals(isValue ? 14 : 6, line.getSpanEnd(span));
        }
        // An open network has no password line at all.
        WifiParsedResult open = (WifiParsedResult) parse("WIFI:S:Cafe;T:nopass;;");
        assertNull(ParsedResult.maybeAppend("Password: ", open.getPassword(), Color.BLACK, Color.GRAY));
    }

    @Test
    public void contactTextJoinsRepeatedFieldsAndSkipsEmptyOnes() {
        ParsedResult result = parse("MECARD:N:Doe,Jane;TEL:555-0100;TEL:555-0199;EMAIL:jane@example.org;;");
        assertEquals(ParsedResultType.ADDRESSBOOK, result.getType());
        AddressBookParsedResult contact = (AddressBookParsedResult) result;

        // Repeated TEL fields become an array, joined with a comma and a space after the prefix;
        // maybeAppend gives the same text with spans added.
        assertEquals("Tel: 555-0100, 555-0199", ParsedResult.maybeAppendPrefix("Tel: ", contact.getPhoneNumbers()));
        assertEquals("Tel: 555-0100, 555-0199",
                ParsedResult.maybeAppend("Tel: ", contact.getPhoneNumbers(), Color.BLACK, Color.GRAY).toString());
        // Empty entries are dropped before joining, so "x", "", "y" gives "x, y" with no doubled
        // separator.
        assertEquals("A: x, y", ParsedResult.maybeAppendPrefix("A: ", new String[] {"x", "", "y"}));
        // The text has no ADR field, so there is no address line at all, and an array holding only
        // "" and null gives none either.
        assertNull(ParsedResult.maybeAppendPrefix("Addr: ", contact.getAddresses()));
        assertNull(ParsedResult.maybeAppendPrefix("Addr: ", new String[] {"", null}));
    }
}
