/*
 * Works only on the text already set in the view. An empty view is hidden. Otherwise Linkify marks
 * web and e-mail addresses, and the link movement method makes taps on them open.
 */
package app.result.handler.text;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.result.ParsedResult;

/**
 * The extra line under a result's text: web addresses and e-mail addresses in it become links; a
 * line left empty is hidden, so it takes no room.
 */
public final class TextLinkHelper {

    public static void apply(TextView textView, ParsedResult result, Context context) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(textView.getText())) {
            textView.setVisibility(View.GONE);
            return;
        }
        // The movement method is set only when at least one link was found, so plain text keeps
        // its normal touch handling.
        if (Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private TextLinkHelper() {
    }
}
