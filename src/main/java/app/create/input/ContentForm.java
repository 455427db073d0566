/*
 * Defines the common contract for the per-type input forms and the factory that picks one. create
 * maps an option string such as "Contact" or "Wifi" to a subclass, and getIconRes and getLabelRes
 * map the same strings to a drawable and a label. A subclass builds its views, reports changes
 * through onInputChanged to the ValidityListener, and its isValid and encode turn the input into a
 * payload string. createCard, createLabel and createInput are shared builders for code-built
 * layouts, and MaxContentLength is the shared length limit.
 */
package app.create.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ContentForm {
    /**
     * Character limit that ContactForm's note counter compares against and displays as "n/150".
     */
    public static final int MaxContentLength = 150;

    /**
     * Callback that subclasses fire from onInputChanged with true when their required inputs are
     * filled.
     */
    public interface ValidityListener {
        void onValidityChanged(boolean isValid);
    }

    /**
     * Set by the owner of the form; while null, subclasses skip their validity callbacks.
     */
    public ValidityListener listener;

    /**
     * Default does nothing, and forms that ignore a summary need not override it.
     */
    public void setSummary(String summary) {

    }

    /**
     * Default accepts everything; subclasses override it to reject input, and some show a toast
     * when they do.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Default sends no callback, so a form that does not override it never updates the listener.
     */
    public void onInputChanged() {

    }

    /**
     * Default reports no content; subclasses return true once any of their fields holds text.
     */
    public boolean hasContent() {
        return false;
    }

    /**
     * Produces the final payload string from the form's current input, such as a vCard or an app
     * link.
     */
    public abstract String encode();

    /**
     * Default has no views; each subclass returns the root views it built.
     */
    public List<View> getViews(Context context) {
        return new ArrayList<View>();
    }

    /**
     * Compares the key by exact, case-sensitive string equality, so "email" gets the default icon;
     * a null key throws NullPointerException from the switch.
     */
    public static int getIconRes(String app) {
        switch (app) {
            case "Email":
                return R.drawable.mj;
            case "Phone":
                return R.drawable.n1;
            case "Sms":
                return R.drawable.my;
            case "Contact":
                return R.drawable.mi;
            case "Calendar":
                return R.drawable.mg;
            case "Url":
                return R.drawable.n7;
            case "Youtube":
                return R.drawable.nb;
            case "Kakao Talk":
                return R.drawable.mo;
            case "Kakao Story":
                return R.drawable.mn;
            case "Spotify":
                return R.drawable.n0;
            case "Paypal":
                return R.drawable.mt;
            case "Instagram":
                return R.drawable.mm;
            case "Facebook":
                return R.drawable.mk;
            case "Wechat":
                return R.drawable.n9;
            case "Snapchat":
                return R.drawable.mz;
            case "Reddit":
                return R.drawable.mw;
            case "Tumblr":
                return R.drawable.n5;
            case "Skype":
                return R.drawable.mx;
            case "Messengar":
                return R.drawable.mr;
            case "Naver":
                return R.drawable.ms;
            case "Pinterest":
                return R.drawable.mu;
            case "Telegram":
                return R.drawable.n2;
            case "Viber":
                return R.drawable.n8;
            case "Whatsapp":
                return R.drawable.n_;
            case "Line":
                return R.drawable.mp;
            case "Tiktok":
                return R.drawable.n4;
            case "Twitter":
                return R.drawable.n6;
            case "Linkedin":
                return R.drawable.mq;
            case "Wifi":
                return R.drawable.na;
            case "Text":
            // "Text" and any unrecognised key share the same fallback icon.
            default:
                return R.drawable.n3;
        }
    }

    /**
     * Uses the same keys as getIconRes, and likewise falls back to the "Text" label for unknown
     * keys.
     */
    public static int getLabelRes(String app) {
        switch (app) {
            case "Email":
                return R.string.ju;
            case "Phone":
                return R.string.kc;
            case "Sms":
                return R.string.k_;
            case "Contact":
                return R.string.ji;
            case "Calendar":
                return R.string.ja;
            case "Url":
                return R.string.kg;
            case "Youtube":
                return R.string.kt;
            case "Kakao Talk":
                return R.string.m4;
            case "Kakao Story":
                return R.string.m3;
            case "Spotify":
                return R.string.kb;
            case "Paypal":
                return R.string.k6;
            case "Instagram":
                return R.string.k2;
            case "Facebook":
                return R.string.k0;
            case "Wechat":
                return R.string.kl;
            case "Snapchat":
                return R.string.ka;
            case "Reddit":
                return R.string.m9;
            case "Tumblr":
                return R.string.mc;
            case "Pinterest":
                return R.string.k7;
            case "Telegram":
                return R.string.ma;
            case "Viber":
                return R.string.ki;
            case "Whatsapp":
                return R.string.km;
            case "Line":
                return R.string.k3;
            case "Tiktok":
                return R.string.ke;
            case "Skype":
                return R.string.k9;
            case "Messengar":
                return R.string.m6;
            case "Naver":
                return R.string.m7;
            case "Twitter":
                return R.string.kf;
            case "Linkedin":
                return R.string.k4;
            case "Wifi":
                return R.string.kn;
            case "Text":
            default:
                return R.string.kd;
        }
    }

    /**
     * Picks the form class from the option; message-style options share one class and pass the
     * option through, and platform handles share another. The default branch also builds
     * PlatformInputView, so a non-null option never yields null.
     */
    public static ContentForm create(Context context, String option) {
        ContentForm form = null;
        switch (option) {
            case "Email":
            case "Sms":
            case "Spotify":
                form = new MessagePayloadEditor(context, option);
                break;
            case "Phone":
            case "Text":
            case "Facebook":
            case "Twitter":
            case "Paypal":
            case "Skype":
            case "Naver":
            case "Tiktok":
            case "Reddit":
            case "Linkedin":
            case "Messengar":
            case "Wechat":
            case "Kakao Talk":
            case "Kakao Story":
            case "Snapchat":
            case "Telegram":
            case "Tumblr":
            case "Pinterest":
            case "Instagram":
            case "Youtube":
                form = new PlatformInputView(context, option);
                break;
            case "Whatsapp":
            case "Viber":
            case "Line":
                form = new MessengerForm(context, option);
                break;
            case "Calendar":
                form = new CalendarForm(context);
                break;
            case "Wifi":
                form = new WifiPayloadEditor(context);
                break;
            case "Url":
                form = new UrlPayloadEditor(context);
                break;
            case "Contact":
                form = new ContactForm(context);
                break;
            // Unknown options are treated like the plain platform handles rather than rejected.
            default:
                form = new PlatformInputView(context, option);
                break;
        }
        return form;
    }

    /**
     * Full-width, wrap-height white card with no shadow; radius is in pixels.
     */
    public CardView createCard(Context context, int radius) {
        CardView card = new CardView(context);
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        card.setLayoutParams(params);
        card.setCardBackgroundColor(Color.WHITE);
        card.setCardElevation(0);
        card.setRadius(radius);
        return card;
    }

    /**
     * Left, top and right margins all use margin, and only the bottom uses marginBottom; textSize
     * is in pixels and titleRes is a string resource id.
     */
    public TextView createLabel(Context context, int margin, int marginBottom, int textColor, int textSize, int titleRes) {
        TextView titleLabel1 = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, marginBottom);
        titleLabel1.setLayoutParams(params);
        titleLabel1.setTextColor(textColor);
        titleLabel1.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        titleLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleLabel1.setText(titleRes);
        return titleLabel1;
    }

    /**
     * Builds a borderless EditText with no padding. Passing 0 for inputType or hintText leaves the
     * widget's default input type or no hint, while sizes and margins are in pixels.
     */
    public EditText createInput(Context context, int margin, int marginTop, int marginBottom, int textColor, int textSize, int hintColor,
                                int hintText, int minHeight, int gravity, int inputType) {
        EditText input = new EditText(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, marginTop, margin, marginBottom);
        input.setLayoutParams(params);
        input.setPadding(0, 0, 0, 0);
        input.setBackground(null);
        input.setGravity(gravity);
        if (inputType != 0) {
            input.setInputType(inputType);
        }
        input.setMinHeight(minHeight);
        input.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        input.setTextColor(textColor);
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (hintText != 0) {
            input.setHint(hintText);
        }
        input.setHintTextColor(hintColor);
        return input;
    }
}
