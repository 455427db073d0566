/*
 * Renders styled QR codes onto Android bitmaps and can save an animated version to the shared
 * image collection. encodeQrCode encodes the text with ZXing, and markPatterns tags the finder and
 * alignment cells with marker values that the drawing loops test for. renderQrCode sizes three
 * nested rectangles: the whole picture, the frame's code area, and the square of whole-pixel
 * modules. It then draws frame, background, modules, eyes, foreground, logo, caption and vCard
 * fields in a fixed order, passing its own Paint, Rect and RectF objects to static helpers that
 * change their color, style, xfermode and bounds in place. saveQrCodeAsGif repeats that layout to
 * lay the rendered code over every frame of a background GIF, and computeCodeRects repeats it at a
 * fixed size for callers that need the rectangles without drawing.
 */
package app.qrcode.render;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.my.hi.scan.client.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import base.common.util.DateFormatter;
import base.common.core.helper.CodeGeometry;

import pl.droidsonroids.gif.GifDrawable;

import app.analytics.ConfigReader;
import app.model.tokens.CodeImageStore;
import app.qrcode.render.gif.GifDecoder;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeEyeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeFrameBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeStyleBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeVcardBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.SettingConfig;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CodeEditView;

public final class QrCodeRenderer {
    public static int defaultWidth = 450;
    public static int baseSize = 800;
    /**
     * Matrix width of the sample code encoded by getDefaultMatrixWidth. 0 means not computed yet
     * or the last encode failed, so the next call tries again.
     */
    public static int cachedMatrixWidth;

