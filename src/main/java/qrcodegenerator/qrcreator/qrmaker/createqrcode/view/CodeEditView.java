/*
 * Renders an editable, styled QR code as an Android view. The layers are a frame picture, a
 * background colour, picture or GIF, styled data modules, finder eyes, a gradient or picture
 * foreground, a centre logo or logo text, a caption and an optional contact card. setContent
 * encodes text into qrCode and a working copy byteMatrix, and onLayout sizes viewRect.
 * decodeCodeData then derives codeRect, codeFrameRect, codePointRect and the eye rectangles, and
 * replays each part of codeBean with force set. Most unforced setters apply a part only when
 * codeBean's matching change flag allows it; otherwise they hand a modified copy of codeBean to
 * the OnCodeDataChanged listener. onDraw composes everything with saveLayer and PorterDuff modes,
 * overwriting byteMatrix cells as it goes and rebuilding that copy at the end.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.my.hi.scan.client.R;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import app.analytics.ConfigReader;
import base.common.util.DateFormatter;
import app.model.tokens.CodeImageStore;
import app.qrcode.render.QrCodeRenderer;

import pl.droidsonroids.gif.GifImageView;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeEyeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeFrameBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeStyleBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeTextBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeVcardBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.SettingConfig;

/**
 * Its public fields are the drawing state shared by the setters, decodeCodeData and onDraw.
 * setGifView must be called before any background is applied, because setBackgroundBean always
 * touches gifView and casts its layout params to FrameLayout.LayoutParams.
 */
public class CodeEditView extends View {

    /**
     * Side of a finder eye in modules; decodeCodeData makes each eye rectangle seven times
     * moduleSize, e.g. 7 × 27 = 189 px.
     */
    public static final int EYE_CODE_UNIT_WIDTH = 7;
    /**
     * Share of the measured width given to viewRect in onLayout; a 1000 px wide view yields 800
     * px, centred with 100 px on each side.
     */
    public static final float MAX_FRAME_RATIO = 0.80F;
    public static final float MIN_CODE_POINT_SIZE_RATIO = 0.4F;
    /**
     * Side of the centre logo square as a share of codePointRect; onDraw places it from 40% to 60%
     * along each axis, so it stays centred.
     */
    public static final float LOGO_RATIO = 0.2F;
    /**
     * Height of the logo-text band as a share of codePointRect height; the text itself is 80% of
     * that band.
     */
    public static final float LOGO_TEXT_RATIO = 0.12F;
    public static final float EYE_CODE_INNER_RATIO = 0.48F;
    /**
     * Used twice: as the quiet-zone share of codeRect width in decodeCodeData, and doubled as the
     * caption strip height in onLayout (800 × 0.07 × 2 = 112 px).
     */
    public static final float MARGIN_RATIO = 0.07F;
    /**
     * Caption font size as a share of textRect height, truncated to whole pixels, e.g. 0.4 × 112 =
     * 44.8 → 44 px.
     */
    public static final float TEXT_SIZE_RATIO = 0.4F;

    /**
     * Current settings of every part; setters write into it and decodeCodeData reads it back, so
     * it is what gets replayed after each layout or content change.
     */
    public CodeBean codeBean = new CodeBean();

    /**
     * Receives a modified copy of codeBean when a setter runs without force and the matching
     * change flag blocks the edit; with no listener such edits are dropped.
     */
    public OnCodeDataChanged dataChangedListener;

    /**
     * Encoded code from QrCodeRenderer; onDraw never writes to its matrix, which is the source
     * copyMatrix rebuilds byteMatrix from.
     */
    public QRCode qrCode;
    /**
     * Working copy that onDraw overwrites with 9 or -9 as it draws multi-cell styles; copyMatrix
     * must refresh it before the next draw.
     */
    public ByteMatrix byteMatrix;

    /**
     * Colour given to whitePaint for the frame area fill and the caption strip; white whenever a
     * background picture or no background is set.
     */
    public int backgroundColor = Color.TRANSPARENT;
    /**
     * True once a background picture or GIF has loaded. It switches onDraw to translucent, dotted
     * rendering and blocks unforced point and foreground edits.
     */
    public boolean hasBackgroundPic = false;

    /**
     * Eye colours: the plain value applies to all three eyes, and the R and B values override the
     * top-right and bottom-left eyes. Each has a flag telling onDraw whether to paint it.
     */
    public int innerColor = 0;
    public int innerColorR = 0;
    public int innerColorB = 0;
    public boolean hasInnerColor = false;
    public boolean hasInnerColorR = false;
    public boolean hasInnerColorB = false;


    public int outerColor = 0;
    public int outerColorR = 0;
    public int outerColorB = 0;
    public boolean hasOuterColor = false;
    public boolean hasOuterColorR = false;
    public boolean hasOuterColorB = false;

    /**
     * When true, the top-right and bottom-left eyes are horizontal and vertical flips of
     * eyeBitmap, and eyeBitmapR and eyeBitmapB are ignored.
     */
    public boolean mirror = false;

    /**
     * Local copy of the point style. setCodePointBean keeps its style list sorted with the largest
     * block first, which is the order onDraw tries the styles in.
     */
    public CodePointBean codePointBean = new CodePointBean();

    /**
     * Sibling view that plays an animated background; setBackgroundBean positions it over
     * codePointRect using layout margins.
     */
    public GifImageView gifView;
    public GifDrawable gifDrawable;
    public Bitmap framePicBitmap;
    public Bitmap backgroundBitmap;
    public Bitmap topPicBitmap;

    /**
     * blackPaint draws dark modules and eye colours and is reused with SRC_IN. whitePaint carries
     * the background colour, layerPaint draws the logo and caption, and iconPaint tints the
     * contact icons.
     */
    public Paint layerPaint, bitmapPaint, blackPaint, whitePaint, iconPaint;

    /**
     * Nested areas: viewRect is the space from onLayout, codeRect the frame picture area inside
     * it, codeFrameRect the filled area inside that, and codePointRect the module grid. textRect
     * holds the caption.
     */
    public Rect viewRect,  codeRect, textRect, codeFrameRect, codePointRect;
    /**
     * Scratch rectangles reused across draw calls so onDraw allocates none; their contents are
     * only meaningful right after being set.
     */
    public Rect tempRect, srcRect;
    public Rect topLeftEyeRect;
    public Rect topRightEyeRect;
    public Rect bottomLeftEyeRect;
    public RectF tempRectF;

    /**
     * Height of the caption strip reserved below viewRect, set in onLayout.
     */
    public int margin;

    /**
     * Finder-eye pictures; the R and B ones are only used when eyeBitmap is present and mirror is
     * off.
     */
    public Bitmap eyeBitmap;
    public Bitmap eyeBitmapR;
    public Bitmap eyeBitmapB;

    public Bitmap logoBitmap;

    public String text;
    public Typeface textTypeface;
    public int textSize;
    public int textColor;

    public Bitmap foregroundBitmap;

    /**
     * Last viewRect width computed by onLayout; an unchanged value skips recomputing the layout.
     */
    public int lastWidth;

    public PorterDuffXfermode srcInMode, clearMode;
    public PorterDuffColorFilter colorFilter;

    /**
     * Degrees the code area is rotated about codePointRect's centre; the logo picture, caption and
     * contact text are drawn after the rotation is undone.
     */
    public int rotateAngle;
    /**
     * Quiet zone around the grid in pixels; non-zero only when no inset frame is set.
     */
    public float eyeMargin = 0;

    /**
     * Pixel side of one module, floored, so the grid may be slightly smaller than the area it is
     * centred in.
     */
    public int moduleSize;
    public String logoText;
    public int logoTextColor;
    public Typeface logoTypeface;

    /**
     * Set when the contact name was shrunk for two or more lines; drawVcardLayouts uses it to
     * lower a name that ended up on one line.
     */
    public boolean multiLineName = false;
    public RectF headRect;
    public RectF secondRect;
    public RectF contentRect;
    public float vcardImgSize;

    public Bitmap firstIconBitmap;
    public Bitmap secondIconBitmap;
    public Bitmap thirdIconBitmap;
    public Bitmap fourthIconBitmap;

    public StaticLayout nameLayout;
    public StaticLayout orgLayout;
    /**
     * Parallel lists: each contact line layout, and the rectangle setVcard placed it in, share an
     * index.
     */
    public List<StaticLayout> contentLayouts;
    public List<RectF> lineRects;
    /**
     * Parsed contact card; setVcard returns early without it, so it must be set before
     * decodeCodeData runs.
     */
    public AddressBookParsedResult contactData;

    public interface OnCodeDataChanged {
        /**
         * The receiver gets a full copy of codeBean carrying the requested change, with the change
         * flags copied by copyWithChange.
         */
        void onForceChanged(CodeBean codeBean);
    }

