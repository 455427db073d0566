package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.my.hi.scan.client.R;

import app.analytics.Analytics;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class ViewPageIndicator extends View {
    public final Context context;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastTouchX = -1;
    public int activePointerId = -1;
    public boolean isDragging;
    public ViewPager viewPager;
    public int selectedColor, unselectedColor;
    public int fadeDelay;
    public int fadeLength;
    public int fadeStep;
    public int touchSlop;
    public int currentPage;
    public float pageOffset;
    public boolean fades;
    public RectF selectedRect, backgroundRect;
    public final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!fades) {
                return;
            }
            final int alpha = Math.max(paint.getAlpha() - fadeStep, 0);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, 30);
            }
        }
    };

    public ViewPageIndicator(Context context) {
        this(context, null);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        if (isInEditMode()) {
            return;
        }

        final Resources res = getResources();

        selectedColor = res.getColor(R.color.ba);
        unselectedColor = res.getColor(R.color.dk);
        setFades(false);
        setSelectedColor(selectedColor);
        setFadeDelay(300);
        setFadeLength(400);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        selectedRect = new RectF(0, 0, 0, 0);
        backgroundRect = new RectF(0, 0, 0, 0);
    }

    public int getFadeDelay() {
        return fadeDelay;
    }

    public void setFadeDelay(int fadeDelay) {
        this.fadeDelay = fadeDelay;
    }

    public int getFadeLength() {
        return fadeLength;
    }

    public void setFadeLength(int fadeLength) {
        this.fadeLength = fadeLength;
        fadeStep = 255 / (fadeLength / 30);
    }

    public boolean getFades() {
        return fades;
    }

    public void setFades(boolean fades) {
        if (fades != this.fades) {
            this.fades = fades;
            if (fades) {
                post(fadeRunnable);
            } else {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    public int getSelectedColor() {
        return paint.getColor();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                ViewPageIndicator.this.pageOffset = positionOffset;
                ViewPageIndicator.this.currentPage = position;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                if (!App.instance.isAdFree()) {
                    Analytics.getInstance2().logEvent("home_swipe");
                    Analytics.getInstance2().logRoute("B");
                }
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                if (fades) {
                    post(fadeRunnable);
                }
            }
        });
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setmListener(ViewPager.OnPageChangeListener mListener) {
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) {
            return;
        }
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        final int left = getPaddingLeft();
        final int right = getWidth() - getPaddingRight();
        float widthPerPosition = (right - left) / (count * 1.0f);
        float xOffset = (currentPage + pageOffset) * widthPerPosition + left;

        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        final float radius = (bottom - top) / 2.0f;

        paint.setColor(unselectedColor);
        backgroundRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(backgroundRect, radius, radius, paint);

        paint.setColor(selectedColor);
        selectedRect.set(xOffset, top, xOffset + widthPerPosition, bottom);
        canvas.drawRoundRect(selectedRect, radius, radius, paint);

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.currentPage = currentPage;
        return savedState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (super.onTouchEvent(event)) {
            return true;
        }
        if (viewPager == null || viewPager.getAdapter().getCount() == 0) {
            return false;
        }
        final int action = event.getAction() & MotionEventCompat.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float x = MotionEventCompat.getX(event, activePointerIndex);
                final float deltaX = x - lastTouchX;
                if (!isDragging) {
                    if (Math.abs(deltaX) > touchSlop) {
                        isDragging = true;
                    }
                }
                if (isDragging) {
                    lastTouchX = x;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    if (action != MotionEvent.ACTION_CANCEL) {
                        final int count = viewPager.getAdapter().getCount();
                        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
                        float widthPerPosition = width / (count * 1.0f);
                        int tapPage = (int) (event.getX() / widthPerPosition);
                        if (tapPage >= count) {
                            tapPage = count - 1;
                        } else if (tapPage <= 0) {
                            tapPage = 0;
                        }
                        viewPager.setCurrentItem(tapPage, true);
                    }
                    break;
                }
                isDragging = false;
                activePointerId = -1;
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                lastTouchX = MotionEventCompat.getX(event, index);
                activePointerId = MotionEventCompat.getPointerId(event, index);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                }
                lastTouchX = MotionEventCompat.getX(event, MotionEventCompat.findPointerIndex(event, activePointerId));
                break;
            }
        }
        return true;
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    public static class SavedState extends BaseSavedState {
        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        public static final android.os.Parcelable.Creator<SavedState> CREATOR =
                new android.os.Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
