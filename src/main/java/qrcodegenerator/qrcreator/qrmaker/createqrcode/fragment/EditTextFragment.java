/*
 * Lets the user edit the text drawn with a code, choose its color from a horizontal list and, in
 * supported locales, pick a font from a three-column grid. Each text edit and each color tap
 * builds a new CodeTextBean and hands it to codeDataListener, so setCodeDataListener must be
 * called before those changes reach anyone. A text edit sends the new text with an empty color
 * string, and a color tap sets only the color. setCodeBeanText pushes text in from outside, and
 * hiding the fragment or event 1015 resets the selections.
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

import com.google.gson.Gson;
import com.my.hi.scan.client.R;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ColorAdapter;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FontAdapter;
import app.ui.callback.TextFontClickListener;
import app.model.tokens.CodeImageStore;
import app.model.tokens.FontListTypeToken;
import app.qrcode.render.AssetReader;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeTextBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.HalfEndItemDecoration;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

public class EditTextFragment extends BaseFragment {
    public TextView hintView;
    public EditText editText;
    public RecyclerView colorList;
    public RecyclerView fontList;
    public ColorAdapter colorAdapter=new ColorAdapter();
    public FontAdapter fontAdapter=new FontAdapter();//字体列表
    /**
     * Stays null until setCodeDataListener is called; text and color changes made before that are
     * built and then dropped.
     */
    public OnCodeDataClickedListener codeDataListener=null;

    public static EditTextFragment getInstance() {
        return new EditTextFragment();
    }

    @Override
    public int getResID() {
        return R.layout.c2;
    }

    @Override
    public void initView(View rootView) {
        editText= (EditText) rootView.findViewById(R.id.fl);
         colorList= (RecyclerView) rootView.findViewById(R.id.sf);
        hintView= (TextView) rootView.findViewById(R.id.xy);
        fontList= (RecyclerView) rootView.findViewById(R.id.sg);
        // Consumes the delete key (returns true) only while the field is empty, so that press goes
        // no further; any other key, or delete on non-empty text, returns false and gets the
        // default handling.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode== KeyEvent.KEYCODE_DEL){
                    //if delete keyevent is pressed
                    // and edittext is empty
                    if (editText!=null&&TextUtils.isEmpty(editText.getText())) {
                        return true;
                    }
                }
                return false;
            }


        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every change, including the setText calls in setCodeBeanText, so text
                // set from outside is also passed back to the listener.
                CodeTextBean textBean=new CodeTextBean();
                textBean.setText(s.toString());
                textBean.setTextColor("");
                if (codeDataListener!=null){
                    codeDataListener.onCodeTextChanged(textBean);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both values are pixel sizes read from dimension resources and passed to
        // HalfEndItemDecoration, which spaces the color items.
        int foregroundWidth = App.instance.getResources().getDimensionPixelOffset(R.dimen.bw);
        int edge = App.instance.getResources().getDimensionPixelOffset(R.dimen.ki);
        LinearLayoutManager foregroundManager = new LinearLayoutManager(App.instance, LinearLayoutManager.HORIZONTAL, false);
        colorList.setNestedScrollingEnabled(false);
        colorList.addItemDecoration(new HalfEndItemDecoration(foregroundWidth, edge));
        colorList.setAdapter(colorAdapter);
        colorList.setLayoutManager(foregroundManager);
        colorList.setItemAnimator(null);
        colorAdapter.itemClickListener = new ColorAdapter.ForegroundClickListener() {
            @Override
            public void onItemClick(View view, ForegroundBean foreground) {
                // Only the chosen foreground's start color is set on this bean; the text is not
                // set, so the receiver gets a color-only change.
                CodeTextBean textBean=new CodeTextBean();
                textBean.setTextColor(foreground.getStartColor());
                if (codeDataListener!=null){
                    codeDataListener.onCodeTextChanged(textBean);
                }
            }
        };
        // The color choices are the stored foreground list from CodeImageStore, shown in the order
        // it returns them.
        List<ForegroundBean> colorData = CodeImageStore.instance.loadForegrounds();
        colorAdapter.setForegrounds(colorData);


        // The font hint and font grid are made visible and filled only when DeviceUtils reports a
        // supported locale; otherwise both keep the layout's own visibility and the font adapter
        // stays empty.
        if(DeviceUtils.INSTANCE.isSupportedLocale()){
            hintView.setVisibility(View.VISIBLE);
            fontList.setVisibility(View.VISIBLE);

            GridLayoutManager manager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
            fontList.setNestedScrollingEnabled(false);
            fontList.setAdapter(fontAdapter);
            fontList.setLayoutManager(manager);
            fontList.setItemAnimator(null);

            //font
            fontAdapter.itemClickListener = new TextFontClickListener(this);
            CodeImageStore store = CodeImageStore.instance;
            List fonts = null;
            // load the font list from assets
            try {
                // Any exception while reading or parsing the asset is swallowed and leaves fonts
                // null, which takes the clearing branch below.
                String json = AssetReader.readAsset("template/text_font.json");
                fonts = (List) new Gson().fromJson(json, new FontListTypeToken(store).getType());
            } catch (Exception e) {
            }
            // The parsed list replaces the adapter's typefaces before the grid's first layout; on
            // failure the list is emptied and the adapter is notified so no fonts are shown.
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
    public void onEvent(EventMessage message) {
        switch (message.code) {

            // Event 1015 clears only the color selection; every other event code is ignored.
            case 1015: {
                if (colorAdapter != null) {
                    colorAdapter.clearSelection();
                }
                break;
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears both selections and scrolls both lists back to their first item, so the
        // panel opens fresh next time; the null checks cover hiding before initView has run.
        if (hidden) {
            //reset color
            if (colorAdapter != null) {
                colorAdapter.clearSelection();
            }
            if (fontAdapter != null) {
                fontAdapter.clearSelection();
            }
            if (colorList != null) {
                //horizontal list
                colorList.scrollToPosition(0);
            }
            if (fontList != null) {
                //vertical list
                fontList.scrollToPosition(0);
            }

        }
    }

    //set code text
    public void setCodeBeanText(CodeTextBean codeBean) {
        // The call is ignored until initView has found the field. Non-empty text is set and the
        // cursor moved to its end, so "Hi" leaves the cursor at 2; a null bean or empty text
        // clears the field. In both cases the TextWatcher fires and the listener receives the
        // result.
        if (editText != null) {
            if (codeBean != null && !TextUtils.isEmpty(codeBean.getText())) {
                editText.setText(Editable.Factory.getInstance().newEditable(codeBean.getText()));
                editText.setSelection(codeBean.getText().length());
            } else {
                editText.setText(Editable.Factory.getInstance().newEditable(""));
            }
        }



    }
    public void setCodeDataListener(OnCodeDataClickedListener codeDataListener) {
        this.codeDataListener = codeDataListener;
    }


}
