/*
 * Builds the code-creation screen, with a one-page grid of content types and an input area that
 * shows the form for the chosen type. In initView the device's country code picks which type lists
 * fill the grid, and the form for "Text" is shown first. selectType is the central step: it logs
 * the change, moves the selected marker across the grid, makes and caches one ContentForm per type
 * in mInputHolder, and puts that form's views into keyboardLayout. Each form reports validity to
 * InputStateListener, which enables the toolbar's right button, loads an ad at most once and
 * starts or stops a delayed guide on that button. Showing or resuming the fragment re-selects the
 * current type and schedules a short sideways nudge of the ViewPager, while back with unsaved
 * input asks for confirmation.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridLayout;

import androidx.viewpager.widget.ViewPager;

import base.common.util.DateFormatter;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.core.AdManager;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.ViewPagerAdapter;
import app.analytics.Analytics;
import app.ui.callback.CreateExitListener;
import app.ui.callback.CreateExitDialogListener;
import app.ui.callback.CreateExitQuitListener;
import app.ui.callback.CreateExitStayListener;
import app.ui.callback.CreateGuideRunnable;
import app.ui.callback.CreateSystemUiListener;
import app.ui.callback.CreateToolbarClickListener;
import app.ui.callback.ToolbarEnableListener;
import app.create.input.ContentForm;
import app.qrcode.render.ShareTargetNames;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.Dialogs;
import main.app.qr.core.util.SimpleAnimatorListener;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.GridItemLayout;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.KeyboardLayout;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ViewPageIndicator;

public class CreateFragment extends BaseFragment {

    public ToolbarView toolbar;
    public KeyboardLayout keyboardLayout;
    public String codeBeanJson;
    /**
     * Key of the type whose form is shown; initView sets it to "Text" before the first selectType,
     * so that first call logs no type change.
     */
    public String currentType = "";

    public ViewPager viewPager;
    /**
     * Holds every cell buildTypeGrid added, in order; selectType walks it to show the marker on
     * the cell whose type matches and hide it on the rest.
     */
    public List<GridItemLayout> gridItems = new ArrayList<>();

    /**
     * Lets InputStateListener load the "resultback" ad at most once per fragment instance; it is
     * cleared only when that load actually starts.
     */
    public boolean shouldShowResult = true;

    /**
     * Made once and reused, so that removeCallbacks can cancel a run that is still pending before
     * a new one is posted.
     */
    public Runnable mShowViewpagerGuide;

    /**
     * 注意添加/修改 type 项的时候需要修改此处
     */
    public String[] typeNames = {"Text", "Url", "Contact", "Wifi", "Phone", "Sms", "Email", "Calendar"};
    /**
     * These three arrays stay empty unless a country branch in initView replaces them together
     * with typeNames.
     */
    public String[] typeHints = new String[]{};
    public String[] typeDescriptions = new String[]{};
    public String[] typeExamples = new String[]{};

    @Override
    public int getResID() {
        return R.layout.bt;
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public void initView(View view) {
        toolbar = view.findViewById(R.id.wv);

        keyboardLayout = view.findViewById(R.id.ll);
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible, int h) {
                handleKeyboardState(visible, h);
            }
        });

        // codeBeanJson is passed in as its own fallback, so on the first call the cached template JSON is taken.
        codeBeanJson = DateFormatter.loadCodeBeanJson(getActivity(), codeBeanJson);
        View content = view.findViewById(R.id.ud);

        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // Gives this view exactly the status bar's height, read through the application context.
        layoutParams.height = DateFormatter.getStatusBarHeight(App.instance);
        content.setLayoutParams(layoutParams);

        toolbar.setToolbarTitle(R.string.cb);
        toolbar.setWhiteStyle();
        toolbar.setToolbarLeftVip();
        toolbar.setToolbarRightBtnShow(true);
        toolbar.setOnToolbarClickListener(new CreateToolbarClickListener(this));

        viewPager = view.findViewById(R.id.ln);
        ViewPageIndicator indicator = view.findViewById(R.id.lm);

        Typeface f = Typeface.createFromAsset(view.getContext().getAssets(), "font/UbuntuM.ttf");
        // The lowercased code picks one group of four ShareTargetNames sets; any other code, or an
        // empty one, keeps the default eight names and the empty hint, description and example
        // arrays.
        String locationCountry = DeviceUtils.INSTANCE.getCountryCode(App.instance).toLowerCase();
        if (!TextUtils.isEmpty(locationCountry)) {
            if ("id".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet1;
                typeHints = ShareTargetNames.targetSet2;
                typeDescriptions = ShareTargetNames.targetSet3;
                typeExamples = ShareTargetNames.targetSet4;
            } else if ("in".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet5;
                typeHints = ShareTargetNames.targetSet6;
                typeDescriptions = ShareTargetNames.targetSet7;
                typeExamples = ShareTargetNames.targetSet8;
            } else if ("mx".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet9;
                typeHints = ShareTargetNames.targetSet10;
                typeDescriptions = ShareTargetNames.targetSet11;
                typeExamples = ShareTargetNames.targetSet12;
            } else if ("br".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet13;
                typeHints = ShareTargetNames.targetSet14;
                typeDescriptions = ShareTargetNames.targetSet15;
                typeExamples = ShareTargetNames.targetSet16;
            } else if ("ph".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet17;
                typeHints = ShareTargetNames.targetSet18;
                typeDescriptions = ShareTargetNames.targetSet19;
                typeExamples = ShareTargetNames.targetSet20;
            } else if ("de".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet21;
                typeHints = ShareTargetNames.targetSet22;
                typeDescriptions = ShareTargetNames.targetSet23;
                typeExamples = ShareTargetNames.targetSet24;
            } else if ("gb".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet25;
                typeHints = ShareTargetNames.targetSet26;
                typeDescriptions = ShareTargetNames.targetSet27;
                typeExamples = ShareTargetNames.targetSet28;
            } else if ("jp".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet29;
                typeHints = ShareTargetNames.targetSet30;
                typeDescriptions = ShareTargetNames.targetSet31;
                typeExamples = ShareTargetNames.targetSet32;
            } else if ("kr".equals(locationCountry)) {
                typeNames = ShareTargetNames.targetSet33;
                typeHints = ShareTargetNames.targetSet34;
                typeDescriptions = ShareTargetNames.targetSet35;
                typeExamples = ShareTargetNames.targetSet36;
            }
        }
        // The whole type list goes onto a single grid page, so the adapter below holds exactly one
        // page.
        View page1View = buildTypeGrid(view.getContext(), viewPager, f, typeNames);

        ArrayList<View> pages = new ArrayList<>();
        pages.add(page1View);

        viewPager.setAdapter(new ViewPagerAdapter(pages));
        indicator.setViewPager(viewPager);

        viewPager.setOnSystemUiVisibilityChangeListener(new CreateSystemUiListener(this));

        // Set before selectType so the equality check there sees no change and logs no
        // "home_type_change" for the initial selection.
        currentType = "Text";
        selectType(currentType);
    }

    /**
     * Does nothing unless the preference asks for the guide; removing before posting means
     * repeated calls from onResume and onHiddenChanged leave only one run pending, 600 ms after
     * the latest call.
     */
    public final void scheduleViewpagerGuide() {
        if (App.instance.userPrefs.getShowViewPagerGuide()) {
            if (mShowViewpagerGuide == null) {
                mShowViewpagerGuide = new ViewpagerGuideTask();
            }
            App.instance.mainHandler.removeCallbacks(mShowViewpagerGuide);
            App.instance.mainHandler.postDelayed(mShowViewpagerGuide, 600);
        }
    }

    /**
     * Checks the preference and the ViewPager's visibility again when it runs, because either can
     * change during the delay; then it animates scrollX from 0 to a quarter of the screen width
     * and back to 0 over 1500 ms.
     */
    public class ViewpagerGuideTask implements Runnable {
        @Override
        public void run() {
            if (App.instance.userPrefs.getShowViewPagerGuide()) {
                if (viewPager != null) {
                    if (viewPager.getVisibility() == View.VISIBLE) {
                        final int screenWidth = DeviceUtils.INSTANCE.getScreenWidth(App.instance);
                        final ViewPager viewPager2 = viewPager;
                        ValueAnimator animator = ValueAnimator.ofFloat(0, 1, 0).setDuration(1500);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                try {
                                    // Integer division before the float conversion: a 1081 px
                                    // screen gives 270, so the animated value 0.5 scrolls to 135
                                    // px and 1 scrolls to 270 px.
                                    float fraction = screenWidth / 4;
                                    float v = (Float) animation.getAnimatedValue();
                                    viewPager2.setScrollX((int) (fraction * v));
                                } catch (Exception e) {
                                }
                            }
                        });
                        animator.addListener(new SimpleAnimatorListener());
                        animator.start();
                    }
                }
            }
        }
    }

    /**
     * Lays the types out in a 2-row, 4-column grid sized to fill the ViewPager. Each cell width is
     * (page width minus 8 paddings) / 4: with a 1080 px screen, 16 px margins on each side and a
     * 10 px padding, (1048 - 80) / 4 = 242 px. The height is (the ViewPager's layout height minus
     * 4 paddings) / 2, so it relies on that layout height being a fixed pixel value.
     */
    public final View buildTypeGrid(Context ctx, ViewPager viewPager, Typeface f, String[] names) {
        int paddingInListView = ctx.getResources().getDimensionPixelOffset(R.dimen.lz);

        int screenWidth = DeviceUtils.INSTANCE.getScreenWidth(ctx);
        ViewGroup.MarginLayoutParams pageParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        int rawPageWidth = screenWidth - pageParams.getMarginStart() - pageParams.getMarginEnd();
        int itemWidth = (rawPageWidth - 4 * 2 * paddingInListView) / 4;
        int itemHeight = (pageParams.height - 2 * 2 * paddingInListView) / 2;

        GridLayout container = new GridLayout(ctx);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setRowCount(2);
        container.setColumnCount(4);
        container.setOrientation(GridLayout.HORIZONTAL);

        for (String s : names) {
            // The label and icon resources are looked up in ContentForm by the type key, and each
            // cell gets its own click listener that passes its type back to selectType.
            GridItemLayout item = new GridItemLayout(ctx, ContentForm.getLabelRes(s), ContentForm.getIconRes(s), f);
            item.setType(s);
            item.setOnItemClickListener(new GridItemClickListener());
            // Overwrites the params the new item already carries with the computed cell size
            // before it is added to the grid.
            ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            item.setLayoutParams(layoutParams);
            container.addView(item);
            gridItems.add(item);
        }

        return container;
    }

    public class GridItemClickListener implements GridItemLayout.OnItemClickListener {
        @Override
        public void onItemClicked(GridItemLayout item, String type) {
            // Marks that this selection came from a tap on a cell rather than from code such as
            // initView or onResume.
            itemClicked = true;
            selectType(type);
            Analytics.getInstance2().logRoute("C");
        }
    }

    public boolean itemClicked;

    /**
     * One form per type key, created on first selection and kept, so input typed in one type is
     * still there after switching away and back; event 1018 empties it.
     */
    public HashMap<String, ContentForm> mInputHolder = new HashMap<>();

    /**
     * Returns at once, with currentType unchanged, when there is no activity or no input area yet.
     * Otherwise it logs a type change, plus "input_type_change" when the form being left has
     * content. It then moves the grid marker, creates the form with an InputStateListener on first
     * use, calls onInputChanged on the new or cached form, and replaces the input area's children
     * with that form's views.
     */
    public final void selectType(String type) {
        if (getActivity() == null || keyboardLayout == null) {
            return;
        }

        if (!TextUtils.equals(currentType, type)) {
            Analytics.getInstance2().logParamEvent("home_type_change", "type", type);
            ContentForm f = mInputHolder.get(currentType);
            if (f != null && f.hasContent()) {
                Analytics.getInstance2().logEvent("input_type_change");
            }
        }
        currentType = type;

        // update grid view.
        for (int i = 0; i < gridItems.size(); i++) {
            GridItemLayout item = gridItems.get(i);
            if (TextUtils.equals(item.getType(), type)) {
                item.setSelectedVisibility(View.VISIBLE);
            } else {
                item.setSelectedVisibility(View.GONE);
            }
        }

        ContentForm f = mInputHolder.get(type);
        if (f == null) {
            f = ContentForm.create(getActivity(), type);
            mInputHolder.put(type, f);
            f.listener = new InputStateListener();
        }

        f.onInputChanged();

        if (keyboardLayout != null) {
            // Clearing first ensures only the selected form's views stay in the input area;
            // without it, switching types would stack the forms.
            keyboardLayout.removeAllViews();
            List<View> views = f.getViews(getActivity());
            for (int i = 0; i < views.size(); i++) {
                keyboardLayout.addView(views.get(i));
            }
        }
    }

    /**
     * Validity changes drive the toolbar: the right button is enabled only while the input is
     * valid. On valid input it also loads the "resultback" ad once, if the user has created at
     * least one code before, then starts the create-button guide and logs route "D"; invalid input
     * stops the guide.
     */
    public class InputStateListener implements ContentForm.ValidityListener {
        @Override
        public void onValidityChanged(boolean isValid) {
            if (toolbar != null) {
                toolbar.setToolbarRightBtnEnable(isValid);
                if (isValid) {
                    if (shouldShowResult && getActivity() != null) {
                        if (App.instance.userPrefs.getCreatTimes() >= 1) {
                            shouldShowResult = false;
                            AdManager manager = AdManager.getLoader("resultback", getActivity());
                            manager.load(getActivity());
                        }
                    }
                }
                if (isValid) {
                    showCreateBtnGuide();
                    Analytics.getInstance2().logRoute("D");
                } else {
                    stopCreateBtnGuide();
                }
            }
        }
    }

    public void receiveShareText(String str) {
        Analytics.getInstance2().logEvent("home_show_from_textshare");
        // selectType makes and caches the Text form with InputStateListener, so the form made
        // below with ToolbarEnableListener is built only if selectType returned early.
        selectType("Text");
        // After selectType this lookup finds the cached form; the views are re-added here so the
        // form shown is the one the shared text goes into.
        ContentForm c = mInputHolder.get("Text");
        if (c == null) {
            c = ContentForm.create(getActivity(), "Text");
            mInputHolder.put("Text", c);
            c.listener = new ToolbarEnableListener(this);
        }
        if (keyboardLayout != null) {
            keyboardLayout.removeAllViews();
            List<View> views = c.getViews(getActivity());
            for (int i = 0; i < views.size(); i++) {
                keyboardLayout.addView(views.get(i));
            }
        }
        // The shared text is set as the form's summary only after its views are attached, and
        // onInputChanged then runs on the filled form.
        c.setSummary(str);
        c.onInputChanged();
        Analytics.getInstance2().logRoute("D");
    }

    /**
     * True only when a form exists for the current type and has content; a type never selected
     * gives false.
     */
    public boolean isInputRemainState() {
        ContentForm f = mInputHolder.get(currentType);
        if (f != null) {
            return f.hasContent();
        }
        return false;
    }

    /**
     * For users who are not new and have content in the current form, this shows a stay-or-quit
     * dialog and returns false; it also returns false without a dialog when the activity is gone
     * or finishing. In every other case the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        // Show dialog if contain edit text field.
        ContentForm f = mInputHolder.get(currentType);
        if (f != null && f.hasContent() && !App.instance.userPrefs.getNewUser()) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return false;
            }
            // A one-element array so the dialog listeners can update the staying flag the dismiss
            // listener reads.
            final boolean[] staying = new boolean[]{true};
            Dialogs.DialogBuilder builder = new Dialogs.DialogBuilder(getActivity());
            builder.setMessage(R.string.fs, null, null);

            builder.setPositiveButton(R.string.am, null, true, new CreateExitStayListener(this, staying));
            builder.setNegativeButton(R.string.fr, null, new CreateExitQuitListener(this, staying));
            builder.setOnShowListener(new CreateExitListener(this));
            builder.setOnDismissListener(new CreateExitDialogListener(this, staying));

            builder.getDialog().build();
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        // On code 1018 every cached form is dropped, so the next selectType builds a fresh, empty
        // form for its type; other codes are ignored.
        switch (message.code) {
            case 1018:
                if (mInputHolder != null) {
                    mInputHolder.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Once true, showCreateBtnGuide still cancels any pending run but no longer posts a new one.
     */
    public boolean mCreateBtnGuideShowed = false;

    /**
     * Only for new users; removing before posting restarts the 2000 ms delay each time the input
     * turns valid, so the guide appears 2 s after the latest valid change.
     */
    private void showCreateBtnGuide() {
        // Show guide to indicate user make create btn
        if (App.instance.userPrefs.getNewUser()) {
            if (mShowCreateBtnGuide == null) {
                mShowCreateBtnGuide = new CreateGuideRunnable(this);
            }
            App.instance.mainHandler.removeCallbacks(mShowCreateBtnGuide);
            if (!mCreateBtnGuideShowed) {
                App.instance.mainHandler.postDelayed(mShowCreateBtnGuide, 2000);
            }
        }
    }

    public Runnable mShowCreateBtnGuide;

    /**
     * Does nothing until the guide runnable has been created, so users who never got the guide
     * never reach rightBtnStop.
     */
    public void stopCreateBtnGuide() {
        if (mShowCreateBtnGuide != null && toolbar != null) {
            App.instance.mainHandler.removeCallbacks(mShowCreateBtnGuide);
            toolbar.rightBtnStop();
        }
    }

    /**
     * Showing the fragment again logs "home_show", rebuilds the input area for the current type
     * and schedules the ViewPager nudge; hiding it cancels the create-button guide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Analytics.getInstance2().logEvent("home_show");
            selectType(currentType);
            scheduleViewpagerGuide();
        } else {
            stopCreateBtnGuide();
        }
    }

    /**
     * Does the same as becoming visible in onHiddenChanged, so the form views and the nudge are
     * refreshed whichever way the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance2().logEvent("home_show");
        selectType(currentType);
        scheduleViewpagerGuide();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any pending create-button guide so it cannot fire after the fragment stops.
        stopCreateBtnGuide();
    }

    public static void handleKeyboardState(boolean visible, int h) {
    }
}
