/*
 * Edits the logo text drawn on a generated code and reports each change to one
 * OnCodeDataClickedListener as a CodeLogoBean. initView binds the views. Each text edit becomes a
 * bean carrying the new text, and each color tap becomes a bean carrying only a color. The font
 * grid is set up only when DeviceUtils reports a supported locale. Selections are reset when the
 * fragment is hidden or when event 1015 or 1017 arrives, and 1017 also empties the text.
 * setLogoText and setCodeBeanText push text in from outside, and both do nothing until initView
 * has bound the EditText.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.util.DateFormatter;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ColorAdapter;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FontAdapter;
import app.model.tokens.CodeImageStore;
import app.model.tokens.FontListTypeToken;
import app.ui.callback.FontClickListener;
import app.qrcode.render.AssetReader;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.event.EventMessage;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeTextBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.HalfEndItemDecoration;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

/**
* Editor fragment for logo text
*/
public class EditLogoTextPageFragment extends BaseFragment {
    /**
     * The text of the logo
     */
    public EditText logoEditText;

    /**
     * The adapter for foreground colors.
     */
    public ColorAdapter colorAdapter = new ColorAdapter();

    /**
     * The recycler view for colors.
     */
    public RecyclerView colorRecycler;

    /**
     * The tip.
     */
    public TextView tipText;

    /**
     * The adapter for fonts.
     */
    public FontAdapter fontAdapter = new FontAdapter();

    /**
     * The recycler view for fonts.
     */
    public RecyclerView fontRecycler;

    /**
     * callback to listen to code data
     */
    public OnCodeDataClickedListener codeDataListener = null;

    /**
     * Construct the fragment.
     */
    public static EditLogoTextPageFragment getInstance() {
        // Returns a new instance with no arguments; the listener has to be supplied afterwards
        // through setCodeDataListener, otherwise edits and taps are not reported.
        return new EditLogoTextPageFragment();
    }

