/*
 * Builds one input card of a code-creation form for a single platform string, and turns what the
 * user typed into the payload string for that platform. The constructor picks a title, a hint and
 * an input type from the platform, assembles the views into container, and wires a text watcher
 * that copies each edit into content and then calls onInputChanged. isValid, hasContent and encode
 * all read content, so they reflect the last edit the watcher saw. Only for the "Text" platform
 * does the card also offer a one-tap clipboard paste, a 150-character counter and a visible
 * required hint, and only then can setSummary prefill it.
 */
package app.create.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import app.clipboard.ShareHelper;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class PlatformInputView extends ContentForm {
    /**
     * Platform key such as "Text", "Phone" or "Twitter", matched by exact string; it chooses the
     * title, hint, input type, the text-only extras and the encode format.
     */
    public String platform;
    /**
     * Editable field built in the constructor; the watcher copies its text into content on every
     * change.
     */
    public EditText input;
    /**
     * Last text seen by the watcher; it starts empty, so hasContent and isValid report false until
     * the user types, pastes or setSummary fills the field.
     */
    public String content = "";
    /**
     * Clipboard suggestion icon; hidden at first and only shown for the text type, where a click
     * copies pasteText's text into input.
     */
    public ImageView pasteIcon;
    /**
     * Shows the clipboard text being offered; hidden at first and made visible only for the text
     * type.
     */
    public TextView pasteText;
    /**
     * Length counter, shown only for the text type and only once the text is longer than 150.
     */
    public TextView counter;
    /**
     * Root view handed out by getViews; holds the card and, below it, the required hint row.
     */
    public LinearLayout container = null;

    public PlatformInputView(Context context, String platform) {
        this.platform = platform;
        // Sizes are read as pixel offsets, so the setTextSize calls below pass COMPLEX_UNIT_PX to
        // keep them from being scaled a second time.
        int wrapPadding = context.getResources().getDimensionPixelOffset(R.dimen.mm);
        int labelTextSize = context.getResources().getDimensionPixelOffset(R.dimen.kc);
        int addLinkTextSize = context.getResources().getDimensionPixelOffset(R.dimen.k6);
        int inputTextSize = context.getResources().getDimensionPixelOffset(R.dimen.kr);
        int hintCommonPadding = context.getResources().getDimensionPixelOffset(R.dimen.jz);
        int addLinkTopPadding = context.getResources().getDimensionPixelOffset(R.dimen.k6);
        int addLinkBottomPadding = context.getResources().getDimensionPixelOffset(R.dimen.ki);
        int inputMinHeight = context.getResources().getDimensionPixelOffset(R.dimen.kg);
        int clearSize = context.getResources().getDimensionPixelOffset(R.dimen.ln);
        int cutIconSize = context.getResources().getDimensionPixelOffset(R.dimen.l6);
        int colorRed = ContextCompat.getColor(context, R.color.ba);
        int colorBlack = ContextCompat.getColor(context, R.color.ha);
        int colorDarkText = ContextCompat.getColor(context, R.color.hc);
        int hintColor = ContextCompat.getColor(context, R.color.he);
        int cutTextColor = ContextCompat.getColor(context, R.color.bt);
        // Card frame that later receives the vertical wrap of title row, input and bottom row.
        FrameLayout wrapFree = createCard(context, wrapPadding);
        TextView title = null;

        // "Text" shares the default branch, so an unknown platform gets the same title as "Text";
        // every branch assigns title, so it is non-null after the switch.
        switch (platform) {
            case "Text":
            default:
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.g0);
                break;
            case "Twitter":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.g2);
                break;
            case "Tiktok":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.g1);
                break;
            case "Wechat":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.g5);
                break;
            case "Facebook":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.ft);
                break;
            case "Instagram":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.fu);
                break;
            case "Youtube":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.g7);
                break;
            case "Paypal":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.hz);
                break;
            case "Pinterest":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.fx);
                break;
            case "Snapchat":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.fz);
                break;
            case "Linkedin":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.fw);
                break;
            case "Skype":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.fy);
                break;
            case "Phone":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.i8);
                break;
            case "Messengar":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.gc);
                break;
            case "Telegram":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.mb);
                break;
            case "Reddit":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.m_);
                break;
            case "Tumblr":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.md);
                break;
            case "Naver":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.m8);
                break;
            case "Kakao Talk":
                title = createLabel(context, addLinkBottomPadding, hintCommonPadding, colorDarkText, labelTextSize, R.string.m5);
                break;
        }

        // The cast needs createLabel to have given the label LinearLayout.LayoutParams; weight 1
        // lets the label take the free width so the clear icon sits at the end of the row.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) title.getLayoutParams();
        linearParams.weight = 1.0f;
        title.setLayoutParams(linearParams);

        // Clear icon stays GONE until the watcher sees non-empty text.
        ImageView clear = new ImageView(context);
        clear.setImageResource(R.drawable.lj);
        LinearLayout.LayoutParams clearLinearParams = new LinearLayout.LayoutParams(clearSize, clearSize);
        clearLinearParams.gravity = Gravity.BOTTOM;
        clearLinearParams.setMarginEnd(hintCommonPadding);
        clear.setLayoutParams(clearLinearParams);
        clear.setPadding(hintCommonPadding, hintCommonPadding, hintCommonPadding, hintCommonPadding);
        clear.setBackgroundResource(R.drawable.dq);
        clear.setVisibility(View.GONE);

        // Title row: label on the left, clear icon at the end, bottom-aligned.
        LinearLayout _title = new LinearLayout(context);
        _title.setOrientation(LinearLayout.HORIZONTAL);
        _title.addView(title);
        _title.addView(clear);

        // Maps the platform to the index that selects the input hint
        int textType = -1;
        switch (platform) {
            case "Tiktok":
                textType = 7;
                break;
            case "Twitter":
                textType = 1;
                break;
            case "Pinterest":
                textType = 11;
                break;
            case "Instagram":
                textType = 4;
                break;
            case "Facebook":
                textType = 3;
                break;
            case "Youtube":
                textType = 5;
                break;
            case "Snapchat":
                textType = 12;
                break;
            case "Linkedin":
                textType = 8;
                break;
            case "Paypal":
                textType = 6;
                break;
            case "Skype":
                textType = 13;
                break;
            case "Phone":
                textType = 2;
                break;
            case "Wechat":
                textType = 9;
                break;
            case "Messengar":
                textType = 10;
                break;
            case "Telegram":
                textType = 14;
                break;
            case "Tumblr":
                textType = 16;
                break;
            case "Reddit":
                textType = 15;
                break;
            case "Naver":
                textType = 17;
                break;
            case "Kakao Talk":
                textType = 18;
                break;
            case "Text":
                textType = 0;
                break;
        }

        // An unmatched textType, including the -1 left by an unknown platform, falls to the
        // default branch and gets the same hint as 0 ("Text"); for example "Telegram" gives 14,
        // which selects R.string.m0.
        int inputHint = -1;
        switch (textType) {
            case 0:
            default:
                inputHint = R.string.ck;
                break;
            case 1:
                inputHint = R.string.cn;
                break;
            case 6:
                inputHint = R.string.c7;
                break;
            case 13:
                inputHint = R.string.cd;
                break;
            case 4:
                inputHint = R.string.c2;
                break;
            case 10:
                inputHint = R.string.cr;
                break;
            case 16:
                inputHint = R.string.cm;
                break;
            case 3:
                inputHint = R.string.c0;
                break;
            case 5:
                inputHint = R.string.cv;
                break;
            case 15:
                inputHint = R.string.cc;
                break;
            case 12:
                inputHint = R.string.cg;
                break;
            case 8:
                inputHint = R.string.c4;
                break;
            case 2:
                inputHint = R.string.c_;
                break;
            case 11:
                inputHint = R.string.ca;
                break;
            case 7:
                inputHint = R.string.cl;
                break;
            case 9:
                inputHint = R.string.cr;
                break;
            case 17:
                inputHint = R.string.c5;
                break;
            case 18:
                inputHint = R.string.c3;
                break;
            case 14:
                inputHint = R.string.m0;
                break;
        }

        // Only the phone type gets a dedicated input type
        int inputType = EditorInfo.TYPE_NULL;
        // Every platform except "Phone" keeps TYPE_NULL, which is passed unchanged to createInput.
        switch (platform) {
            case "Phone":
                inputType = EditorInfo.TYPE_CLASS_PHONE;
                break;
        }

        // Final alias so the watcher's anonymous class can reach the clear icon.
        final ImageView clearIcon = clear;
        input = createInput(context, addLinkBottomPadding, 0, 0, colorBlack, inputTextSize, hintColor, inputHint, inputMinHeight, Gravity.START, inputType);
        pasteIcon = new ImageView(context);
        LinearLayout.LayoutParams pasteLp = new LinearLayout.LayoutParams(cutIconSize, cutIconSize);
        pasteIcon.setLayoutParams(pasteLp);
        pasteIcon.setImageResource(R.drawable.lt);
        pasteIcon.setVisibility(View.GONE);
        // Single line with an end ellipsis, so long clipboard text stays in one row of height
        // cutIconSize.
        pasteText = new TextView(context);
        LinearLayout.LayoutParams linearPastParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cutIconSize);
        linearPastParams.setMarginStart(wrapPadding);
        pasteText.setLayoutParams(linearPastParams);
        pasteText.setPadding(wrapPadding, 0, wrapPadding, 0);
        pasteText.setGravity(Gravity.CENTER_VERTICAL);
        pasteText.setBackgroundResource(R.drawable.e5);
        pasteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, addLinkTextSize);
        pasteText.setEllipsize(TextUtils.TruncateAt.END);
        pasteText.setTextColor(cutTextColor);
        pasteText.setMaxLines(1);
        pasteText.setVisibility(View.GONE);


        // Weight 1 lets the spacer absorb the free width and push the counter to the right end of
        // the bottom row.
        View spacer = new View(context);
        LinearLayout.LayoutParams linearLayoutParamsView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParamsView.weight = 1;
        spacer.setLayoutParams(linearLayoutParamsView);
        counter = new TextView(context);
        LinearLayout.LayoutParams counterParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        counter.setLayoutParams(counterParams);
        // Starting value before the first edit; the watcher rewrites it as length/150.
        counter.setText("0/150");
        counter.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        counter.setTextColor(hintColor);
        counter.setVisibility(View.GONE);

        // Bottom row order: paste icon, paste text, spacer, counter.
        LinearLayout inputCounter = new LinearLayout(context);
        LinearLayout.LayoutParams inputCounterLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, cutIconSize);
        inputCounterLP.setMargins(addLinkBottomPadding, 0, addLinkBottomPadding, addLinkBottomPadding);
        inputCounter.setLayoutParams(inputCounterLP);
        inputCounter.setOrientation(LinearLayout.HORIZONTAL);
        inputCounter.addView(pasteIcon);
        inputCounter.addView(pasteText);
        inputCounter.addView(spacer);
        inputCounter.addView(counter);

        // Red "*" followed by a label form the required hint shown under the card.
        TextView requiredMark = new TextView(context);
        requiredMark.setText("*");
        requiredMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        requiredMark.setTextColor(colorRed);

        TextView requiredLabel = new TextView(context);
        requiredLabel.setText(R.string.bo);
        requiredLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        requiredLabel.setTextColor(hintColor);

        LinearLayout required = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, addLinkTopPadding, 0, 0);
        required.setLayoutParams(layoutParams2);
        required.setOrientation(LinearLayout.HORIZONTAL);
        required.addView(requiredMark);
        required.addView(requiredLabel);

        // Vertical stack inside the card: title row, input, bottom row.
        LinearLayout wrap = new LinearLayout(context);
        wrap.setOrientation(LinearLayout.VERTICAL);
        wrap.addView(_title);
        wrap.addView(input);
        wrap.addView(inputCounter);
        wrapFree.addView(wrap);

        // Outer stack of card then required hint; this is the only view getViews returns.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(wrapFree);
        container.addView(required);

        // The required hint is only shown for the text type
        if (TextUtils.equals(platform, "Text")) {
            required.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the card layout has the same
            // height for every platform.
            required.setVisibility(View.INVISIBLE);
        }

        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Only afterTextChanged does work; it runs for typing, pasting, clearing and every setText
        // call below.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against a null Editable before any length check.
                if (null == s) return;
                // Clear icon is visible exactly while the field holds at least one character.
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
                // Text type only: the paste suggestion is hidden while there is text and is
                // offered again from the clipboard once the field is emptied; if the clipboard is
                // empty at that point, visibility is left as it was.
                if (isTextType(PlatformInputView.this.platform) && pasteIcon != null && pasteText != null) {
                    if (s.length() > 0) {
                        pasteIcon.setVisibility(View.GONE);
                        pasteText.setVisibility(View.GONE);
                        pasteText.setText("");
                    } else {
                        CharSequence text = ShareHelper.getClipboardText(App.instance);
                        if (!TextUtils.isEmpty(text)) {
                            pasteText.setText(text);
                            pasteIcon.setVisibility(View.VISIBLE);
                            pasteText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // content must be updated before onInputChanged so the listener and later isValid,
                // hasContent and encode calls see the new text.
                content = s.toString();
                onInputChanged();
                // Counter text is refreshed on every edit, but the counter is only visible past
                // the limit; for example 151 characters give "151/150", visible in color h_, while
                // 150 or fewer hide it and reset the color to he.
                if (counter != null && TextUtils.equals(PlatformInputView.this.platform, "Text") && input != null) {
                    counter.setText(new StringBuilder("").append(s.length()).append("/").append(150).toString());
                    if (s.length() > 150) {
                        counter.setVisibility(View.VISIBLE);
                        counter.setTextColor(ContextCompat.getColor(App.instance, R.color.h_));
                    } else {
                        counter.setVisibility(View.GONE);
                        counter.setTextColor(ContextCompat.getColor(App.instance, R.color.he));
                    }

                }
            }
        });
        // Setting an empty string re-enters the watcher, which hides the clear icon, empties
        // content and notifies the listener; the click is logged with the platform as its type.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (input != null) {
                    input.setText("");
                    Analytics.getInstance2().logParamEvent("close_click", "type", PlatformInputView.this.platform);
                }

            }
        });

        // Clipboard paste wiring exists only for the text type; other platforms never show
        // pasteIcon or pasteText.
        if (isTextType(platform)) {
            // Reads the clipboard on the main handler one second after construction and shows or
            // hides the suggestion depending on whether any text came back.
            App.instance.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CharSequence text = ShareHelper.getClipboardText(context);
                    if (!TextUtils.isEmpty(text)) {
                        pasteText.setText(text);
                        pasteText.setVisibility(View.VISIBLE);
                        pasteIcon.setVisibility(View.VISIBLE);
                    } else {
                        pasteText.setVisibility(View.GONE);
                        pasteIcon.setVisibility(View.GONE);
                    }

                }
            }, 1000);
            // setText triggers the watcher, so content, the clear icon and the listener update the
            // same way as typing; the suggestion is then hidden and the paste logged.
            pasteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (input != null && pasteText != null && pasteIcon != null) {
                        input.setText(pasteText.getText());
                        pasteText.setVisibility(View.GONE);
                        pasteIcon.setVisibility(View.GONE);
                        Analytics.getInstance2().logEvent("fast_paste_click");
                    }
                }
            });
            // Same action as the icon, so tapping either part of the suggestion pastes it.
            pasteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (input != null && pasteText != null && pasteIcon != null) {
                        input.setText(pasteText.getText());
                        pasteText.setVisibility(View.GONE);
                        pasteIcon.setVisibility(View.GONE);
                        Analytics.getInstance2().logEvent("fast_paste_click");
                    }
                }
            });
        }
    }


    /**
     * Empty content is always invalid; for "Phone" the whole string must be an optional leading
     * plus followed by one or more digits, so "+4915" passes and "0151 23" fails on the space,
     * showing a toast on each failing call.
     */
    @Override
    public boolean isValid() {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        if (TextUtils.equals(platform, "Phone")) {
            if (!content.matches("\\+?[0-9]+")) {
                Toast.makeText(App.instance, R.string.c8, Toast.LENGTH_SHORT
                ).show();
                return false;
            }
        }
        return true;
    }

    /**
     * The listener gets a validity flag based only on whether the field is non-empty, without the
     * phone format check that isValid applies.
     */
    @Override
    public void onInputChanged() {
        if (null != listener && input != null) {
            listener.onValidityChanged(!TextUtils.isEmpty(input.getText()));
        }

        // For the text type an empty field re-offers the current clipboard text; the watcher does
        // a similar check, so both may read the clipboard on the same edit.
        if (isTextType(platform) && pasteIcon != null && pasteText != null && input != null) {
            if (input.getText().length() == 0) {
                CharSequence text = ShareHelper.getClipboardText(App.instance);
                if (!TextUtils.isEmpty(text)) {
                    pasteIcon.setVisibility(View.VISIBLE);
                    pasteText.setVisibility(View.VISIBLE);
                    pasteText.setText(text);
                }
            }
        }
    }

    /**
     * True once content holds at least one character; unlike isValid it does no phone check and
     * shows no toast.
     */
    @Override
    public boolean hasContent() {
        return !TextUtils.isEmpty(content);
    }

    @Override
    public String encode() {
        switch (platform) {
            case "Tiktok":
                return content;
            case "Text":
                return content;
            case "Twitter":
                return new StringBuilder("twitter://user?screen_name=").append(content).toString();
            case "Facebook":
                return new StringBuilder("fb://profile/").append(content).toString();
            case "Instagram":
                return new StringBuilder("instagram://user?username=").append(content).toString();
            case "Youtube":
                return new StringBuilder("https://www.youtube.com/channel/").append(content).toString();
            case "Paypal":
                return new StringBuilder("https://www.paypal.me/").append(content).toString();
            case "Pinterest":
                return new StringBuilder("https://www.pinterest.com/").append(content).toString();
            case "Snapchat":
                return new StringBuilder("https://www.snapchat.com/add/").append(content).toString();
            case "Linkedin":
                return content;
            case "Skype":
                return content;
            case "Wechat":
                return content;
            case "Phone":
                return new StringBuilder("tel:").append(content).toString();
            default:
                return content;
        }
    }

    /**
     * Only the text type accepts a non-empty summary; the whole summary is set, which fires the
     * watcher and so updates content, counter and listener.
     */
    @Override
    public void setSummary(String summary) {
        if (TextUtils.equals(platform, "Text") && input != null && !TextUtils.isEmpty(summary)) {
            input.setText(summary);
            // Cursor goes to min(length, 150); a 200-character summary keeps all 200 characters
            // with the cursor at 150, and a summary of 150 or more also logs the over-length
            // event.
            int selection = summary.length() < 150 ? summary.length() : 150;
            if (summary.length() >= 150) {
                Analytics.getInstance2().logEvent("text_share_over_length");
            }
            input.setSelection(selection);
        }
    }

    /**
     * The context is not used; each call returns a new list holding the same container built in
     * the constructor.
     */
    @Override
    public List<View> getViews(Context context) {
        ArrayList<View> views = new ArrayList<>();
        views.add(container);
        return views;
    }

    /**
     * Compares the argument, not the field, so callers pass the platform to test.
     */
    public final boolean isTextType(String platform) {
        return TextUtils.equals(platform, "Text");
    }

}
