/*
 * Gives every fragment a shared lifecycle. The final onCreateView registers with the event bus and
 * inflates getResID, onViewCreated hands the view to initView, and onDestroyView unregisters.
 * Status-bar colors are applied again whenever the fragment resumes or is shown.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import base.common.util.DateFormatter;

import com.my.hi.scan.client.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public abstract class BaseFragment extends Fragment {
    /**
     * The default of true lets BaseActivity go on with its own back action; returning false
     * cancels it.
     */
    public boolean onBackPressed() {
        return true;
    }

    public abstract int getResID();

    public ProgressDialog progressDialog;

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getResID(), container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public abstract void initView(View view);

    public int getStatusBarColor() {
        return R.color.dg;
    }

    public boolean isDarkStatusBar() {
        return false;
    }

    @Subscribe
    public void onEvent(EventMessage e) {}
    
    /**
     * Final here, unlike in BaseActivity, so subclasses cannot override this main-thread handler;
     * onEvent, delivered on the posting thread, stays overridable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(EventMessage e) {}

    public final void refreshStatusBar() {
        // Skips a hidden fragment so one behind another does not repaint the bar, and skips a
        // detached or finishing host.
        if (isHidden() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isDarkStatusBar()) {
            DateFormatter.enableDarkStatusBar(getActivity());
            DateFormatter.setDarkStatusBarColor(getActivity(), ContextCompat.getColor(App.instance, getStatusBarColor()));
        } else {
            DateFormatter.setStatusBarColor(getActivity(), ContextCompat.getColor(App.instance, getStatusBarColor()));
        }
        DateFormatter.applyStatusBar(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on both hide and show; the isHidden check in refreshStatusBar means only showing
        // changes the bar.
        refreshStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatusBar();
    }
}
