/*
 * Edits Wi-Fi network details and encodes them as a WIFI: string of semicolon-terminated key:value
 * fields. The constructor wires three encryption buttons that set encryption and restyle the
 * buttons through updateEncryptionButtons. It also wires a switch that sets hidden, and watchers
 * that copy the SSID and password fields into ssid and password. Only SSID edits call
 * onInputChanged, because validity depends on the SSID alone. isValid rejects line breaks with a
 * Toast, and encode escapes special characters and drops any field that would be empty.
 */
package app.create.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class WifiPayloadEditor extends ContentForm {
   public EditText ssidInput;
   public EditText passwordInput;
   public String ssid = "";
   public String password = "";
   /**
    * Chosen mode, WPA until another button is tapped; encode ignores it and writes no T: field
    * when the password is empty.
    */
   public String encryption = "WPA";
   public View rootView = null;
   public TextView wpaButton;
   public TextView wepButton;
   public TextView noPassButton;
   /**
    * Set from the switch; when true, encode adds H:true.
    */
   public boolean hidden = false;

   /**
    * Static helper that takes the editor explicitly. It resets all three buttons to the unselected
    * background and colour, then highlights one: 1 is WPA, 2 is WEP, 3 is no password. Any other
    * id leaves all three unselected, and nothing happens if any button is missing.
    */
   public static void updateEncryptionButtons(WifiPayloadEditor editor, int buttonId) {
      if (editor.wpaButton != null && editor.wepButton != null && editor.noPassButton != null) {
         editor.wpaButton.setBackgroundResource(R.drawable.es);
         editor.wpaButton.setTextColor(ContextCompat.getColor(App.instance, R.color.ha));
         editor.wepButton.setBackgroundResource(R.drawable.es);
         editor.wepButton.setTextColor(ContextCompat.getColor(App.instance, R.color.ha));
         editor.noPassButton.setBackgroundResource(R.drawable.es);
         editor.noPassButton.setTextColor(ContextCompat.getColor(App.instance, R.color.ha));
         switch(buttonId) {
         case 1:
            editor.wpaButton.setBackgroundResource(R.drawable.er);
            editor.wpaButton.setTextColor(ContextCompat.getColor(App.instance, R.color.jl));
            break;
         case 2:
            editor.wepButton.setBackgroundResource(R.drawable.er);
            editor.wepButton.setTextColor(ContextCompat.getColor(App.instance, R.color.jl));
            break;
         case 3:
            editor.noPassButton.setBackgroundResource(R.drawable.er);
            editor.noPassButton.setTextColor(ContextCompat.getColor(App.instance, R.color.jl));
         }
      }

   }

   public WifiPayloadEditor(Context context) {
      LayoutInflater inflater = LayoutInflater.from(context);
      this.rootView = inflater.inflate(R.layout.cs, null, false);
      this.ssidInput = (EditText)this.rootView.findViewById(R.id.hc);
      this.passwordInput = (EditText)this.rootView.findViewById(R.id.hd);
      this.wpaButton = (TextView)this.rootView.findViewById(R.id.a33);
      this.wepButton = (TextView)this.rootView.findViewById(R.id.a34);
      this.noPassButton = (TextView)this.rootView.findViewById(R.id.a35);
      Switch switchView = (Switch)this.rootView.findViewById(R.id.a30);
      this.wpaButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            WifiPayloadEditor.updateEncryptionButtons(WifiPayloadEditor.this, 1);
            WifiPayloadEditor.this.encryption = "WPA";
         }
      });
      this.wepButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            WifiPayloadEditor.updateEncryptionButtons(WifiPayloadEditor.this, 2);
            WifiPayloadEditor.this.encryption = "WEP";
         }
      });
      this.noPassButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            WifiPayloadEditor.updateEncryptionButtons(WifiPayloadEditor.this, 3);
            WifiPayloadEditor.this.encryption = "nopass";
         }
      });
      switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            WifiPayloadEditor.this.hidden = isChecked;
         }
      });
      this.ssidInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         public void onFocusChange(View v, boolean hasFocus) {
         }
      });
      this.ssidInput.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         public void afterTextChanged(Editable s) {
            if (s != null) {
               WifiPayloadEditor.this.ssid = s.toString();
               WifiPayloadEditor.this.onInputChanged();
            }

         }
      });
      this.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         public void onFocusChange(View v, boolean hasFocus) {
         }
      });
      this.passwordInput.addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         public void afterTextChanged(Editable s) {
            // Password edits are stored without calling onInputChanged, because an empty password
            // is allowed.
            if (s != null) {
               WifiPayloadEditor.this.password = s.toString();
            }

         }
      });
   }

   @Override
   public boolean isValid() {
      if (TextUtils.isEmpty(this.ssid)) {
         return false;
      } else {
         if (this.ssid.contains("\n")) {
            Toast.makeText(App.instance, R.string.ct, 0).show();
            return false;
         } else {
            if (!TextUtils.isEmpty(this.password) && this.password.contains("\n")) {
               Toast.makeText(App.instance, R.string.cs, 0).show();
               return false;
            }

            return true;
         }
      }
   }

   @Override
   public void onInputChanged() {
      if (this.listener != null && this.ssidInput != null) {
         this.listener.onValidityChanged(!TextUtils.isEmpty(this.ssidInput.getText()));
      }

   }

   @Override
   public boolean hasContent() {
      return !TextUtils.isEmpty(this.ssid) || !TextUtils.isEmpty(this.password);
   }

   @Override
   public String encode() {
      // Puts a backslash before each backslash, colon or semicolon: my;net becomes my\;net.
      String escapedSSID = this.ssid.replaceAll("([\\\\:;])", "\\\\$1");
      // an SSID made only of hex digits is quoted so it is not read as a hex value
      if (escapedSSID != null && escapedSSID.matches("[0-9A-Fa-f]+") && (escapedSSID.charAt(0) != '"' || escapedSSID.charAt(escapedSSID.length() - 1) != '"')) {
         // For example, CAFE becomes "CAFE", with the quotes included in the output.
         escapedSSID = "\"" + escapedSSID + "\"";
      }

      String escapedPassword = "";
      if (!TextUtils.isEmpty(this.password)) {
         escapedPassword = this.password.replaceAll("([\\\\:;])", "\\\\$1");
      }

      String securityMode = "nopass";
      // A non-empty password selects the chosen mode; an empty one forces nopass even if WPA or
      // WEP was selected.
      if (!TextUtils.isEmpty(this.password)) {
         securityMode = this.encryption;
      }

      boolean isHide = this.hidden;
      StringBuilder sb = new StringBuilder(100);
      sb.append("WIFI:");
      sb.append("S:");
      sb.append(escapedSSID);
      sb.append(';');
      // T: is written only for WPA or WEP; nopass is expressed by leaving the field out.
      if (securityMode != null && !securityMode.isEmpty() && "nopass" != securityMode) {
         this.appendField(sb, "T:", securityMode);
      }

      // appendField skips empty values, so no P: is written when there is no password.
      this.appendField(sb, "P:", escapedPassword);
      if (isHide) {
         this.appendField(sb, "H:", "true");
      }

      // Closing semicolon after the last field. SSID home, password pa:ss, WPA and hidden give
      // WIFI:S:home;T:WPA;P:pa\:ss;H:true;; and SSID 1234 with no password gives WIFI:S:"1234";;.
      sb.append(';');
      return sb.toString();
   }

   /**
    * Appends key, value and a semicolon, or nothing at all when the value is null or empty.
    */
   public final void appendField(StringBuilder builder, String key, String value) {
      if (value != null && !value.isEmpty()) {
         builder.append(key);
         builder.append(value);
         builder.append(';');
      }
   }

   @Override
   public List<View> getViews(Context context) {
      ArrayList<View> views = new ArrayList<>();
      views.add(this.rootView);
      return views;
   }
}
