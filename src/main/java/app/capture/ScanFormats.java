/*
 * Groups ZXing formats into immutable sets that DecodeThread merges into its default hint, and
 * answers two questions about a result's format. isBarcode puts every non-QR format on the barcode
 * side, including Data Matrix, Aztec and PDF417.
 */
package app.capture;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/** The barcode formats the scanner looks for, in groups. */
public final class ScanFormats {
    /** Product codes. */
    public static final Collection<BarcodeFormat> formats1 = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
    /** Industrial one-dimensional codes. */
    public static final Collection<BarcodeFormat> formats2 = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR));
    /**
     * The two-dimensional groups: QR alone, Data Matrix alone, then Aztec with PDF417.
     */
    public static final Collection<BarcodeFormat> formats3 = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
    public static final Collection<BarcodeFormat> formats4 = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));
    public static final Collection<BarcodeFormat> formats5 = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.AZTEC, BarcodeFormat.PDF_417));

    /** Formats ZXing's MultiFormatWriter can draw again. */
    private static final Collection<BarcodeFormat> WRITABLE = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.EAN_8, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR, BarcodeFormat.PDF_417, BarcodeFormat.DATA_MATRIX, BarcodeFormat.AZTEC,
            BarcodeFormat.QR_CODE));

    /** Any code but a QR code: the result screen shows it as a barcode. */
    public static boolean isBarcode(Result result) {
        return result.getBarcodeFormat() != BarcodeFormat.QR_CODE;
    }

    /** True when the code's format can be drawn again from its text. */
    public static boolean canWriteCode(Result result) {
        // RSS_14 and RSS_EXPANDED are decoded but are not in WRITABLE, so canWriteCode is false
        // for them.
        return WRITABLE.contains(result.getBarcodeFormat());
    }

    /**
     * No instances; every member is static.
     */
    private ScanFormats() {
    }
}
