/*
 * Loads the QR editor's template data and images and builds derived images from them. JSON lists
 * in the app's assets are parsed with Gson into beans, with anonymous or named TypeToken
 * subclasses supplying the generic list type. Images and GIFs are looked up first in assets under
 * template/, then under the same path in the app's files directory, then by treating the name as a
 * content URI. Cover previews are rendered once and cached as PNGs under files/cover, named the
 * same way by getCoverFile and saveCover. Every method reaches assets and storage through the
 * App.instance context, and most loaders turn any exception into a null result.
 */
package app.model.tokens;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.qrcode.render.AssetReader;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.QrCodeRenderer;

import pl.droidsonroids.gif.GifDrawable;


import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeEyeBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.IdConfigBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabConfigBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabListConfigBean;

public class CodeImageStore {

    /**
     * Shared instance returned by getInstance and passed into the type tokens by the static
     * getters below.
     */
    public static CodeImageStore instance = new CodeImageStore();

    public CodeImageStore() {
        new HashMap<>();
    }

    public static CodeImageStore getInstance() {
        return instance;
    }

    /**
     * Parses template/fore_pure.json as a JSON array of ForegroundBean; the anonymous TypeToken
     * subclass keeps the generic element type that a plain class literal would lose. A missing
     * asset or malformed JSON ends in the catch and yields null, not an empty list.
     */
    public List<ForegroundBean> loadForegrounds() {
        try {
            String json = AssetReader.readAsset("template/fore_pure.json");
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<ForegroundBean>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The dot styles of the edit screen, from template/dots.json; null when missing or unparsable.
     */
    public static List<CodePointBean> getCodePoint() {
        try {
            // Only getType() of the token is used; the shared instance passed to it is not stored
            // by the token.
            return new Gson().fromJson(AssetReader.readAsset("template/dots.json"), new CodePointTypeToken(instance).getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The eye styles of the edit screen, from template/eye.json; null when missing or unparsable.
     */
    public static List<CodeEyeBean> getEyePic() {
        try {
            return new Gson().fromJson(AssetReader.readAsset("template/eye.json"), new EyePicTypeToken(instance).getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Chooses a localized tab config by the lowercased device country code, e.g. "US" becomes
     * template/tab/tab_us.json. The generic template/tab/tab.json is read only when readAsset
     * returns null for the localized file. The JSON is a wrapper object whose list is returned; if
     * both reads give null, Gson yields a null bean, getList() throws, and the catch returns null.
     */
    public List<TabConfigBean> loadTabs() {
        try {
            String language = DeviceUtils.INSTANCE.getCountryCode(App.instance).toLowerCase();
            String jsonFile = "template/tab/tab_" + language + ".json";
            String json = AssetReader.readAsset(jsonFile);
            if (json == null) {
                jsonFile = "template/tab/" + "tab.json";
                json = AssetReader.readAsset(jsonFile);
            }
            Gson gson = new Gson();
            TabListConfigBean configBean = gson.fromJson(json, new TypeToken<TabListConfigBean>() {
            }.getType());
            return configBean.getList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the template index template/template_id.json, then for each entry reads
     * template/<id>/data.json (id 12 gives template/12/data.json) and merges it into the index
     * bean through copy. One failing entry sends the whole call to the catch, so the result is
     * either the complete list or null.
     */
    public List<CodeBean> loadCodes() {
        try {
            String json = AssetReader.readAsset("template/template_id.json");
            Gson gson = new Gson();
            List<CodeBean> codeBeanList = gson.fromJson(json, new TypeToken<List<CodeBean>>() {
            }.getType());
            for (int i = 0; i < codeBeanList.size(); i++) {
                CodeBean codeBean = codeBeanList.get(i);
                json = AssetReader.readAsset("template/" + codeBean.getId() + "/data.json");
                CodeBean info = new Gson().fromJson(json, new TypeToken<CodeBean>() {
                }.getType());
                codeBean.copy(info);
            }
            return codeBeanList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Five fixed names map to built-in platform typefaces; "Roboto Medium" maps to the
     * sans-serif-medium family with style 0, which is Typeface.NORMAL. Any other non-blank string
     * is taken as an asset path for createFromAsset, and null or blank input returns null.
     */
    public Typeface loadTypeface(String font) {
        if (TextUtils.equals("Sans", font)) {
            return Typeface.SANS_SERIF;
        }
        if (TextUtils.equals("Serif", font)) {
            return Typeface.SERIF;
        }
        if (TextUtils.equals("Roboto Medium", font)) {
            return Typeface.create("sans-serif-medium", 0);
        }
        if (TextUtils.equals("Monospace", font)) {
            return Typeface.MONOSPACE;
        }
        if (TextUtils.equals("Bold", font)) {
            return Typeface.DEFAULT_BOLD;
        }
        if (font != null && font.trim().length() > 0) {
            return Typeface.createFromAsset(App.instance.getAssets(), font);
        }
        return null;
    }

    /**
     * Tries three sources in turn and stops at the first that decodes: the asset template/<image>,
     * the file <filesDir>/template/<image>, and finally the image string parsed as a content URI.
     * Each step swallows its own failure, so the result is null only when every source fails; an
     * empty or null name returns null at once.
     */
    public Bitmap loadBitmap(String image) {
        Bitmap bitmap = null;
        AssetManager assetManager;
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        assetManager = App.instance.getAssets();
        try {
            InputStream inputStream = assetManager.open("template/" + image);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
        }
        if (bitmap == null) {
            try {
                File file = new File(App.instance.getFilesDir() + File.separator + "template/" + image);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                }
            } catch (Exception e) {
            }
        }
        if (bitmap == null) {
            try {
                Uri uri = Uri.parse(image);
                // The try-with-resources closes the resolver stream even when decoding throws.
                try (InputStream in = App.instance.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Builds beans straight from template/<id>/data.json for each configured id, without the
     * template index. Entries that parse to null are skipped, and the id from the config is set on
     * each bean so it matches the request whatever data.json holds. A null list returns null, and
     * any exception discards the beans gathered so far and returns null.
     */
    public List<CodeBean> loadCodesByIds(ArrayList<IdConfigBean> list) {
        ArrayList<CodeBean> codeList = null;
        int i;
        long id;
        String json;
        Gson gson;
        CodeBean info;
        try {
            codeList = new ArrayList<CodeBean>();
            if (list == null) {
                return null;
            }
            for (i = 0; i < list.size(); i++) {
                id = list.get(i).getId();
                json = AssetReader.readAsset("template/" + id + "/data.json");
                gson = new Gson();
                info = gson.fromJson(json, new TypeToken<CodeBean>() {
                }.getType());
                if (info != null) {
                    info.setId(id);
                    codeList.add(info);
                }
            }
        } catch (Exception e) {
            codeList = null;
        }
        return codeList;
    }

    /**
     * The file name is the frame's cover name when that is non-empty, otherwise the template id;
     * id 7 without a cover gives <filesDir>/cover/7.png. saveCover uses the same rule, and the two
     * must stay in step for a saved cover to be found.
     */
    public File getCoverFile(CodeBean codeBean) {
        String name = codeBean.getId() + "";
        if (codeBean.getFrame() != null && !TextUtils.isEmpty(codeBean.getFrame().getCover())) {
            name = codeBean.getFrame().getCover();
        }
        return new File(App.instance.getFilesDir() + File.separator + "cover/" + name + ".png");
    }

    /**
     * Same three-source lookup as loadBitmap (asset, files-directory copy, content URI), producing
     * a GifDrawable; each failed step is ignored and the next one tried, and null means no source
     * could be read.
     */
    public GifDrawable loadGif(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }

        GifDrawable drawable = null;
        AssetManager assetManager = App.instance.getAssets();
        try {
            InputStream inputStream = assetManager.open("template/" + image);
            drawable = new GifDrawable(inputStream);
        } catch (Exception e) {
        }
        if (drawable == null) {
            try {
                String fileName = App.instance.getFilesDir() + File.separator + "template/" + image;
                File file = new File(fileName);
                if (file.exists()) {
                    drawable = new GifDrawable(file.getPath());
                }
            } catch (Exception ignored) {
            }
        }
        if (drawable == null) {
            try {
                Uri uri = Uri.parse(image);
                drawable = new GifDrawable(App.instance.getContentResolver(), uri);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    /**
     * Like loadBitmap but without the content-URI step, so only a bundled asset or its copy under
     * <filesDir>/template/ can be found.
     */
    public Bitmap loadLocalBitmap(String image) {
        Bitmap bitmap = null;
        AssetManager assetManager;
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        assetManager = App.instance.getAssets();
        try {
            InputStream inputStream = assetManager.open("template/" + image);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
        }
        if (bitmap == null) {
            try {
                File file = new File(App.instance.getFilesDir() + File.separator + "template/" + image);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Renders a preview for a template and stores it under the name getCoverFile computes. vCard
     * templates get sample vCard text so the preview reflects that content; all others encode a
     * fixed short sentence. A null bean is ignored, and rendering or saving errors are swallowed.
     */
    public void saveCover(CodeBean codeBean) {
        if (codeBean == null) {
            return;
        }
        try {
            String name = codeBean.getId() + "";
            if (codeBean.getFrame() != null && !TextUtils.isEmpty(codeBean.getFrame().getCover())) {
                name = codeBean.getFrame().getCover();
            }
            String cacheName = App.instance.getFilesDir() + File.separator + "cover/" + name + ".png";
            File cacheFile = new File(cacheName);
            // An existing cover is never regenerated; deleting the PNG is what forces a fresh
            // render on the next call.
            if (!cacheFile.exists()) {
                String content = "Please give us 5 stars!";
                if (codeBean.getVCard() != null && codeBean.getVCard().isVcard()) {
                    StringBuilder contentBuilder = new StringBuilder();
                    contentBuilder.append("BEGIN:VCARD\n");
                    contentBuilder.append("VERSION:3.0\n");
                    contentBuilder.append("N:").append("QR Code Generator").append("\n");
                    contentBuilder.append("TEL:").append("XXX-XXX-XXXX").append("\n");
                    contentBuilder.append("EMAIL:").append("qrcode@sample.example").append("\n");
                    contentBuilder.append("ADR:").append("No.2333, QR Code Avenue, Generator City").append("\n");
                    contentBuilder.append("ORG:").append("QR Code Generator Co., Ltd.").append("\n");
                    contentBuilder.append("END:VCARD");
                    content = contentBuilder.toString();
                }
                float scale = 0.6f;
                // The 0.6 scale goes to the renderer together with the template bean, which
                // supplies the styling.
                Bitmap bitmap = QrCodeRenderer.createQrBitmap(App.instance, content, codeBean, scale);
                // The name passed here is the bare cover name; AssetReader.saveCover decides the
                // final location.
                AssetReader.saveCover(bitmap, name, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies every entry listed under the asset directory into <filesDir>/<dir>, creating the
     * target directory first. Entry paths are joined as dir + item with no separator added, so
     * callers pass a dir ending in "/" (e.g. "template/" + "a.png"). Files that already exist are
     * left untouched, so repeated calls copy only what is missing.
     */
    public void copyAssetDir(String dir) {
        AssetManager assetManager = App.instance.getAssets();
        File file;
        try {
            file = new File(App.getInstance().getFilesDir() + File.separator + dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String[] list = assetManager.list(dir);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            for (String item : list) {
                // A failing entry is skipped; the remaining ones are still copied
                try {
                    File outFile = new File(App.getInstance().getFilesDir() + File.separator + dir + item);
                    if (!outFile.exists()) {
                        outFile.createNewFile();
                        inputStream = assetManager.open(dir + item);
                        outputStream = new FileOutputStream(outFile);
                        // 4 KB buffer; each pass writes only the read count so the final partial
                        // chunk is not padded.
                        byte[] buff = new byte[1024 * 4];
                        int read;
                        while ((read = inputStream.read(buff)) != -1) {
                            outputStream.write(buff, 0, read);
                        }
                        inputStream.close();
                        outputStream.close();
                    }
                } catch (Exception e) {
                } finally {
                    // Closes the streams again when the copy threw partway through.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws a size x size square gradient from a ForegroundBean into a new ARGB_8888 bitmap.
     * Colors come from the non-empty start, mid and end strings, kept in that order. Type 1 or
     * null gives a linear gradient, 2 a radial one, and any other value falls back to linear. A
     * null bean returns null, and an unparsable color string makes parseColor throw, which the
     * catch also turns into null.
     */
    public Bitmap createGradientBitmap(ForegroundBean mForegroundBean, int size) {
        if (mForegroundBean == null) {
            return null;
        }
        try {
            GradientDrawable drawable = new GradientDrawable();
            // Shape 0 is GradientDrawable.RECTANGLE, so the gradient fills the whole square.
            drawable.setShape(0);
            drawable.setSize(size, size);
            ArrayList<Integer> arrayList = new ArrayList<Integer>();
            if (!TextUtils.isEmpty(mForegroundBean.getStartColor())) {
                arrayList.add(Color.parseColor(mForegroundBean.getStartColor()));
            }
            if (!TextUtils.isEmpty(mForegroundBean.getMidColor())) {
                arrayList.add(Color.parseColor(mForegroundBean.getMidColor()));
            }
            if (!TextUtils.isEmpty(mForegroundBean.getEndColor())) {
                arrayList.add(Color.parseColor(mForegroundBean.getEndColor()));
            }
            int size1 = arrayList.size();
            int[] array = new int[size1];
            for (int i = 0; i < size1; i++) {
                array[i] = arrayList.get(i).intValue();
            }

            drawable.setColors(array);
            Integer type = mForegroundBean.getType();
            if (type == null) {
                type = 1;
            }

            // 0 and 1 are GradientDrawable.LINEAR_GRADIENT and RADIAL_GRADIENT.
            int gradientType = 0;
            if (type.intValue() == 1) {
                gradientType = 0;
            } else if (type.intValue() == 2) {
                gradientType = 1;
            }
            drawable.setGradientType(gradientType);
            if (gradientType == 0) {
                Integer ang = mForegroundBean.getAngle();
                if (ang == null) {
                    ang = 0;
                }
                // The angle is reduced modulo 360 and only exact multiples of 45 pick a direction:
                // 405 becomes 45 and draws bottom-left to top-right. Any other value, including 30
                // or a negative such as -90 (which stays -90 in Java), keeps LEFT_RIGHT.
                ang = ang % 360;
                int angle = ang.intValue();
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                if (angle == 0) {
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                } else if (angle == 45) {
                    orientation = GradientDrawable.Orientation.BL_TR;
                } else if (angle == 90) {
                    orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                } else if (angle == 135) {
                    orientation = GradientDrawable.Orientation.BR_TL;
                } else if (angle == 180) {
                    orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                } else if (angle == 225) {
                    orientation = GradientDrawable.Orientation.TR_BL;
                } else if (angle == 270) {
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                } else if (angle == 315) {
                    orientation = GradientDrawable.Orientation.TL_BR;
                }
                drawable.setOrientation(orientation);
            } else if (gradientType == 1) {
                // Radius is 62.5% of the side, e.g. size 400 gives a 250 px radius around the
                // center.
                drawable.setGradientRadius(size * 0.625f);
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds make the drawable cover the full bitmap before it is drawn onto the
            // canvas.
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
