/*
 * Defines the base for decoded barcode results, whose text form comes from getDisplayResult, plus
 * static helpers that build that text and show it in Android views. The string helpers skip null
 * and empty values: maybeAppend joins values with newlines into a caller's StringBuilder, and
 * maybeAppendPrefix joins an array with commas and puts a prefix before it. The SpannableString
 * overloads color a prefix and a value separately and return null when there is no value.
 * getTextView returns null for a null span, so callers must check it. getButtonView and
 * getTextView each also add the view they build to a list the caller supplies.
 */
package com.google.zxing.client.result;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.common.core.helper.CodeGeometry;

import java.util.ArrayList;

/**
 * Abstract class representing the result of decoding a barcode, as more than
 * a String -- as some type of structured data. This might be a subclass which represents
 * a URL, or an e-mail address.
 * Абстрактный класс, представляющий результат декодирования штрих-кода, как больше, чем
 * String - как некоторые типы структурированных данных. Это может быть подкласс,
 * который представляет URL или адрес электронной почты.
 */
public abstract class ParsedResult {

	/**
	 * Set once by the constructor and never changed, so every subclass reports a fixed type.
	 */
	public final ParsedResultType resultType;

	public ParsedResult(ParsedResultType type) {
		this.resultType = type;
	}

	public final ParsedResultType getType() {
		return this.resultType;
	}

	public abstract String getDisplayResult();

	@Override
	public final String toString() {
		// Final, so printing any result always gives its display text.
		return getDisplayResult();
	}

	/**
	 * A null array appends nothing, and each element goes through the single-string overload, so
	 * null or empty elements are skipped.
	 */
	public static void maybeAppend(String[] value, StringBuilder result) {
		if (value != null) {
			for (String s : value) {
				maybeAppend(s, result);
			}
		}
	}

	/**
	 * Example: with result "a" and value "b" the builder becomes "a\nb", while an empty value
	 * leaves it unchanged.
	 */
	public static void maybeAppend(String value, StringBuilder result) {
		if (value != null && !value.isEmpty()) {
			// Don't add a newline before the first value
			if (result.length() > 0) {
				// Record values are separated by newlines
				result.append('\n');
			}
			result.append(value);
		}
	}