    /**
     * Loads an image named by a content or file URI string and decodes it downsampled so it
     * roughly fits the given bounds. Returns null when the stream can't be opened, read or
     * decoded. The whole stream is buffered in memory first because the bytes are decoded twice:
     * once for bounds only and once with inSampleSize set.
     */
    public static Bitmap loadScaledBitmap(String picName, int maxWidth, int maxHeight) {
        InputStream inputStream = null;
        try {
            Uri picUri = Uri.parse(picName);
            if("content".equalsIgnoreCase(picUri.getScheme())){
                inputStream = App.instance.getContentResolver().openInputStream(picUri);
            }else {
                File picFile = new File(new URI(picName));
                // From Android N on, the file is opened through the FileProvider authority instead
                // of directly. getUriForFile only succeeds when a provider with exactly this
                // authority string covers the file's directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri fileUri = FileProvider.getUriForFile(App.instance, "qrcodegenerator.qrcreator.qrmaker.createqrcode.fileprovider", picFile);
                    inputStream = App.instance.getContentResolver().openInputStream(fileUri);
                } else {
                    inputStream = new FileInputStream(picFile);
                }
            }
        } catch (Exception e) {
        }
        // Any failure to open, including a malformed URI or a provider error, lands here with
        // inputStream still null.
        if (inputStream == null) {
            return null;
        }
        byte[] inputByte = null;
        try {
            byte[] buffer = new byte[1024];
            int len = -1;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // Copies in 1 KB chunks until read returns -1. A read error discards the partial bytes
            // and the method returns null.
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inputByte = outStream.toByteArray();
            outStream.close();
            inputStream.close();
        } catch (Exception e) {
            inputByte = null;
        }
        if (inputByte == null) {
            return null;
        }
        int scaleWidth = maxWidth;
        int scaleHeight = maxHeight;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decode fills only opts.outWidth and opts.outHeight and
        // allocates no pixels. On undecodable bytes those stay -1, the ratios below stay 1, and
        // the second decode returns null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(inputByte, 0, inputByte.length, opts);
        float outWidth = opts.outWidth;
        float outHeight = opts.outHeight;
        // 宽图时交换最大宽高
        if (outWidth > outHeight) {
            scaleWidth = maxHeight;
            scaleHeight = maxWidth;
        }
        // Worked example: maxWidth 400, maxHeight 800 and a 3000×2000 image. The image is wider,
        // so the bounds become 800×400, widthRatio = (int)(3000/800) = 3, heightRatio =
        // (int)(2000/400) = 5 and sampleSize 5. BitmapFactory rounds inSampleSize down to a power
        // of two, so 4 is used and the result is 750×500.
        int widthRatio = outWidth > scaleWidth ? (int) (outWidth / scaleWidth) : 1;
        int heightRatio = outHeight > scaleHeight ? (int) (outHeight / scaleHeight) : 1;
        int sampleSize = Math.max(widthRatio, heightRatio);
        // Keeps inSampleSize at 1 or more, so the decoder is never asked for a zero or negative
        // sample size.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        opts.inSampleSize = sampleSize;
        // The second decode produces the pixels, reusing the same options with bounds-only mode
        // turned off.
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(inputByte, 0, inputByte.length, opts);
    }

    /**
     * Builds an animated GIF in which every frame of the background GIF shows through the code
     * area of the static code from renderQrCode, and inserts it into MediaStore's external images
     * collection. Returns the inserted uri, or null when layout, GIF loading or decoding, or the
     * insert fails. renderQrCode clears the module square to transparent when the background is a
     * GIF, and this method fills exactly that square with each frame, so both must compute the
     * same layout.
     */
    public static Uri saveQrCodeAsGif(Context context, final String content, CodeBean codeBean, SettingConfig configBean, float density) {
        try {
            CodeBean mCodeBean = null;
            // A null codeBean becomes a default CodeBean. Everything below reads only mCodeBean.
            if (codeBean == null)
                mCodeBean = new CodeBean();
            else mCodeBean = codeBean;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect mDrawFrame = new Rect(0, 0, 0, 0);
            Rect mCodeFrame = new Rect(0, 0, 0, 0);
            Rect mCodeRect = new Rect(0, 0, 0, 0);
            Rect mTempRect = new Rect(0, 0, 0, 0);
            PorterDuffXfermode layoutKey = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            PorterDuffXfermode clearKey = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            // The encoded matrix is used here only for its width, which fixes the module size in
            // the layout below.
            final QRCode qrcode = encodeQrCode(content, configBean);
            // Base side length in density-independent units, taken from SettingConfig; every
            // rectangle below scales from length · density.
            final int length = SettingConfig.getConfigLength(configBean);
            // Same frame sizing as renderQrCode. A frame picture with height/width above 1.05
            // keeps width length·density and stretches height by the ratio; below 0.95 it keeps
            // the height and stretches the width. Ratios in between leave mDrawFrame empty, so the
            // square default below applies. Example: length·density 800 and a 600×900 frame
            // picture give ratio 1.5 and an 800×1200 draw frame.
            if (mCodeBean.getFrame() != null && !TextUtils.isEmpty(mCodeBean.getFrame().getPicName())) {
                Bitmap b = CodeImageStore.getInstance().loadBitmap(mCodeBean.getFrame().getPicName());
                float w = b.getWidth();
                float h = b.getHeight();
                float ratio = h * 1f / w;

                if (ratio > 1.05f) {
                    mDrawFrame.left = 0;
                    mDrawFrame.top = 0;
                    mDrawFrame.right = (int) (length * density);
                    mDrawFrame.bottom = (int) (length * ratio * density);
                } else if (ratio < 0.95f) {
                    mDrawFrame.left = 0;
                    mDrawFrame.top = 0;
                    mDrawFrame.right = (int) (length / ratio * density);
                    mDrawFrame.bottom = (int) (length * density);
                }
            }
            // An empty width means there is no frame picture or only a nearly square one, so the
            // picture becomes a square of length·density.
            if (mDrawFrame.width() == 0) {
                mDrawFrame.left = 0;
                mDrawFrame.top = 0;
                mDrawFrame.right = (int) (length * density);
                mDrawFrame.bottom = mDrawFrame.right;
            }
            // The code frame is the part of the draw frame where the code sits, given as fractions
            // of its width and height. Any missing fraction, or a right fraction of 0, falls back
            // to the whole draw frame. Example: fractions 0.1, 0.2, 0.9, 0.8 on an 800×1200 frame
            // give (80, 240, 720, 960).
            CodeFrameBean frameBean = mCodeBean.getFrame();
            if (frameBean != null) {
                if (frameBean.getFrameRight() != null && frameBean.getFrameLeft() != null &&
                    frameBean.getFrameTop() != null && frameBean.getFrameBottom() != null
                    && frameBean.getFrameRight() != 0) {
                    mCodeFrame.left = (int) (mDrawFrame.left + mDrawFrame.width() * frameBean.getFrameLeft());
                    mCodeFrame.top = (int) (mDrawFrame.top + mDrawFrame.height() * frameBean.getFrameTop());
                    mCodeFrame.right = (int) (mDrawFrame.left + mDrawFrame.width() * frameBean.getFrameRight());
                    mCodeFrame.bottom = (int) (mDrawFrame.top + mDrawFrame.height() * frameBean.getFrameBottom());
                } else {
                    mCodeFrame.left = mDrawFrame.left;
                    mCodeFrame.top = mDrawFrame.top;
                    mCodeFrame.right = mDrawFrame.right;
                    mCodeFrame.bottom = mDrawFrame.bottom;
                }
            } else {
                mCodeFrame.left = mDrawFrame.left;
                mCodeFrame.top = mDrawFrame.top;
                mCodeFrame.right = mDrawFrame.right;
                mCodeFrame.bottom = mDrawFrame.bottom;
            }
            // A margin of 7% of the draw frame width is kept on each side only when the code fills
            // the whole draw frame. A frame that sets its own code area gets no extra margin.
            float offset = 0;
            if (mCodeFrame.width() == mDrawFrame.width() && mCodeFrame.height() == mDrawFrame.height()) {
                offset = mDrawFrame.width() * 0.07f;
            }
            // pxCount is the whole-pixel size of one module, and qrPxSize is the resulting code
            // side; the leftover pixels are split evenly to center it. Example: an unframed
            // 800×800 layout has offset 56, so a 25-module matrix gives pxCount = (800 − 112) / 25
            // = 27, qrPxSize 675 and left = top = (800 − 675) / 2 = 62.
            int pxCount = (int) ((Math.min(mCodeFrame.width(), mCodeFrame.height()) - offset * 2) / qrcode.getMatrix().getWidth());
            int qrPxSize = qrcode.getMatrix().getWidth() * pxCount;
            int left = (mCodeFrame.width() - qrPxSize) / 2;
            int top = (mCodeFrame.height() - qrPxSize) / 2;
            // mCodeRect comes out equal to mCodePointFrame in renderQrCode, so each GIF frame is
            // scaled into exactly the square the code points occupy.
            mCodeRect.left = mCodeFrame.left + left;
            mCodeRect.top = mCodeFrame.top + top;
            mCodeRect.right = mCodeFrame.left + left + qrPxSize;
            mCodeRect.bottom = mCodeFrame.top + top + qrPxSize;
            // Renders the static code once. Every output frame is this bitmap drawn over one
            // background frame, so it uses the same bean, config and density as the layout above.
            final Bitmap qrcode_bitmap = renderQrCode(context, content, mCodeBean, configBean, density);
            GifDrawable animatedLogo = CodeImageStore.getInstance().loadGif(mCodeBean.getBackground().getPicName());
            // The template is opened first from the bundled assets under template/. A file of the
            // same name under template/ in the app's files directory takes its place when it
            // exists. If neither opens, the name is treated as a content URI.
            InputStream inputStream = null;

            try {
                inputStream = App.instance.getAssets().open("template/" + mCodeBean.getBackground().getPicName());
            } catch (Exception e) {
            }
            // 本地下载的模板优先于 assets
            try {
                File imgFile = new File(App.instance.getFilesDir() + File.separator
                        + "template/" + mCodeBean.getBackground().getPicName());
                if (imgFile.exists()) {
                    inputStream = new FileInputStream(imgFile);
                }
            } catch (Exception ex) {
            }
            // openInputStream can throw here for a name that is no readable URI; the outer catch
            // then returns null.
            if (inputStream == null) {
                inputStream = context.getContentResolver().openInputStream(Uri.parse(mCodeBean.getBackground().getPicName()));
            }

            // A non-zero status from read means the GIF could not be decoded. The method returns
            // before any MediaStore entry is created.
            GifDecoder decoder = new GifDecoder();
            if (decoder.read(inputStream) != 0) {
                return null;
            }
            GifDecoder.GifFrame[] frame = decoder.getFrames();
            // The centered square crop is computed from the first frame's size and applied to
            // every frame. Example: a 300×400 frame gives top = (400 − 300) / 2 = 50 and the crop
            // (0, 50, 300, 350).
            if (frame.length > 0) {
                Bitmap image = frame[0].image;
                int width = image.getWidth();
                int height = image.getHeight();
                // 取居中的正方形区域
                if (width < height) {
                    mTempRect.left = 0;
                    mTempRect.top = (height - width) / 2;
                    mTempRect.right = width;
                    mTempRect.bottom = mTempRect.top + width;
                } else {
                    mTempRect.left = (width - height) / 2;
                    mTempRect.top = 0;
                    mTempRect.right = mTempRect.left + height;
                    mTempRect.bottom = height;
                }
            }
            // Each frame becomes a new bitmap the size of the static code. The cropped GIF frame
            // is scaled into mCodeRect, then the code bitmap is drawn on top, and its transparent
            // module area lets the frame show through. Each decoded frame's image is replaced in
            // place and the original recycled, so afterwards the frame array holds only the
            // combined frames.
            for (int index = 0; index < frame.length; index++) {
                GifDecoder.GifFrame frameItem = frame[index];
                int frameDelay = frameItem.delay;
                Bitmap bitmap = frameItem.image;
                Bitmap output = Bitmap.createBitmap(qrcode_bitmap.getWidth(), qrcode_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                try {
                    Canvas canvas = new Canvas(output);
                    // Turns on anti-aliasing and bitmap filtering for every draw on this canvas,
                    // so the scaled GIF frame is smoothed.
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    canvas.drawBitmap(bitmap, mTempRect, mCodeRect, null);

                    canvas.drawBitmap(qrcode_bitmap, 0, 0, null);
                    frameItem.image = output;
                    //回收bitmap
                    bitmap.recycle();
                } catch (Exception e) {
                }
            }

            // The static code is no longer needed once every frame has its own combined copy.
            qrcode_bitmap.recycle();
            // The file name is the current time as formatted by DateFormatter, with a .gif
            // extension.
            final String fileName = DateFormatter.format(new Date()) + ".gif";
            final Uri uri;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
            final File appDir;
            // Android Q and later place the entry with RELATIVE_PATH and let MediaStore create the
            // file. Older versions take the absolute path in DATA, so the
            // Pictures/QRcode_generator directory and an empty file are created first.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, QrShareUtils.SAVE_PATH);
            }else{
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                appDir = new File(file, "QRcode_generator");
                File mFilePath = new File(appDir.getAbsolutePath(), fileName);
                values.put(MediaStore.Images.Media.DATA, mFilePath.getAbsolutePath());
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                if (!mFilePath.exists()) {
                    mFilePath.createNewFile();
                }
            }
            // A null uri means the resolver refused the insert; no frames are written and the
            // method returns null.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if(uri == null){
                return null;
            }
            try {
                // Frames are encoded straight into the stream opened on the new entry. A failure
                // while writing is only printed, and the method still returns the inserted uri.
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);

                if (outputStream != null) {
                    AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                    encoder.start(outputStream); // 开始录制
                    // The encoder takes one delay for all frames. It starts from the first frame's
                    // delay; with more than three frames it switches to the second frame's delay
                    // when the first differs from it and the second and third agree. Example:
                    // delays 0, 100, 100, 100 give 100; delays 100, 50, 80, 80 keep 100.
                    int delay = frame[0].delay;
                    if (frame.length > 3) {
                        // delay 和 delay2 不相等， delay2 和 delay3 相等
                        int delay2 = frame[1].delay;
                        int delay3 = frame[2].delay;
                        if (delay != delay2 && delay2 == delay3) {
                            delay = delay2;
                        }
                    }
                    encoder.setDelay(delay);
                    // A repeat count of 0 makes AnimatedGifEncoder write a GIF that loops
                    // indefinitely.
                    encoder.setRepeat(0);
                    for (int index = 0; index < frame.length; index++) {
                        encoder.addFrame(frame[index].image);
                    }
                    encoder.finish(); // 录制结束

                    // The confirmation toast with the file name is shown only for an Activity
                    // context, posted to its UI thread through runOnUiThread.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = App.instance.getResources().getString(R.string.mm, fileName);
                                Toast.makeText(App.instance, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return uri;
        } catch (Exception e) {
            // Any exception outside the write block ends here as null, including a missing frame
            // or background bean, a failed render or a failed insert.
            return null;
        }
    }

    /**
     * Renders with a null SettingConfig, so length and error level come from SettingConfig's
     * handling of null, and encodeQrCode uses level M when that gives no level.
     */
    public static Bitmap createQrBitmap(Context context, String content, CodeBean codeBean, float density) {
        return renderQrCode(context, content, codeBean, null, density);
    }

    /**
     * Renders a styled code into one ARGB bitmap and returns it, or null if any step throws, such
     * as an invalid color string in Color.parseColor or a missing bean. The layout nests
     * mDrawFrame (the whole picture), mCodeFrame (the frame's code area) and mCodePointFrame (the
     * centered square of whole-pixel modules). Drawing order is fixed: frame picture; rotated
     * background, modules, eyes, foreground and logo text in saved layers; then, upright again,
     * logo picture, caption, vCard fields and the top frame overlay.
     */
    public static Bitmap renderQrCode(Context context, final String content, CodeBean codeBean, SettingConfig configBean, float density) {
        try {
            CodeBean mCodeBean = null;
            if (codeBean == null)
                mCodeBean = new CodeBean();
            else mCodeBean = codeBean;
            // mPaintA draws pictures, logo and text, mPaint draws dark modules and eyes, and
            // mPaintB draws the background and light modules. The helper methods change these
            // paints' color, style, typeface and xfermode in place, so each later step sets what
            // it depends on.
            Paint mPaintA = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mFramePaint.setColor(Color.BLACK);
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.BLACK);
            Paint mPaintB = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaintB.setColor(Color.WHITE);
            Rect mDrawFrame = new Rect(0, 0, 0, 0);
            Rect mTextRect = new Rect(0, 0, 0, 0); //绘制文字的区域
            Rect mCodeFrame = new Rect(0, 0, 0, 0);
            Rect mCodePointFrame = new Rect(0, 0, 0, 0);
            Rect mCodeRect = new Rect(0, 0, 0, 0);
            Rect mTempRect = new Rect(0, 0, 0, 0);
            RectF mSrcRectF = new RectF(0, 0, 0, 0);
            Rect mEyeRectLeftTop = new Rect(0, 0, 0, 0);
            Rect mEyeRectRightTop = new Rect(0, 0, 0, 0);
            Rect mEyeRectLeftBottom = new Rect(0, 0, 0, 0);
            // layoutKey (SRC_IN) paints only where the target layer already has pixels, and
            // clearKey (CLEAR) erases. clearKey is also the mode handed to drawCodePoints for its
            // gap shapes.
            PorterDuffXfermode layoutKey = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            PorterDuffXfermode clearKey = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            // A working CodePointBean that gets the bean's type and a size-sorted list of its
            // styles. The list is new, but the style beans in it are the caller's own objects, and
            // their pictures are loaded onto them below.
            final CodePointBean codePointBean = new CodePointBean();
            final QRCode qrcode = encodeQrCode(content, configBean);
            // The matrix holds the encoder's 0/1 cells plus the markers from markPatterns.
            // setTargetArrayUsed writes into it during the style loop, so it serves this one
            // render only.
            ByteMatrix result = qrcode.getMatrix();
            final int length = SettingConfig.getConfigLength(configBean);
            Bitmap bitmap_frame = null;
            // Same frame sizing as saveQrCodeAsGif. The frame picture is also kept in bitmap_frame
            // and stretched over mDrawFrame before anything else is drawn.
            if (mCodeBean.getFrame() != null && !TextUtils.isEmpty(mCodeBean.getFrame().getPicName())) {
                Bitmap b = CodeImageStore.getInstance().loadBitmap(mCodeBean.getFrame().getPicName());
                float w = b.getWidth();
                float h = b.getHeight();
                float ratio = h * 1f / w;
                bitmap_frame = b;
                if (ratio > 1.05f) {
                    mDrawFrame.left = 0;
                    mDrawFrame.top = 0;
                    mDrawFrame.right = (int) (length * density);
                    mDrawFrame.bottom = (int) (length * ratio * density);
                } else if (ratio < 0.95f) {
                    mDrawFrame.left = 0;
                    mDrawFrame.top = 0;
                    mDrawFrame.right = (int) (length / ratio * density);
                    mDrawFrame.bottom = (int) (length * density);
                }
            }

            // An optional second frame picture, drawn last over code, caption and vCard with the
            // same stretch to mDrawFrame.
            Bitmap bitmap_frame_top = null;
            if (mCodeBean.getFrame() != null && !TextUtils.isEmpty(mCodeBean.getFrame().getPicTopName())) {
                bitmap_frame_top = CodeImageStore.getInstance().loadBitmap(mCodeBean.getFrame().getPicTopName());
            }

            if (mDrawFrame.width() == 0) {
                mDrawFrame.left = 0;
                mDrawFrame.top = 0;
                mDrawFrame.right = (int) (length * density);
                mDrawFrame.bottom = mDrawFrame.right;
            }
            // Rotation in degrees from the frame bean; 0 means none. It turns the canvas around
            // the module square's center after the frame picture is drawn and is undone after the
            // logo text, so only the background, modules, eyes, foreground and logo text are
            // turned.
            int mRotationRandom = 0;
            CodeFrameBean frameBean = mCodeBean.getFrame();
            if (frameBean != null) {
                if (frameBean.getFrameRight() != null && frameBean.getFrameLeft() != null &&
                    frameBean.getFrameTop() != null && frameBean.getFrameBottom() != null
                    && frameBean.getFrameRight() != 0) {
                    mCodeFrame.left = (int) (mDrawFrame.left + mDrawFrame.width() * frameBean.getFrameLeft());
                    mCodeFrame.top = (int) (mDrawFrame.top + mDrawFrame.height() * frameBean.getFrameTop());
                    mCodeFrame.right = (int) (mDrawFrame.left + mDrawFrame.width() * frameBean.getFrameRight());
                    mCodeFrame.bottom = (int) (mDrawFrame.top + mDrawFrame.height() * frameBean.getFrameBottom());
                } else {
                    mCodeFrame.left = mDrawFrame.left;
                    mCodeFrame.top = mDrawFrame.top;
                    mCodeFrame.right = mDrawFrame.right;
                    mCodeFrame.bottom = mDrawFrame.bottom;
                }
                //获得旋转
                mRotationRandom = frameBean.getRotate();
            } else {
                mCodeFrame.left = mDrawFrame.left;
                mCodeFrame.top = mDrawFrame.top;
                mCodeFrame.right = mDrawFrame.right;
                mCodeFrame.bottom = mDrawFrame.bottom;
            }
            float offset = 0;
            if (mCodeFrame.width() == mDrawFrame.width() && mCodeFrame.height() == mDrawFrame.height()) {
                offset = mDrawFrame.width() * 0.07f;
            }
            int pxCount = (int) ((Math.min(mCodeFrame.width(), mCodeFrame.height()) - offset * 2) / qrcode.getMatrix().getWidth());
            int qrPxSize = qrcode.getMatrix().getWidth() * pxCount;
            int left = (mCodeFrame.width() - qrPxSize) / 2;
            int top = (mCodeFrame.height() - qrPxSize) / 2;
            mCodePointFrame.left = mCodeFrame.left + left;
            mCodePointFrame.top = mCodeFrame.top + top;
            mCodePointFrame.right = mCodeFrame.left + left + qrPxSize;
            mCodePointFrame.bottom = mCodeFrame.top + top + qrPxSize;

            //三个定位眼睛的区域
            mEyeRectLeftTop.left = mCodePointFrame.left;
            // Each eye box is 7 modules square at the top-left, top-right and bottom-left corners,
            // matching the 7×7 finder patterns that markPatterns marks. Example: pxCount 27 gives
            // 189-pixel boxes, the top-right one starting 189 pixels left of the module square's
            // right edge.
            mEyeRectLeftTop.top = mCodePointFrame.top;
            mEyeRectLeftTop.right = mCodePointFrame.left + pxCount * 7;
            mEyeRectLeftTop.bottom = mCodePointFrame.top + pxCount * 7;

            mEyeRectRightTop.left = mCodePointFrame.right - pxCount * 7;
            mEyeRectRightTop.top = mCodePointFrame.top;
            mEyeRectRightTop.right = mCodePointFrame.right;
            mEyeRectRightTop.bottom = mCodePointFrame.top + pxCount * 7;

            mEyeRectLeftBottom.left = mCodePointFrame.left;
            mEyeRectLeftBottom.top = mCodePointFrame.bottom - pxCount * 7;
            mEyeRectLeftBottom.right = mCodePointFrame.left + pxCount * 7;
            mEyeRectLeftBottom.bottom = mCodePointFrame.bottom;

            // A frame with a non-zero text bottom fraction sets the caption area from its own
            // fractions. Otherwise the caption gets a strip from the draw frame's bottom minus the
            // margin down to 7% of the width below it. Example: an unframed 800×800 layout with
            // offset 56 gives a strip from 744 to 856. With a framed code, offset is 0 and the
            // strip runs from 800 to 856.
            if (mCodeBean.getFrame().getTextBottom() != null && mCodeBean.getFrame().getTextBottom() != 0) {
                mTextRect.left = (int) (mDrawFrame.left + mDrawFrame.width() * frameBean.getTextLeft());
                mTextRect.top = (int) (mDrawFrame.top + mDrawFrame.height() * frameBean.getTextTop());
                mTextRect.right = (int) (mDrawFrame.left + mDrawFrame.width() * frameBean.getTextRight());
                mTextRect.bottom = (int) (mDrawFrame.top + mDrawFrame.height() * frameBean.getTextBottom());
            } else {
                mTextRect.left = 0;
                mTextRect.top = (int) (mDrawFrame.bottom - offset);
                mTextRect.right = mDrawFrame.width();
                mTextRect.bottom = (int) (mDrawFrame.height() + mDrawFrame.width() * 0.07f);
            }
            // Caption text size is 40% of the caption strip height: 112 × 0.4 gives 44 in the
            // unframed example, and 56 × 0.4 gives 22 in the framed one.
            int textSize = (int) (mTextRect.height() * 0.4f);
            boolean mEyeMirror = false;
            Bitmap mEyePic = null;
            Bitmap mEyePicR = null;
            Bitmap mEyePicB = null;
            boolean mEyeUseInnerColor = false;
            int mEyeInnerColor = 0;
            boolean mEyeUseOuterColor = false;
            int mEyeOuterColor = 0;
            boolean mEyeUseInnerColorR = false;
            int mEyeInnerColorR = 0;
            boolean mEyeUseOuterColorR = false;
            int mEyeOuterColorR = 0;
            boolean mEyeUseInnerColorB = false;
            int mEyeInnerColorB = 0;
            boolean mEyeUseOuterColorB = false;
            int mEyeOuterColorB = 0;

            String drawFrameLog = "mDrawFrame " + mDrawFrame;
            String codeFrameLog = "mCodeFrame " + mCodeFrame;
            String codePointFrameLog = "mCodePointFrame " + mCodePointFrame;
            // Without a CodeEyeBean every eye setting keeps the defaults above: no eye picture and
            // no colors, so eyes are drawn as plain modules.
            CodeEyeBean codeEye = mCodeBean.getCodeEye();
            if (codeEye != null) {
                mEyeMirror = codeEye.getMirror();
                // When remote config "EYE" is 2, the first render that finds the eye test
                // unchecked marks it checked and, unless the app is ad-free, turns on the eye
                // cover preference. Both flags persist in userPrefs, so this runs once.
                if (ConfigReader.getLongOrDefault("EYE") == 2L && !App.instance.userPrefs.isEyeTestChecked()) {
                    App.instance.userPrefs.setEyeTestChecked(true);
                    if(!App.instance.isAdFree()) {
                        App.instance.userPrefs.setEyeCoverEnabled(true);
                    }
                }
                // With the cover preference on, the eye picture is the bean's cover picture,
                // falling back to its regular picture name. If both are empty, loadBitmap is asked
                // for an empty name.
                if (ConfigReader.getLongOrDefault("EYE") == 2L && App.instance.userPrefs.isEyeCoverEnabled()) {
                    String coverDoc = "";
                    if (!TextUtils.isEmpty(codeEye.getCover())) {
                        coverDoc = codeEye.getCover();
                    } else if (!TextUtils.isEmpty(codeEye.getPicName())) {
                        coverDoc = codeEye.getPicName();
                    }
                    mEyePic = CodeImageStore.getInstance().loadBitmap(coverDoc);
                } else if (!TextUtils.isEmpty(codeEye.getPicName())) {
                    mEyePic = CodeImageStore.getInstance().loadBitmap(codeEye.getPicName());
                }

                // Optional separate pictures for the top-right (R) and bottom-left (B) eyes.
                // Without them the top-left picture is reused there, unless mirroring is on.
                if (!TextUtils.isEmpty(codeEye.getPicNameR())) {
                    mEyePicR = CodeImageStore.getInstance().loadBitmap(codeEye.getPicNameR());
                }
                if (!TextUtils.isEmpty(codeEye.getPicNameB())) {
                    mEyePicB = CodeImageStore.getInstance().loadBitmap(codeEye.getPicNameB());
                }
                // Each color string goes through Color.parseColor, which throws
                // IllegalArgumentException on a malformed value; the outer catch then makes the
                // whole render return null. The paired flag records that the color was given,
                // since 0 is a valid color.
                if (!TextUtils.isEmpty(codeEye.getInnerColor())) {
                    mEyeInnerColor = Color.parseColor(codeEye.getInnerColor());
                    mEyeUseInnerColor = true;
                }
                if (!TextUtils.isEmpty(codeEye.getOuterColor())) {
                    mEyeOuterColor = Color.parseColor(codeEye.getOuterColor());
                    mEyeUseOuterColor = true;
                }
                if (!TextUtils.isEmpty(codeEye.getInnerColorR())) {
                    mEyeInnerColorR = Color.parseColor(codeEye.getInnerColorR());
                    mEyeUseInnerColorR = true;
                }
                if (!TextUtils.isEmpty(codeEye.getOuterColorR())) {
                    mEyeOuterColorR = Color.parseColor(codeEye.getOuterColorR());
                    mEyeUseOuterColorR = true;
                }
                if (!TextUtils.isEmpty(codeEye.getInnerColorB())) {
                    mEyeInnerColorB = Color.parseColor(codeEye.getInnerColorB());
                    mEyeUseInnerColorB = true;
                }
                if (!TextUtils.isEmpty(codeEye.getOuterColorB())) {
                    mEyeOuterColorB = Color.parseColor(codeEye.getOuterColorB());
                    mEyeUseOuterColorB = true;
                }
            }
            // The sorted list in codePointBean decides which style a module matches first, because
            // the style loop further down stops at the first match.
            CodePointBean pointBean = mCodeBean.getCodePoint();
            codePointBean.setType(pointBean.getType());
            codePointBean.getMatrix().clear();
            ArrayList<CodeStyleBean> codeStyleBeans = pointBean.getMatrix();
            // With no styles, one default CodeStyleBean is used, so every module still has a style
            // to match.
            if (codeStyleBeans == null || codeStyleBeans.size() == 0) {
                codePointBean.getMatrix().add(new CodeStyleBean());
            } else {
                // 按尺寸从大到小排序，大的样式优先匹配
                for (int i = 0; i < codeStyleBeans.size(); i++) {
                    boolean push = true;
                    CodeStyleBean bean = codeStyleBeans.get(i);
                    if (!TextUtils.isEmpty(bean.getPicName())) {
                        bean.setBitmap(CodeImageStore.getInstance().loadBitmap(bean.getPicName()));
                    }
                    if (!TextUtils.isEmpty(bean.getPicName2())) {
                        bean.setBitmap2(CodeImageStore.getInstance().loadBitmap(bean.getPicName2()));
                    }
                    if (!TextUtils.isEmpty(bean.getPicName3())) {
                        bean.setBitmap3(CodeImageStore.getInstance().loadBitmap(bean.getPicName3()));
                    }
                    if (!TextUtils.isEmpty(bean.getPicName4())) {
                        bean.setBitmap4(CodeImageStore.getInstance().loadBitmap(bean.getPicName4()));
                    }
                    if (!TextUtils.isEmpty(bean.getPicName5())) {
                        bean.setBitmap5(CodeImageStore.getInstance().loadBitmap(bean.getPicName5()));
                    }
                    // Insertion sort: the larger of the two sizes first, then the smaller, then
                    // the larger arrayX. Example: input 1×1, 2×1, 1×2, 3×1 becomes [1×1], [2×1,
                    // 1×1], [2×1, 1×2, 1×1], and finally [3×1, 2×1, 1×2, 1×1]. 1×2 lands after 2×1
                    // because the two tie on size and 1 is not greater than 2.
                    int value = Math.max(bean.getArrayX(), bean.getArrayY());
                    int small = Math.min(bean.getArrayX(), bean.getArrayY());
                    for (int j = 0; j < codePointBean.getMatrix().size(); j++) {
                        CodeStyleBean item = codePointBean.getMatrix().get(j);
                        int down = Math.max(item.getArrayX(), item.getArrayY());
                        int smallDown = Math.min(item.getArrayX(), item.getArrayY());
                        if (value > down) {
                            codePointBean.getMatrix().add(j, bean);
                            push = false;
                            break;
                        } else if (value == down) {
                            if (small > smallDown) {
                                codePointBean.getMatrix().add(j, bean);
                                push = false;
                                break;
                            } else if (small == smallDown) {
                                if (bean.getArrayX() > item.getArrayX()) {
                                    codePointBean.getMatrix().add(j, bean);
                                    push = false;
                                    break;
                                }
                            }
                        }
                    }
                    // A bean that matches no insertion point is appended. Equal styles never go
                    // ahead of one another, so they keep their input order.
                    if (push) {
                        codePointBean.getMatrix().add(bean);
                    }
                }
            }
            // The foreground picture or gradient, or null when the bean has no foreground; it is
            // later painted over the modules only.
            Bitmap foregroundBitmap = getForegroundBitmap(mCodeBean, mPaint, mCodeFrame);
            GifDrawable backgroundAnimate = null;
            Bitmap backgroundBitmap = null;
            boolean isFillBackground = false;
            // Background choice: a GIF picture wins, then a still picture, and both set
            // isFillBackground. A picture name that loads as neither gives white, no picture name
            // gives the bean's color string, and no background bean gives white.
            BackgroundBean bean = mCodeBean.getBackground();
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getPicName())) {
                    backgroundAnimate = CodeImageStore.getInstance().loadGif(bean.getPicName());
                    if(backgroundAnimate != null) {
                        isFillBackground = true;
                    } else {
                        backgroundBitmap = CodeImageStore.getInstance().loadBitmap(bean.getPicName());
                        if (backgroundBitmap == null) {
                            mPaintB.setColor(Color.WHITE);
                        } else {
                            isFillBackground = true;
                        }
                    }
                } else {
                    mPaintB.setColor(Color.parseColor(bean.getColor()));
                }
            } else {
                mPaintB.setColor(Color.WHITE);
            }

            // A logo picture wins over logo text. logoText is then set to "", so addLogo draws no
            // text while addLogoPic draws the picture.
            String logoText = null;
            Bitmap logoPic = null;
            CodeLogoBean logoBean = mCodeBean.getLogo();
            if (!TextUtils.isEmpty(logoBean.getPicName())) {
                logoPic = CodeImageStore.getInstance().loadBitmap(logoBean.getPicName());
                logoText = "";
            } else if (!TextUtils.isEmpty(logoBean.getText())) {
                logoText = logoBean.getText();
            }

            // Logo text defaults to black and to the typeface CodeImageStore loads for "Bold".
            int logoTextColor = TextUtils.isEmpty(logoBean.getTextColor()) ? Color.parseColor("#000000") : Color.parseColor(logoBean.getTextColor());
            Typeface logoTypeface = !TextUtils.isEmpty(logoBean.getFont()) ? CodeImageStore.getInstance().loadTypeface(logoBean.getFont()) : CodeImageStore.getInstance().loadTypeface("Bold");
            int textColor = 0;
            Typeface textTypeface = null;
            // An empty caption color is written back into the caller's text bean as black before
            // parsing. Without a font name the caption keeps whatever typeface mPaintA has at that
            // point.
            if (mCodeBean.getText() != null) {
                if (TextUtils.isEmpty(mCodeBean.getText().getTextColor())) {
                    mCodeBean.getText().setTextColor("#000000");
                }
                textColor = Color.parseColor(mCodeBean.getText().getTextColor());
                if (!TextUtils.isEmpty(mCodeBean.getText().getFont())) {
                    textTypeface = CodeImageStore.getInstance().loadTypeface(mCodeBean.getText().getFont());
                }
            }
            Bitmap headVcard = null;
            Bitmap secondVcard = null;
            Bitmap thirdVcard = null;
            Bitmap fourthVcard = null;
            ArrayList<StaticLayout> vcardList = null;
            ArrayList<RectF> vcardRectList = null;
            StaticLayout headVcardLayout = null;
            StaticLayout secondVcardLayout = null;
            RectF headVcardRectF = null;
            RectF secondVcardRectF = null;
            RectF contentVcardRectF = null;
            float marginBitmap = 0;
            boolean headVcardIsShort = false;
            PorterDuffColorFilter iconFilter = null;
            CodeVcardBean vcard = mCodeBean.getVCard();
            Paint vcardBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            vcardBitmapPaint.setColor(Color.WHITE);
            // The content is parsed with ZXing's ResultParser as though it had been scanned. Only
            // an ADDRESSBOOK result, such as a vCard or MECARD, turns on the contact layout below.
            ParsedResult parsedResult = ResultParser.parseResult(new Result(content, null, null, BarcodeFormat.QR_CODE, 0L));
            AddressBookParsedResult addressBookParsedResult = null;
            if (parsedResult.getType() == ParsedResultType.ADDRESSBOOK) {
                addressBookParsedResult = (AddressBookParsedResult) parsedResult;
            }
            // The contact layout runs only when the bean asks for it and the content parsed as an
            // address book. Otherwise every vCard argument stays null and drawVCard draws nothing.
            if (vcard != null && vcard.isVcard() && addressBookParsedResult != null) {
                String name = null;
                String phone = null;
                String email = null;
                String address = null;
                String company = null;
                // Only the first name, phone number, address and email of each array are shown;
                // company comes from the single org field.
                String[] names = addressBookParsedResult.getNames();
                String[] phones = addressBookParsedResult.getPhoneNumbers();
                String[] address_st = addressBookParsedResult.getAddresses();
                String[] email_st = addressBookParsedResult.getEmails();
                if (names != null && names.length >=1) {
                    name = names[0];
                }
                if (phones != null && phones.length >=1) {
                    phone = phones[0];
                }
                if (address_st != null && address_st.length >=1) {
                    address = address_st[0];
                }
                if (email_st != null && email_st.length >=1) {
                    email = email_st[0];
                }
                company = addressBookParsedResult.getOrg();
                String textColorVcard = vcard.getTextColor();
                textColorVcard = TextUtils.isEmpty(textColorVcard) ? "#000000" : textColorVcard;
                String imageColorVcard = vcard.getImgColor();
                imageColorVcard = TextUtils.isEmpty(imageColorVcard) ? "#000000" : imageColorVcard;
                iconFilter = new PorterDuffColorFilter(Color.parseColor(imageColorVcard), PorterDuff.Mode.SRC_IN);
                // Text size, icon size and line gap are fractions of the draw frame height.
                // Example: a 1200-pixel-tall frame with contentSize 0.03 gives 36-pixel text.
                float textContainer = mDrawFrame.height() * vcard.getContentSize();
                float vcardIconSize = mDrawFrame.height() * vcard.getImgSize();
                float textSpace = mDrawFrame.height() * vcard.getLineSpace();

                // Head line, second line and content area are fractions of the draw frame, like
                // the code frame. A zero-height head or second line turns that line off below.
                RectF headLine0 = new RectF(mDrawFrame.left + mDrawFrame.width() * vcard.getHeadLeft(),
                        mDrawFrame.top + mDrawFrame.height() * vcard.getHeadTop(),
                        mDrawFrame.left + mDrawFrame.width() * vcard.getHeadRight(),
                        mDrawFrame.top + mDrawFrame.height() * vcard.getHeadBottom());
                RectF headLine1 = new RectF(mDrawFrame.left + mDrawFrame.width() * vcard.getSecondLeft(),
                        mDrawFrame.top + mDrawFrame.height() * vcard.getSecondTop(),
                        mDrawFrame.left + mDrawFrame.width() * vcard.getSecondRight(),
                        mDrawFrame.top + mDrawFrame.height() * vcard.getSecondBottom());
                RectF contentLine = new RectF(mDrawFrame.left + mDrawFrame.width() * vcard.getContentLeft(),
                        mDrawFrame.top + mDrawFrame.height() * vcard.getContentTop(),
                        mDrawFrame.left + mDrawFrame.width() * vcard.getContentRight(),
                        mDrawFrame.top + mDrawFrame.height() * vcard.getContentBottom());
                // The head line shows the company when companyHead is set and a company exists,
                // otherwise the name. headIsCompany then decides whether the name still needs a
                // content row.
                String head;
                boolean headIsCompany = vcard.isCompanyHead();
                if (headLine0.height() != 0) {
                    if ((vcard.isCompanyHead()) && !TextUtils.isEmpty(company)) {
                        headIsCompany = true;
                        head = company;
                    } else {
                        headIsCompany = false;
                        head = name;
                    }
                } else {
                    head = "";
                }

                // 第二行只显示公司名
                if (headLine1.height() == 0 || !vcard.isCompanySecond() || TextUtils.isEmpty(company)) {
                    // Clearing company also skips the second-line layout below, since it is built
                    // only for a non-empty company.
                    company = "";
                }

                if (!TextUtils.isEmpty(head)) {
                    // The head is laid out once at the full line height to count its wrapped
                    // lines, then shrunk to fit and laid out again with the smaller paint.
                    TextPaint headTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    headTextPaint.setColor(Color.parseColor(textColorVcard));
                    headTextPaint.setTextSize(headLine0.height());
                    if (vcard.isHeadBold()) {
                        headTextPaint.setFakeBoldText(true);
                    }
                    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                    if (vcard.isHeadCenter()) {
                        alignment = Layout.Alignment.ALIGN_CENTER;
                    }
                    StaticLayout layout = new StaticLayout(head, headTextPaint, (int) headLine0.width(), alignment, (float) 1.0, (float) 0.0, true);
                    int lineCount = layout.getLineCount();
                    // More than two lines divide the height by (lineCount + 1) / 2 in integer
                    // math: 3 lines give 4/2 = 2, half the height; 5 lines give 3, a third. With
                    // two lines, getLineMax gives each line's width: a second line shorter than
                    // half the first keeps 2/3 of the height, otherwise half. Either shrink sets
                    // headVcardIsShort, which drawVCard uses to lower a result that ends up on one
                    // line.
                    if (lineCount > 2) {
                        headTextPaint.setTextSize(headLine0.height() / ((lineCount + 1) / 2));
                        headVcardIsShort = true;
                    } else if (lineCount == 2) {
                        float height1 = layout.getLineMax(0);
                        float height2 = layout.getLineMax(1);
                        if (height1 / 2 > height2) {
                            headTextPaint.setTextSize(headLine0.height() / 3 * 2);
                        } else {
                            headTextPaint.setTextSize(headLine0.height() / 2);
                        }
                        headVcardIsShort = true;
                    } else {
                        headVcardIsShort = false;
                    }
                    // The final layout uses the resized paint at the same width, so its line count
                    // can differ from the measured one.
                    headVcardLayout = new StaticLayout(head, 0, head.length(), headTextPaint, (int) headLine0.width(), alignment, (float) 1.0, (float) 0.0, true);
                } else {
                    headVcardIsShort = false;
                }

                // The second line shrinks by the same rule for more than two lines, but two lines
                // always get half the height, and it has no bold or centering option.
                if (!TextUtils.isEmpty(company)) {
                    TextPaint secondTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    secondTextPaint.setColor(Color.parseColor(textColorVcard));
                    secondTextPaint.setTextSize(headLine1.height());
                    Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
                    StaticLayout layout = new StaticLayout(company, secondTextPaint, (int) headLine1.width(), alignment, (float) 1.0, (float) 0.0, true);
                    int lineCount = layout.getLineCount();
                    if (lineCount > 2) {
                        secondTextPaint.setTextSize(headLine1.height() / ((lineCount + 1) / 2));
                    } else if (lineCount == 2) {
                        secondTextPaint.setTextSize(headLine1.height() / 2);
                    }
                    secondVcardLayout = new StaticLayout(company, secondTextPaint, (int) headLine1.width(), alignment, (float) 1.0, (float) 0.0, true);
                }

                String first;
                String second;
                String third;
                String fourth;
                String headVcardPath;
                String secondVcardPath;
                String thirdVcardPath;
                String fourthVcardPath;
                // When the head already shows the name, content rows start with the phone,
                // followed by email and address, or by address alone when email is empty.
                // Otherwise the name leads and phone follows. Each row's icon path is chosen along
                // with its text.
                if (!TextUtils.isEmpty(head) && !headIsCompany) {
                    // 标题已显示姓名，内容从电话开始
                    headVcardPath = vcard.getTelPic();
                    first = phone;
                    if (!TextUtils.isEmpty(email)) {
                        secondVcardPath = vcard.getEmailPic();
                        thirdVcardPath = vcard.getAddressPic();
                        second = email;
                        third = address;
                    } else {
                        secondVcardPath = vcard.getAddressPic();
                        thirdVcardPath = "";
                        second = address;
                        third = "";
                    }
                    fourth = "";
                    fourthVcardPath = "";
                } else {
                    headVcardPath = vcard.getNamePic();
                    secondVcardPath = vcard.getTelPic();
                    first = name;
                    second = phone;
                    if (!TextUtils.isEmpty(email)) {
                        thirdVcardPath = vcard.getEmailPic();
                        fourthVcardPath = vcard.getAddressPic();
                        third = email;
                        fourth = address;
                    } else {
                        thirdVcardPath = vcard.getAddressPic();
                        fourthVcardPath = "";
                        third = address;
                        fourth = "";
                    }
                }

                List<String> mStringList = new ArrayList<String>();
                List<String> mIconList = new ArrayList<String>();
                // Empty entries are dropped with their icons, so list index i keeps its own icon
                // in slot i of drawVCard.
                if (!TextUtils.isEmpty(first)) {
                    mStringList.add(first);
                    mIconList.add(headVcardPath);
                }
                if (!TextUtils.isEmpty(second)) {
                    mStringList.add(second);
                    mIconList.add(secondVcardPath);
                }
                if (!TextUtils.isEmpty(third)) {
                    mStringList.add(third);
                    mIconList.add(thirdVcardPath);
                }
                if (!TextUtils.isEmpty(fourth)) {
                    mStringList.add(fourth);
                    mIconList.add(fourthVcardPath);
                }
                while (mIconList.size() < 4) {
                    mIconList.add("");
                }
                headVcard = CodeImageStore.getInstance().loadBitmap(mIconList.get(0));
                secondVcard = CodeImageStore.getInstance().loadBitmap(mIconList.get(1));
                thirdVcard = CodeImageStore.getInstance().loadBitmap(mIconList.get(2));
                fourthVcard = CodeImageStore.getInstance().loadBitmap(mIconList.get(3));
                TextPaint vcardContentTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                vcardContentTextPaint.setColor(Color.parseColor(textColorVcard));
                vcardContentTextPaint.setTextSize(textContainer);
                Layout.Alignment contentAlignment = Layout.Alignment.ALIGN_NORMAL;
                // Rows are indented by icon size plus line gap to leave room for the icons, except
                // when the first row's icon path is empty, in which case the text starts at the
                // content area's left edge.
                int vcardMarginLeft = (int) (textSpace + vcardIconSize);
                if (TextUtils.isEmpty(headVcardPath)) {
                    vcardMarginLeft = 0;
                }
                vcardList = new ArrayList<StaticLayout>();
                // Starting at −textSpace makes the total height count one gap fewer than rows.
                // Example: three 30-pixel rows with textSpace 10 give −10 + 40 + 40 + 40 = 110,
                // which is 90 of text plus 20 of gaps.
                float offestTop = -textSpace;
                for (int i = 0; i < mStringList.size(); i++) {
                    CharSequence item = mStringList.get(i);
                    StaticLayout subLayout = new StaticLayout(item, vcardContentTextPaint, (int) contentLine.width() - vcardMarginLeft, contentAlignment, (float) 1.0, (float) 0.0, true);
                    vcardList.add(subLayout);
                    offestTop = offestTop + subLayout.getHeight() + textSpace;
                }

                vcardRectList = new ArrayList<RectF>();
                // 内容不足时垂直居中
                float centerOffset;
                // Rows that don't fill the content area are centered vertically; rows taller than
                // it start at its top and run past it. Example: 110 pixels of rows in a 200-pixel
                // area give centerOffset 45.
                if (offestTop >= contentLine.height()) {
                    centerOffset = 0;
                } else {
                    centerOffset = (contentLine.height() - offestTop) / 2;
                }
                // Each row rectangle starts one textSpace below the previous one's bottom and
                // keeps its left and right edges, so index i of vcardRectList belongs to index i
                // of vcardList.
                for (int i = 0; i < vcardList.size(); i++) {
                    if (vcardRectList.size() == 0) {
                        float vcardLeft = contentLine.left + vcardMarginLeft;
                        float vcardTop = contentLine.top + centerOffset;
                        float vcardRight = contentLine.right;
                        float vcardBottom = contentLine.top + centerOffset + vcardList.get(i).getHeight();
                        vcardRectList.add(new RectF(vcardLeft, vcardTop, vcardRight, vcardBottom));
                    } else {
                        RectF iTemp = vcardRectList.get(i - 1);
                        float vcardLeft = iTemp.left;
                        float vcardTop = iTemp.bottom + textSpace;
                        float vcardRight = iTemp.right;
                        float vcardBottom = iTemp.bottom + textSpace + vcardList.get(i).getHeight();
                        vcardRectList.add(new RectF(vcardLeft, vcardTop, vcardRight, vcardBottom));
                    }
                }
                // Icons are drawn as squares of icon size. These values are held for drawVCard,
                // which runs after the code is drawn.
                marginBitmap = vcardIconSize;
                headVcardRectF = headLine0;
                secondVcardRectF = headLine1;
                contentVcardRectF = contentLine;
            }
            Bitmap qrcodeBitmap = null;
            // The bitmap gets an extra 7% of the width below the draw frame only when there is
            // caption text and the frame sets no text area. Example: 800 wide gives 800 + 56 =
            // 856, the bottom of the caption strip.
            int tempHeight = mDrawFrame.height();
            if (mCodeBean.getFrame().getTextBottom() != null && mCodeBean.getFrame().getTextBottom() != 0) {
                tempHeight = mDrawFrame.height();
            } else if (mCodeBean.getText() != null && !TextUtils.isEmpty(mCodeBean.getText().getText())) {
                tempHeight = (int) (mDrawFrame.height() + mDrawFrame.width() * 0.07f);
            }
            qrcodeBitmap = Bitmap.createBitmap(mDrawFrame.width(), tempHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(qrcodeBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The frame picture is stretched over the whole draw frame first, so everything else
            // lies on top of it.
            if (bitmap_frame != null) {
                mTempRect.left = 0;
                mTempRect.top = 0;
                mTempRect.right = bitmap_frame.getWidth();
                mTempRect.bottom = bitmap_frame.getHeight();
                canvas.drawBitmap(bitmap_frame, mTempRect, mDrawFrame, mFramePaint);
            }
            // The rotation pivot is the center of the module square, so the code turns in place
            // inside the frame.
            if (mRotationRandom != 0) {
                canvas.rotate(mRotationRandom, mCodePointFrame.left + mCodePointFrame.width() / 2, mCodePointFrame.top + mCodePointFrame.height() / 2);
            }

            //画背景
            canvas.drawRect(mCodeFrame, mPaintB);

            // With a picture or GIF background, modules become small dots over the picture instead
            // of the styles below. Pattern cells get a translucent white base, and the foreground
            // is not applied.
            if (isFillBackground) {
                mPaint.setAlpha(255);
                mPaintB.setAlpha(255);
                if(backgroundBitmap != null) {
                    mTempRect.left = 0;
                    mTempRect.top = 0;
                    mTempRect.right = backgroundBitmap.getWidth();
                    mTempRect.bottom = backgroundBitmap.getHeight();
                    // The background picture is stretched to the module square only, so the code
                    // frame margin keeps mPaintB's color.
                    canvas.drawBitmap(backgroundBitmap, mTempRect, mCodePointFrame, mPaintA);
                } else if(backgroundAnimate != null) {
                    // 动图背景：把二维码区域清空为透明
                    mPaintB.setXfermode(clearKey);
                    // CLEAR with alpha 0 leaves the module square fully transparent for the GIF
                    // frames added by saveQrCodeAsGif. The xfermode is reset right after, so later
                    // mPaintB draws blend normally.
                    mPaintB.setAlpha(0);
                    canvas.drawRect(mCodePointFrame, mPaintB);
                    mPaintB.setXfermode(null);
                }

                mPaint.setColor(Color.BLACK);
                mPaintB.setColor(Color.WHITE);
                mPaint.setAlpha(255);
                //半透明白色垫在眼睛下面
                mPaintB.setAlpha(150);
                // The eye boxes and the cells isTarget matches for −8 and −3, which markPatterns
                // gives the light rings of finders and alignment patterns, get white at alpha 150
                // over the background picture.
                canvas.drawRect(mEyeRectLeftTop, mPaintB);
                canvas.drawRect(mEyeRectRightTop, mPaintB);
                canvas.drawRect(mEyeRectLeftBottom, mPaintB);

                for (int y = 0; y < result.getHeight(); y++) {
                    for (int x = 0; x < result.getWidth(); x++) {
                        if (CodeEditView.isTarget(result, x, y, -8)
                        || CodeEditView.isTarget(result, x, y, -3)) {
                            mCodeRect.left = mCodePointFrame.left + x * pxCount;
                            mCodeRect.top = mCodePointFrame.top + y * pxCount;
                            mCodeRect.right = CodeGeometry.cellEnd(x, 1, pxCount, mCodePointFrame.left);
                            mCodeRect.bottom = CodeGeometry.cellEnd(y, 1, pxCount, mCodePointFrame.top);

                            canvas.drawRect(mCodeRect, mPaintB);
                        }
                    }
                }
                // Both paints go back to full opacity before the modules are drawn.
                mPaint.setAlpha(255);
                mPaintB.setAlpha(255);
            }

            mSrcRectF.left = mCodeFrame.left;
            mSrcRectF.top = mCodeFrame.top;
            mSrcRectF.right = mCodeFrame.right;
            mSrcRectF.bottom = mCodeFrame.bottom;
            // Two layers over the code frame. The inner one, restored after the eyes and
            // foreground, keeps only modules and eyes, so the SRC_IN foreground colors just those
            // pixels and not the background below. The outer one also holds the eye recoloring and
            // logo text before it is merged.
            int saveCount = canvas.saveLayer(mSrcRectF, mPaint, Canvas.ALL_SAVE_FLAG);
            int saveCount_eye = canvas.saveLayer(mSrcRectF, mPaint, Canvas.ALL_SAVE_FLAG);

            /*  绘制码点 */
            int codePointXY = (int) (pxCount * 0.3f);
            int codePointWidthHeight = (int) (pxCount * 0.4f);
            for (int y = 0; y < result.getHeight(); y++) {
                for (int x = 0; x < result.getWidth(); x++) {
                    // Cells in the marker range 7..8, the finder's dark ring and inner block,
                    // never take a module style. Without an eye picture they are drawn as full
                    // black squares; with one they are left empty for the picture.
                    if (CodeEditView.isTargetRange(result, x, y, 7, 8)) {
                        // 眼睛区域：没有眼睛图片时按方块绘制
                        if (mEyePic == null) {
                            mCodeRect.left = mCodePointFrame.left + x * pxCount;
                            mCodeRect.top = mCodePointFrame.top + y * pxCount;
                            mCodeRect.right = CodeGeometry.cellEnd(x, 1, pxCount, mCodePointFrame.left);
                            mCodeRect.bottom = CodeGeometry.cellEnd(y, 1, pxCount, mCodePointFrame.top);
                            canvas.drawRect(mCodeRect, mPaint);
                        }
                        continue;
                    }
                    // In filled-background mode, cells marked 3 (dark alignment cells) are full
                    // squares, cells in the range 1..6 get black dots, and cells with value 0 get
                    // white dots. Other values, such as the light rings, draw nothing over their
                    // white base.
                    if (isFillBackground) {
                        if (CodeEditView.isTarget(result, x, y, 3)) {
                            mCodeRect.left = mCodePointFrame.left + x * pxCount;
                            mCodeRect.top = mCodePointFrame.top + y * pxCount;
                            mCodeRect.right = CodeGeometry.cellEnd(x, 1, pxCount, mCodePointFrame.left);
                            mCodeRect.bottom = CodeGeometry.cellEnd(y, 1, pxCount, mCodePointFrame.top);
                            canvas.drawRect(mCodeRect, mPaint);
                        } else if (CodeEditView.isTargetRange(result, x, y, 1, 6)) {
                            mCodeRect.left = mCodePointFrame.left + x * pxCount + codePointXY;
                            mCodeRect.top = mCodePointFrame.top + y * pxCount + codePointXY;
                            mCodeRect.right = CodeGeometry.offsetEnd(mCodePointFrame.left, x * pxCount, codePointXY, codePointWidthHeight);
                            mCodeRect.bottom = CodeGeometry.offsetEnd(mCodePointFrame.top, y * pxCount, codePointXY, codePointWidthHeight);
                            canvas.drawRect(mCodeRect, mPaint);
                        } else if (CodeEditView.isTarget(result, x, y, 0)) {
                            mCodeRect.left = mCodePointFrame.left + x * pxCount + codePointXY;
                            mCodeRect.top = mCodePointFrame.top + y * pxCount + codePointXY;
                            mCodeRect.right = CodeGeometry.offsetEnd(mCodePointFrame.left, x * pxCount, codePointXY, codePointWidthHeight);
                            mCodeRect.bottom = CodeGeometry.offsetEnd(mCodePointFrame.top, y * pxCount, codePointXY, codePointWidthHeight);
                            canvas.drawRect(mCodeRect, mPaintB);
                        }
                        continue;
                    }
                    // Types 501, 502 and 503 skip the style list. Each cell that
                    // CodeEditView.isTargetArray accepts with these arguments is drawn with its
                    // links to dark neighbors through drawCodePoints.
                    if (codePointBean.getType() == 501 || codePointBean.getType() == 502
                            || codePointBean.getType() == 503) {
                        if (CodeEditView.isTargetArray(result, x, y, 1, 1, 1, 2, 3)) {
                            drawCodePoints(result, x, y, canvas, codePointBean.getType(), mCodePointFrame, clearKey, mSrcRectF, mCodeRect, pxCount, mPaintA, mPaint);
                        }
                        continue;
                    }

                    // Styles are tried in the sorted order, and the first one whose block fits at
                    // (x, y) is drawn; a block of width × height modules starts at this cell and
                    // spans to the right and down.
                    for (int i = 0; i < codePointBean.getMatrix().size(); i++) {
                        //最大的矩阵排在前面，优先匹配
                        CodeStyleBean codeStyleBean = codePointBean.getMatrix().get(i);
                        int width = codeStyleBean.getArrayX();
                        int height = codeStyleBean.getArrayY();

                        int codeTargetIndex;
                        int codeTarget;
                        // A positive style target is matched against marker 3 at index 2; any
                        // other target is matched against its own value at index −3. The meaning
                        // of these arguments lies in CodeEditView.isTargetArray.
                        if (codeStyleBean.getCodeTarget() > 0) {
                            codeTarget = 3;
                            codeTargetIndex = 2;
                        } else {
                            codeTarget = codeStyleBean.getCodeTarget();
                            codeTargetIndex = -3;
                        }
                        Paint mPaintM;
                        if (CodeEditView.isTargetArray(result, x, y, width, height, codeStyleBean.getCodeTarget()
                                , codeTargetIndex, codeTarget)) {
                            mCodeRect.left = mCodePointFrame.left + x * pxCount;
                            mCodeRect.top = mCodePointFrame.top + y * pxCount;
                            mCodeRect.right = width * pxCount + (mCodePointFrame.left + x * pxCount);
                            mCodeRect.bottom = height * pxCount + (mCodePointFrame.top + y * pxCount);
                            // Styles with a positive target are drawn dark with mPaint; the others
                            // use mPaintB, the background color.
                            mPaintM = codeStyleBean.getCodeTarget() > 0 ? mPaint : mPaintB;
                            // Types 1, 101 and 102 draw the style picture that getPic picks for
                            // the type, stretched to the block, and fall back to a filled
                            // rectangle when the picture is missing.
                            if (codePointBean.getType() == 1 || codePointBean.getType() == 101
                                    || codePointBean.getType() == 102) {
                                Bitmap bitmap = codeStyleBean.getPic(codePointBean.getType());
                                if (bitmap != null) {
                                    mTempRect.left = 0;
                                    mTempRect.top = 0;
                                    mTempRect.right = bitmap.getWidth();
                                    mTempRect.bottom = bitmap.getHeight();
                                    canvas.drawBitmap(bitmap, mTempRect, mCodeRect, mPaintM);
                                } else {
                                    canvas.drawRect(mCodeRect, mPaintM);
                                }
                            } else if (codePointBean.getType() == 2) {
                                canvas.drawRect(mCodeRect, mPaintM);
                            } else if (codePointBean.getType() == 3) {
                                int wh = Math.min(mCodeRect.width(), mCodeRect.height());
                                mSrcRectF.left = mCodeRect.left;
                                mSrcRectF.top = mCodeRect.top;
                                mSrcRectF.right = mCodeRect.right;
                                mSrcRectF.bottom = mCodeRect.bottom;
                                canvas.drawRoundRect(mSrcRectF, wh / 2f, wh / 2f, mPaintM);
                            } else if (codePointBean.getType() == 4) {
                                // Type 4 insets by about a tenth of the shorter side and rounds by
                                // 0.4 of it. Example: a 27-pixel module gives a 2.7 inset, a
                                // 21.6-pixel square and radius 10.8, which is a circle.
                                int wh = Math.min(mCodeRect.width(), mCodeRect.height());
                                float inset = 0.099999994f * wh;
                                mSrcRectF.left = mCodeRect.left + inset;
                                mSrcRectF.top = mCodeRect.top + inset;
                                mSrcRectF.right = mCodeRect.right - inset;
                                mSrcRectF.bottom = mCodeRect.bottom - inset;
                                canvas.drawRoundRect(mSrcRectF, wh * 0.8f / 2, wh * 0.8f / 2, mPaintM);
                            }

                            // The matched block is recorded in the matrix before breaking, so only
                            // the first and largest fitting style is drawn for this cell, and the
                            // cells of the block can be told apart when the loop reaches them.
                            CodeEditView.setTargetArrayUsed(result, x, y, width, height, codeStyleBean.getCodeTarget());
                            break;
                        }
                    }
                }
            }
            //画眼睛
            if (mEyePic != null) {
                // One eye picture is stretched into each 7-module eye box.
                mTempRect.left = 0;
                mTempRect.top = 0;
                mTempRect.right = mEyePic.getWidth();
                mTempRect.bottom = mEyePic.getHeight();
                canvas.drawBitmap(mEyePic, mTempRect, mEyeRectLeftTop, mPaint);
                Bitmap bitmapR = null;
                Bitmap bitmapB = null;
                // With mirroring on, the top-right and bottom-left eyes are copies of the top-left
                // picture made by CodeEditView.mirrorRotate with its two flags swapped, and the R
                // and B pictures are ignored.
                if (mEyeMirror) {
                    bitmapR = CodeEditView.mirrorRotate(mEyePic, true, false, 0, 0.f);
                    bitmapB = CodeEditView.mirrorRotate(mEyePic, false, true, 0, 0.f);
                } else {
                    bitmapR = mEyePicR == null ? mEyePic : mEyePicR;
                    bitmapB = mEyePicB == null ? mEyePic : mEyePicB;
                }
                canvas.drawBitmap(bitmapR, mTempRect, mEyeRectRightTop, mPaint);
                canvas.drawBitmap(bitmapB, mTempRect, mEyeRectLeftBottom, mPaint);
            }
            // Skipped for picture and GIF backgrounds, so those codes keep black modules. The
            // foreground picture is stretched to the module square, and a gradient is built at the
            // code frame's width.
            if (!isFillBackground && foregroundBitmap != null) {
                // 前景图只覆盖已绘制的码点
                mPaint.setXfermode(layoutKey);
                mTempRect.left = 0;
                mTempRect.top = 0;
                mTempRect.right = foregroundBitmap.getWidth();
                mTempRect.bottom = foregroundBitmap.getHeight();
                canvas.drawBitmap(foregroundBitmap, mTempRect, mCodePointFrame, mPaint);
                mPaint.setXfermode(null);
            }
            // Merges the modules, eyes and colored foreground down into the outer layer.
            canvas.restoreToCount(saveCount_eye);

            // Eye colors on eye pictures work by drawing the pictures again in a new layer and
            // then filling color rectangles with SRC_IN. The pictures keep their shape and alpha
            // but take the chosen colors, which cover the plain pictures drawn before.
            if (mEyePic != null && (mEyeUseOuterColor || mEyeUseInnerColor)) {
                mSrcRectF.left = mCodeFrame.left;
                mSrcRectF.top = mCodeFrame.top;
                mSrcRectF.right = mCodeFrame.right;
                mSrcRectF.bottom = mCodeFrame.bottom;
                int saveCount_eye0 = canvas.saveLayer(mSrcRectF, mPaint, Canvas.ALL_SAVE_FLAG);
                //绘制眼睛外框
                mTempRect.left = 0;
                mTempRect.top = 0;
                mTempRect.right = mEyePic.getWidth();
                mTempRect.bottom = mEyePic.getHeight();
                canvas.drawBitmap(mEyePic, mTempRect, mEyeRectLeftTop, mPaint);
                Bitmap bitmapR = null;
                Bitmap bitmapB = null;
                if (mEyeMirror) {
                    bitmapR = CodeEditView.mirrorRotate(mEyePic, true, false, 0, 0.f);
                    bitmapB = CodeEditView.mirrorRotate(mEyePic, false, true, 0, 0.f);
                } else {
                    bitmapB = mEyePicB == null ? mEyePic : mEyePicB;
                    bitmapR = mEyePicR == null ? mEyePic : mEyePicR;
                }
                canvas.drawBitmap(bitmapR, mTempRect, mEyeRectRightTop, mPaint);
                canvas.drawBitmap(bitmapB, mTempRect, mEyeRectLeftBottom, mPaint);
                mPaint.setXfermode(layoutKey);
                // mPaint's color carries over between the three boxes, so a missing R or B outer
                // color leaves that eye in the previous eye's color. Inner colors work the same
                // way and are applied only when the top-left inner color is set.
                if (mEyeUseOuterColor) {
                    mPaint.setColor(mEyeOuterColor);
                    canvas.drawRect(mEyeRectLeftTop, mPaint);
                    if (mEyeUseOuterColorR) {
                        mPaint.setColor(mEyeOuterColorR);
                    }
                    canvas.drawRect(mEyeRectRightTop, mPaint);
                    if (mEyeUseOuterColorB) {
                        mPaint.setColor(mEyeOuterColorB);
                    }
                    canvas.drawRect(mEyeRectLeftBottom, mPaint);
                }
                if (mEyeUseInnerColor) {
                    mPaint.setColor(mEyeInnerColor);
                    // The inner rectangle is inset 26% of the box width on each side. Example: a
                    // 189-pixel box gives an inset of about 49.1 and an inner square of about
                    // 90.7, a bit more than the 3×3 center block.
                    float parentCenter = (mEyeRectLeftTop.width() * 0.26f);
                    mSrcRectF.left = mEyeRectLeftTop.left + parentCenter;
                    mSrcRectF.top = mEyeRectLeftTop.top + parentCenter;
                    mSrcRectF.right = mEyeRectLeftTop.right - parentCenter;
                    mSrcRectF.bottom = mEyeRectLeftTop.bottom - parentCenter;
                    canvas.drawRect(mSrcRectF, mPaint);
                    mSrcRectF.left = mEyeRectRightTop.left + parentCenter;
                    mSrcRectF.top = mEyeRectRightTop.top + parentCenter;
                    mSrcRectF.right = mEyeRectRightTop.right - parentCenter;
                    mSrcRectF.bottom = mEyeRectRightTop.bottom - parentCenter;
                    if (mEyeUseInnerColorR) {
                        mPaint.setColor(mEyeInnerColorR);
                    }
                    canvas.drawRect(mSrcRectF, mPaint);
                    mSrcRectF.left = mEyeRectLeftBottom.left + parentCenter;
                    mSrcRectF.top = mEyeRectLeftBottom.top + parentCenter;
                    mSrcRectF.right = mEyeRectLeftBottom.right - parentCenter;
                    mSrcRectF.bottom = mEyeRectLeftBottom.bottom - parentCenter;
                    if (mEyeUseInnerColorB) {
                        mPaint.setColor(mEyeInnerColorB);
                    }
                    canvas.drawRect(mSrcRectF, mPaint);
                }
                mPaint.setXfermode(null);
                canvas.restoreToCount(saveCount_eye0);
            } else {
                // 没有眼睛图片时按格子给眼睛上色：8 为外框，7 为内框
                for (int y = 0; y < result.getHeight(); y++) {
                    for (int x = 0; x < result.getWidth(); x++) {
                        // Without an eye picture, eyes are colored cell by cell over the black
                        // squares drawn earlier: cells marked 8 take the outer color and cells
                        // marked 7 the inner color. The R color then overrides cells in the last
                        // seven columns and the B color cells in the last seven rows, so the
                        // top-right and bottom-left finders can differ.
                        if (CodeEditView.isTarget(result, x, y, 8)) {
                            mCodeRect.left = mCodePointFrame.left + x * pxCount;
                            mCodeRect.top = mCodePointFrame.top + y * pxCount;
                            mCodeRect.right = CodeGeometry.cellEnd(x, 1, pxCount, mCodePointFrame.left);
                            mCodeRect.bottom = CodeGeometry.cellEnd(y, 1, pxCount, mCodePointFrame.top);
                            if (mEyeUseOuterColor) {
                                mPaint.setColor(mEyeOuterColor);
                                canvas.drawRect(mCodeRect, mPaint);
                            }
                            if (mEyeUseOuterColorR && x < result.getWidth() && x >= (result.getWidth() - 7)) {
                                mPaint.setColor(mEyeOuterColorR);
                                canvas.drawRect(mCodeRect, mPaint);
                            }
                            if (mEyeUseOuterColorB && y < result.getHeight() && y >= (result.getHeight() - 7)) {
                                mPaint.setColor(mEyeOuterColorB);
                                canvas.drawRect(mCodeRect, mPaint);
                            }
                        } else if (CodeEditView.isTarget(result, x, y, 7)) {
                            mCodeRect.left = mCodePointFrame.left + x * pxCount;
                            mCodeRect.top = mCodePointFrame.top + y * pxCount;
                            mCodeRect.right = CodeGeometry.cellEnd(x, 1, pxCount, mCodePointFrame.left);
                            mCodeRect.bottom = CodeGeometry.cellEnd(y, 1, pxCount, mCodePointFrame.top);
                            if (mEyeUseInnerColor) {
                                mPaint.setColor(mEyeInnerColor);
                                canvas.drawRect(mCodeRect, mPaint);
                            }
                            if (mEyeUseInnerColorR && x < result.getWidth() && x >= (result.getWidth() - 7)) {
                                mPaint.setColor(mEyeInnerColorR);
                                canvas.drawRect(mCodeRect, mPaint);
                            }
                            if (mEyeUseInnerColorB && y < result.getHeight() && y >= (result.getHeight() - 7)) {
                                mPaint.setColor(mEyeInnerColorB);
                                canvas.drawRect(mCodeRect, mPaint);
                            }
                        }
                    }
                }
            }
            // Logo text is drawn inside the outer layer and the rotation, so it turns with the
            // code.
            addLogo(mPaintA, mCodePointFrame, mSrcRectF, logoText, logoTextColor, logoTypeface, canvas);
            //恢复图层
            canvas.restoreToCount(saveCount);
            // The rotation is undone around the same pivot, so logo picture, caption, vCard fields
            // and top frame are drawn upright.
            if (mRotationRandom != 0) {
                canvas.rotate(-mRotationRandom, mCodePointFrame.left + mCodePointFrame.width() / 2, mCodePointFrame.top + mCodePointFrame.height() / 2);
            }
            // mCodeRect and mSrcRectF are reused as scratch rectangles; their earlier values are
            // no longer needed.
            addLogoPic(mPaintA, mCodePointFrame, mCodeRect, mSrcRectF, layoutKey, logoPic, canvas);
            // The caption is drawn in its strip below or inside the frame, using mPaintB to fill
            // the strip when it lies below the draw frame.
            addText(mCodeBean, mPaintA, mPaintB, mDrawFrame, mTextRect, textColor, textSize, textTypeface, canvas);
            // The contact fields are drawn from the layouts and rectangles built above; with no
            // contact data every argument is null and nothing is drawn.
            drawVCard(mTempRect, mSrcRectF, headVcardLayout, secondVcardLayout,
                    headVcard, secondVcard, thirdVcard, fourthVcard, headVcardIsShort, marginBitmap,
                    headVcardRectF, secondVcardRectF, contentVcardRectF,
                    iconFilter, vcardList, vcardRectList, vcardBitmapPaint, canvas);

            if (bitmap_frame_top != null) {
                mTempRect.left = 0;
                mTempRect.top = 0;
                mTempRect.right = bitmap_frame_top.getWidth();
                mTempRect.bottom = bitmap_frame_top.getHeight();
                canvas.drawBitmap(bitmap_frame_top, mTempRect, mDrawFrame, mFramePaint);
            }
            // The caller owns the returned bitmap; saveQrCodeAsGif recycles it after use.
            return qrcodeBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws the contact head line, second line and content rows prepared by renderQrCode, then one
     * icon per content row. Each layout is drawn by translating the canvas to its rectangle inside
     * save/restore, so the canvas transform is unchanged afterwards. Null layouts and a null or
     * empty row list are skipped.
     */
    public static void drawVCard(Rect rect, RectF srcRectF, StaticLayout headVcardLayout, StaticLayout secondVcardLayout, Bitmap headVcard, Bitmap secondVcard, Bitmap thirdVcard, Bitmap fourthVcard, boolean headVcardIsShort, float marginBitmap, RectF headVcardRectF, RectF secondVcardRectF, RectF contentVcardRectF, PorterDuffColorFilter iconFilter, List<StaticLayout> vcardList, List<RectF> vcardRectList, Paint bitmapPaint, Canvas canvas) {
        Bitmap temp = null;
        if (headVcardLayout != null) {
            canvas.save();
            // A head that was shrunk but now fits on one line is moved down a quarter of the head
            // height. Example: a 60-pixel head line moves it down 15 pixels.
            if (headVcardIsShort && headVcardLayout.getLineCount() == 1) {
                canvas.translate(headVcardRectF.left, headVcardRectF.top + headVcardRectF.height() / 4);
            } else {
                canvas.translate(headVcardRectF.left, headVcardRectF.top);
            }
            headVcardLayout.draw(canvas);
            canvas.restore();
        }

        if (secondVcardLayout != null) {
            canvas.save();
            canvas.translate(secondVcardRectF.left, secondVcardRectF.top);
            secondVcardLayout.draw(canvas);
            canvas.restore();
        }

        // Row i uses rectangle i, and rows 0 to 3 take the four icons in order; renderQrCode pads
        // the icon list so a row dropped for empty text also drops its icon.
        if (vcardList != null && vcardList.size() > 0) {
            for (int i = 0; i < vcardList.size(); i++) {
                StaticLayout text = vcardList.get(i);
                RectF temp0 = vcardRectList.get(i);
                canvas.save();
                canvas.translate(temp0.left, temp0.top);
                text.draw(canvas);
                canvas.restore();
                switch (i) {
                    case 0:
                        temp = headVcard;
                        break;
                    case 1:
                        temp = secondVcard;
                        break;
                    case 2:
                        temp = thirdVcard;
                        break;
                    case 3:
                        temp = fourthVcard;
                        break;
                    default:
                        temp = null;
                }
                // Each icon is a marginBitmap-sized square at the content area's left edge,
                // aligned with the top of its row, inside the indent that renderQrCode left for
                // it.
                if (temp != null) {
                    rect.left = 0;
                    rect.top = 0;
                    rect.right = temp.getWidth();
                    rect.bottom = temp.getHeight();
                    srcRectF.left = contentVcardRectF.left;
                    srcRectF.top = temp0.top;
                    srcRectF.right = contentVcardRectF.left + marginBitmap;
                    srcRectF.bottom = temp0.top + marginBitmap;
                    // The SRC_IN color filter paints each icon in the vCard image color while
                    // keeping its alpha; it stays set on bitmapPaint afterwards.
                    bitmapPaint.setColorFilter(iconFilter);
                    canvas.drawBitmap(temp, rect, srcRectF, bitmapPaint);
                }
            }
        }
    }


    /**
     * Returns the foreground picture, or a gradient bitmap from CodeImageStore built for rect's
     * width when the bean has no picture name. Returns null when there is no foreground bean, and
     * in that case sets paint0 to black.
     */
    public static Bitmap getForegroundBitmap(CodeBean codeBean, Paint paint0, Rect rect) {
        Bitmap bitmap = null;
        ForegroundBean foregroundBean = codeBean.getForeground();
        if (foregroundBean != null) {
            if (!TextUtils.isEmpty(foregroundBean.getPicName())) {
                bitmap = CodeImageStore.instance.loadBitmap(foregroundBean.getPicName());
            } else {
                bitmap = CodeImageStore.instance.createGradientBitmap(foregroundBean, rect.width());
            }
        } else {
            paint0.setColor(Color.BLACK);
        }

        return bitmap;
    }

    /**
     * Draws the logo text centered in a horizontal band through the middle of the module square:
     * first a white filled-and-stroked copy, then the fill in the logo color on the same baseline,
     * which leaves a white outline. Nothing is drawn for null or empty text.
     */
    public static void addLogo(Paint mPaintA, Rect mCodePointFrame, RectF mSrcRectF, String logo, int logoColor, Typeface logoTypeface, Canvas canvas) {
        boolean isHasLogo = !TextUtils.isEmpty(logo);
        String logString;
        if (isHasLogo) {
            mSrcRectF.left = mCodePointFrame.left;
            // The band spans 44% to 56% of the module square height, and the text size is 80% of
            // the band. Example: a 675-pixel square gives a band from 297 to 378, text size 64.8
            // and a white stroke of 12.96.
            mSrcRectF.top = mCodePointFrame.top + mCodePointFrame.height() * 0.44f;
            mSrcRectF.right = mCodePointFrame.right;
            mSrcRectF.bottom = mSrcRectF.top + mCodePointFrame.height() * 0.12f;
            logString = "addLogo mSrcRectF " + mSrcRectF;
            mPaintA.setTextSize(mCodePointFrame.height() * 0.12f * 0.80f);
            mPaintA.setTextAlign(Paint.Align.CENTER);
            mPaintA.setStrokeWidth(mCodePointFrame.height() * 0.12f * 0.80f / 5);
            mPaintA.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaintA.setTypeface(null);
            if (logoTypeface != null) {
                mPaintA.setTypeface(logoTypeface);
            }
            //先画白色描边，再画文字颜色
            mPaintA.setColor(Color.WHITE);

            Paint.FontMetrics fontMetrics = mPaintA.getFontMetrics();

            // The baseline offset centers the font's top-to-bottom box on the band's center.
            // Example: top −30 and bottom 8 give 19 − 8 = 11, so text is drawn 11 pixels below the
            // center.
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float y = mSrcRectF.centerY() + baseline;

            canvas.drawText(logo, mSrcRectF.centerX(), y, mPaintA);
            mPaintA.setStyle(Paint.Style.FILL);
            mPaintA.setColor(logoColor);
            canvas.drawText(logo, mSrcRectF.centerX(), y, mPaintA);
            // The typeface is cleared again so later text on the shared mPaintA does not inherit
            // the logo font.
            mPaintA.setTypeface(null);
        }

    }

    /**
     * Draws a logo picture in the middle fifth of the module square on a white rounded plate,
     * clipped to rounded corners and ringed with a white border. Nothing is drawn for a null
     * bitmap.
     */
    public static void addLogoPic(Paint mPaintA, Rect mCodePointFrame, Rect mTempRect, RectF mSrcRectF, PorterDuffXfermode layoutKey, Bitmap logoBitmap, Canvas canvas) {
        if (logoBitmap != null) {

            int logoBitmapWidth = logoBitmap.getWidth();
            int logoBitmapHeight = logoBitmap.getHeight();

            // The logo square spans 40% to 60% of the module square on both axes. Example: a
            // 675-pixel square gives a 135-pixel logo, corner radius 22.5 and a border of 9.
            mSrcRectF.left = mCodePointFrame.left + mCodePointFrame.width() * 0.4f;
            mSrcRectF.top = mCodePointFrame.top + mCodePointFrame.height() * 0.4f;
            mSrcRectF.right = mSrcRectF.left + mCodePointFrame.width() * 0.2f;
            mSrcRectF.bottom = mSrcRectF.top + mCodePointFrame.height() * 0.2f;
            mTempRect.left = 0;
            mTempRect.top = 0;
            mTempRect.right = logoBitmapWidth;
            mTempRect.bottom = logoBitmapHeight;
            String logString = "addLogo mSrcRectF " + mSrcRectF;
            logString = "addLogo mTempRect " + mTempRect;
            mPaintA.setStyle(Paint.Style.FILL);
            mPaintA.setColor(Color.WHITE);

            // The white plate goes straight onto the canvas and stays visible around any
            // transparent parts of the logo.
            canvas.drawRoundRect(mSrcRectF, mSrcRectF.width() / 6, mSrcRectF.height() / 6, mPaintA);

            // In a separate layer the rounded rectangle acts as a mask, and drawing the bitmap
            // with SRC_IN keeps only the part inside the rounded corners. Restoring the layer
            // merges the clipped logo onto the plate.
            int mRect = canvas.saveLayer(mCodePointFrame.left, mCodePointFrame.top, mCodePointFrame.right, mCodePointFrame.bottom, mPaintA, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(mSrcRectF, mSrcRectF.width() / 6, mSrcRectF.height() / 6, mPaintA);
            mPaintA.setXfermode(layoutKey);
            //mTempRect 源图区域，mSrcRectF 缩放区域
            canvas.drawBitmap(logoBitmap, mTempRect, mSrcRectF, mPaintA);
            mPaintA.setXfermode(null);
            canvas.restoreToCount(mRect);
            // The final stroke leaves mPaintA in STROKE style; addText sets FILL again before
            // drawing.
            mPaintA.setStyle(Paint.Style.STROKE);
            mPaintA.setStrokeWidth(mSrcRectF.width() / 15);
            canvas.drawRoundRect(mSrcRectF, mSrcRectF.width() / 6, mSrcRectF.height() / 6, mPaintA);
        }
    }

    /**
     * Draws the caption centered in mTextRect with the given color, size and optional typeface,
     * but only when the bean has non-empty caption text.
     */
    public static void addText(CodeBean mCodeBean, Paint mPaintA, Paint mPaintB, Rect mDrawFrame, Rect mTextRect, int mTextColor, int mTextSize, Typeface mTextTypeface, Canvas canvas) {
        if (mCodeBean.getText() != null && !TextUtils.isEmpty(mCodeBean.getText().getText())) {
            // A strip that extends below the draw frame lies outside the frame picture, so it is
            // filled with mPaintB's current color first. That color is the background color, or
            // white after a picture background.
            if (mTextRect.bottom > mDrawFrame.bottom) {
                canvas.drawRect(mTextRect, mPaintB);
            }
            mPaintA.setStrokeWidth(mTextSize / 10);
            mPaintA.setStyle(Paint.Style.FILL);
            mPaintA.setTextSize(mTextSize);
            mPaintA.setTextAlign(Paint.Align.CENTER);
            mPaintA.setColor(mTextColor);
            if (mTextTypeface != null) {
                mPaintA.setTypeface(mTextTypeface);
            }
            Paint.FontMetrics fontMetrics = mPaintA.getFontMetrics();
            float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float y = mTextRect.centerY() + baseline;
            canvas.drawText(mCodeBean.getText().getText(), mTextRect.centerX(), y, mPaintA);
        }
    }

    /**
     * Encodes the string as UTF-8 at the configured error correction level with no quiet zone,
     * then marks finder and alignment cells. Throws WriterException when the content does not fit
     * any QR version at that level.
     */
    public static QRCode encodeQrCode(String s, SettingConfig configBean) throws WriterException {
        HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);

        // A null level from SettingConfig, which includes a null config unless SettingConfig
        // handles it otherwise, falls back to level M.
        ErrorCorrectionLevel mErrorLevel = SettingConfig.getErrorConfig(configBean);
        if (mErrorLevel == null) {
            mErrorLevel = ErrorCorrectionLevel.M;
        }
        hints.put(EncodeHintType.ERROR_CORRECTION, mErrorLevel);
        QRCode code = Encoder.encode(s, mErrorLevel, hints);
        // Marking must follow encoding, because it overwrites cells in the encoded matrix. The
        // drawing code relies on these markers, since the encoder itself only writes 0 and 1 into
        // the cells.
        markPatterns(code);
        return code;
    }

    /**
     * Marks the matrix for the renderers: each finder pattern's dark ring 8, its inner 3×3 7 and
     * the light ring between -8; alignment patterns 3 where dark and -3 where light.
     */
    private static void markPatterns(QRCode code) {
        ByteMatrix matrix = code.getMatrix();
        int w = matrix.getWidth();
        // Top-left corners of the three 7×7 finders, as (x, y): top-left, top-right and
        // bottom-left. Example: a 25-module matrix puts them at (0, 0), (18, 0) and (0, 18).
        int[][] corners = {{0, 0}, {w - 7, 0}, {0, w - 7}};
        for (int[] corner : corners) {
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < 7; j++) {
                    // ring is the distance from the finder center (3, 3) in the larger of the two
                    // axes. Example: (0, 3) gives ring 3 and marker 8, (1, 3) gives ring 2 and −8,
                    // and (2, 4) gives ring 1 and 7, as do all cells with ring 0 or 1.
                    int ring = Math.max(Math.abs(i - 3), Math.abs(j - 3));
                    matrix.set(corner[0] + i, corner[1] + j, ring == 3 ? 8 : ring == 2 ? -8 : 7);
                }
            }
        }
        // Alignment centers come from the encoded version, and every pairing of two centers is
        // tried as (x, y). Version 1 has no centers, so nothing is marked.
        int[] centers = code.getVersion().getAlignmentPatternCenters();
        for (int cx : centers) {
            for (int cy : centers) {
                // Pairings that fall on a finder corner are skipped. Example: version 2 (width 25)
                // has centers 6 and 18; (6, 6), (18, 6) and (6, 18) are skipped, so only the
                // pattern at (18, 18) is marked.
                if ((cx < 8 && cy < 8) || (cx >= w - 8 && cy < 8) || (cx < 8 && cy >= w - 8)) {
                    continue;
                }
                for (int i = -2; i <= 2; i++) {
                    for (int j = -2; j <= 2; j++) {
                        // In each 5×5 alignment pattern the ring at distance 1 gets −3, and the
                        // center and outer ring get 3.
                        matrix.set(cx + i, cy + j, Math.max(Math.abs(i), Math.abs(j)) == 1 ? -3 : 3);
                    }
                }
            }
        }
    }

    /**
     * Computes the draw frame and module square the same way renderQrCode does, but for a given
     * matrix width and a fixed base of 800 · density instead of the configured length. It writes
     * the results into the caller's drawFrame and codeRect. If an exception is thrown before that,
     * both are left as they were.
     */
    public static void computeCodeRects(CodeBean codeBean, int matrixWidth, float density, Rect drawFrame, Rect codeRect) {
        try {
            CodeBean mCodeBean = null;
            if (codeBean == null) {
                mCodeBean = new CodeBean();
            } else {
                mCodeBean = codeBean;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect mDrawFrame = new Rect(0, 0, 0, 0);
            Rect mCodeFrame = new Rect(0, 0, 0, 0);
            Rect mCodeRect = new Rect(0, 0, 0, 0);
            // Frame pictures change the draw frame's aspect as in renderQrCode: taller than 1.05
            // stretches the height, wider than 0.95 stretches the width, anything between stays
            // square.
            if (mCodeBean.getFrame() != null && !TextUtils.isEmpty(mCodeBean.getFrame().getPicName())) {
                Bitmap b = CodeImageStore.instance.loadBitmap(mCodeBean.getFrame().getPicName());
                float w = b.getWidth();
                float h = b.getHeight();
                float ratio = h * 1f / w;
                if (ratio > 1.05f) {
                    mDrawFrame.left = 0;
                    mDrawFrame.top = 0;
                    mDrawFrame.right = (int) (800 * density);
                    mDrawFrame.bottom = (int) (800 * ratio * density);
                } else if (ratio < 0.95f) {
                    mDrawFrame.left = 0;
                    mDrawFrame.top = 0;
                    mDrawFrame.right = (int) (800 / ratio * density);
                    mDrawFrame.bottom = (int) (800 * density);
                }
            }
            if (mDrawFrame.width() == 0) {
                mDrawFrame.left = 0;
                mDrawFrame.top = 0;
                mDrawFrame.right = (int) (800 * density);
                mDrawFrame.bottom = mDrawFrame.right;
            }
            CodeFrameBean frameBean = mCodeBean.getFrame();
            if (frameBean != null) {
                if (frameBean.getFrameRight() != null && frameBean.getFrameLeft() != null &&
                    frameBean.getFrameTop() != null && frameBean.getFrameBottom() != null
                    && frameBean.getFrameRight() != 0) {
                    mCodeFrame.left = (int) (mDrawFrame.left + mDrawFrame.width() * frameBean.getFrameLeft());
                    mCodeFrame.top = (int) (mDrawFrame.top + mDrawFrame.height() * frameBean.getFrameTop());
                    mCodeFrame.right = (int) (mDrawFrame.left + mDrawFrame.width() * frameBean.getFrameRight());
                    mCodeFrame.bottom = (int) (mDrawFrame.top + mDrawFrame.height() * frameBean.getFrameBottom());
                } else {
                    mCodeFrame.left = mDrawFrame.left;
                    mCodeFrame.top = mDrawFrame.top;
                    mCodeFrame.right = mDrawFrame.right;
                    mCodeFrame.bottom = mDrawFrame.bottom;
                }
            } else {
                mCodeFrame.left = mDrawFrame.left;
                mCodeFrame.top = mDrawFrame.top;
                mCodeFrame.right = mDrawFrame.right;
                mCodeFrame.bottom = mDrawFrame.bottom;
            }
            float offset = 0;
            if (mCodeFrame.width() == mDrawFrame.width() && mCodeFrame.height() == mDrawFrame.height()) {
                offset = mDrawFrame.width() * 0.07f;
            }
            // Example: density 1 gives an 800×800 frame without a code area, an offset of 56, and
            // for matrixWidth 25 pxCount = 688 / 25 = 27, a 675-pixel square and a code rectangle
            // of (62, 62, 737, 737).
            int pxCount = (int) ((Math.min(mCodeFrame.width(), mCodeFrame.height()) - offset * 2) / matrixWidth);
            int qrPxSize = matrixWidth * pxCount;
            int left = (mCodeFrame.width() - qrPxSize) / 2;
            int top = (mCodeFrame.height() - qrPxSize) / 2;
            mCodeRect.left = mCodeFrame.left + left;
            mCodeRect.top = mCodeFrame.top + top;
            mCodeRect.right = mCodeFrame.left + left + qrPxSize;
            mCodeRect.bottom = mCodeFrame.top + top + qrPxSize;
            // The results are copied field by field, so the caller's Rect objects are filled in
            // place.
            codeRect.left = mCodeRect.left;
            codeRect.top = mCodeRect.top;
            codeRect.right = mCodeRect.right;
            codeRect.bottom = mCodeRect.bottom;
            drawFrame.left = mDrawFrame.left;
            drawFrame.top = mDrawFrame.top;
            drawFrame.right = mDrawFrame.right;
            drawFrame.bottom = mDrawFrame.bottom;
        } catch (Exception e) {
        }
    }

    /**
     * Draws one dark cell for types 501 to 503 as a rounded square and joins it to dark neighbors
     * above-right, right, below-right and below. Because each cell only looks to the right and
     * downward, every pair of adjacent cells is joined once, from its left or upper cell.
     */
    public static void drawCodePoints(ByteMatrix matrix, int x, int y, Canvas canvas, int type, Rect mCodePointFrame, Xfermode layoutKey, RectF mSrcRectF, Rect mCodeRect, int pxCount, Paint paint0, Paint paint1) {
        float ratio = 1f;
        // Rounding ratio per type: 503 gives 1, 502 gives 0.8 and 501 gives 0.5. Any other type
        // keeps 1.
        if (type == 503) {
            ratio = 1f;
        } else if (type == 502) {
            ratio = 0.8f;
        } else if (type == 501) {
            ratio = 0.5f;
        }
        // paint1 is forced to black, which overrides the color of the mPaint passed in by
        // renderQrCode. A neighbor counts as dark only when its matrix value is positive, so 0 and
        // the light markers −8 and −3 never join.
        paint1.setColor(Color.BLACK);
        //右上方相邻：连接两格
        if (y - 1 >= 0 && x + 1 < matrix.getWidth() && matrix.get(x + 1, y - 1) > 0) {
            // The above-right neighbor gives a rectangle from the cell one row up and this column
            // to the end of the next column and this row, as CodeGeometry.cellEndAt computes it.
            // drawEyeFrame fills the corner gaps of that 2×2 block.
            mCodeRect.left = mCodePointFrame.left + x * pxCount;
            mCodeRect.top = mCodePointFrame.top + (y - 1) * pxCount;
            mCodeRect.right = CodeGeometry.cellEndAt(x + 1, pxCount, mCodePointFrame.left, pxCount);
            mCodeRect.bottom = CodeGeometry.cellEndAt(y, pxCount, mCodePointFrame.top, pxCount);
            drawEyeFrame(canvas, ratio, paint1, mCodePointFrame, layoutKey, mSrcRectF, mCodeRect, pxCount, paint0);
        }

        //右侧相邻
        if (x + 1 < matrix.getWidth() && matrix.get(x + 1, y) > 0) {
            // A right neighbor gives a two-cell-wide rounded bar, which joins the two cells
            // without a gap.
            mCodeRect.left = mCodePointFrame.left + x * pxCount;
            mCodeRect.top = mCodePointFrame.top + y * pxCount;
            mCodeRect.right = CodeGeometry.cellEndAt(x + 1, pxCount, mCodePointFrame.left, pxCount);
            mCodeRect.bottom = mCodePointFrame.top + y * pxCount + pxCount;
            drawRoundedPoint(canvas, ratio, paint1, mSrcRectF, mCodeRect, pxCount);
        }
        //右下方相邻
        if (y + 1 < matrix.getHeight() && x + 1 < matrix.getWidth() && matrix.get(x + 1, y + 1) > 0) {
            // The below-right neighbor gives the 2×2 block from this cell to the next row and
            // column, with its gaps filled the same way as the above-right one.
            mCodeRect.left = mCodePointFrame.left + x * pxCount;
            mCodeRect.top = mCodePointFrame.top + y * pxCount;
            mCodeRect.right = CodeGeometry.cellEndAt(x + 1, pxCount, mCodePointFrame.left, pxCount);
            mCodeRect.bottom = CodeGeometry.cellEndAt(y + 1, pxCount, mCodePointFrame.top, pxCount);
            drawEyeFrame(canvas, ratio, paint1, mCodePointFrame, layoutKey, mSrcRectF, mCodeRect, pxCount, paint0);
        }
        //下方相邻
        if (y + 1 < matrix.getHeight() && matrix.get(x, y + 1) > 0) {
            // A neighbor below gives a two-cell-tall rounded bar.
            mCodeRect.left = mCodePointFrame.left + x * pxCount;
            mCodeRect.top = mCodePointFrame.top + y * pxCount;
            mCodeRect.right = mCodePointFrame.left + x * pxCount + pxCount;
            mCodeRect.bottom = CodeGeometry.cellEndAt(y + 1, pxCount, mCodePointFrame.top, pxCount);
            drawRoundedPoint(canvas, ratio, paint1, mSrcRectF, mCodeRect, pxCount);
        }

        // The cell itself is drawn last, over any bars and gap shapes.
        mCodeRect.left = mCodePointFrame.left + x * pxCount;
        mCodeRect.top = mCodePointFrame.top + y * pxCount;
        mCodeRect.right = mCodePointFrame.left + x * pxCount + pxCount;
        mCodeRect.bottom = mCodePointFrame.top + y * pxCount + pxCount;
        drawRoundedPoint(canvas, ratio, paint1, mSrcRectF, mCodeRect, pxCount);
    }

    /**
     * In a temporary layer over the module square, draws an oval inset a quarter from each edge of
     * mCodeRect. It then paints the four sub-rectangles, split one pxCount from mCodeRect's left
     * and top edges, with layoutKey. renderQrCode passes CLEAR, so the oval is erased wherever
     * those rounded cells lie, and only pieces in the gaps between their rounded corners stay when
     * the layer is merged.
     */
    public static void drawEyeFrame(Canvas canvas, float ratio, Paint mPaintA, Rect mCodePointFrame, Xfermode layoutKey, RectF mSrcRectF, Rect mCodeRect, int pxCount, Paint canvas0Paint) {
        int mRect0 = canvas.saveLayer(mCodePointFrame.left, mCodePointFrame.top, mCodePointFrame.right, mCodePointFrame.bottom, canvas0Paint, Canvas.ALL_SAVE_FLAG);
        // Example: a 54-pixel block gives an oval from 13.5 to 40.5 on both axes, centered where
        // the four cells meet.
        mSrcRectF.left = mCodeRect.left + mCodeRect.width() / 4f;
        mSrcRectF.top = mCodeRect.top + mCodeRect.height() / 4f;
        mSrcRectF.right = mCodeRect.right - mCodeRect.width() / 4f;
        mSrcRectF.bottom = mCodeRect.bottom - mCodeRect.height() / 4f;
        canvas.drawOval(mSrcRectF, mPaintA);
        // The xfermode is set on the shared paint for the four cell shapes only and reset to null
        // before the layer is merged.
        mPaintA.setXfermode(layoutKey);
        mSrcRectF.left = mCodeRect.left;
        mSrcRectF.top = mCodeRect.top;
        mSrcRectF.right = mCodeRect.left + pxCount;
        mSrcRectF.bottom = mCodeRect.top + pxCount;
        canvas.drawRoundRect(mSrcRectF, (pxCount / 2f) * ratio, (pxCount / 2f) * ratio, mPaintA);

        mSrcRectF.left = mCodeRect.left + pxCount;
        mSrcRectF.top = mCodeRect.top;
        mSrcRectF.right = mCodeRect.right;
        mSrcRectF.bottom = mCodeRect.top + pxCount;
        canvas.drawRoundRect(mSrcRectF, (pxCount / 2f) * ratio, (pxCount / 2f) * ratio, mPaintA);
        mSrcRectF.left = mCodeRect.left;
        mSrcRectF.top = mCodeRect.top + pxCount;
        mSrcRectF.right = mCodeRect.left + pxCount;
        mSrcRectF.bottom = mCodeRect.bottom;
        canvas.drawRoundRect(mSrcRectF, (pxCount / 2f) * ratio, (pxCount / 2f) * ratio, mPaintA);
        mSrcRectF.left = mCodeRect.left + pxCount;
        mSrcRectF.top = mCodeRect.top + pxCount;
        mSrcRectF.right = mCodeRect.right;
        mSrcRectF.bottom = mCodeRect.bottom;
        canvas.drawRoundRect(mSrcRectF, (pxCount / 2f) * ratio, (pxCount / 2f) * ratio, mPaintA);
        mPaintA.setXfermode(null);

        //恢复图层
        canvas.restoreToCount(mRect0);
    }

    /**
     * Fills mCodeRect as a rounded rectangle whose corner radius scales with pxCount. mSrcRectF is
     * overwritten.
     */
    public static void drawRoundedPoint(Canvas canvas, float ratio, Paint mPaintA, RectF mSrcRectF, Rect mCodeRect, int pxCount) {
        mSrcRectF.left = mCodeRect.left;
        mSrcRectF.top = mCodeRect.top;
        mSrcRectF.right = mCodeRect.right;
        mSrcRectF.bottom = mCodeRect.bottom;
        // Ratios of 0.9 or more get 0.5 added. Example with pxCount 20: type 503 (ratio 1) uses
        // radius 1.5 × 10 = 15, type 502 uses 0.8 × 10 = 8, and type 501 uses 0.5 × 10 = 5.
        float radius = ratio >= 0.90f ? ratio + 0.5f : ratio;
        canvas.drawRoundRect(mSrcRectF, radius * (pxCount / 2f), radius * (pxCount / 2f), mPaintA);
    }

    /**
     * Lazily encodes a fixed sample string with default settings and caches its matrix width. A
     * failed encode leaves 0, so later calls retry, and the caller gets 0 until an encode
     * succeeds.
     */
    public static int getDefaultMatrixWidth() {
        if (cachedMatrixWidth == 0) {
            try {
                QRCode qrcode = encodeQrCode("Please give us 5 stars!", null);
                cachedMatrixWidth = qrcode.getMatrix().getWidth();
            } catch (Exception e) {
            }
        }
        return cachedMatrixWidth;
    }
}
