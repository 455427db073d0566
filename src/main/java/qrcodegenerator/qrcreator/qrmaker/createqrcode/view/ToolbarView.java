package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.my.hi.scan.client.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import app.prefs.AppPreferences;
import app.qrcode.render.ElasticTimeInterpolator;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class ToolbarView extends FrameLayout implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleView;
    public View rightButton;
    public TextView rightButtonText;
    public ImageView rightButton1;
    public ImageView rightButton2;
    public ImageView rightCheckButton;
    public ImageView billingButton;
    public View toolbarLayout;
    public AppPreferences prefs = App.instance.userPrefs;
    public OnToolbarClick toolbarClickListener;
    public OnToolbarRightClick toolbarRightClickListener;
    public OnToolbarRightCheckClick toolbarRightCheckClickListener;
    public boolean toolbarFlag;

    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.cz, this);
        toolbarLayout = view.findViewById(R.id.n6);
        backButton = (ImageView) view.findViewById(R.id.ww);
        titleView = (TextView) view.findViewById(R.id.x4);
        rightButton = view.findViewById(R.id.wy);
        rightButtonText = (TextView) view.findViewById(R.id.x3);
        rightButton1 = (ImageView) view.findViewById(R.id.wz);
        rightButton2 = (ImageView) view.findViewById(R.id.x0);
        rightCheckButton = (ImageView) view.findViewById(R.id.x2);
        billingButton = (ImageView) view.findViewById(R.id.x1);

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton1.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        rightCheckButton.setOnClickListener(this);
        billingButton.setOnClickListener(this);
        Typeface typeface= Typeface.createFromAsset(getResources().getAssets(), "font/UbuntuM.ttf");
        rightButtonText.setTypeface(typeface);
        titleView.setTypeface(typeface);
    }

    public void setOnToolbarClickListener(final OnToolbarClick listener) {
        toolbarClickListener = listener;
    }

    public void setOnToolbarRightCheckClickListener(final OnToolbarRightCheckClick listener) {
        toolbarRightCheckClickListener = listener;
    }

    public void setOnToolbarRightClickListener(final OnToolbarRightClick listener) {
        toolbarRightClickListener = listener;
    }

    public void setToolbarLayoutBackGround(int id) {
        toolbarLayout.setBackgroundResource(id);
    }

    public void setToolbarLeftBackground(int resId) {
        backButton.setBackgroundResource(resId);
    }

    public void setToolbarLeftBackground(Drawable drawable) {
        backButton.setBackground(drawable);
    }

    public void setToolbarLeftResources(int resId) {
        if (resId == 0) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(resId);
        }
    }

    public void setToolbarLeftResources(Drawable drawable) {
        backButton.setImageDrawable(drawable);
    }

    public void setToolbarLeftVip() {
        setToolbarLeftResources(0);
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(App.instance.getString(resId));
    }

    public void setToolbarTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setToolbarTitleSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setToolbarTitleType(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    public void setToolbarRightBtnBackground(Drawable drawable) {
        rightButton.setBackground(drawable);
    }

    public void setToolbarRightBtnShow(boolean b) {
        if (b) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    public void setToolbarRightBtnEnable(boolean b) {
        rightButton.setEnabled(b);
    }

    public void setToolbarRightBtnForeground(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rightButton.setForeground(drawable);
        }
    }

    public void setToolbarRightBtnText(String title) {
        rightButtonText.setText(title);
    }

    public void setToolbarRightBtnTextColor(int color) {
        rightButtonText.setTextColor(color);
    }

    public void setToolbarRightBtnTextSize(int size) {
        rightButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setToolbarRightBtn1Res(int resId) {
        rightButton1.setImageResource(resId);
    }

    public void setToolbarRightBtn1Show(boolean b) {
        if (b) {
            rightButton1.setVisibility(View.VISIBLE);
        } else {
            rightButton1.setVisibility(View.GONE);
        }
    }

    public void setToolbarRightBtn2Show(boolean b) {
        if (b) {
            rightButton2.setVisibility(View.VISIBLE);
        } else {
            rightButton2.setVisibility(View.GONE);
        }
    }

    public void setToolbarRightBtnCheckShow(boolean b) {
        if (b) {
            rightCheckButton.setVisibility(View.VISIBLE);
        } else {
            rightCheckButton.setVisibility(View.GONE);
        }

    }

    /**
     * The billing button is always hidden, whatever is requested.
     */
    public void setToolbarRightBtnBillingShow(boolean b) {
        billingButton.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ww://backButton
                if (toolbarClickListener != null) {
                    toolbarClickListener.onBackClicked(v);
                }
                break;
            case R.id.wy://rightButton
                if (toolbarClickListener != null) {
                    toolbarClickListener.onRightClicked(v);
                }
                break;
            case R.id.wz://rightButton1
                if (toolbarRightClickListener != null) {
                    toolbarRightClickListener.onRight1Clicked(v);
                }
                break;
            case R.id.x2://rightcheckButton

                if (toolbarRightCheckClickListener != null) {
                    toolbarRightCheckClickListener.onRightCheckClicked(v);
                }
                break;
            case R.id.x0://rightButton2
                if (toolbarRightClickListener != null) {
                    toolbarRightClickListener.onRight2Clicked(v);
                }
                break;
            case R.id.x1:
                // Builds the message by reflection and posts it on the event bus
                try {
                    Class clazz = Class.forName("app.qrcode.render.event.EventMessage");
                    Constructor<?> baseMessage = clazz.getConstructor(int.class, String.class, Object.class, Bundle.class);
                    Object object = baseMessage.newInstance(1010, "hisfav", null, null);
                    EventBus.getDefault().post(object);

                } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public interface OnToolbarClick {
        void onBackClicked(View v);

        void onRightClicked(View v);
    }

    public interface OnToolbarRightClick {
        void onRight1Clicked(View v);

        void onRight2Clicked(View v);
    }

    public interface OnToolbarRightCheckClick {
        void onRightCheckClicked(View v);
    }

    public void rightBtnPlay() {
        final TextView textView = rightButtonText;
        if (null != textView) {
            textView.setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        if (textView.getAnimation() != null) {
                            textView.getAnimation().cancel();
                        }
                    }
                    return false;
                }
            });
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(textView, "scaleX", 0.0F, 1.0F);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(textView, "scaleY", 0.0F, 1.0F);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(objectAnimatorX, objectAnimatorY);
            set.setInterpolator(new ElasticTimeInterpolator());
            set.setDuration(3000);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != textView) {
                        textView.setOnTouchListener(new OnTouchListener() {
                            @SuppressLint("ClickableViewAccessibility")
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int action = event.getAction();
                                if (action == MotionEvent.ACTION_DOWN
                                        || action == MotionEvent.ACTION_MOVE) {
                                    if (textView.getAnimation() != null) {
                                        textView.getAnimation().cancel();
                                    }
                                }
                                return false;
                            }
                        });
                        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(textView, "scaleX", 0.0F, 1.0F);
                        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(textView, "scaleY", 0.0F, 1.0F);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(objectAnimatorX, objectAnimatorY);
                        set.setInterpolator(new ElasticTimeInterpolator());
                        set.setDuration(3000);
                        set.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        set.start();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();
        }
    }

    public void rightBtnStop() {
        TextView textView = rightButtonText;
        if (null != textView && textView.getAnimation() != null) {
            rightButtonText.getAnimation().reset();
        }
    }

    public void setToolbarBackShow(boolean b) {
        if (b) {
            backButton.setVisibility(View.VISIBLE);
            titleView.setPadding(0,0,0,0);
        } else {
            backButton.setVisibility(View.GONE);
            int titlePadding = App.instance.getResources().getDimensionPixelOffset(R.dimen.ki);
            titleView.setPadding(titlePadding, 0, titlePadding, 0);
        }

    }

    /******************theme*********************/
    public void setWhiteStyle() {
        setToolbarTitleColor(ContextCompat.getColor(App.instance, R.color.ha));
        setToolbarLayoutBackGround(R.color.hi);
        setToolbarLeftResources(R.drawable.h8);
        setToolbarLeftBackground(R.drawable.dq);
    }
}
