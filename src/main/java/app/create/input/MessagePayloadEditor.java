/*
 * Builds a two-field form for an SMS, e-mail or Spotify search payload, chosen by the type string
 * given to the constructor, and turns the entered values into one URI-style string. The
 * constructor picks titles, hints and keyboard type from the type and stacks both fields inside a
 * card. It also attaches text watchers that copy each field into text or secondText and then call
 * onInputChanged. onInputChanged tells the inherited listener whether enough fields are filled,
 * and isValid runs stricter per-type checks with a Toast on failure. encode reads text and
 * secondText to build the result. An unrecognised type gets the Sms titles, hints and validity
 * rule, and its smsto: result is built from the first field only.
 */
package app.create.input;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class MessagePayloadEditor extends ContentForm {
   /**
    * First field; encode places its text directly after the scheme prefix, and its emptiness
    * decides the validity callback for every type.
    */
   public EditText primaryInput;
   public EditText secondaryInput;
   /**
    * Copies of the two fields, kept current by the text watchers; hasContent and encode read these
    * rather than the EditTexts, and both start as empty strings so encode never sees null.
    */
   public String text = "";
   public String secondText = "";
   public CardView rootView = null;
   /**
    * Payload kind; only the exact strings Sms, Email and Spotify are recognised, and it must not
    * be null because every switch calls hashCode on it.
    */
   public String type;

   /**
    * Returns the label string id for the field at order: 0 selects the first field's title and any
    * other value selects the second's. The hash switch only narrows the candidates and equals
    * confirms the exact match, so a different string with a colliding hash still reaches the
    * default, which returns the Sms ids.
    */
   public final int getTitleResId(String type, int order) {
      byte typeIndex = -1;
      switch(type.hashCode()) {
      case -334070118:
         if (type.equals("Spotify")) {
            typeIndex = 2;
         }
         break;
      case 83257:
         if (type.equals("Sms")) {
            typeIndex = 0;
         }
         break;
      case 67066748:
         if (type.equals("Email")) {
            typeIndex = 1;
         }
      }

      switch(typeIndex) {
      case 0:
         if (order == 0) {
            return R.string.ig;
         }

         return R.string.gc;
      case 1:
         if (order == 0) {
            return R.string.e4;
         }

         return R.string.bm;
      case 2:
         if (order == 0) {
            return R.string.a_;
         }

         return R.string.lw;
      default:
         if (order == 0) {
            return R.string.ig;
         }

         return R.string.gc;
      }
   }

   /**
    * Uses the same type and order mapping as getTitleResId, but returns the placeholder text shown
    * in each empty field; unknown types again get the Sms hints.
    */
   public final int getHintResId(String type, int order) {
      byte typeIndex = -1;
      switch(type.hashCode()) {
      case -334070118:
         if (type.equals("Spotify")) {
            typeIndex = 2;
         }
         break;
      case 83257:
         if (type.equals("Sms")) {
            typeIndex = 0;
         }
         break;
      case 67066748:
         if (type.equals("Email")) {
            typeIndex = 1;
         }
      }

      switch(typeIndex) {
      case 0:
         if (order == 0) {
            return R.string.cf;
         }

         return R.string.ce;
      case 1:
         if (order == 0) {
            return R.string.by;
         }

         return R.string.bx;
      case 2:
         if (order == 0) {
            return R.string.ch;
         }

         return R.string.cj;
      default:
         if (order == 0) {
            return R.string.cf;
         }

         return R.string.ce;
      }
   }

   /**
    * Resolves all sizes and colours once and then builds the views with the inherited createCard,
    * createLabel and createInput helpers. The watchers are registered last, so no watcher exists
    * while the fields are being created.
    */
   public MessagePayloadEditor(Context context, String type) {
      this.type = type;
      int inputMarginHori = context.getResources().getDimensionPixelOffset(R.dimen.mm);
      int labelTextSize = context.getResources().getDimensionPixelOffset(R.dimen.kc);
      int inputTextSize = context.getResources().getDimensionPixelOffset(R.dimen.kr);
      int labelMarginBottom = context.getResources().getDimensionPixelOffset(R.dimen.jz);
      int titlePaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.ki);
      int lineHeight = context.getResources().getDimensionPixelOffset(R.dimen.kt);
      int primaryMinHeight = context.getResources().getDimensionPixelOffset(R.dimen.l6);
      int secondaryMinHeight = context.getResources().getDimensionPixelOffset(R.dimen.k1);
      int primaryColor = ContextCompat.getColor(context, R.color.ha);
      int titleColor = ContextCompat.getColor(context, R.color.hc);
      int hintColor = ContextCompat.getColor(context, R.color.he);
      this.rootView = this.createCard(context, inputMarginHori);
      TextView primaryTitle = this.createLabel(context, titlePaddingLeft, labelMarginBottom, titleColor, labelTextSize, this.getTitleResId(type, 0));
      TextView secondaryTitle = this.createLabel(context, titlePaddingLeft, labelMarginBottom, titleColor, labelTextSize, this.getTitleResId(type, 1));
      int hintResId = this.getHintResId(type, 0);
      int inputType;
      // Only Sms and Email get a special keyboard; Spotify and any other type fall through to
      // inputType 0 in the switch below.
      byte typeIndex = -1;
      switch(type.hashCode()) {
      case 83257:
         if (type.equals("Sms")) {
            typeIndex = 0;
         }
         break;
      case 67066748:
         if (type.equals("Email")) {
            typeIndex = 1;
         }
      }

      // 3 = phone number input, 33 = e-mail address input
      switch(typeIndex) {
      case 0:
         inputType = 3;
         break;
      case 1:
         inputType = 33;
         break;
      default:
         inputType = 0;
      }

      // 8388691 = Gravity.START | Gravity.BOTTOM, 8388611 = Gravity.START
      this.primaryInput = this.createInput(context, titlePaddingLeft, 0, 0, primaryColor, inputTextSize, hintColor, hintResId, primaryMinHeight, 8388691, inputType);
      // The second field always uses inputType 0 whatever the type, so only the first field can
      // get a phone or e-mail keyboard.
      this.secondaryInput = this.createInput(context, titlePaddingLeft, 0, titlePaddingLeft, primaryColor, inputTextSize, hintColor, this.getHintResId(type, 1), secondaryMinHeight, 8388611, 0);
      // Thin divider between the two groups: wrap-content wide (-2), lineHeight pixels tall, and
      // inset by the title padding on both sides.
      View line = new View(context);
      LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-2, lineHeight);
      lineParams.setMargins(titlePaddingLeft, 0, titlePaddingLeft, 0);
      line.setLayoutParams(lineParams);
      line.setBackgroundColor(ContextCompat.getColor(context, R.color.dk));
      // Vertical stack (orientation 1) in display order: first title, first field, divider, second
      // title, second field; this stack becomes the card's child.
      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setOrientation(1);
      linearLayout.addView(primaryTitle);
      linearLayout.addView(this.primaryInput);
      linearLayout.addView(line);
      linearLayout.addView(secondaryTitle);
      linearLayout.addView(this.secondaryInput);
      this.rootView.addView(linearLayout);
      this.primaryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         public void onFocusChange(View v, boolean hasFocus) {
         }
      });
      this.primaryInput.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         // Stores the field into text before calling onInputChanged, so text is already current
         // when the listener hears about the change.
         public void afterTextChanged(Editable s) {
            if (s != null) {
               MessagePayloadEditor.this.text = s.toString();
               MessagePayloadEditor.this.onInputChanged();
            }

         }
      });
      this.secondaryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         public void onFocusChange(View v, boolean hasFocus) {
         }
      });
      this.secondaryInput.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         public void afterTextChanged(Editable s) {
            if (s != null) {
               MessagePayloadEditor.this.secondText = s.toString();
               MessagePayloadEditor.this.onInputChanged();
            }

         }
      });
   }

   @Override
   public boolean isValid() {
      String currentType = this.type;
      short typeIndex = -1;
      switch(currentType.hashCode()) {
      case -334070118:
         if (currentType.equals("Spotify")) {
            typeIndex = 1;
         }
         break;
      case 83257:
         if (currentType.equals("Sms")) {
            typeIndex = 0;
         }
         break;
      case 67066748:
         if (currentType.equals("Email")) {
            typeIndex = 2;
         }
      }

      switch(typeIndex) {
      case 2:
         if (!text.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")) {
            Toast.makeText(App.instance, R.string.bz, 0).show();
            return false;
         }
         if (text.contains(";")) {
            Toast.makeText(App.instance, R.string.bw, 0).show();
            return false;
         }
         break;

      default:
      }

      return true;
   }

   @Override
   public void onInputChanged() {
      if (this.listener != null) {
         String currentType = this.type;
         short typeIndex = -1;
         switch(currentType.hashCode()) {
         case -334070118:
            if (currentType.equals("Spotify")) {
               typeIndex = 2;
            }
            break;
         case 83257:
            if (currentType.equals("Sms")) {
               typeIndex = 0;
            }
            break;
         case 67066748:
            if (currentType.equals("Email")) {
               typeIndex = 1;
            }
         }

         switch(typeIndex) {
         case 0:
         case 1:
            if (this.primaryInput != null) {
               this.listener.onValidityChanged(!TextUtils.isEmpty(this.primaryInput.getText()));
            }
            break;

         case 2:
            if (this.primaryInput != null && this.secondaryInput != null) {
               this.listener.onValidityChanged(!TextUtils.isEmpty(this.primaryInput.getText()) && !TextUtils.isEmpty(this.secondaryInput.getText()));
            }
            break;

         default:
            if (this.primaryInput != null) {
               this.listener.onValidityChanged(!TextUtils.isEmpty(this.primaryInput.getText()));
            }
            break;
         }

      }
   }

   @Override
   public boolean hasContent() {
      return !TextUtils.isEmpty(this.text) || !TextUtils.isEmpty(this.secondText);
   }

   @Override
   public String encode() {
      String result = "";
      String currentType = this.type;
      byte typeIndex = -1;
      switch(currentType.hashCode()) {
      case -334070118:
         if (currentType.equals("Spotify")) {
            typeIndex = 2;
         }
         break;
      case 83257:
         if (currentType.equals("Sms")) {
            typeIndex = 0;
         }
         break;
      case 67066748:
         if (currentType.equals("Email")) {
            typeIndex = 1;
         }
      }

      switch(typeIndex) {
      case 0:
                  // For example, text 5551234 and secondText hi give smsto:5551234:hi; with an
                  // empty message the trailing colon is dropped, giving smsto:5551234.
                  if(!secondText.isEmpty()){
                     result = "smsto:" + text + ":" + secondText;
                  }else{
                     result = "smsto:" + text;
                  }

         break;
      case 1:
                  String emailBody = "";
                  if(!secondText.isEmpty())
                  {
                     emailBody = text + "?subject=&body=" + Uri.encode(secondText);
                  }
                  else
                  {
                     emailBody = text + "?subject=";
                  }
      result = "mailto:" + emailBody;

         break;
      case 2:
                  // Both fields are joined with a semicolon even when the second is empty; queen
                  // and bohemian give spotify:search:queen;bohemian.
                  result = "spotify:search:" + text + ";" + secondText;

         break;

      default:
         // Unknown types use only the first field, unlike the Sms branch.
         result = "smsto:" + this.text;
      }

      return result;
   }

   @Override
   public List<View> getViews(Context context) {
      ArrayList<View> views = new ArrayList<>();
      views.add(this.rootView);
      return views;
   }
}