    public void setOnCodeDataChangedListener(OnCodeDataChanged dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public CodeEditView(Context context) {
        this(context, null);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Forces software rendering for this view; onDraw relies on nested saveLayer passes with
        // CLEAR and SRC_IN transfer modes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(Color.BLACK);

        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setColor(Color.BLACK);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setColor(Color.WHITE);

        viewRect = new Rect(0,0,0,0);
        codeRect = new Rect(0, 0, 0, 0);
        textRect = new Rect(0, 0, 0, 0);
        codeFrameRect = new Rect(0,0,0,0);
        codePointRect = new Rect(0, 0, 0, 0);
        tempRect = new Rect(0, 0, 0, 0);
        srcRect = new Rect(0, 0, 0, 0);
        tempRectF = new RectF(0, 0, 0, 0);

        topLeftEyeRect = new Rect(0, 0, 0, 0);
        topRightEyeRect = new Rect(0, 0, 0, 0);
        bottomLeftEyeRect = new Rect(0, 0, 0, 0);

        // Transfer modes shared by the draw passes: SRC_IN keeps new pixels only where the layer
        // already has pixels, and CLEAR erases what it covers.
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * True when (x, y) lies inside the matrix and holds exactly target. Only the upper bounds are
     * checked, so callers pass non-negative coordinates.
     */
    public static boolean isTarget(ByteMatrix input, int x, int y, int target) {
        return y < input.getHeight() && x < input.getWidth() && input.get(x, y) == target;
    }

    /**
     * Same test against several accepted values; a cell past the right or bottom edge gives false,
     * and so does an empty target list.
     */
    public static boolean isTarget(ByteMatrix input, int x, int y, int ...target) {
        if (y >= input.getHeight() || x >= input.getWidth()) {
            return false;
        }
        boolean ret = false;
        for (int i = 0; i < target.length; i++) {
            if (input.get(x, y) == target[i]) {
                ret = true;
            }
        }
        return ret;

    }

    /**
     * True only when every cell of the xLen by yLen block starting at (x, y) holds type. A block
     * that runs past the right or bottom edge fails, and a zero-length block matches trivially.
     */
    public static boolean isTargetArray(ByteMatrix input, int x, int y, int xLen, int yLen, int type) {
        boolean ret = true;
        for (int i = 0; i < xLen; i = i + 1) {
            for (int j = 0; j < yLen; j = j + 1) {
                if (!isTarget(input, x + i, y + j, type)) {
                    ret = false;
                }
            }
        }
        return ret;
    }


    /**
     * Multi-value form used by onDraw: each cell of the block must hold one of the targets, and
     * mixed values are allowed. E.g. targets 1, 2, 3 accept a 2×1 block holding 1 and 3.
     */
    public static boolean isTargetArray(ByteMatrix input, int x, int y, int xLen, int yLen, int ...target) {
        boolean ret = true;
        for (int i = 0; i < xLen; i = i + 1) {
            for (int j = 0; j < yLen; j = j + 1) {
                if (!isTarget(input, x + i, y + j, target)) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * True when the cell is inside the matrix and holds target or more.
     */
    public static boolean isTargetLager(ByteMatrix input, int x, int y, int target) {
        if (y >= input.getHeight() || x >= input.getWidth()) {
            return false;
        }
        return input.get(x, y) >= target;
    }


    /**
     * True when the cell is inside the matrix and holds target or less.
     */
    public static boolean isTargetSmaller(ByteMatrix input, int x, int y, int target) {
        if (y >= input.getHeight() || x >= input.getWidth()) {
            return false;
        }
        return input.get(x, y) <= target;
    }

    /**
     * Inclusive range test; the bounds are swapped when given in reverse, so (8, 7) tests the same
     * cells as (7, 8).
     */
    public static boolean isTargetRange(ByteMatrix input, int x, int y, int target1, int target2) {
        if (y >= input.getHeight() || x >= input.getWidth()) {
            return false;
        }
        int min = target1;
        int max = target2;
        if (target1 > target2) {
            max = target1;
            min = target2;
        }
        return input.get(x, y) >= min && input.get(x, y) <= max;
    }

    /**
     * Returns a new bitmap of the same size, flipped left-right, top-bottom or both; onDraw uses
     * it to mirror eyeBitmap into the other two eye corners.
     */
    public static Bitmap mirrorRotate(Bitmap bitmap, boolean horizontal, boolean vertical, int degree, float scale) {
        Matrix matrix = new Matrix();
        if (horizontal) {
            matrix.postScale(-1.0F, 1.0F);
        }
        if (vertical) {
            matrix.postScale(1.0F, -1.0F);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void setTargetArrayUsed(ByteMatrix input, int x, int y, int xLen, int yLen, int target) {
        // Overwrites a drawn block so its cells no longer hold their encoded values: 9 for a
        // positive style target, -9 otherwise. onDraw puts the real values back with copyMatrix
        // once drawing ends.
        int value = target > 0 ? 9 : -9;
        for (int i = 0; i < xLen; i = i + 1) {
            for (int j = 0; j < yLen; j = j + 1) {
                input.set(x + i, y + j, value);
            }
        }
    }

    /**
     * 拷贝一份二维码矩阵
     */
    public final void copyMatrix() {
        // Rebuilds byteMatrix cell by cell from qrCode's matrix, discarding the marks onDraw left;
        // qrCode must be set.
        ByteMatrix input = qrCode.getMatrix();
        byteMatrix = new ByteMatrix(input.getWidth(), input.getHeight());
        for (int i = 0; i < input.getWidth(); i++) {
            for (int j = 0; j < input.getHeight(); j++) {
                byteMatrix.set(i, j, input.get(i, j));
            }
        }
    }

    public void setContent(String content) {
        // An encoding failure (content too long for a code) leaves the previous code and matrix in
        // place and says so.
        try {
            // The error correction level from user preferences goes into the encoder config, so
            // the same content can yield a larger matrix at a higher level.
            SettingConfig config = new SettingConfig();
            config.errorLevel = App.instance.userPrefs.getErrorLevel();
            qrCode = QrCodeRenderer.encodeQrCode(content, config);
            int matrixSize = qrCode.getMatrix().getWidth();
            // The working copy is rebuilt before decodeCodeData, which sizes modules from the new
            // matrix width. Before the first layout, decodeCodeData returns at once and onLayout
            // runs it later.
            copyMatrix();
            if (codeBean == null) {
                codeBean = new CodeBean();
            }
            decodeCodeData();
        } catch (Exception e) {
            DateFormatter.showToast(R.string.error_content_too_long);
        }
    }

    public void setCodeData(CodeBean codeBean) {
        // Copies into the existing codeBean instance and replays every part; before layout or
        // content this only stores the settings.
        this.codeBean.copy(codeBean);
        decodeCodeData();
    }

    /**
     * 设置背景回调
     */
    public void setBackgroundBean(BackgroundBean backgroundBean, boolean force) {
        // Unless forced or the background is marked changeable, nothing is applied here; the
        // listener gets a copy of codeBean holding the new background instead.
        if (!force && !codeBean.getBackChange()) {
            CodeBean changeBean = new CodeBean();
            changeBean.copyWithChange(codeBean);
            changeBean.setBackground(backgroundBean);
            if (dataChangedListener != null) {
                dataChangedListener.onForceChanged(changeBean);
            }
            return;
        }
        codeBean.setBackground(backgroundBean);

        // Clears the previous background first, including the GIF view, so a failed load falls
        // back to the white fill with hasBackgroundPic false.
        backgroundBitmap = null;
        gifDrawable = null;
        gifView.setImageDrawable(null);
        hasBackgroundPic = false;
        if (backgroundBean != null) {
            if (!TextUtils.isEmpty(backgroundBean.getPicName())) {
                // With a picture, the frame area under it is filled white.
                backgroundColor = Color.WHITE;
                whitePaint.setColor(Color.WHITE);

                // A GIF takes precedence; only when none loads is the same name tried as a still
                // bitmap.
                gifDrawable = CodeImageStore.instance.loadGif(backgroundBean.getPicName());
                if (gifDrawable != null) {
                    // Loop count 0 lets the GIF repeat without end.
                    gifDrawable.setLoopCount(0);
                    hasBackgroundPic = true;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gifView.getLayoutParams();
                    // Margins place the GIF view exactly over codePointRect. E.g. a 1000 px wide
                    // view with codePointRect from 162 to 837 gets left margin 162 and right
                    // margin 163. decodeCodeData computes codePointRect before calling this.
                    layoutParams.setMargins(codePointRect.left, codePointRect.top, this.getMeasuredWidth() -codePointRect.right, this.getMeasuredHeight() - codePointRect.bottom);
                    gifView.setLayoutParams(layoutParams);
                    gifView.setImageDrawable(gifDrawable);
                    gifDrawable.start();

                    if (codeBean.getFrame() != null) {
                        // The frame bean is flagged as sitting over a GIF background.
                        codeBean.getFrame().setGif(true);
                    }

                    // With a picture background, eyes, logo and text stay editable while points
                    // and foreground are locked, matching the hasBackgroundPic checks in their
                    // setters.
                    codeBean.setCodeEyeChange(true);
                    codeBean.setLogoChange(true);
                    codeBean.setTextChange(true);

                    codeBean.setCodePointChange(false);
                    codeBean.setForeChange(false);

                } else {
                    backgroundBitmap = CodeImageStore.instance.loadBitmap(backgroundBean.getPicName());
                    if (backgroundBitmap != null) {
                        hasBackgroundPic = true;
                        codeBean.setCodeEyeChange(true);
                        codeBean.setLogoChange(true);
                        codeBean.setTextChange(true);

                        codeBean.setCodePointChange(false);
                        codeBean.setForeChange(false);
                    }
                }
            } else {
                // A colour background tints whitePaint, which fills codeFrameRect and the caption
                // strip; parseColor throws on a malformed string.
                backgroundColor = Color.parseColor(backgroundBean.getColor());
                whitePaint.setColor(backgroundColor);
            }
        } else {
            backgroundColor = Color.WHITE;
            whitePaint.setColor(Color.WHITE);
        }
    }

    public void setBackgroundBean(BackgroundBean backgroundBean) {
        // Unforced entry point: it applies or forwards the change, then redraws.
        setBackgroundBean(backgroundBean, false);
        invalidate();
    }

    /**
     * 设置眼睛回调
     */
    public void setCodeEyeBean(CodeEyeBean codeEyeBean, boolean force) {
        // Same gate as the background setter, keyed on the eye change flag.
        if (!force && !codeBean.getCodeEyeChange()) {
            CodeBean changeBean = new CodeBean();
            changeBean.copyWithChange(codeBean);
            changeBean.setCodeEye(codeEyeBean);
            if (dataChangedListener != null) {
                dataChangedListener.onForceChanged(changeBean);
            }
            return;
        }
        // Resets mirror and all three eye bitmaps, so a null or picture-less eye bean leaves the
        // module-drawn eyes.
        mirror = false;
        codeBean.setCodeEye(codeEyeBean);

        eyeBitmap = null;
        eyeBitmapR = null;
        eyeBitmapB = null;
        if (codeEyeBean != null) {
            mirror = codeEyeBean.getMirror();
            // When the "EYE" config value is 2, the first pass records that the check ran and
            // turns cover pictures on for new users; later passes leave that preference alone.
            if (ConfigReader.getLongOrDefault("EYE") == 2L) {
                if (!App.instance.userPrefs.isEyeTestChecked()) {
                    App.instance.userPrefs.setEyeTestChecked(true);
                    if (App.instance.userPrefs.getNewUser()) {
                        App.instance.userPrefs.setEyeCoverEnabled(true);
                    }
                }
            }
            // With covers enabled, the cover picture is preferred, then the normal picture;
            // otherwise only the normal picture is used.
            if (ConfigReader.getLongOrDefault("EYE") == 2L && App.instance.userPrefs.isEyeCoverEnabled()) {
                String eyePicName = "";
                if (!TextUtils.isEmpty(codeEyeBean.getCover())) {
                    eyePicName = codeEyeBean.getCover();
                } else if (!TextUtils.isEmpty(codeEyeBean.getPicName())) {
                    eyePicName = codeEyeBean.getPicName();
                }
                eyeBitmap = CodeImageStore.instance.loadBitmap(eyePicName);
            } else if (!TextUtils.isEmpty(codeEyeBean.getPicName())) {
                eyeBitmap = CodeImageStore.instance.loadBitmap(codeEyeBean.getPicName());
            }

            if (!TextUtils.isEmpty(codeEyeBean.getPicNameR())) {
                eyeBitmapR = CodeImageStore.instance.loadBitmap(codeEyeBean.getPicNameR());
            }
            if (!TextUtils.isEmpty(codeEyeBean.getPicNameB())) {
                eyeBitmapB = CodeImageStore.instance.loadBitmap(codeEyeBean.getPicNameB());
            }
            // Each colour string is parsed when present and its flag set; an empty string clears
            // the flag so onDraw skips that colour.
            if (!TextUtils.isEmpty(codeEyeBean.getInnerColor())) {
                hasInnerColor = true;
                innerColor = Color.parseColor(codeEyeBean.getInnerColor());
            } else {
                hasInnerColor = false;
                innerColor = 0;
            }

            if (!TextUtils.isEmpty(codeEyeBean.getOuterColor())) {
                hasOuterColor = true;
                outerColor = Color.parseColor(codeEyeBean.getOuterColor());
            } else {
                hasOuterColor = false;
                outerColor = 0;
            }

            if (!TextUtils.isEmpty(codeEyeBean.getInnerColorR())) {
                hasInnerColorR = true;
                innerColorR = Color.parseColor(codeEyeBean.getInnerColorR());
            } else {
                hasInnerColorR = false;
                innerColorR = 0;
            }

            if (!TextUtils.isEmpty(codeEyeBean.getOuterColorR())) {
                hasOuterColorR = true;
                outerColorR = Color.parseColor(codeEyeBean.getOuterColorR());
            } else {
                hasOuterColorR = false;
                outerColorR = 0;
            }


            if (!TextUtils.isEmpty(codeEyeBean.getInnerColorB())) {
                hasInnerColorB = true;
                innerColorB = Color.parseColor(codeEyeBean.getInnerColorB());
            } else {
                hasInnerColorB = false;
                innerColorB = 0;
            }

            if (!TextUtils.isEmpty(codeEyeBean.getOuterColorB())) {
                hasOuterColorB = true;
                outerColorB = Color.parseColor(codeEyeBean.getOuterColorB());
            } else {
                hasOuterColorB = false;
                outerColorB = 0;
            }
        } else {
            // No eye bean: every eye colour and flag is cleared.
            outerColor = 0;
            outerColorR = 0;
            outerColorB = 0;
            innerColor = 0;
            innerColorR = 0;
            innerColorB = 0;

            hasInnerColor = false;
            hasInnerColorR = false;
            hasInnerColorB = false;

            hasOuterColor = false;
            hasOuterColorR = false;
            hasOuterColorB = false;
        }

    }

    public void setCodeEyeBean(CodeEyeBean codeEyeBean) {
        setCodeEyeBean(codeEyeBean, false);
        invalidate();
    }

    /**
     * 设置点回调
     */
    public void setCodePointBean(CodePointBean codePointBean, boolean force) {
        // Besides the change flag, a loaded background picture also blocks unforced point edits.
        if (!force && (!codeBean.getCodePointChange() || hasBackgroundPic)) {
            CodeBean changeBean = new CodeBean();
            changeBean.copyWithChange(codeBean);
            changeBean.setCodePoint(codePointBean);
            if (dataChangedListener != null) {
                dataChangedListener.onForceChanged(changeBean);
            }
            return;
        }
        codeBean.setCodePoint(codePointBean);

        // The local copy is rebuilt from scratch; a bean with no styles gets one default
        // CodeStyleBean so onDraw always has a style to try.
        this.codePointBean.setType(codePointBean.getType());
        this.codePointBean.getMatrix().clear();
        ArrayList<CodeStyleBean> matrix = codePointBean.getMatrix();
        if (matrix == null || matrix.size() == 0) {
            this.codePointBean.getMatrix().add(new CodeStyleBean());
        } else {
            for (int i = 0; i < matrix.size(); i++) {
                CodeStyleBean matrixBean = matrix.get(i);
                // Each style's pictures are loaded here so onDraw only reads them.
                if (!TextUtils.isEmpty(matrixBean.getPicName())) {
                    matrixBean.setBitmap(CodeImageStore.instance.loadBitmap(matrixBean.getPicName()));
                }
                if (!TextUtils.isEmpty(matrixBean.getPicName2())) {
                    matrixBean.setBitmap2(CodeImageStore.instance.loadBitmap(matrixBean.getPicName2()));
                }

                if (!TextUtils.isEmpty(matrixBean.getPicName3())) {
                    matrixBean.setBitmap3(CodeImageStore.instance.loadBitmap(matrixBean.getPicName3()));
                }
                if (!TextUtils.isEmpty(matrixBean.getPicName4())) {
                    matrixBean.setBitmap4(CodeImageStore.instance.loadBitmap(matrixBean.getPicName4()));
                }
                if (!TextUtils.isEmpty(matrixBean.getPicName5())) {
                    matrixBean.setBitmap5(CodeImageStore.instance.loadBitmap(matrixBean.getPicName5()));
                }
                // Insertion sort into the local list: descending by the larger block side, then
                // the smaller side, then width. E.g. 1×1, 1×2, 2×1 and 2×2 end up as 2×2, 2×1,
                // 1×2, 1×1, so onDraw tries bigger blocks first. Equal sizes keep their arrival
                // order.
                int beanX = matrixBean.getArrayX();
                int beanY = matrixBean.getArrayY();
                int beanMax = Math.max(beanX, beanY);
                int beanMin = Math.min(beanX, beanY);
                int j = 0;
                boolean add = true;
                for (j = 0; j < this.codePointBean.getMatrix().size(); j++) {
                    CodeStyleBean innerBean = this.codePointBean.getMatrix().get(j);
                    int innerX = innerBean.getArrayX();
                    int innerY = innerBean.getArrayY();
                    int innerMax = Math.max(innerX, innerY);
                    int innerMin = Math.min(innerX, innerY);
                    if (beanMax > innerMax) {
                        this.codePointBean.getMatrix().add(j, matrixBean);
                        add = false;
                        break;
                    } else if (beanMax == innerMax) {
                        if (beanMin > innerMin) {
                            this.codePointBean.getMatrix().add(j, matrixBean);
                            add = false;
                            break;
                        } else if (beanMin == innerMin && beanX > innerX) {
                            this.codePointBean.getMatrix().add(j, matrixBean);
                            add = false;
                            break;
                        }
                    }
                }
                if (add) {
                    this.codePointBean.getMatrix().add(matrixBean);
                }
            }
        }


    }

    public void setCodePointBean(CodePointBean codePointBean) {
        setCodePointBean(codePointBean, false);
        invalidate();
    }

    /**
     * 设置点颜色回调
     */
    public void setForegroundBean(ForegroundBean foregroundBean, boolean force) {
        // As with points, a loaded background picture blocks unforced foreground edits.
        if (!force && (!codeBean.getForeChange() || hasBackgroundPic)) {
            CodeBean changeBean = new CodeBean();
            changeBean.copyWithChange(codeBean);
            changeBean.setForeground(foregroundBean);
            if (dataChangedListener != null) {
                dataChangedListener.onForceChanged(changeBean);
            }
            return;
        }
        codeBean.setForeground(foregroundBean);

        // A picture foreground is loaded by name; otherwise a gradient bitmap is built at
        // codeFrameRect's width, so this must run after decodeCodeData has sized that rectangle.
        foregroundBitmap = null;
        if (foregroundBean != null) {
            if (!TextUtils.isEmpty(foregroundBean.getPicName())) {
                foregroundBitmap = CodeImageStore.instance.loadBitmap(foregroundBean.getPicName());
            } else {
                foregroundBitmap = CodeImageStore.instance.createGradientBitmap(foregroundBean, this.codeFrameRect.width());
            }


            // Modules themselves stay black; onDraw composites the foreground bitmap over their
            // pixels with SRC_IN.
            blackPaint.setColor(Color.BLACK);

        } else {
            blackPaint.setColor(Color.BLACK);
        }

    }


    public void setForegroundBean(ForegroundBean foregroundBean) {
        setForegroundBean(foregroundBean, false);
        invalidate();
    }

    public void setLogo(CodeLogoBean logoBean, boolean force) {
        // Same gate, keyed on the logo change flag.
        if (!force && !codeBean.getLogoChange()) {
            CodeBean changeBean = new CodeBean();
            changeBean.copyWithChange(codeBean);
            changeBean.setLogo(logoBean);
            if (dataChangedListener != null) {
                dataChangedListener.onForceChanged(changeBean);
            }
            return;
        }
        codeBean.setLogo(logoBean);

        if (logoBean != null) {
            // "del" is a removal marker: it is wiped from the bean and the picture dropped.
            if (TextUtils.equals(logoBean.getPicName(), "del")) {
                logoBean.setPicName("");
                logoBitmap = null;

            } else if (!TextUtils.isEmpty(logoBean.getPicName())) {
                // A picture and logo text are exclusive: loading a picture clears the text, and
                // text clears the picture.
                logoBitmap = CodeImageStore.instance.loadBitmap(logoBean.getPicName());
                logoText = "";
            } else if (!TextUtils.isEmpty(logoBean.getText())) {
                logoText = logoBean.getText();
                logoBitmap = null;
            } else {
                logoBitmap = null;
                logoText = "";
            }
            // A missing text colour defaults to black and is written back into codeBean's logo, so
            // the stored settings carry it.
            if (TextUtils.isEmpty(logoBean.getTextColor())) {
                codeBean.getLogo().setTextColor("#000000");
            } else {
                codeBean.getLogo().setTextColor(logoBean.getTextColor());
            }
            logoTextColor = Color.parseColor(codeBean.getLogo().getTextColor());
            // Without a named font, the "Bold" typeface from the image store is used.
            if (!TextUtils.isEmpty(logoBean.getFont())) {
                logoTypeface = CodeImageStore.instance.loadTypeface(logoBean.getFont());
            } else {
                logoTypeface = CodeImageStore.instance.loadTypeface("Bold");
            }
        } else {
            logoBitmap = null;
            logoText = "";
        }
    }

    public void setLogo(CodeLogoBean logoBean) {
        setLogo(logoBean, false);
        invalidate();
    }

    public void setText(CodeTextBean textBean, boolean force) {
        // Unlike the other setters, the text is applied before the gate and stays applied. Without
        // force and with the text flag unset, the listener is also sent a copy of codeBean, which
        // already holds the new text.
        text = null;
        textTypeface = null;
        if (textBean != null) {
            codeBean.setText(textBean);
            // A missing colour defaults to black in codeBean's text; a null bean leaves text null,
            // so onDraw draws no caption.
            if (TextUtils.isEmpty(textBean.getTextColor())) {
                codeBean.getText().setTextColor("#000000");
            }
            if (!TextUtils.isEmpty(textBean.getFont())) {
                textTypeface = CodeImageStore.instance.loadTypeface(textBean.getFont());
            }
            text = textBean.getText();

            textColor = Color.parseColor(codeBean.getText().getTextColor());
        }
        if (!force && !codeBean.getTextChange()) {
            CodeBean changeBean = new CodeBean();
            changeBean.copyWithChange(codeBean);
            if (dataChangedListener != null) {
                dataChangedListener.onForceChanged(changeBean);
            }
        }
    }

    public void setText(CodeTextBean textBean) {
        setText(textBean, false);
        invalidate();

    }


    public void decodeCodeData() {
        // Needs settings, an encoded code and a laid-out view; until all three exist it does
        // nothing, and onLayout or setContent calls it again.
        if (codeBean == null)    {
            return;
        }

        if (qrCode == null) {
            return;
        }
        if (viewRect.width() == 0) {
            return;
        }

        CodeFrameBean frameBean = codeBean.getFrame();

        // Frame pictures are reloaded on each pass; the top picture is later drawn over everything
        // inside codeRect.
        framePicBitmap = null;
        if (!TextUtils.isEmpty(frameBean.getPicName())) {
            framePicBitmap = CodeImageStore.instance.loadBitmap(frameBean.getPicName());
        }
        topPicBitmap = null;
        if (!TextUtils.isEmpty(frameBean.getPicTopName())) {
            topPicBitmap = CodeImageStore.instance.loadBitmap(frameBean.getPicTopName());
        }

        // codeRect is zeroed so its width afterwards tells whether the frame picture set it.
        codeRect.left = 0;
        codeRect.top = 0;
        codeRect.right = 0;
        codeRect.bottom = 0;
        int drawableX;
        int drawableY;
        if (framePicBitmap != null) {
            int temptDrawableX = framePicBitmap.getWidth();
            int temptdrawableY = framePicBitmap.getHeight();

            drawableX = viewRect.width();
            drawableY = viewRect.height();

            if (temptDrawableX != 0 && drawableX != 0) {
                // Aspect fit of the frame picture in viewRect, comparing height-to-width ratios.
                // E.g. viewRect 800×1000 at left 100 with a 600×600 picture: 1.0 / 1.25 < 1, so
                // the width is kept and 100 px is trimmed top and bottom, giving codeRect (100,
                // 100, 900, 900).
                float drawRatio = temptdrawableY * 1.0F / temptDrawableX * 1.0F;

                float showWidth = drawableX * 1.0F;
                float showHeight = drawableY * 1.0F;

                float showRatio = showHeight / showWidth;

                if (drawRatio / showRatio < 1) {
                    int drawMargin = (int) ((viewRect.height() - viewRect.width() * drawRatio) / 2);
                    codeRect.left = viewRect.left;
                    codeRect.top = viewRect.top + drawMargin;
                    codeRect.right = viewRect.right;
                    codeRect.bottom = viewRect.bottom - drawMargin;
                } else {
                    int drawMargin = (int) ((viewRect.width() - viewRect.height() / drawRatio) / 2);
                    codeRect.left = viewRect.left + drawMargin;
                    codeRect.top = viewRect.top;
                    codeRect.right = viewRect.right - drawMargin;
                    codeRect.bottom = viewRect.bottom;
                }
            }
        }

        // No frame picture: codeRect becomes a centred square. E.g. 800 wide by 1000 tall gives
        // ratio min(1.25, 1) = 1, side 800, margins 0 across and 100 down. 1000 wide by 800 tall
        // gives ratio 0.8, side 800, margins 100 across and 0 down.
        if (codeRect.width() == 0) {
            drawableX = viewRect.height();
            drawableY = viewRect.width();
            float ratio = Math.min(
                    (drawableX * 1.0F) / (drawableY * 1.0F),
                    (drawableY * 1.0F) / (drawableY * 1.0F));
            if (ratio >= 1) {
                ratio = 1;
            }
            int width = (int) (drawableY * ratio);

            int drawMarginH = (drawableY - width) / 2;
            int drawMarginV = (drawableX - width) / 2;

            codeRect.left = viewRect.left + drawMarginH;
            codeRect.top = viewRect.top + drawMarginV;
            codeRect.right = viewRect.left + drawMarginH + width;
            codeRect.bottom = viewRect.top + drawMarginV + width;

        }

        CodeFrameBean frame = codeBean.getFrame();
        rotateAngle = 0;
        if (frame != null) {
            // Frame insets are fractions of codeRect; any missing value, or a right edge of 0,
            // means the whole codeRect. E.g. left 0.1 and right 0.9 on an 800 px codeRect at x 100
            // give 180 to 820.
            if (frame.getFrameRight() == null
                    || frame.getFrameLeft() == null
                    || frame.getFrameTop() == null
                    || frame.getFrameBottom() == null
                    || frame.getFrameRight() == 0) {
                codeFrameRect.left = codeRect.left;
                codeFrameRect.top = codeRect.top;
                codeFrameRect.right = codeRect.right;
                codeFrameRect.bottom = codeRect.bottom;

            } else {
                codeFrameRect.left = (int) (codeRect.left + frame.getFrameLeft() * codeRect.width());
                codeFrameRect.top = (int) (codeRect.top + frame.getFrameTop() * codeRect.height());
                codeFrameRect.right = (int) (codeRect.left + frame.getFrameRight() * codeRect.width());
                codeFrameRect.bottom = (int) (codeRect.top + frame.getFrameBottom() * codeRect.height());

            }
            rotateAngle = frame.getRotate();
        } else {
            codeFrameRect.left = codeRect.left;
            codeFrameRect.top = codeRect.top;
            codeFrameRect.right = codeRect.right;
            codeFrameRect.bottom = codeRect.bottom;

        }
        // A quiet zone of 7% of codeRect width is kept only when the filled area is the whole
        // codeRect; otherwise the grid runs to the frame area's edges.
        if (codeFrameRect.width() == codeRect.width() && codeFrameRect.height() == codeRect.height()) {
            eyeMargin = codeRect.width() * MARGIN_RATIO;
        } else {
            eyeMargin = 0;
        }
        // Module size is floored to whole pixels and the grid centred. E.g. an 800 px square,
        // eyeMargin 56 and a 25-module matrix: (800 − 112) / 25 = 27.52 → 27. The grid is 675 px
        // with 62 px margins, so codePointRect runs from left + 62 to left + 737.
        int rectWidth = (int) ((Math.min(codeFrameRect.width(), codeFrameRect.height()) - eyeMargin * 2) / qrCode.getMatrix().getWidth());
        moduleSize = rectWidth;
        int codeSize = rectWidth * qrCode.getMatrix().getWidth();
        int marginH = (codeFrameRect.width() - codeSize) / 2;
        int marginV = (codeFrameRect.height() - codeSize) / 2;

        codePointRect.left = (codeFrameRect.left + marginH);
        codePointRect.top = (codeFrameRect.top + marginV);
        codePointRect.right = (codeFrameRect.left + marginH + codeSize);
        codePointRect.bottom = (codeFrameRect.top + marginV + codeSize);

        // Eye rectangles are seven modules square at the grid's top-left, top-right and
        // bottom-left corners; onDraw uses them for eye pictures, colour fills and translucent
        // backing.
        topLeftEyeRect.left = codePointRect.left;
        topLeftEyeRect.top = codePointRect.top;
        topLeftEyeRect.right = codePointRect.left + rectWidth * EYE_CODE_UNIT_WIDTH;
        topLeftEyeRect.bottom = codePointRect.top + rectWidth * EYE_CODE_UNIT_WIDTH;

        topRightEyeRect.left = codePointRect.right - rectWidth * EYE_CODE_UNIT_WIDTH;
        topRightEyeRect.top = codePointRect.top;
        topRightEyeRect.right = codePointRect.right;
        topRightEyeRect.bottom = codePointRect.top + rectWidth * EYE_CODE_UNIT_WIDTH;

        bottomLeftEyeRect.left = codePointRect.left;
        bottomLeftEyeRect.top = codePointRect.bottom - rectWidth * EYE_CODE_UNIT_WIDTH;
        bottomLeftEyeRect.right = codePointRect.left + rectWidth * EYE_CODE_UNIT_WIDTH;
        bottomLeftEyeRect.bottom = codePointRect.bottom;

        if (frame != null) {
            // Caption rectangle: frame fractions when all are present and the bottom and right are
            // non-zero. Otherwise a strip as tall as margin, starting eyeMargin above codeRect's
            // bottom so it overlaps the quiet zone.
            if (frame.getTextBottom() == null
                    || frame.getTextBottom() == 0
                    || frame.getTextLeft() == null
                    || frame.getTextTop() == null
                    || frame.getTextRight() == null
                    || frame.getTextRight() == 0) {
                textRect.left = codeRect.left;
                textRect.top = (int) (codeRect.bottom - eyeMargin);
                textRect.right = codeRect.right;
                textRect.bottom = (int) (codeRect.bottom + margin - eyeMargin);

            } else {
                textRect.left = (int) (codeRect.left + frame.getTextLeft() * codeRect.width());
                textRect.top = (int) (codeRect.top + frame.getTextTop() * codeRect.height());
                textRect.right = (int) (codeRect.left + frame.getTextRight() * codeRect.width());
                textRect.bottom = (int) (codeRect.top + frame.getTextBottom() * codeRect.height());

            }
        } else {
            textRect.left = codeRect.left;
            textRect.top = (int) (codeRect.bottom - eyeMargin);
            textRect.right = codeRect.right;
            textRect.bottom = (int) (codeRect.bottom + margin - eyeMargin);
        }


        // E.g. a 112 px strip gives 44 px text.
        textSize = (int) (textRect.height() * TEXT_SIZE_RATIO);

        String text = "mDrawFrame " + codeRect;
        text = "mCodeFrame " + codeFrameRect;
        text = "mCodePointFrame " + codePointRect;

        // Replays every part with force so the flags cannot block it. The foreground comes after
        // the rectangle it is sized to, and the background after codePointRect exists for the GIF
        // view.
        setCodeEyeBean(codeBean.getCodeEye(), true);
        setCodePointBean(codeBean.getCodePoint(), true);
        setForegroundBean(codeBean.getForeground(), true);
        setBackgroundBean(codeBean.getBackground(), true);
        setLogo(codeBean.getLogo(), true);
        setText(codeBean.getText(), true);
        setVcard();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change in the derived width triggers a new layout, so repeated layout passes at
        // the same size do no work.
        if (lastWidth == (int)(getMeasuredWidth() * MAX_FRAME_RATIO)) {
            return;
        }
        lastWidth = (int)(getMeasuredWidth() * MAX_FRAME_RATIO);
        // E.g. measured width 1000: lastWidth 800 and margin 112. viewRect runs from 100 to 900
        // across and from 0 to the height minus 112 down.
        margin = (int) (lastWidth * MARGIN_RATIO * 2);

        viewRect.left = (getMeasuredWidth() - lastWidth) / 2;
        viewRect.top = 0;
        viewRect.right = getMeasuredWidth() - viewRect.left;
        viewRect.bottom = getMeasuredHeight() - margin;

        String trace = "onMeasure " + codeRect;
        // Recomputes all rectangles for the new size and redraws.
        decodeCodeData();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //先画frame的上一层

        if (codeRect == null)  {
            // Nothing is drawn until a code has been encoded and copied.
            return ;
        }
        if (byteMatrix == null)  {
            return ;
        }

        // Turns on antialiasing and bitmap filtering for every paint used on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // The frame picture is drawn first, unrotated, filling codeRect.
        if (framePicBitmap != null) {
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = framePicBitmap.getWidth();
            srcRect.bottom = framePicBitmap.getHeight();
            canvas.drawBitmap(framePicBitmap, srcRect, codeRect, bitmapPaint);
        }

        if (rotateAngle != 0) {
            // Everything up to the matching reverse rotation turns with the code about
            // codePointRect's centre.
            canvas.rotate(rotateAngle, codePointRect.left + codePointRect.width() / 2, codePointRect.top + codePointRect.height() / 2);
        }


        //白色背景
        canvas.drawRect(codeFrameRect, whitePaint);

        // After codeFrameRect is filled with the background colour, a still picture is stretched
        // over codePointRect. For a GIF the area is cleared to transparent instead, since gifView
        // shows the animation at the same bounds.
        if (hasBackgroundPic) {
            blackPaint.setAlpha(255);
            whitePaint.setAlpha(255);
            if (backgroundBitmap != null) {
                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = backgroundBitmap.getWidth();
                srcRect.bottom = backgroundBitmap.getHeight();
                canvas.drawBitmap(backgroundBitmap, srcRect, codePointRect, layerPaint);
            } else if (gifDrawable != null) {
                whitePaint.setXfermode(clearMode);
                whitePaint.setAlpha(0);
                canvas.drawRect(codePointRect, whitePaint);
                whitePaint.setXfermode(null);
            }

            // Over a picture, the three eye areas and cells holding -8 or -3 get a translucent
            // white backing at alpha 150.
            blackPaint.setColor(Color.BLACK);
            whitePaint.setColor(Color.WHITE);
            blackPaint.setAlpha(255);
            whitePaint.setAlpha(150);
            canvas.drawRect(topLeftEyeRect, whitePaint);
            canvas.drawRect(topRightEyeRect, whitePaint);
            canvas.drawRect(bottomLeftEyeRect, whitePaint);

            for (int y = 0; y < byteMatrix.getHeight(); y = y + 1) {
                for (int x = 0; x < byteMatrix.getWidth(); x = x + 1) {
                    if (isTarget(byteMatrix, x, y, -8) || isTarget(byteMatrix, x, y, -3)) {
                        tempRect.left = x * moduleSize + codePointRect.left;
                        tempRect.top = y * moduleSize + codePointRect.top;
                        tempRect.right = x * moduleSize + moduleSize + codePointRect.left;
                        tempRect.bottom = y * moduleSize + moduleSize + codePointRect.top;

                        canvas.drawRect(tempRect, whitePaint);

                    }
                }
            }
            // Full opacity is restored for the passes that follow.
            blackPaint.setAlpha(255);
            whitePaint.setAlpha(255);
        }

        // Two layers over codeFrameRect: the outer one collects eyes and logo text, the inner one
        // the modules. The foreground's SRC_IN then only reaches what the inner layer holds.
        tempRectF.left = codeFrameRect.left;
        tempRectF.top = codeFrameRect.top;
        tempRectF.right = codeFrameRect.right;
        tempRectF.bottom = codeFrameRect.bottom;

        //新建一个layer

        int eyeSaveCount = canvas.saveLayer(tempRectF, blackPaint, Canvas.ALL_SAVE_FLAG);
        int contentSaveCount = canvas.saveLayer(tempRectF, blackPaint, Canvas.ALL_SAVE_FLAG);

        // 这里是间距
        int innerMargin = (int)(moduleSize * 0.3F);
        // 这个是内容大小
        int innerBlack = (int)(moduleSize * 0.4F);

        // Dots used over picture backgrounds start 30% in from the module's top-left and are 40%
        // wide; e.g. module 27 gives an 8 px offset and a 10 px dot.
        blackPaint.setColor(Color.BLACK);
        for (int y = 0; y < byteMatrix.getHeight(); y++) {
            for(int x = 0; x < byteMatrix.getWidth(); x++) {
                // 7、8 为特征码（眼睛）的点
                if(isTargetRange(byteMatrix, x ,y, 7, 8)) {

                    // Eye cells are filled as plain squares only when no eye picture replaces
                    // them; either way no point style is applied to them.
                    if (eyeBitmap == null) {
                        tempRect.left = x * moduleSize + codePointRect.left;
                        tempRect.top = y * moduleSize + codePointRect.top;
                        tempRect.right = x * moduleSize + moduleSize + codePointRect.left;
                        tempRect.bottom = y * moduleSize + moduleSize + codePointRect.top;
                        canvas.drawRect(tempRect, blackPaint);
                    }
                    continue;
                } else if (hasBackgroundPic) {
                    // Over a picture background, cells holding 3 stay full squares, 1 to 6 become
                    // small dark dots, and 0 becomes small white dots, so the picture shows
                    // between them.
                    if(isTarget(byteMatrix, x ,y, 3)) {

                        tempRect.left = x * moduleSize + codePointRect.left;
                        tempRect.top = y * moduleSize + codePointRect.top;
                        tempRect.right = x * moduleSize + moduleSize + codePointRect.left;
                        tempRect.bottom = y * moduleSize + moduleSize + codePointRect.top;
                        canvas.drawRect(tempRect, blackPaint);
                    }else if (isTargetRange(byteMatrix, x ,y, 1, 6)) {

                        tempRect.left = x * moduleSize + codePointRect.left + innerMargin;
                        tempRect.top = y * moduleSize + codePointRect.top + innerMargin;
                        tempRect.right = x * moduleSize + codePointRect.left + innerMargin + innerBlack;
                        tempRect.bottom = y * moduleSize + codePointRect.top + innerMargin + innerBlack;

                        canvas.drawRect(tempRect, blackPaint);
                    } else if(isTarget(byteMatrix, x ,y, 0)) {

                        tempRect.left = x * moduleSize + codePointRect.left + innerMargin;
                        tempRect.top = y * moduleSize + codePointRect.top + innerMargin;
                        tempRect.right = x * moduleSize + codePointRect.left + innerMargin + innerBlack;
                        tempRect.bottom = y * moduleSize + codePointRect.top + innerMargin + innerBlack;

                        canvas.drawRect(tempRect, whitePaint);
                    }
                }

                else {


                    // 501、502、503 为相连样式的点
                    if(codePointBean.getType() == 501 || codePointBean.getType() == 502 ||
                            codePointBean.getType() == 503) {
                        // Connected styles join each dark cell holding 1, 2 or 3 to its dark
                        // neighbours instead of using the style list.
                        if (isTargetArray(byteMatrix, x, y, 1, 1, 1, 2, 3)) {
                            drawConnectedModule(byteMatrix, x, y, canvas, codePointBean.getType());
                        }
                    } else {
                        // Other styles: the first style in the sorted list whose whole block fits
                        // at (x, y) wins. It is drawn once over the block, and the block's cells
                        // are marked.
                        for (int i = 0; i < codePointBean.getMatrix().size(); i++) {
                            CodeStyleBean codeStyleBean = codePointBean.getMatrix().get(i);
                            int arrayX = codeStyleBean.getArrayX();
                            int arrayY = codeStyleBean.getArrayY();

                            // A positive target means dark cells and also accepts 3 and 2; a
                            // non-positive target accepts itself and -3.
                            boolean isBlack = codeStyleBean.getCodeTarget() > 0;
                            int type3 = 3;
                            int type4 = 2;
                            if (!isBlack) {
                                type3 = -3;
                                type4 = codeStyleBean.getCodeTarget();

                            }

                            if(isTargetArray(byteMatrix, x, y, arrayX, arrayY, codeStyleBean.getCodeTarget(),  type3, type4)) {
                                tempRect.left = x * moduleSize + codePointRect.left;
                                tempRect.top = y * moduleSize + codePointRect.top;
                                tempRect.right = x * moduleSize + arrayX * moduleSize + codePointRect.left;
                                tempRect.bottom = y * moduleSize + arrayY * moduleSize + codePointRect.top;

                                drawStyledModule(canvas, tempRect, codeStyleBean, codePointBean.getType());
                                setTargetArrayUsed(byteMatrix, x, y, arrayX, arrayY, codeStyleBean.getCodeTarget());
                                break;
                            }
                        }
                    }
                }
            }

        }

        // Eye pictures go into the inner layer: the top-left one as is, the others mirrored or
        // replaced by eyeBitmapR and eyeBitmapB when those exist.
        if (eyeBitmap != null) {
            // 画特征码
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = eyeBitmap.getWidth();
            srcRect.bottom = eyeBitmap.getHeight();
            canvas.drawBitmap(eyeBitmap, srcRect, topLeftEyeRect, blackPaint);
            Bitmap rightBitmap = eyeBitmap;
            Bitmap bottomBitmap = eyeBitmap;
            if(mirror) {
                rightBitmap = mirrorRotate(eyeBitmap, true, false, 0, 0);
                bottomBitmap = mirrorRotate(eyeBitmap, false, true, 0, 0);
            } else {
                if (eyeBitmapR != null)
                    rightBitmap = eyeBitmapR;
                if (eyeBitmapB != null)
                    bottomBitmap = eyeBitmapB;
            }
            canvas.drawBitmap(rightBitmap, srcRect, topRightEyeRect, blackPaint);
            canvas.drawBitmap(bottomBitmap, srcRect, bottomLeftEyeRect, blackPaint);


        }

        // Without a background picture, the foreground is drawn with SRC_IN over the grid. It only
        // shows where modules and eye pictures left pixels, giving them its gradient or picture.
        if (!hasBackgroundPic) {
            if (foregroundBitmap != null) {
                blackPaint.setXfermode(srcInMode);

                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = foregroundBitmap.getWidth();
                srcRect.bottom = foregroundBitmap.getHeight();
                canvas.drawBitmap(foregroundBitmap, srcRect, codePointRect, blackPaint);
                blackPaint.setXfermode(null);
            }

        }
        // Merges the modules into the outer layer before eye colouring.
        canvas.restoreToCount(contentSaveCount);
        // With eye pictures and a colour set, the eyes are redrawn in their own layer and
        // recoloured with SRC_IN. The whole eye square takes the outer colour, and a centre square
        // inset 26% per side takes the inner colour.
        if (eyeBitmap != null && (hasOuterColor || hasInnerColor)) {
            tempRectF.left = codeFrameRect.left;
            tempRectF.top = codeFrameRect.top;
            tempRectF.right = codeFrameRect.right;
            tempRectF.bottom = codeFrameRect.bottom;
            int contentSaveCount2 = canvas.saveLayer(tempRectF, blackPaint, Canvas.ALL_SAVE_FLAG);
            // 画特征码
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = eyeBitmap.getWidth();
            srcRect.bottom = eyeBitmap.getHeight();
            canvas.drawBitmap(eyeBitmap, srcRect, topLeftEyeRect, blackPaint);
            Bitmap rightBitmap = eyeBitmap;
            Bitmap bottomBitmap = eyeBitmap;

            if(mirror) {
                rightBitmap = mirrorRotate(eyeBitmap, true, false, 0, 0);
                bottomBitmap = mirrorRotate(eyeBitmap, false, true, 0, 0);
            } else {
                if (eyeBitmapR != null)
                    rightBitmap = eyeBitmapR;
                if (eyeBitmapB != null)
                    bottomBitmap = eyeBitmapB;
            }

            canvas.drawBitmap(rightBitmap, srcRect, topRightEyeRect, blackPaint);
            canvas.drawBitmap(bottomBitmap, srcRect, bottomLeftEyeRect, blackPaint);
            blackPaint.setXfermode(srcInMode);
            if (hasOuterColor) {
                blackPaint.setColor(outerColor);
                canvas.drawRect(topLeftEyeRect, blackPaint);
                // The R and B overrides change the paint only when set; otherwise the previous
                // colour carries over to the next eye.
                if (hasOuterColorR) {
                    blackPaint.setColor(outerColorR);
                }
                canvas.drawRect(topRightEyeRect, blackPaint);
                if (hasOuterColorB) {
                    blackPaint.setColor(outerColorB);
                }
                canvas.drawRect(bottomLeftEyeRect, blackPaint);
            }
            if (hasInnerColor) {
                blackPaint.setColor(innerColor);
                // E.g. a 189 px eye gives a 49.14 px inset and a centre square about 90.7 px wide.
                float marginRatio = topLeftEyeRect.width() * 0.26F;
                tempRectF.left = topLeftEyeRect.left + marginRatio;
                tempRectF.top = topLeftEyeRect.top + marginRatio;
                tempRectF.right = topLeftEyeRect.right - marginRatio;
                tempRectF.bottom = topLeftEyeRect.bottom - marginRatio;
                canvas.drawRect(tempRectF, blackPaint);

                tempRectF.left = topRightEyeRect.left + marginRatio;
                tempRectF.top = topRightEyeRect.top + marginRatio;
                tempRectF.right = topRightEyeRect.right - marginRatio;
                tempRectF.bottom = topRightEyeRect.bottom - marginRatio;
                if (hasInnerColorR) {
                    blackPaint.setColor(innerColorR);
                }
                canvas.drawRect(tempRectF, blackPaint);

                tempRectF.left = bottomLeftEyeRect.left + marginRatio;
                tempRectF.top = bottomLeftEyeRect.top + marginRatio;
                tempRectF.right = bottomLeftEyeRect.right - marginRatio;
                tempRectF.bottom = bottomLeftEyeRect.bottom - marginRatio;
                if (hasInnerColorB) {
                    blackPaint.setColor(innerColorB);
                }
                canvas.drawRect(tempRectF, blackPaint);
            }
            blackPaint.setXfermode(null);

            canvas.restoreToCount(contentSaveCount2);
        } else {
            // Otherwise eye cells are recoloured one by one: 8 takes the outer colours and 7 the
            // inner ones. Cells in the last seven columns get the R override and those in the last
            // seven rows the B override, drawn over the base colour.
            for (int y = 0; y < byteMatrix.getHeight(); y++) {
                for(int x = 0; x < byteMatrix.getWidth(); x++) {
                    if (isTarget(byteMatrix, x ,y, 8)) {
                        tempRect.left = x * moduleSize + codePointRect.left ;
                        tempRect.top = y * moduleSize + codePointRect.top;
                        tempRect.right = x * moduleSize + moduleSize + codePointRect.left ;
                        tempRect.bottom = y * moduleSize + moduleSize + codePointRect.top;
                        if (hasOuterColor) {
                            blackPaint.setColor(outerColor);
                            canvas.drawRect(tempRect, blackPaint);
                        }
                        if (hasOuterColorR && x < byteMatrix.getWidth() && x >= byteMatrix.getWidth() - 7) {
                            blackPaint.setColor(outerColorR);
                            canvas.drawRect(tempRect, blackPaint);
                        }
                        if (hasOuterColorB && y < byteMatrix.getHeight() && y >= byteMatrix.getHeight() - 7) {
                            blackPaint.setColor(outerColorB);
                            canvas.drawRect(tempRect, blackPaint);
                        }
                    } else if (isTarget(byteMatrix, x ,y, 7)) {
                        tempRect.left = x * moduleSize + codePointRect.left ;
                        tempRect.top = y * moduleSize + codePointRect.top;
                        tempRect.right = x * moduleSize + moduleSize + codePointRect.left ;
                        tempRect.bottom = y * moduleSize + moduleSize + codePointRect.top;
                        if (hasInnerColor) {
                            blackPaint.setColor(innerColor);
                            canvas.drawRect(tempRect, blackPaint);
                        }
                        if (hasInnerColorR && x < byteMatrix.getWidth() && x >= byteMatrix.getWidth() - 7) {
                            blackPaint.setColor(innerColorR);
                            canvas.drawRect(tempRect, blackPaint);
                        }
                        if (hasInnerColorB && y < byteMatrix.getHeight() && y >= byteMatrix.getHeight() - 7) {
                            blackPaint.setColor(innerColorB);
                            canvas.drawRect(tempRect, blackPaint);
                        }
                    }

                }
            }
        }
        // Logo text is drawn inside the rotated outer layer, centred in a band that starts 44%
        // down the grid and is 12% of its height.
        if (!TextUtils.isEmpty(logoText)) {
            int logoWith = codePointRect.width();
            int logoHeight = codePointRect.height();

            tempRectF.left = codePointRect.left;
            tempRectF.top = codePointRect.top + codePointRect.height() * 0.44F;
            tempRectF.right = codePointRect.right;
            tempRectF.bottom = tempRectF.top + codePointRect.height() * LOGO_TEXT_RATIO;
            String text = "addLogo mSrcRectF " + tempRectF;

            // Text is 80% of the band height, with a stroke a fifth of that for the white outline
            // drawn first.
            layerPaint.setTextSize(codePointRect.height() * LOGO_TEXT_RATIO * 0.8F);
            layerPaint.setTextAlign(Paint.Align.CENTER);
            layerPaint.setStrokeWidth(codePointRect.height() * LOGO_TEXT_RATIO * 0.8F / 5);
            layerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            layerPaint.setTypeface(null);
            if (logoTypeface != null) {
                layerPaint.setTypeface(logoTypeface);
            }

            layerPaint.setColor(Color.WHITE);

            Paint.FontMetrics fontMetrics = layerPaint.getFontMetrics();

            //留白的高度
            float d = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            // With font top −40 and bottom 10, the offset is 25 − 10 = 15, so the baseline sits 15
            // px below the band centre and the glyph box is centred on it.
            canvas.drawText(logoText, tempRectF.centerX(),
                    tempRectF.centerY() + d, layerPaint);

            // The second pass fills the same text in the logo colour over the white outline.
            layerPaint.setStyle(Paint.Style.FILL);
            layerPaint.setColor(logoTextColor);
            canvas.drawText(logoText, tempRectF.centerX(),
                    tempRectF.centerY() + d, layerPaint);
            layerPaint.setTypeface(null);


        }

        // Merges eyes and logo text onto the canvas, then undoes the rotation so the logo picture
        // and caption stay upright.
        canvas.restoreToCount(eyeSaveCount);

        if (rotateAngle != 0) {
            canvas.rotate(- rotateAngle, codePointRect.left + codePointRect.width() / 2, codePointRect.top + codePointRect.height() / 2);
        }

        // Logo picture: a 20% square centred on the grid, e.g. 135 px for a 675 px grid, with
        // corners rounded by a sixth of its width.
        if (logoBitmap != null) {
            int logoWith = codePointRect.width();
            int logoHeight = codePointRect.height();
            int bitmapWidth = logoBitmap.getWidth();
            int bitmapHeight = logoBitmap.getHeight();

            tempRectF.left = codePointRect.left + 0.4F * codePointRect.width();
            tempRectF.top = codePointRect.top + 0.4F * codePointRect.height();
            tempRectF.right = tempRectF.left + LOGO_RATIO * codePointRect.width();
            tempRectF.bottom = tempRectF.top + LOGO_RATIO * codePointRect.height();


            tempRect.left = 0;
            tempRect.top = 0;
            tempRect.right = bitmapWidth;
            tempRect.bottom = bitmapHeight;
            String text = "addLogo mSrcRectF " + tempRectF;
            text = "addLogo mTempRect " + tempRect;

            layerPaint.setStyle(Paint.Style.FILL);
            layerPaint.setColor(Color.WHITE);
            // A white rounded plate goes under the logo. Then, inside a layer, the bitmap is drawn
            // with SRC_IN over the same shape, so it is cropped to the rounded corners.
            canvas.drawRoundRect(tempRectF, tempRectF.width() / 6, tempRectF.height() / 6, layerPaint);

            int logoSaveCount = canvas.saveLayer(codePointRect.left, codePointRect.top, codePointRect.right, codePointRect.bottom, layerPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(tempRectF, tempRectF.width() / 6, tempRectF.height() / 6, layerPaint);
            layerPaint.setXfermode(srcInMode);

            canvas.drawBitmap(logoBitmap, tempRect, tempRectF, layerPaint);
            layerPaint.setXfermode(null);
            canvas.restoreToCount(logoSaveCount);

            // A white rounded border a fifteenth of the logo width thick finishes the plate, e.g.
            // 9 px for 135 px.
            layerPaint.setStyle(Paint.Style.STROKE);
            layerPaint.setStrokeWidth(tempRectF.width() / 15);
            canvas.drawRoundRect(tempRectF, tempRectF.width() / 6, tempRectF.height() / 6, layerPaint);

        }

        //先画一个白色背景
        if (!TextUtils.isEmpty(text)) {
            // The strip behind the caption is only filled when the caption extends below codeRect,
            // as the default strip from onLayout does.
            if (textRect.bottom > codeRect.bottom) {
                canvas.drawRect(textRect, whitePaint);
            }
            layerPaint.setStrokeWidth(textSize/10);
            layerPaint.setStyle(Paint.Style.FILL);
            layerPaint.setTextSize(textSize);
            layerPaint.setTextAlign(Paint.Align.CENTER);
            layerPaint.setTypeface(null);
            if (textTypeface != null) {
                layerPaint.setTypeface(textTypeface);
            }
            layerPaint.setColor(textColor);
            Paint.FontMetrics fontMetrics = layerPaint.getFontMetrics();

            //留白的高度
            float d = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            // Centred in textRect by the same font-metrics offset as the logo text.
            canvas.drawText(text, textRect.centerX(),
                    textRect.centerY() + d, layerPaint);

            layerPaint.setTypeface(null);
        }
        // Contact text and icons come after the caption, in unrotated coordinates.
        drawVcardLayouts(canvas);

        // The frame's top picture is drawn last, over everything in codeRect.
        if (topPicBitmap != null) {
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = topPicBitmap.getWidth();
            srcRect.bottom = topPicBitmap.getHeight();
            canvas.drawBitmap(topPicBitmap, srcRect, codeRect, bitmapPaint);
        }

        // Restores byteMatrix from qrCode, undoing the 9 and -9 marks, so the next draw starts
        // from the encoded values.
        copyMatrix();

    }

    public final void drawConnectedModule(ByteMatrix matrix, int x, int y, Canvas canvas, int type) {
        // Corner rounding per connected style: 501 uses half, 502 uses 0.8 and any other type 1,
        // which drawRoundModule raises to 1.5.
        float pointSizeRatio = 1;

        if (type == 502) {
            pointSizeRatio = 0.8F;
        } else if (type == 501) {
            pointSizeRatio = 0.5F;
        }
        // Neighbours checked: up-right diagonal, right, down-right diagonal and below. The
        // remaining four directions are reached when the scan visits those neighbours, whose own
        // checks point back at this cell.
        int x1 = x;
        int y1 = y - 1;
        int x2 = x + 1;
        int y2 = y;
        int x3 = x + 1;
        int y3 = y + 1;
        int x4 = x;
        int y4 = y + 1;

        blackPaint.setColor(Color.BLACK);
        Paint paint;
        paint = blackPaint;
        // A dark up-right diagonal gets a joining fillet over the 2×2 block spanning rows y−1 and
        // y.
        if (y1 >= 0
                && x2 < matrix.getWidth()
                && matrix.get(x2, y1) > 0) {
            tempRect.left = x * moduleSize + codePointRect.left;
            tempRect.top = y1 * moduleSize + codePointRect.top;
            tempRect.right = x2 * moduleSize + codePointRect.left + moduleSize;
            tempRect.bottom = y2 * moduleSize + codePointRect.top + moduleSize;
            drawFinderEye(canvas, pointSizeRatio, paint);
        }

        // A dark right neighbour gets one rounded bar across both cells.
        if (x2 < matrix.getWidth()
                && matrix.get(x2, y2) > 0) {
            tempRect.left =  x * moduleSize + codePointRect.left;
            tempRect.top = y * moduleSize + codePointRect.top;
            tempRect.right = x2 * moduleSize + codePointRect.left + moduleSize;
            tempRect.bottom = y2 * moduleSize + codePointRect.top + moduleSize;
            drawRoundModule(canvas, pointSizeRatio, paint);
        }

        // A dark down-right diagonal gets a fillet over the 2×2 block below and to the right.
        if (y3 < matrix.getHeight()
                && x3 < matrix.getWidth()
                && matrix.get(x3, y3) > 0) {
            tempRect.left = x * moduleSize + codePointRect.left;
            tempRect.top = y * moduleSize + codePointRect.top;
            tempRect.right = x3 * moduleSize + codePointRect.left + moduleSize;
            tempRect.bottom = y3 * moduleSize + codePointRect.top + moduleSize;
            drawFinderEye(canvas, pointSizeRatio, paint);
        }

        // A dark cell below gets a rounded vertical bar across both cells.
        if (y4 < matrix.getHeight()
                && matrix.get(x4, y4) > 0) {
            tempRect.left = x * moduleSize + codePointRect.left;
            tempRect.top = y * moduleSize + codePointRect.top;
            tempRect.right = x4 * moduleSize + codePointRect.left + moduleSize;
            tempRect.bottom = y4 * moduleSize + codePointRect.top + moduleSize;
            drawRoundModule(canvas, pointSizeRatio, paint);
        }

        // The cell itself always gets its own rounded square, so isolated cells still show.
        tempRect.left = x * moduleSize + codePointRect.left;
        tempRect.top = y * moduleSize + codePointRect.top;
        tempRect.right = x * moduleSize + codePointRect.left + moduleSize;
        tempRect.bottom = y * moduleSize + codePointRect.top + moduleSize;
        drawRoundModule(canvas, pointSizeRatio, paint);
    }

    /**
     * 画出带方框的点
     */
    public final void drawFinderEye(Canvas canvas, float pointSizeRatio, Paint paint) {
        // Works on tempRect, a 2×2 module block set by the caller. In a separate layer it draws an
        // oval half the block's size, centred on the block's middle corner. It then erases four
        // rounded module squares, leaving only the oval's slivers between the rounded corners as a
        // bridge across the diagonal.
        int layCount2 = canvas.saveLayer(
                codePointRect.left, codePointRect.top,
                codePointRect.right, codePointRect.bottom,
                layerPaint, Canvas.ALL_SAVE_FLAG);

        tempRectF.left = (tempRect.left + tempRect.width() / 4.0F);
        tempRectF.top = tempRect.top + tempRect.height() / 4.0F;
        tempRectF.right = tempRect.right - tempRect.width() / 4.0F;
        tempRectF.bottom = tempRect.bottom - tempRect.height() / 4.0F;

        canvas.drawOval(tempRectF, paint);

        paint.setXfermode(clearMode);

        tempRectF.left = tempRect.left;
        tempRectF.top = tempRect.top;
        tempRectF.right = (tempRect.left + moduleSize);
        tempRectF.bottom = (tempRect.top + moduleSize);

        canvas.drawRoundRect(tempRectF, moduleSize / 2F * pointSizeRatio,
                moduleSize / 2F * pointSizeRatio, paint);

        tempRectF.left = (tempRect.left + moduleSize);
        tempRectF.top = tempRect.top;
        tempRectF.right = (tempRect.right);
        tempRectF.bottom = (tempRect.top + moduleSize);
        canvas.drawRoundRect(tempRectF, moduleSize / 2F * pointSizeRatio,
                moduleSize / 2F * pointSizeRatio, paint);

        tempRectF.left = (tempRect.left);
        tempRectF.top = (tempRect.top + moduleSize);
        tempRectF.right = (tempRect.left + moduleSize);
        tempRectF.bottom = (tempRect.bottom);
        canvas.drawRoundRect(tempRectF, moduleSize / 2F * pointSizeRatio,
                moduleSize / 2F * pointSizeRatio, paint);


        tempRectF.left = (tempRect.left + moduleSize);
        tempRectF.top = (tempRect.top + moduleSize);
        tempRectF.right = (tempRect.right);
        tempRectF.bottom = (tempRect.bottom);
        canvas.drawRoundRect(tempRectF, moduleSize / 2F * pointSizeRatio,
                moduleSize / 2F * pointSizeRatio, paint);
        // The mode is removed before the layer is merged, so later draws with this paint are not
        // erased.
        paint.setXfermode(null);
        canvas.restoreToCount(layCount2);
    }

    public final void drawRoundModule(Canvas canvas, float pointSizeRatio, Paint paint) {
        // Rounds tempRect with a radius of half a module times the ratio, and ratios of 0.9 or
        // more gain 0.5. E.g. a 20 px module gets radius 5 for 501, 8 for 502 and 15 for 503.
        tempRectF.left = tempRect.left;
        tempRectF.top = tempRect.top;
        tempRectF.right = tempRect.right;
        tempRectF.bottom = tempRect.bottom;
        if (pointSizeRatio >= 0.9F) {
            pointSizeRatio += 0.5F;
        }
        canvas.drawRoundRect(tempRectF, moduleSize / 2F * pointSizeRatio,
                moduleSize / 2F * pointSizeRatio, paint);
    }

    public final void drawStyledModule(Canvas canvas, Rect rect, CodeStyleBean codeStyleBean, int pointType) {
        // Dark styles draw with blackPaint reset to black; light ones with whitePaint, which holds
        // the background colour on this path.
        Paint paint = whitePaint;

        if (codeStyleBean.getCodeTarget() > 0) {
            blackPaint.setColor(Color.BLACK);
            paint = blackPaint;

        }
        // Picture types draw the style's picture for this point type stretched over the whole
        // block, or a plain rectangle when it has none; types not listed here draw nothing.
        if (pointType == 1
                || pointType == 101
                || pointType == 102) {
            Bitmap bitmap = codeStyleBean.getPic(pointType);
            if (bitmap != null) {
                srcRect.left = 0;
                srcRect.top = 0;
                srcRect.right = bitmap.getWidth();
                srcRect.bottom = bitmap.getHeight();
                canvas.drawBitmap(bitmap, srcRect, rect, paint);
            } else {
                canvas.drawRect(rect, paint);
            }
        } else if (pointType == 2) {
            canvas.drawRect(rect, paint);
        } else if (pointType == 3) {
            // A radius of half the shorter side gives a circle for a 1×1 block and a capsule for a
            // 2×1 block.
            int min = Math.min(rect.width(), rect.height());
            tempRectF.left = rect.left;
            tempRectF.top = rect.top;
            tempRectF.right = rect.right;
            tempRectF.bottom = rect.bottom;

            canvas.drawRoundRect(tempRectF, min / 2F, min / 2F, paint);
        } else if (pointType == 4) {
            int min = Math.min(rect.width(), rect.height());
            // 缩小到 0.8 倍后四周的留白
            float inset = 0.099999994F * min;
            // E.g. a 20 px side gives a 2 px inset and an 8 px radius.
            tempRectF.left = rect.left + inset;
            tempRectF.top = rect.top + inset;
            tempRectF.right = rect.right - inset;
            tempRectF.bottom = rect.bottom - inset;

            canvas.drawRoundRect(tempRectF, min * 0.8F / 2F,
                    min * 0.8F / 2F, paint);
        }
    }

    public void setVcard() {

        // Rebuilds the contact-card layouts from contactData and the bean's fractions of codeRect.
        // Previous layouts and icons are dropped first, so a missing or disabled card draws
        // nothing.
        CodeVcardBean vCardBean = codeBean.getVCard();
        nameLayout = null;
        orgLayout = null;
        if (contentLayouts != null) {
            contentLayouts.clear();
        }

        firstIconBitmap = null;
        secondIconBitmap = null;
        thirdIconBitmap = null;
        fourthIconBitmap = null;
        multiLineName = false;
        if (vCardBean != null && vCardBean.isVcard()) {
            if (contactData == null) {
                return;
            }
            String[] names = contactData.getNames();
            String[] phones = contactData.getPhoneNumbers();
            String[] addresses = contactData.getAddresses();
            String[] emails = contactData.getEmails();
            // Only the first name, phone, address and email are used; a null or empty array gives
            // null.
            String name = names == null || names.length < 1 ? null : names[0];
            String phone = phones == null || phones.length < 1 ? null : phones[0];
            String address = addresses == null || addresses.length < 1 ? null : addresses[0];
            String email = emails == null || emails.length < 1 ? null : emails[0];
            String org = contactData.getOrg();

            String textColor = vCardBean.getTextColor();
            if (TextUtils.isEmpty(textColor)) {
                textColor = "#000000";
            }
            String imgColor = vCardBean.getImgColor();
            if (TextUtils.isEmpty(imgColor)) {
                imgColor = "#000000";
            }
            // Icons are tinted by SRC_IN with the image colour, black by default.
            colorFilter = new PorterDuffColorFilter(Color.parseColor(imgColor), PorterDuff.Mode.SRC_IN);

            // All sizes and rectangles are fractions of codeRect, so this must run after
            // decodeCodeData has sized it.
            float contentTextSize = codeRect.height() * vCardBean.getContentSize();
            vcardImgSize = codeRect.height() * vCardBean.getImgSize();
            float lineSpace = codeRect.height() * vCardBean.getLineSpace();
            float headLeft = codeRect.left + codeRect.width() * vCardBean.getHeadLeft();
            float headTop = codeRect.top + codeRect.height() * vCardBean.getHeadTop();
            float headRight = codeRect.left + codeRect.width() * vCardBean.getHeadRight();
            float headBottom = codeRect.top + codeRect.height() * vCardBean.getHeadBottom();

            headRect = new RectF(headLeft, headTop, headRight, headBottom);

            float secondLeft = codeRect.left + codeRect.width() * vCardBean.getSecondLeft();
            float secondTop = codeRect.top + codeRect.height() * vCardBean.getSecondTop();
            float secondRight = codeRect.left + codeRect.width() * vCardBean.getSecondRight();
            float secondBottom = codeRect.top + codeRect.height() * vCardBean.getSecondBottom();

            secondRect = new RectF(secondLeft, secondTop, secondRight, secondBottom);

            float contentLeft = codeRect.left + codeRect.width() * vCardBean.getContentLeft();
            float contentTop = codeRect.top + codeRect.height() * vCardBean.getContentTop();
            float contentRight = codeRect.left + codeRect.width() * vCardBean.getContentRight();
            float contentBottom = codeRect.top + codeRect.height() * vCardBean.getContentBottom();

            contentRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);
            boolean isNameHead = vCardBean.isCompanyHead();
            boolean isOrgSecond = vCardBean.isCompanySecond();
            String nameStr = "";
            // The head shows the company when isCompanyHead is set and an organisation exists, and
            // the person's name otherwise; a zero-height head shows nothing.
            if (headRect.height() != 0) {
                if (vCardBean.isCompanyHead() && !TextUtils.isEmpty(org)) {
                    isNameHead = true;
                    nameStr = org;
                } else {
                    isNameHead = false;
                    nameStr = name;
                }
            }

            String orgStr = "";
            // The second rectangle shows the organisation only when enabled, when the rectangle
            // has height, and when an organisation exists.
            if (secondRect.height() != 0 && vCardBean.isCompanySecond() && !TextUtils.isEmpty(org)) {
                orgStr = org;
            }

            if (!TextUtils.isEmpty(nameStr)) {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor(textColor));
                // Name text starts at the head height, then shrinks according to the first
                // layout's line count.
                paint.setTextSize(headRect.height());
                if (vCardBean.isHeadBold()) {
                    paint.setFakeBoldText(true);
                }
                Layout.Alignment nameAlignment = Layout.Alignment.ALIGN_NORMAL;


                if (vCardBean.isHeadCenter()) {
                    nameAlignment = Layout.Alignment.ALIGN_CENTER;
                }
                nameLayout = new StaticLayout(nameStr, paint, (int) headRect.width(), nameAlignment,
                        1.0f, 0.0f, true);
                int lineCount = nameLayout.getLineCount();
                // Three or more lines divide the height by half the count rounded up in integer
                // terms: 3 or 4 lines give height / 2, 5 lines height / 3. Two lines give two
                // thirds when the first line is over twice the second's width, and half otherwise.
                if (lineCount > 2) {
                    paint.setTextSize(headRect.height() / ((lineCount + 1) / 2));
                    multiLineName = true;
                } else if (lineCount == 2) {
                    float lineWidth1 = nameLayout.getLineMax(0);
                    float lineWidth2 = nameLayout.getLineMax(1);
                    if (lineWidth1 / 2 > lineWidth2) {
                        paint.setTextSize(headRect.height() / 3 * 2);
                    } else {
                        paint.setTextSize(headRect.height() / 2);
                    }
                    multiLineName = true;
                }

                // Laid out again at the reduced size; the result may have fewer lines than the
                // first pass.
                nameLayout = new StaticLayout(nameStr, 0, nameStr.length(), paint, (int) headRect.width(), nameAlignment,
                        1.0f, 0.0f, true);

            }
            if (!TextUtils.isEmpty(orgStr)) {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor(textColor));
                paint.setTextSize(secondRect.height());
                Layout.Alignment nameAlignment = Layout.Alignment.ALIGN_NORMAL;

                orgLayout = new StaticLayout(orgStr, paint, (int) secondRect.width(), nameAlignment,
                        1.0f, 0.0f, true);
                int lineCount = orgLayout.getLineCount();
                // Same shrinking for the organisation, without the two-line width test.
                if (lineCount > 2) {
                    paint.setTextSize(secondRect.height() / ((lineCount + 1) / 2));
                } else if (lineCount == 2) {
                    paint.setTextSize(secondRect.height() / 2);
                }
                orgLayout = new StaticLayout(orgStr, paint, (int) secondRect.width(), nameAlignment,
                        1.0f, 0.0f, true);

            }

            String firstIcon = "";
            String secondIcon = "";
            String thirdIcon = "";
            String fourthIcon = "";

            String firstLine;
            String secondLine;
            String thirdLine;
            String fourthLine = "";

            // When the head holds the company or no name, the person's name leads the content list
            // with its icon; otherwise the list starts at the phone. An empty email is skipped and
            // the address moves up, keeping each icon paired with its line.
            if (TextUtils.isEmpty(nameStr) || isNameHead) {
                firstIcon = vCardBean.getNamePic();
                secondIcon = vCardBean.getTelPic();
                if (!TextUtils.isEmpty(email)) {
                    thirdIcon = vCardBean.getEmailPic();
                } else {
                    email = "";
                    thirdIcon = "";
                }
                firstLine = name;
                secondLine = phone;
                if (TextUtils.isEmpty(email)) {
                    thirdIcon = vCardBean.getAddressPic();
                    fourthIcon = "";
                    thirdLine = address;
                } else {
                    fourthIcon = vCardBean.getAddressPic();
                    thirdLine = email;
                    fourthLine = address;
                }
            } else {
                firstIcon = vCardBean.getTelPic();
                if (!TextUtils.isEmpty(email)) {
                    secondIcon = vCardBean.getEmailPic();
                } else {
                    email = "";
                    secondIcon = "";
                }
                firstLine = phone;
                if (TextUtils.isEmpty(email)) {
                    secondIcon = vCardBean.getAddressPic();
                    thirdIcon = "";
                    fourthIcon = "";
                    secondLine = address;
                    thirdLine = "";
                } else {
                    thirdIcon = vCardBean.getAddressPic();
                    fourthIcon = "";
                    secondLine = email;
                    thirdLine = address;
                }
            }
            List<String> contStr = new ArrayList<>();
            List<String> contIcon = new ArrayList<>();
            // Empty lines are dropped together with their icons, so icon slots follow the lines
            // actually shown; the icon list is padded to four entries.
            if (!TextUtils.isEmpty(firstLine)) {
                contStr.add(firstLine);
                contIcon.add(firstIcon);
            }
            if (!TextUtils.isEmpty(secondLine)) {
                contStr.add(secondLine);
                contIcon.add(secondIcon);
            }
            if (!TextUtils.isEmpty(thirdLine)) {
                contStr.add(thirdLine);
                contIcon.add(thirdIcon);
            }
            if (!TextUtils.isEmpty(fourthLine)) {
                contStr.add(fourthLine);
                contIcon.add(fourthIcon);
            }
            while (contIcon.size() < 4) {
                contIcon.add("");
            }
            firstIconBitmap = CodeImageStore.instance.loadBitmap(contIcon.get(0));
            secondIconBitmap = CodeImageStore.instance.loadBitmap(contIcon.get(1));
            thirdIconBitmap = CodeImageStore.instance.loadBitmap(contIcon.get(2));
            fourthIconBitmap = CodeImageStore.instance.loadBitmap(contIcon.get(3));

            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor(textColor));
            paint.setTextSize(contentTextSize);
            Layout.Alignment nameAlignment = Layout.Alignment.ALIGN_NORMAL;
            // Text is indented by the icon size plus lineSpace when the first icon slot has a
            // name, and not at all otherwise.
            int contentLeftWidth = (int) (lineSpace + vcardImgSize);

            if (TextUtils.isEmpty(firstIcon)) {
                contentLeftWidth = 0;
            }

            contentLayouts = new ArrayList<>();
            // Total block height is the layout heights with lineSpace between them: three 40 px
            // lines with 10 px spacing give 140 px. In a 200 px content rect that centres with a
            // 30 px offset.
            float contentHeight = -lineSpace;

            for (int i = 0; i < contStr.size(); i++) {
                CharSequence charSequence = contStr.get(i);
                StaticLayout layout = new StaticLayout(charSequence, paint, (int) contentRect.width() - contentLeftWidth, nameAlignment,
                        1.0f, 0.0f, true);
                contentLayouts.add(layout);
                contentHeight += layout.getHeight() + lineSpace;
            }

            lineRects = new ArrayList<>();
            float contentOffset = 0;
            if (contentHeight < contentRect.height()) {
                contentOffset = (contentRect.height() - contentHeight) / 2;
            }

            // Each line rectangle stacks under the previous one with lineSpace between; the first
            // one takes the centring offset.
            for (int i = 0; i < contentLayouts.size(); i++) {
                if (lineRects.size() == 0) {
                    float left = contentRect.left + contentLeftWidth;
                    float top = contentRect.top + contentOffset;
                    float right = contentRect.right;
                    float bottom = contentRect.top + contentOffset + contentLayouts.get(i).getHeight();

                    RectF rectF = new RectF(left, top, right, bottom);
                    lineRects.add(rectF);
                } else {
                    RectF lastRect = lineRects.get(i - 1);
                    float left = lastRect.left;
                    float top = lastRect.bottom + lineSpace;
                    float right = lastRect.right;
                    float bottom = lastRect.bottom + lineSpace + contentLayouts.get(i).getHeight();

                    RectF rectF = new RectF(left, top, right, bottom);
                    lineRects.add(rectF);
                }
            }
        }

    }

    public final void drawVcardLayouts(Canvas canvas) {

        // A name shrunk for several lines that still fits on one is moved down by a quarter of the
        // head height.
        if (nameLayout != null) {
            canvas.save();
            if (multiLineName && nameLayout.getLineCount() == 1) {
                canvas.translate(headRect.left, headRect.top + headRect.height() / 4);
            } else {
                canvas.translate(headRect.left, headRect.top);
            }
            nameLayout.draw(canvas);
            canvas.restore();
        }

        if (orgLayout != null) {
            canvas.save();
            canvas.translate(secondRect.left, secondRect.top);
            orgLayout.draw(canvas);
            canvas.restore();
        }

        // Lines and rectangles are read by the same index as built by setVcard. Each icon sits at
        // the content rectangle's left edge, vcardImgSize square and aligned to the top of its
        // line.
        if (contentLayouts != null && contentLayouts.size() > 0) {
            for (int i = 0; i < contentLayouts.size(); i++) {
                StaticLayout layout = contentLayouts.get(i);
                RectF rectF = lineRects.get(i);
                canvas.save();
                canvas.translate(rectF.left, rectF.top);
                layout.draw(canvas);
                canvas.restore();
                Bitmap bmp = null;
                switch (i) {
                    case 0:
                        bmp = firstIconBitmap;
                        break;
                    case 1:
                        bmp = secondIconBitmap;
                        break;
                    case 2:
                        bmp = thirdIconBitmap;
                        break;
                    case 3:
                        bmp = fourthIconBitmap;
                        break;
                }

                if (bmp != null) {
                    srcRect.left = 0;
                    srcRect.top = 0;
                    srcRect.right = bmp.getWidth();
                    srcRect.bottom = bmp.getHeight();
                    tempRectF.left = contentRect.left;
                    tempRectF.top = rectF.top;
                    tempRectF.right = contentRect.left + vcardImgSize;
                    tempRectF.bottom = rectF.top + vcardImgSize;

                    iconPaint.setColorFilter(colorFilter);
                    canvas.drawBitmap(bmp, srcRect, tempRectF, iconPaint);
                }

            }
        }
    }

    public void setContactData(AddressBookParsedResult contactData) {
        // Only stores the card; it takes effect at the next decodeCodeData.
        this.contactData = contactData;

    }

    public void setGifView(GifImageView gifImageView) {
        // Must be set before the first background is applied, because setBackgroundBean always
        // resets this view's drawable.
        this.gifView = gifImageView;
    }
}
