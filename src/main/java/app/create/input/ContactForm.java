/*
 * Collects contact details from an inflated layout of seven text fields and turns them into a
 * vCard 3.0 string. Each field's TextWatcher copies its text into the matching public String, so
 * those Strings mirror the inputs and start as empty rather than null. Only the name and phone
 * watchers call onInputChanged, which tells the listener whether both are filled, and the note
 * watcher also drives a length counter against MaxContentLength. Callers run isValid, which shows
 * a toast on a bad phone or email, before encode, which writes each non-empty field through
 * appendField.
 */
package app.create.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import base.common.core.helper.CodeGeometry;

public class ContactForm extends ContentForm {
    /**
     * Field mirrors: each holds the latest text of its EditText after every edit, and the ""
     * defaults keep isValid, hasContent and encode from meeting null before the user types.
     */
    public String name = "";

    public String phone = "";

    public String email = "";

    public String organization = "";

    public String title = "";

    public String address = "";

    public String note = "";

    public EditText nameInput;

    public EditText phoneInput;

    public EditText emailInput;

    public EditText organizationInput;

    public EditText titleInput;

    public EditText addressInput;
    public EditText noteInput;
    /**
     * Shows the note length as "n/150", but it is visible only while the note is over the limit.
     */
    public android.widget.TextView counterView;

    /**
     * Root of the inflated layout and the only view handed out by getViews.
     */
    public android.view.View root = null;

