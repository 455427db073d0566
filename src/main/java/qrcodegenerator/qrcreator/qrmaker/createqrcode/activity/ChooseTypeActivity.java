/*
 * Lets the user pick a QR content type from a paged grid of buttons and fill in that type's input
 * form. initView builds four 2 by 4 grid pages, swapping in country-specific type lists for some
 * country codes. It then restores the type from a CodeBean JSON taken from the intent or
 * CodeBeanCache, defaulting to Text. switchInputType marks the chosen button, creates or reuses
 * that type's ContentForm from mInputHolder, and fills keyboardLayout with the form's views. Form
 * validity enables the toolbar's right button and can show one interstitial.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;

import androidx.viewpager.widget.ViewPager;

import app.analytics.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import base.common.util.DateFormatter;
import app.create.input.ContentForm;
import app.dialog.ChooseTypeToolbarClick;
import app.qrcode.render.CodeBeanCache;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.Dialogs;
import app.qrcode.render.ShareTargetNames;
import app.qrcode.render.event.EventMessage;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.core.AdManager;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.GridItemLayout;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.KeyboardLayout;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ViewPageIndicator;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ViewPagerAdapter;

public class ChooseTypeActivity extends BaseActivity {

    /**
     * Called by every grid button's click listener; it only forwards to switchInputType.
     */
    public static void selectType(ChooseTypeActivity activity, String inputType) {
        activity.switchInputType(inputType);
    }

    public ToolbarView toolbar;
    public ViewPager         viewPager;
    public ViewPageIndicator pageIndicator;
    public KeyboardLayout    keyboardLayout;
    /**
     * Key of the selected type; initView sets it before its first switchInputType call, so that
     * call logs no type change, and switchInputType compares against it to detect later changes.
     */
    public String            inputType      = "";

    /**
     * Every grid button from all pages, in creation order: the first page's items, then the second
     * page's, and so on, so an index can be turned back into a page number.
     */
    public List<GridItemLayout> gridItems    = new ArrayList<>();//创建二维码的类型
    /**
     * Serialized CodeBean used to restore a previous type; read from the intent extra, else from
     * CodeBeanCache.
     */
    public String               codeBeanJson;//二维码明细
    public String               fromSource;
    /**
     * Cleared once the interstitial has been shown, so form validity triggers it at most once per
     * activity instance.
     */
    public boolean              showAdFlag = true;
    /**
     * Default type keys for the first grid page, in display order; initView also uses this array's
     * length as the page size when finding which page holds the restored type.
     */
    public String[] RECOMMEN_TYPE_02     = new String[]{
            "Text",
            "Url",
            "Contact",
            "Wifi",
            "Phone",
            "Facebook",
            "Instagram",
            "Youtube"
    };
    /**
     * Default type keys for the second page.
     */
    public String[] RECOMMEN_TYPE_03     = new String[]{
            "Sms",
            "Email",
            "Calendar",
            "Tiktok",
            "Messengar",
            "Whatsapp",
            "Twitter",
            "Telegram"
    };
    /**
     * Default type keys for the third page.
     */
    public String[] RECOMMEN_TYPE_04     = new String[]{
            "Spotify",
            "Snapchat",
            "Reddit",
            "Paypal",
            "Viber",
            "Linkedin",
            "Wechat",
            "Tumblr"
    };
    /**
     * Default type keys for the fourth page; with three entries it fills only three cells of the
     * top row.
     */
    public String[] RECOMMEN_TYPE_05     = new String[]{
            "Line",
            "Pinterest",
            "Skype"
    };

    /**
     * Forms created so far, keyed by type, so returning to a type shows the same form with its
     * content; emptied when event 1018 arrives.
     */
    public HashMap<String, ContentForm> mInputHolder = new HashMap<>();

    @Override public boolean isDarkStatusBar() {
        return true;
    }


    /**
     * Binds views, reads a previously chosen type, builds the type grid and then selects a type;
     * the grid must exist before the selection loop and switchInputType, because both read
     * gridItems.
     */
    @Override public void initView(View contentView) {
        toolbar = contentView.findViewById(R.id.wv);
        keyboardLayout = contentView.findViewById(R.id.ll);
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override public void onKeyboardStateChanged(boolean shown, int keyboardHeight) {

            }
        });
        // 初始化根据传入生成的CodeBeanJson 来判断选择信息类型
        codeBeanJson = "";
        // A missing extra makes getStringExtra return null, and the cache fallback below then
        // applies.
        if (getIntent() != null) {
            codeBeanJson = getIntent().getStringExtra("code_bean_json");
            fromSource = getIntent().getStringExtra("from");
        }
        if (TextUtils.isEmpty(codeBeanJson)) {
            codeBeanJson = CodeBeanCache.codeBeanJson;
        }

        CodeBean codeBean = null;
        // Only a non-empty JSON string is parsed; otherwise codeBean stays null and the default
        // type is used.
        if (!TextUtils.isEmpty(codeBeanJson)) {
            codeBean = new Gson().fromJson(codeBeanJson, CodeBean.class);
        }

        // Sets the placeholder view's height to the status bar height.
        View root = contentView.findViewById(R.id.ud);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = DateFormatter.getStatusBarHeight(App.instance);
        root.setLayoutParams(layoutParams);
        //初始化头部导航栏
        {
            toolbar.setToolbarTitle(R.string.cb);
            toolbar.setWhiteStyle();
            toolbar.setToolbarRightBtnShow(true);
            toolbar.setOnToolbarClickListener(new ChooseTypeToolbarClick(this));
        }

        //初始化分页viewPager
        {
            viewPager = contentView.findViewById(R.id.ln);

            pageIndicator = contentView.findViewById(R.id.lm);
            // One font loaded from assets is shared by every grid item on all pages.
            Typeface iconTypeface = Typeface.createFromAsset(contentView.getContext().getAssets(), "font/UbuntuM.ttf");

            // The country code is lower-cased before matching. Each of the nine listed codes
            // replaces all four page lists with its own ShareTargetNames sets, and any other code
            // keeps the defaults.
            String countryCode = DeviceUtils.INSTANCE.getCountryCode(App.instance).toLowerCase();
            if (!TextUtils.isEmpty(countryCode)) {
                if ("id".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet3;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet4;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet2;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet1;
                } else if ("in".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet7;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet8;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet6;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet5;
                } else if ("mx".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet11;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet12;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet10;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet9;
                } else if ("br".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet15;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet16;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet14;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet13;
                } else if ("ph".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet19;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet20;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet18;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet17;
                } else if ("de".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet23;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet24;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet22;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet21;
                } else if ("gb".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet27;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet28;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet26;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet25;
                } else if ("jp".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet31;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet32;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet30;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet29;
                } else if ("kr".equals(countryCode)) {
                    RECOMMEN_TYPE_04 = ShareTargetNames.targetSet35;
                    RECOMMEN_TYPE_05 = ShareTargetNames.targetSet36;
                    RECOMMEN_TYPE_03 = ShareTargetNames.targetSet34;
                    RECOMMEN_TYPE_02 = ShareTargetNames.targetSet33;
                }
            }
            // Each call appends its buttons to gridItems, so this call order fixes the
            // index-to-page mapping used further down.
            View gridPage1 = createGridPage(contentView.getContext(), viewPager, iconTypeface, RECOMMEN_TYPE_02);
            View view2 = createGridPage(contentView.getContext(), viewPager, iconTypeface, RECOMMEN_TYPE_03);
            View view3 = createGridPage(contentView.getContext(), viewPager, iconTypeface, RECOMMEN_TYPE_04);
            View view4 = createGridPage(contentView.getContext(), viewPager, iconTypeface, RECOMMEN_TYPE_05);

            ArrayList<View> pages = new ArrayList<>();
            pages.add(gridPage1);
            pages.add(view2);
            pages.add(view3);
            pages.add(view4);
            ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
            viewPager.setAdapter(adapter);

            pageIndicator.setViewPager(viewPager);

        }
        // A restored CodeBean supplies the type; for a vCard bean the pager and indicator are
        // hidden and the window pans instead of resizing for the soft keyboard.
        if (codeBean != null && !TextUtils.isEmpty(codeBean.getInputType())) {
            inputType = codeBean.getInputType();
            if (codeBean.getVCard() != null && codeBean.getVCard().isVcard()) {
                if (viewPager != null && pageIndicator != null) {
                    viewPager.setVisibility(View.GONE);
                    pageIndicator.setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }

        // With no usable CodeBean type, Text is selected.
        if (TextUtils.isEmpty(inputType)) {
            inputType = "Text";
        }
        // Jumps without animation to the page of the first button whose type matches; with
        // eight-item pages, index 10 gives page 10 / 8 = 1. The division gives the right page only
        // while every earlier page holds as many items as the first.
        for (int i = 0; i < gridItems.size(); i++) {
            if (TextUtils.equals(gridItems.get(i).getType(), inputType)) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(i / RECOMMEN_TYPE_02.length, false);
                }
                break;
            }
        }

        switchInputType(inputType);

        // A missing from extra leaves fromSource null, which StringBuilder appends as the text
        // null, giving create_input_from_null.
        Analytics.getInstance2()
                .logEventAndNotify(new StringBuilder("create_input_from_").append(fromSource).toString());

        Analytics.getInstance2().logEventAndNotify("home_inside_show");
    }

    //创建数据分页
    public final View createGridPage(Context context, ViewPager viewPager, Typeface iconTypeface, String[] inputTypes) {
        // Builds one grid page of 2 rows by 4 columns, with one GridItemLayout per type key, and
        // sizes each cell from the screen width and the pager's height; the pager's layout params
        // must be MarginLayoutParams with a fixed pixel height.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        int totalWidth = DeviceUtils.INSTANCE.getScreenWidth(context);
        ViewGroup.MarginLayoutParams vpLayoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        // Screen width minus the pager's start and end margins and a padding on each side of all
        // four columns, split four ways; e.g. a 1080 px screen with 16 px margins and 8 px padding
        // gives (1080 - 16 - 16 - 64) / 4 = 246 px.
        int gridItemViewWidth =
                (totalWidth - vpLayoutParams.getMarginStart() - vpLayoutParams.getMarginEnd() - 4 * padding * 2) / 4;// page layout margin  //  pager row padding
        // Pager height minus a padding on each side of both rows, halved; e.g. a 400 px pager with
        // 8 px padding gives (400 - 32) / 2 = 184 px.
        int gridItemViewHeight = (vpLayoutParams.height - 2 * padding * 2) / 2;// page layout margin, pager column padding
        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridLayout.setRowCount(2);
        gridLayout.setColumnCount(4);
        // Horizontal orientation fills the top row first, so the first four keys form row one and
        // the rest form row two.
        gridLayout.setOrientation(GridLayout.HORIZONTAL);
        for (String type : inputTypes) {
            int iconId = ContentForm.getIconRes(type);
            int stringId = ContentForm.getLabelRes(type);
            GridItemLayout gridItemLayout = new GridItemLayout(context, stringId, iconId, iconTypeface);
            gridItemLayout.setType(type);
            // A click selects the item's type and logs route step C.
            gridItemLayout.setOnItemClickListener(new GridItemLayout.OnItemClickListener() {
                @Override
                public void onItemClicked(GridItemLayout view, String type) {
                    selectType(ChooseTypeActivity.this, type);
                    Analytics.getInstance2().logRouteOnce("C");

                }
            });
            // The item's own layout params are edited before it has a parent, so GridItemLayout
            // must set them itself.
            ViewGroup.LayoutParams lp = gridItemLayout.getLayoutParams();
            lp.width = gridItemViewWidth;
            lp.height = gridItemViewHeight;
            gridItemLayout.setLayoutParams(lp);
            gridLayout.addView(gridItemLayout);
            // Registering the button here lets switchInputType and initView find it later.
            gridItems.add(gridItemLayout);
        }

        return gridLayout;
    }

    @Override public int getResID() {
        return R.layout.a2;
    }

    //切换信息类型
    public final void switchInputType(String inputType) {
        // Does nothing once the activity is finishing or before initView has bound keyboardLayout;
        // otherwise it updates the selection, the form and the keyboard views for the given type.
        if (isFinishing() || keyboardLayout == null) {
            return;
        }

        //切换类型
        if (!TextUtils.equals(this.inputType, inputType)) {
            // Only an actual change of type is logged; leaving a form that already holds content
            // logs one more event.
            Analytics.getInstance2().logParamEvent("home_inside_type_change", "type", inputType);

            ContentForm contentForm = mInputHolder.get(this.inputType);
            if (contentForm != null && contentForm.hasContent()) {
                Analytics.getInstance2().logEventAndNotify("input_type_change");
            }
        }

        this.inputType = inputType;
        //选好布局样式
        for (int i = 0; i < gridItems.size(); i++) {
            // Only buttons whose type equals the new one show the selection mark; all others hide
            // it, which clears the previous selection.
            GridItemLayout gridItemLayout = gridItems.get(i);
            if (TextUtils.equals(gridItemLayout.getType(), inputType)) {
                gridItemLayout.setSelectedVisibility(View.VISIBLE);
            } else {
                gridItemLayout.setSelectedVisibility(View.GONE);

            }
        }
        //获取或创建输入表单
        ContentForm contentForm = mInputHolder.get(inputType);
        // The first visit to a type creates its form and validity listener; later visits reuse the
        // cached form and keep what was entered.
        if (contentForm == null) {
            contentForm = ContentForm.create(this, inputType);
            mInputHolder.put(inputType, contentForm);
            // Validity enables or disables the toolbar's right button; nothing happens if the
            // toolbar was never bound.
            contentForm.listener = new ContentForm.ValidityListener() {
                @Override
                public void onValidityChanged(boolean isSuccess) {
                    if (toolbar != null) {
                        toolbar.setToolbarRightBtnEnable(isSuccess);
                        // The resultback interstitial shows on the first valid state only, and
                        // only when the stored create count is at least 1, so a count of 0 never
                        // triggers it.
                        if (isSuccess && showAdFlag && App.instance.userPrefs.getCreatTimes() >= 1) {
                            showAdFlag = false;
                            AdManager.getLoader("resultback", ChooseTypeActivity.this).show(ChooseTypeActivity.this);
                        }

                        // Route step D is logged on each valid state.
                        if (isSuccess) {
                            Analytics.getInstance2().logRouteOnce("D");
                        }
                    }
                }
            };
        }

        contentForm.onInputChanged();
        if (keyboardLayout != null) {
            // The previous form's views are removed first, so only the current form's views are
            // shown, in the order getViews returns them.
            keyboardLayout.removeAllViews();
            List<View> keyboardViews = contentForm.getViews(this);
            for (int i = 0; i < keyboardViews.size(); i++) {
                keyboardLayout.addView(keyboardViews.get(i));
            }
        }
    }


    @Override public void onEvent(EventMessage eventMessage) {
        // Event 1018 drops every cached form; the next switchInputType, for example from onResume,
        // builds a fresh form for its type.
        if (eventMessage.code == 1018) {
            if (mInputHolder != null) {
                mInputHolder.clear();
            }
        }
    }

    @Override public void onResume() {
        super.onResume();

        Analytics.getInstance2().logEventAndNotify("home_show");
        // Reapplying the current type rebuilds the keyboard views and recreates the form if the
        // cache was cleared in the meantime.
        switchInputType(inputType);
    }

    @Override
    public void onBackPressed() {

        Analytics.getInstance2().logParamEvent("create_input_back", "type", inputType);

        // Back leaves at once only when the current type has no form or an empty one; otherwise
        // the exit dialog decides.
        ContentForm contentForm = mInputHolder.get(inputType);
        if (contentForm != null && contentForm.hasContent()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    public final void showExitDialog() {
        // One-element array so the callbacks can change it; because it starts at true, any
        // dismissal other than the negative button, which also finishes the activity, is logged as
        // cancel.
        final boolean[] supportClicked = {true};
        Dialogs.DialogBuilder dialogBuilder = new Dialogs.DialogBuilder(this);
        dialogBuilder.setTitle(R.string.fs, null);
        dialogBuilder.setPositiveButton(R.string.am, null, true, new Dialogs.ButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog) {
                supportClicked[0] = true;
            }
        });
        dialogBuilder.setNegativeButton(R.string.fr, null, new Dialogs.ButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog) {
                supportClicked[0] = false;
                finish();
            }
        });
        dialogBuilder.setOnShowListener(new Dialogs.ShowCallback() {
            @Override
            public void onShown(MaterialDialog dialog) {
                Analytics.getInstance2().logEventAndNotify("home_inside_input_exit_win_show");
            }
        });

        dialogBuilder.setOnDismissListener(new Dialogs.DismissCallback() {
            @Override
            public void onDismissed(MaterialDialog dialog) {
                if (!supportClicked[0]) {
                    Analytics.getInstance2().logEventAndNotify("home_inside_input_exit_win_quit");
                } else {
                    Analytics.getInstance2().logEventAndNotify("home_inside_input_exit_win_cancel");
                }
            }
        });
        dialogBuilder.getDialog().build();
    }
}
