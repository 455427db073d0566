package com.zhihu.matisse;

/**
 * Stand-in for Matisse's MIME types (the Matisse image picker is not served): the image types the picker offers.
 */
public enum MimeType {
    /**
     * This enum lists image types only, whereas Matisse's own MimeType also lists video types.
     */
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    public final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }
}
