/*
 * Holds the two forms of an item's text and lets getText choose between them. The spannable wins
 * whenever it is non-null, even if its content differs from inputText, so code that sets one must
 * keep the other in step.
 */
package ja.burhanrashid52.data;

import android.text.Spannable;

/**
 * The text of an editor text item: the typed text and, when it is styled, its spannable form.
 */
public class EditorTextInfo {
    public String inputText;
    public Spannable spannableString;

    public EditorTextInfo(String inputText, Spannable spannableString) {
        this.inputText = inputText;
        this.spannableString = spannableString;
    }

    public String getInputText() {
        return inputText;
    }

    public Spannable getSpannableString() {
        return spannableString;
    }

    /** The styled text when there is one, else the typed text. */
    public CharSequence getText() {
        return spannableString != null ? spannableString : inputText;
    }
}
