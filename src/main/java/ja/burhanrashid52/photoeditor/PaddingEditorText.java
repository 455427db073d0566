/*
 * An AppCompatEditText that adds no behaviour of its own and only passes its constructor arguments
 * on. With no context-only constructor, it can be inflated from XML but not created with just a
 * context.
 */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Base of the editor's outlined edit text (OutLineEditText). Written for the app: the served
 * PhotoEditor library has no such class.
 */
public class PaddingEditorText extends AppCompatEditText {

    public PaddingEditorText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaddingEditorText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
