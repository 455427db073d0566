/*
 * Wraps the system clipboard and share chooser for plain text. getClipboardText reads the first
 * clip item. It first coerces that item to text and, if that throws, reads its raw text instead,
 * using hasClipboardText to tell an empty clipboard apart. copyToClipboard writes a plain-text
 * clip and then shows a toast, and shareText sends the text through a chooser.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import base.common.util.DateFormatter;

import com.my.hi.scan.client.R;

public final class ShareHelper {

    public static CharSequence getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // With no clipboard service the result is an empty string, while an empty clipboard gives
        // null below.
        if (clipboard == null) {
            return "";
        }

        try {
            ClipData clip = clipboard.getPrimaryClip();

            if (hasClipboardText(context)) {
                return clip.getItemAt(0).coerceToText(context);
            } else {
                return null;
            }
        } catch (Exception e) {
            // The retry reads the item's raw text without coercion; if that also throws, the
            // result is an empty string.
            try {
                ClipData clip = clipboard.getPrimaryClip();

                if (hasClipboardText(context)) {
                    return clip.getItemAt(0).getText();
                } else {
                    return null;
                }
            } catch (Exception ex) {
                return "";
            }
        }
    }

    public static boolean hasClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only checks that a clip with at least one item exists; that item may hold a URI or an
        // intent rather than text.
        ClipData clip = clipboard.getPrimaryClip();

        return clip != null
                && clip.getItemCount() > 0;
    }

    public static void copyToClipboard(CharSequence data, Context context) {
        if (data == null) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, data);
            clipboard.setPrimaryClip(clip);
            // The toast appears only after setPrimaryClip returns without throwing one of the
            // caught exceptions.
            DateFormatter.showToast(R.string.mf);
        } catch (NullPointerException | IllegalStateException | SecurityException ignored) {
        }
    }

    /**
     * Offers the text to other apps through the system share chooser. Null text shares nothing.
     */
    public static void shareText(CharSequence text, Context context) {
        if (text == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.dj));
        // NEW_TASK lets the chooser start from a context that is not an activity, such as the
        // application.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