	public static SpannableString maybeAppend(String value, String value2, int ValueColor, int PrefixColor){

		SpannableString s;
		// Returns null when value2 is null or empty, and otherwise value must be non-null because
		// its length sets the span offsets.
		if (!TextUtils.isEmpty(value2)) {

			s = new SpannableString(CodeGeometry.concat(value, value2));
			Object textSpan = new ForegroundColorSpan(ValueColor);
			// Example: value "Tel: " (5 chars) and value2 "123" give the value color on 5 to 8 and
			// the prefix color on 0 to 5, assuming the combined text starts with value.
			s.setSpan(textSpan, (value.length()), (value.length()  +  value2.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Object textSpan_ = new ForegroundColorSpan(PrefixColor);
			s.setSpan(textSpan_, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


			return s;
		} else {
			return null;
		}

	}

	public static SpannableString maybeAppend(String prefix, String[] value, int valueColor, int prefixColor) {
		// The array is joined with an empty prefix, and a null join makes the other overload
		// return null.
		String result = maybeAppendPrefix("", value);
		return maybeAppend(prefix, result, valueColor, prefixColor);
	}


	public static String maybeAppendPrefix(String prefix, String value) {
		if (!TextUtils.isEmpty(value)) {
			return CodeGeometry.concat(prefix, value);
		} else {
			return null;
		}
	}

	public static String maybeAppendPrefix(String prefix, String[] value) {
		// Example: {"a", "", "b"} gives "a, b" before the prefix is added, and an array whose
		// entries are all empty returns null.
		if (value != null && value.length > 0) {
			StringBuilder temp = new StringBuilder(50);
			for(int i = 0; i < value.length; ++i) {
				if (!TextUtils.isEmpty(value[i])) {
					// The separator goes only between non-empty entries, so empty ones leave no
					// stray comma.
					if (temp.length() != 0) {  // Not empty
						temp.append(", ");
					}
					temp.append(value[i]);
				}
			}
			if (temp.length() != 0) {
				StringBuilder result = CodeGeometry.newBuilder(prefix);
				result.append(temp.toString());
				return result.toString();
			}
		}

		return null;  // No values, or all of them empty
	}

	public static LinearLayout getButtonView(Context context, int BUTTON_WIDTH, int IMAGE_SIZE, int TEXT_SIZE, int MARGIN_TOP, int PADDING, int TEXT_COLOR, int imageurl, int text, java.util.List<ViewGroup> BUTTONS_LIST){

		Drawable mySelectableItemBackground = null;

		// Any failure while resolving the theme background is swallowed and leaves the drawable
		// null.
		try {
			TypedValue typedValue = new TypedValue();
			int[] attr;
			// API levels above 21 ask for the borderless ripple, and older ones ask for the
			// bordered one.
			if (Build.VERSION.SDK_INT > 21) {
				context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless,
						typedValue, true);

				attr = new int[] { android.R.attr.selectableItemBackgroundBorderless };
			} else {
				context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
						typedValue, true);

				attr = new int[] { android.R.attr.selectableItemBackground };
			}

			TypedArray typedArray = context.getTheme().obtainStyledAttributes(
					typedValue.resourceId, attr);

			// Index 0 is the only attribute requested, and the array is recycled once the drawable
			// is read.
			mySelectableItemBackground = typedArray.getDrawable(0);
			typedArray.recycle();
		}
		catch(Exception ignored) {}

		final LinearLayout.LayoutParams LLayoutParams =
				new LinearLayout.LayoutParams(BUTTON_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);

		final LinearLayout LL_button = new LinearLayout(context);
		LL_button.setLayoutParams(LLayoutParams);
		LL_button.setOrientation(LinearLayout.VERTICAL);
		LL_button.setGravity(Gravity.CENTER_HORIZONTAL);
		// The top padding is three times the side padding, and the bottom has none.
		LL_button.setPadding(PADDING, PADDING * 3, PADDING, 0);


		final ViewGroup.LayoutParams imgLayoutParams =
				new ViewGroup.LayoutParams(IMAGE_SIZE, IMAGE_SIZE);

		final ImageView image = new ImageView(context);
		image.setLayoutParams(imgLayoutParams);

		image.setImageResource(imageurl);
		if (Build.VERSION.SDK_INT > 21)
			LL_button.setBackground(mySelectableItemBackground);
		else
			LL_button.setBackground(mySelectableItemBackground);

		final ViewGroup.MarginLayoutParams textLayoutParams =
				new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);

		textLayoutParams.topMargin = MARGIN_TOP;

		final TextView text_con = new TextView(context);
		text_con.setLayoutParams(textLayoutParams);
		text_con.setGravity(Gravity.CENTER_HORIZONTAL);

		text_con.setText(text);
		text_con.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
		text_con.setTextColor(TEXT_COLOR);
		// The label is fixed at two lines, and longer text is cut at the end with an ellipsis.
		text_con.setLines(2);
		text_con.setEllipsize(TextUtils.TruncateAt.END);

		LL_button.addView(image);
		LL_button.addView(text_con);

		// The caller gets the button both here in the list and as the return value.
		BUTTONS_LIST.add(LL_button);

		return LL_button;

	}

	public static TextView getTextView(Context context, int TEXT_SIZE, int PADDING_TOP, int TEXT_COLOR, SpannableString s, java.util.List<TextView> TEXTVIEWS_LIST){

		// The top padding value is also used as the bottom padding.
		return getTextView(context, TEXT_SIZE, PADDING_TOP, PADDING_TOP, TEXT_COLOR, s, TEXTVIEWS_LIST);

	}

	public static TextView getTextView(Context context, int TEXT_SIZE, int PADDING_TOP, int PADDING_DOWN, int TEXT_COLOR, SpannableString s, java.util.List<TextView> TEXTVIEWS_LIST){
		// A null span, as the maybeAppend overloads return when there is no value, adds nothing to
		// the list.
		if (s == null)
			return null;

		final TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
		text.setTextColor(TEXT_COLOR);
		text.setPadding(0, PADDING_TOP, 0, PADDING_DOWN);
		// Selectable text lets the user copy the decoded value.
		text.setTextIsSelectable(true);
		text.setText(s);

		TEXTVIEWS_LIST.add(text);

		return text;

	}

}
