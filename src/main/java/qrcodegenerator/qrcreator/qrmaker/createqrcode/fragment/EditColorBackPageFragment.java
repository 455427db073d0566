/*
 * Shows a page of background choices in three horizontal lists, colors and two picture sets, each
 * read from its own JSON asset in initView and driven by its own BackgroundAdapter and
 * BackgroundClickHandler. A background can also come from the gallery in two steps through
 * onActivityResult: a result for request 1108 that carries a URI opens EditSelectPicActivity under
 * request 1109. A successful 1109 result is wrapped in a BackgroundBean and passed to the listener
 * set with setCodeDataListener. Event 1015 clears the selection in all three lists and scrolls the
 * page and each list back to the start.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.core.helper.CodeGeometry;

import com.google.gson.Gson;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.BackgroundAdapter;
import app.analytics.Analytics;
import app.model.tokens.BackgroundBeanListTypeOne;
import app.model.tokens.BackgroundBeanListTypeThree;
import app.model.tokens.BackgroundBeanListTypeTwo;
import app.model.tokens.CodeImageStore;
import app.qrcode.render.AssetReader;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditSelectPicActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.HalfEndItemDecoration;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

public class EditColorBackPageFragment extends BaseFragment {

    public ScrollView scrollView;
    public RecyclerView colorRecycler;
    public RecyclerView picRecycler;
    public RecyclerView pic2Recycler;

    /**
     * Each list has its own adapter, made with the fragment, so onEvent can reach all three even
     * before initView runs.
     */
    public BackgroundAdapter colorAdapter = new BackgroundAdapter();
    public BackgroundAdapter picAdapter = new BackgroundAdapter();
    public BackgroundAdapter pic2Adapter = new BackgroundAdapter();

    /**
     * Stays null until setCodeDataListener is called; a gallery picture chosen before that is
     * dropped.
     */
    public OnCodeDataClickedListener listener = null;

    @Override
    public int getResID() {
        return R.layout.bu;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    public static EditColorBackPageFragment getInstance() {
        return new EditColorBackPageFragment();
    }

    @Override
    public void initView(View view) {
        // The same gap goes into the item decoration of all three lists, so their item spacing
        // matches.
        int gap = App.instance.getResources().getDimensionPixelOffset(R.dimen.bx);

        scrollView = view.findViewById(R.id.vh);
        colorRecycler = view.findViewById(R.id.sa);
        picRecycler = view.findViewById(R.id.s9);
        pic2Recycler = view.findViewById(R.id.s_);

        List<BackgroundBean> colorList = null;
        // Each asset is read and parsed on its own: a missing file or bad JSON leaves only that
        // list null, and setupRecycler then leaves its adapter empty.
        try {
            String json = AssetReader.readAsset("template/back_color.json");
            // The Type supplied by BackgroundBeanListTypeOne tells Gson to build a List of
            // BackgroundBean from the JSON array.
            colorList = new Gson().fromJson(json, new BackgroundBeanListTypeOne(CodeImageStore.instance).getType());
        } catch (Exception e) {
        }
        setupRecycler(colorRecycler, colorAdapter, colorList, gap);

        List<BackgroundBean> picList = null;
        try {
            String json = AssetReader.readAsset("template/back_pic.json");
            picList = new Gson().fromJson(json, new BackgroundBeanListTypeTwo(CodeImageStore.instance).getType());
        } catch (Exception e) {
        }
        setupRecycler(picRecycler, picAdapter, picList, gap);

        List<BackgroundBean> pic2List = null;
        try {
            String json = AssetReader.readAsset("template/back_pic2.json");
            pic2List = new Gson().fromJson(json, new BackgroundBeanListTypeThree(CodeImageStore.instance).getType());
        } catch (Exception e) {
        }
        setupRecycler(pic2Recycler, pic2Adapter, pic2List, gap);
    }

    /**
     * Makes the list a horizontal row with nested scrolling off, so vertical scrolling is left to
     * the page's ScrollView, and with no item animator. Each list's handler is given both this
     * page and that list's adapter. Non-null data replaces the adapter's items; null leaves the
     * adapter empty.
     */
    public final void setupRecycler(RecyclerView recyclerView,
                                    BackgroundAdapter adapter,
                                    List<BackgroundBean> data,
                                    int gap) {
        int padding = App.instance.getResources().getDimensionPixelOffset(R.dimen.ki);
        LinearLayoutManager lm = new LinearLayoutManager(App.instance, RecyclerView.HORIZONTAL, false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new HalfEndItemDecoration(gap, padding));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(lm);
        recyclerView.setItemAnimator(null);
        adapter.listener = new BackgroundClickHandler(this, adapter);
        if (data != null) {
            adapter.backgrounds.clear();
            adapter.backgrounds.addAll(data);
        } else {
            adapter.backgrounds.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1108) {
            if (resultCode == Activity.RESULT_OK) {
                // read from gallery. get image path.
                if (data != null && data.getData() != null && getActivity() != null && !getActivity().isFinishing()) {
                    Analytics.getInstance2().logEvent("edit_color_gallery_load_ok");
                    Intent intent = new Intent(getActivity(), EditSelectPicActivity.class);
                    String uri = CodeGeometry.newBuilder("").append(data.getData()).toString();
                    // The gallery URI is handed on as the string extra "img_uri".
                    intent.putExtra("img_uri", uri);

                    // Started from this fragment under 1109, so its result comes back to this
                    // method's second branch.
                    safeStartActivityForResult(this, intent, 1109);
                } else {
                    Analytics.getInstance2().logEvent("edit_color_gallery_load_failed");
                }
            } else {
                Analytics.getInstance2().logEvent("edit_color_gallery_load_cancel");
            }
        } else if (requestCode == 1109) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null && getActivity() != null && !getActivity().isFinishing()) {
                    // A picture from the gallery has no entry in any list; only its URI string,
                    // kept as the picName, reaches the listener.
                    BackgroundBean backgroundBean = new BackgroundBean();
                    backgroundBean.setPicName(data.getData().toString());
                    if (listener != null) {
                        listener.onBackColorClicked(backgroundBean);
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        // Code 1015 returns the page to its initial look, with no background selected and every
        // list scrolled to its first item; other codes are ignored.
        switch (message.code) {
            case 1015:
                if (colorAdapter != null) {
                    colorAdapter.clearSelection();
                }
                if (picAdapter != null) {
                    picAdapter.clearSelection();
                }
                if (pic2Adapter != null) {
                    pic2Adapter.clearSelection();
                }
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                }
                if (colorRecycler != null) {
                    colorRecycler.scrollToPosition(0);
                }
                if (picRecycler != null) {
                    picRecycler.scrollToPosition(0);
                }
                if (pic2Recycler != null) {
                    pic2Recycler.scrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setCodeDataListener(OnCodeDataClickedListener listener) {
        this.listener = listener;
    }

    /**
     * A null intent is ignored; otherwise the activity is started from the given fragment, so its
     * result returns to that fragment's onActivityResult.
     */
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The page's click handler of one list: BackgroundClickListener reads the page and the list it
     * serves from it, to clear the other lists' selection and report the picked background.
     */
    public static class BackgroundClickHandler implements BackgroundAdapter.OnBackgroundClickListener {
        /**
         * Both references are fixed at construction; setupRecycler makes one handler per list, so
         * each handler knows which list it serves.
         */
        public final EditColorBackPageFragment fragment;
        public final BackgroundAdapter adapter;

        public BackgroundClickHandler(EditColorBackPageFragment fragment, BackgroundAdapter adapter) {
            this.fragment = fragment;
            this.adapter = adapter;
        }
    }
}
