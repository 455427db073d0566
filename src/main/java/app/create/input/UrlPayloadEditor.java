package app.create.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.analytics.Analytics;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class UrlPayloadEditor extends ContentForm {
   /**
    * Copy of the input kept by the watcher; isValid, hasContent and encode read this instead of
    * the EditText.
    */
   public String text = "";
   public View rootView = null;
   public EditText input;

   public UrlPayloadEditor(Context context) {
      LayoutInflater inflater = LayoutInflater.from(context);
      this.rootView = inflater.inflate(R.layout.cr, null, false);
      this.input = (EditText)this.rootView.findViewById(R.id.hc);
      // Final so the text watcher below can show or hide it.
      final View clearButton = this.rootView.findViewById(R.id.fa);
      View httpButton = this.rootView.findViewById(R.id.e9);
      View httpsButton = this.rootView.findViewById(R.id.e_);
      View wwwButton = this.rootView.findViewById(R.id.ea);
      View comButton = this.rootView.findViewById(R.id.eb);
      httpButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (UrlPayloadEditor.this.input != null) {
               // The snippet replaces the current selection, or is inserted at the cursor when
               // nothing is selected; the selection is then collapsed to its end.
               UrlPayloadEditor.this.input.getText().replace(UrlPayloadEditor.this.input.getSelectionStart(), UrlPayloadEditor.this.input.getSelectionEnd(), "http://");
               UrlPayloadEditor.this.input.setSelection(UrlPayloadEditor.this.input.getSelectionEnd());
               Analytics.getInstance2().logEvent("website_http_click");
            }

         }
      });
      httpsButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (UrlPayloadEditor.this.input != null) {
               UrlPayloadEditor.this.input.getText().replace(UrlPayloadEditor.this.input.getSelectionStart(), UrlPayloadEditor.this.input.getSelectionEnd(), "https://");
               UrlPayloadEditor.this.input.setSelection(UrlPayloadEditor.this.input.getSelectionEnd());
               Analytics.getInstance2().logEvent("website_https_click");
            }

         }
      });
      wwwButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (UrlPayloadEditor.this.input != null) {
               UrlPayloadEditor.this.input.getText().replace(UrlPayloadEditor.this.input.getSelectionStart(), UrlPayloadEditor.this.input.getSelectionEnd(), "www.");
               UrlPayloadEditor.this.input.setSelection(UrlPayloadEditor.this.input.getSelectionEnd());
               Analytics.getInstance2().logEvent("website_www_click");
            }

         }
      });
      comButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (UrlPayloadEditor.this.input != null) {
               UrlPayloadEditor.this.input.getText().replace(UrlPayloadEditor.this.input.getSelectionStart(), UrlPayloadEditor.this.input.getSelectionEnd(), ".com");
               UrlPayloadEditor.this.input.setSelection(UrlPayloadEditor.this.input.getSelectionEnd());
               Analytics.getInstance2().logEvent("website_com_click");
            }

         }
      });
      this.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         public void onFocusChange(View v, boolean hasFocus) {
         }
      });
      this.input.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         // Shows the clear button (0 is VISIBLE) only while there is text and removes it from the
         // layout (8 is GONE) otherwise, then updates text and notifies the listener.
         public void afterTextChanged(Editable s) {
            if (s != null) {
               if (s.length() > 0) {
                  clearButton.setVisibility(0);
               } else {
                  clearButton.setVisibility(8);
               }

               UrlPayloadEditor.this.text = s.toString();
               UrlPayloadEditor.this.onInputChanged();
            }

         }
      });
      clearButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (UrlPayloadEditor.this.input != null) {
               // Setting empty text goes through the watcher, which hides this button and reports
               // the empty state.
               UrlPayloadEditor.this.input.setText("");
            }

         }
      });
   }

   @Override
   public boolean isValid() {
      if (TextUtils.isEmpty(this.text)) {
         return false;
      } else {
         String toCheck = this.text;
         if (!toCheck.contains("://")) {
            toCheck =  "http://"+toCheck;
         }

         boolean isValid = true;
         // Removes every space, tab, CR and LF; the alternative that matches empty runs replaces
         // nothing with nothing, so it changes nothing.
         Pattern p = Pattern.compile("\\s*|\t|\r|\n");
         Matcher m = p.matcher(toCheck);
         toCheck = m.replaceAll("");
         // no spaces or line breaks, and a dot before the last two characters or a colon somewhere
         if (toCheck != null && toCheck.indexOf(32) < 0 && toCheck.indexOf(10) < 0) {
            int i = toCheck.indexOf(46);
            isValid = i < toCheck.length() - 2 && (i >= 0 || toCheck.indexOf(58) >= 0);
         } else {
            isValid = false;
         }

         if (!isValid) {
            Toast.makeText(App.instance, R.string.cp, 0).show();
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public void onInputChanged() {
      if (this.listener != null && this.input != null) {
         this.listener.onValidityChanged(!TextUtils.isEmpty(this.input.getText()));
      }

   }

   @Override
   public boolean hasContent() {
      return !TextUtils.isEmpty(this.text);
   }

   @Override
   public String encode() {
      String toCheck = this.text;
      if (!toCheck.contains("://")) {
         toCheck =  "http://"+ toCheck;
      }

      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      Matcher m = p.matcher(toCheck);
      return m.replaceAll("");
   }

   @Override
   public List<View> getViews(Context context) {
      ArrayList<View> views = new ArrayList<>();
      views.add(this.rootView);
      return views;
   }
}
