/*
 * AppCompatTextView subclass that adds only a dp-to-pixel helper. The three constructors pass
 * straight to the parent, so the view can be built in code or inflated from XML, with or without a
 * default style attribute.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Base of the editor's outlined text views (OutLineTextView): a text view that measures its own
 * padding in dp. Written for the app: the served PhotoEditor library has no such class.
 */
public class PaddingTextView extends AppCompatTextView {

    public PaddingTextView(Context context) {
        super(context);
    }

    public PaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Converts dp to pixels with this view's density. */
    public int dpToPx(int dp) {
        // The result is rounded to the nearest pixel, e.g. 5 dp at density 2.75 gives 13.75, so 14
        // px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