    /**
     * Init the view
     */
    @Override
    public void initView(View view) {
        // The ids are resolved against the layout named by getResID, so this must run after that
        // layout is inflated; the setters and event handlers check these fields for null because
        // they can be called before this point.
        logoEditText = view.findViewById(R.id.fl);
        colorRecycler = view.findViewById(R.id.sf);
        tipText = view.findViewById(R.id.xy);
        fontRecycler = view.findViewById(R.id.sg);

        // Swallow the delete key while the text is already empty.
        logoEditText.setOnKeyListener((v, keyCode, event) -> {
            // Returning true consumes the key event for both its down and up actions; every other
            // key, and delete on non-empty text, returns false so the EditText handles it
            // normally.
            if (keyCode == 67) {
                if (logoEditText != null && TextUtils.isEmpty(logoEditText.getText())) {
                    return true;
                }
            }
            return false;
        });

        logoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A fresh bean is built on every change, including programmatic setText calls. It
                // carries the whole current text rather than the changed range, and its color is
                // set to an empty string. For example, typing "AB" after "A" reports "AB".
                CodeLogoBean codeLogoBean = new CodeLogoBean();
                codeLogoBean.setText(s.toString());
                codeLogoBean.setTextColor("");

                // With no listener set, nothing is posted or reported; with one, event 1016 is
                // posted first and the bean is delivered afterwards.
                if (codeDataListener != null) {
                    DateFormatter.postEvent(1016);
                    codeDataListener.onLogoClicked(codeLogoBean);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Show a horizontal list of foreground colors.
        int spacing = App.instance.getResources().getDimensionPixelOffset(R.dimen.bw);
        // Both offsets are read once from resources and handed to HalfEndItemDecoration in this
        // order.
        int endSpacing = App.instance.getResources().getDimensionPixelOffset(R.dimen.ki);
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.instance, LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setNestedScrollingEnabled(false);
        colorRecycler.addItemDecoration(new HalfEndItemDecoration(spacing, endSpacing));
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setLayoutManager(layoutManager);
        // Removing the item animator makes selection changes redraw items in place without a
        // change animation.
        colorRecycler.setItemAnimator(null);
        // A color tap sends a bean with only the foreground's start color set and its text left
        // unset, whereas the text watcher sends the text with an empty color, so the receiver gets
        // one field from each source.
        colorAdapter.itemClickListener = (itemView, foreground) -> {
            // Send select foreground.
            CodeLogoBean codeLogoBean = new CodeLogoBean();
            codeLogoBean.setTextColor(foreground.getStartColor());
            // The listener is read into a local once, so the null check and the call use the same
            // reference.
            OnCodeDataClickedListener listener = codeDataListener;
            if (listener != null) {
                listener.onLogoClicked(codeLogoBean);
            }
        };

        // Colors are loaded synchronously on the calling thread while the view is being built.
        List<ForegroundBean> foregrounds = CodeImageStore.instance.loadForegrounds();
        colorAdapter.setForegrounds(foregrounds);

        // On an unsupported locale this block is skipped, so the tip and font grid keep the
        // visibility the layout gives them and no font adapter or click listener is attached.
        if (DeviceUtils.INSTANCE.isSupportedLocale()) {
            tipText.setVisibility(View.VISIBLE);
            fontRecycler.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
            fontRecycler.setNestedScrollingEnabled(false);
            fontRecycler.setAdapter(fontAdapter);
            fontRecycler.setLayoutManager(layoutManager1);
            fontRecycler.setItemAnimator(null);
            fontAdapter.itemClickListener = new FontClickListener(this);

            // Load the fonts from the bundled template; the list stays empty if it can't be read.
            List fonts = null;
            try {
                String json = AssetReader.readAsset("template/logo_text_font.json");
                // The list is left raw, and its element type comes from the type that
                // FontListTypeToken supplies to Gson; any read or parse exception is caught and
                // leaves fonts null.
                fonts = (List) new Gson().fromJson(json, new FontListTypeToken(CodeImageStore.instance).getType());
            } catch (Exception e) {
            }
            // On success, the adapter's list is replaced in place; on failure it is cleared and
            // the adapter is told to redraw.
            if (fonts != null) {
                fontAdapter.typefaces.clear();
                fontAdapter.typefaces.addAll(fonts);
            } else {
                fontAdapter.typefaces.clear();
                fontAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        // Event 1015 clears only the color and font selections and keeps the text. Event 1017 also
        // empties the text, and that setText goes through the text watcher, so an empty-text bean
        // reaches the listener when one is set.
        if (event.code == 1015) {
            // clear state
            if (colorAdapter != null) {
                colorAdapter.clearSelection();
            }
            if (fontAdapter != null) {
                fontAdapter.clearSelection();
            }
        } else if (event.code == 1017) {
            // clear state
            if (logoEditText != null) {
                logoEditText.setText("");
            }
            if (colorAdapter != null) {
                colorAdapter.clearSelection();
            }
            if (fontAdapter != null) {
                fontAdapter.clearSelection();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The reset runs only when hiding, so when the fragment is shown again both lists start at
        // their first item with nothing selected.
        if (hidden) {
            if (colorAdapter != null) {
                colorAdapter.clearSelection();
            }
            if (fontAdapter != null) {
                fontAdapter.clearSelection();
            }
            if (colorRecycler != null) {
                colorRecycler.scrollToPosition(0);
            }
            if (fontRecycler != null) {
                fontRecycler.scrollToPosition(0);
            }
        }
    }

    /**
     * Does the same as setLogoText, but takes the text from the bean; codeTextBean itself must be
     * non-null. Null or empty text clears the field, and either branch fires the text watcher.
     */
    public void setCodeBeanText(CodeTextBean codeTextBean) {
        if (logoEditText != null) {
            if (!TextUtils.isEmpty(codeTextBean.getText())) {
                logoEditText.setText(Editable.Factory.getInstance().newEditable(codeTextBean.getText()));
                // The cursor is placed at the length of the string just set, so "ABC" leaves it at
                // 3, after the last character.
                logoEditText.setSelection(codeTextBean.getText().length());
            } else {
                logoEditText.setText(Editable.Factory.getInstance().newEditable(""));
            }
        }
    }

    @Override
    public int getResID() {
        return R.layout.c2;
    }

    /**
     * Set the listener to listen to code data
     */
    public void setCodeDataListener(OnCodeDataClickedListener codeDataListener) {
        this.codeDataListener = codeDataListener;
    }

    /**
     * Set the text
     */
    public void setLogoText(String text) {
        // Null and empty text both clear the field. Because setText fires the text watcher,
        // pushing text in here also reports it back to the listener when one is set.
        if (logoEditText != null) {
            if (!TextUtils.isEmpty(text)) {
                logoEditText.setText(Editable.Factory.getInstance().newEditable(text));
                logoEditText.setSelection(text.length());
            } else {
                logoEditText.setText(Editable.Factory.getInstance().newEditable(""));
            }
        }
    }
}
