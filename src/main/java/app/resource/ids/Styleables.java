/*
 * AutoSizeTextView points at the same array object that R.styleable declares; it is not a copy.
 */
package app.resource.ids;

import com.my.hi.scan.client.R;

/**
 * The styleable arrays the app's views read, as the generated R declares them.
 */
public final class Styleables {
    public static final int[] AutoSizeTextView = R.styleable.AutoSizeTextView;
}
