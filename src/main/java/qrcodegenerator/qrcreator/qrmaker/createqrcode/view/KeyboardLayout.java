/*
 * Watches every global layout pass of its window and compares the visible frame's bottom with the
 * root view's height. It keeps the last judgement in keyboardShown and calls the listener only
 * when that judgement flips, passing the keyboard height on show and 0 on hide.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Vertical layout of form fields that tells its listener when the soft keyboard shows or hides,
 * judged from how much of the window's height the visible frame lost.
 */
public class KeyboardLayout extends LinearLayout {

    public KeyboardLayoutListener listener;
    public boolean keyboardShown;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                getWindowVisibleDisplayFrame(frame);
                // For a root 2000 high and a visible bottom at 1200 the loss is 800, above 500, so
                // the keyboard counts as shown with height 800.
                int rootHeight = getRootView().getHeight();
                int keyboardHeight = rootHeight - frame.bottom;
                // A loss of more than a quarter of the window is taken for the keyboard.
                boolean shown = rootHeight > 0 && keyboardHeight > rootHeight / 4;
                // keyboardShown starts false, so a first layout without a keyboard reports
                // nothing.
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    if (listener != null) {
                        listener.onKeyboardStateChanged(shown, shown ? keyboardHeight : 0);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean shown, int height);
    }
}
