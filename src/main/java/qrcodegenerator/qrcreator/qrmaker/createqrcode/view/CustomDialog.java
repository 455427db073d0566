/*
 * A Dialog with a fixed-width transparent frame, an optional close icon and a content area filled
 * with a caller's view. Builder writes its settings straight into the dialog's fields, and
 * onCreate reads them once, on the first show(). Every Builder call must therefore happen before
 * that first show(). The close icon and the dismissal both report to the one OnDismissListener,
 * through onCloseClicked and onDismiss.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.my.hi.scan.client.R;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class CustomDialog extends Dialog {

    public OnDismissListener dismissListener = null;
    public OnShowListener showListener = null;
    /**
     * The defaults keep the dialog cancelable by back press and by an outside touch, with the
     * close icon shown.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean closeIconShown = true;
    public int viewResId;
    public View customView;

    public Context context;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ba);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width comes from a dimension resource looked up through the application instance,
        // not through the dialog's own context.
        params.width = App.instance.getResources().getDimensionPixelOffset(R.dimen.lg);
        getWindow().setAttributes(params);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        View closeView = findViewById(R.id.qt);
        // The close icon does not dismiss the dialog itself; it only calls onCloseClicked, and the
        // listener must dismiss the dialog if it wants to.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onCloseClicked(CustomDialog.this);
                }
            }
        });
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // The show callback is registered only if a listener was set before creation; a listener
        // set later is never called.
        if (showListener != null) {
            this.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (showListener != null) {
                        showListener.onShow(CustomDialog.this);
                    }
                }
            });
        }
        if (closeIconShown) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.g1);
        // A view set with setView(View) wins over a layout id. The layout is inflated against the
        // content area to get its layout params but is not attached, so the addView below attaches
        // it.
        if (customView == null && viewResId != 0) {
            customView = getLayoutInflater().inflate(viewResId, contentLayout, false);
        }
        // customView, or the view inflated from viewResId when customView is unset, must not
        // already have a parent, or addView throws.
        contentLayout.addView(customView);
    }

    public interface OnDismissListener {
        void onDismiss();

        void onCloseClicked(CustomDialog dialog);
    }

    public interface OnShowListener {
        void onShow(CustomDialog dialog);
    }

    public static class Builder {

        /**
         * Created at once in the constructor, so one Builder configures and returns the same
         * dialog on every create() call.
         */
        public CustomDialog dialog = null;

        public Builder(Context context) {
            dialog = new CustomDialog(context);
            dialog.context = context;
        }

        public Builder setView(int viewLayoutId) {
            dialog.viewResId = viewLayoutId;
            return this;
        }

        public Builder setView(View customView) {
            dialog.customView = customView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            dialog.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder setDismissListener(OnDismissListener listener) {
            dialog.dismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            dialog.showListener = listener;
            return this;
        }

        public Builder setCloseIconShow(boolean closeIconlShow) {
            dialog.closeIconShown = closeIconlShow;
            return this;
        }

        public CustomDialog create() {
            return dialog;
        }
    }

    public interface OnDialogClickListener {
        void onClicked();
    }
}