    public ContactForm(Context context) {
        // Inflated with no parent and attachToRoot false, so the caller decides which container
        // the view joins.
        root = LayoutInflater.from(context).inflate(R.layout.cq, null, false);

        nameInput = (EditText) root.findViewById(R.id.hc);
        phoneInput = (EditText) root.findViewById(R.id.hd);
        emailInput = (EditText) root.findViewById(R.id.he);
        organizationInput = (EditText) root.findViewById(R.id.hf);
        titleInput = (EditText) root.findViewById(R.id.hg);
        addressInput = (EditText) root.findViewById(R.id.hh);
        noteInput = (EditText) root.findViewById(R.id.hi);
        counterView = (android.widget.TextView) root.findViewById(R.id.wi);
        // Starts hidden with text that matches an empty note, until the note watcher changes it.
        counterView.setVisibility(android.view.View.INVISIBLE);
        counterView.setText("0/" + MaxContentLength);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    name = editable.toString();
                    // Name is one of the two required fields, so each change re-evaluates validity
                    // for the listener.
                    onInputChanged();
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    phone = editable.toString();
                    // Phone is the other required field and triggers the same validity check.
                    onInputChanged();
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Email, organization, title and address only store their text and never
                    // change the listener's validity flag.
                    email = editable.toString();
                }
            }
        });

        organizationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    organization = editable.toString();
                }
            }
        });

        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    title = editable.toString();
                }
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    address = editable.toString();
                }
            }
        });

        noteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Example: a 151-character note sets the counter to "151/150", shows it and
                    // switches to color h_; trimming back to 150 hides it again with color he.
                    note = editable.toString();
                    // update counter display and show over-limit feedback
                    android.widget.TextView counter = counterView;
                    EditText inputView = noteInput;
                    if (counter != null && inputView != null) {
                        counter.setText(CodeGeometry.newBuilder("").append(editable.length()).append("/").append(MaxContentLength).toString());
                        // Over the limit is only signalled, not enforced: the note keeps its full
                        // text, and encode writes it out unshortened.
                        if (editable.length() > MaxContentLength) {
                            counter.setVisibility(android.view.View.VISIBLE);
                            counter.setTextColor(ContextCompat.getColor(App.instance, R.color.h_));
                        } else {
                            counter.setVisibility(android.view.View.INVISIBLE);
                            counter.setTextColor(ContextCompat.getColor(App.instance, R.color.he));
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends one "KEY:value" line ending in '\n', and skips empty values entirely, so absent
     * fields leave no line; value must be non-null or isEmpty throws.
     */
    public static void appendField(StringBuilder builder, String key,
                                   String value) {
        if (value.isEmpty()) {
            return;
        }
        // Backslash, comma and semicolon each get a leading backslash, then newlines become the
        // two characters backslash and n. Escaping backslashes first keeps the backslash added for
        // a newline from being doubled. Example: "a,b" with key ORG becomes "ORG:a\,b".
        String fieldValue = value.replaceAll("([\\\\,;])", "\\\\$1")
                .replaceAll("\\n", "\\\\n");
        builder.append(key).append(':').append(fieldValue).append('\n');
    }

    @Override
    public boolean isValid() {
        // Phone number validation
        if (phone != null && !phone.matches("\\+?[0-9]+")) {
            android.widget.Toast.makeText(App.instance, R.string.c6,
                    android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone != null && phone.contains(";")) {
            android.widget.Toast.makeText(App.instance, R.string.bv,
                    android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        // Email validation
        if (email != null && !email.isEmpty() && !email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")) {
            android.widget.Toast.makeText(App.instance, R.string.bz,
                    android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        if (email != null && email.contains(";")) {
            android.widget.Toast.makeText(App.instance, R.string.bw,
                    android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        // Logs only field lengths, joined by commas in the order phone, email, phone,
        // organization, title, address, note; phone "+123" with everything else empty gives
        // "4,0,4,0,0,0,0".
        StringBuilder sb = new StringBuilder();
        sb.append(phone.length());
        sb.append(",");
        sb.append(email.length());
        sb.append(",");
        sb.append(phone.length());
        sb.append(",");
        sb.append(organization.length());
        sb.append(",");
        sb.append(title.length());
        sb.append(",");
        sb.append(address.length());
        sb.append(",");
        sb.append(note.length());
        Analytics.getInstance2().logParamEvent("contact_lens", "lens", sb.toString());

        return true;
    }

    @Override
    public void onInputChanged() {
        // Listener may not be set yet, and without it the check is skipped; the inputs exist once
        // the constructor has run.
        if (listener != null && nameInput != null && phoneInput != null) {
            // name and phone are both required
            boolean hasAny = !android.text.TextUtils.isEmpty(nameInput.getText())
                    && !android.text.TextUtils.isEmpty(phoneInput.getText());
            listener.onValidityChanged(hasAny);
        }
    }

    @Override
    public boolean hasContent() {
        // True as soon as any one of the seven fields holds text, including fields that do not
        // count toward validity.
        return !TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email) || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(organization) || !TextUtils.isEmpty(address) || !TextUtils.isEmpty(note);
    }

    @Override
    public String encode() {
        // contact encode
        String name = this.name;
        String phone = this.phone;
        String organizationName = this.organization;
        String jobTitle = this.title;
        String card = this.email;
        String address = this.address;
        String note = this.note;

        // Example: name "Ann" and phone "+123" with the rest empty produce
        // "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:+123\nEND:VCARD".
        StringBuilder builder = new StringBuilder(100);
        builder.append("BEGIN:VCARD\n");
        builder.append("VERSION:3.0\n");
        appendField(builder, "N", name.toString());
        appendField(builder, "ORG", organizationName.toString());
        appendField(builder, "TITLE", jobTitle.toString());
        appendField(builder, "TEL", phone.toString());
        appendField(builder, "URL", "");
        appendField(builder, "EMAIL", card.toString());
        appendField(builder, "ADR", address.isEmpty() ? "" : address.toString());
        appendField(builder, "NOTE", note.toString());
        // The closing line gets no trailing newline, unlike every field line.
        builder.append("END:VCARD");

        return builder.toString();
    }

    @Override
    public List<View> getViews(Context context) {
        // Builds a new list each call but always around the same root instance.
        ArrayList<View> views = new ArrayList<View>();
        views.add(root);
        return views;
    }
}
