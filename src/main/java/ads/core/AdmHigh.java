/*
 * A native ad unit that only changes its reported name to adm_h; all other behaviour is inherited
 * from NativeAdBase.
 */
package ads.core;

import android.content.Context;

public class AdmHigh extends NativeAdBase {

    public AdmHigh(Context context, String configJson, String format) {
        super(context, configJson, format);
    }

    @Override
    public String getName() {
        return "adm_h";
    }
}
