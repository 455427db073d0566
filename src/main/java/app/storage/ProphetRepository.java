/*
 * Lazily created singleton that reads and writes ad source lists and long values in the default
 * SpUtils preferences. Each source list is stored as Gson JSON under the placement name plus a
 * fixed suffix, and is decoded back with the ProphetSrcListType token. It also maps an ad
 * controller to the preference key of its show counter.
 */
package app.storage;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import ads.core.AdManager;
import ads.core.AdController;

import src.bean.ProphetSrcBean;

public class ProphetRepository {

    public static volatile ProphetRepository instance = null;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the second null check inside the lock stops two threads from both creating one.
     */
    public static ProphetRepository getInstance() {
        if (instance == null) {
            synchronized (ProphetRepository.class) {
                if (instance == null) {
                    instance = new ProphetRepository();
                }
            }
        }
        return instance;
    }

    public List<ProphetSrcBean> loadSrcList(String place) {
        String srcStr = SpUtils.getDefault().getString(place + "SlotProphetSrcList_v1");
        return new Gson().fromJson(srcStr, new ProphetSrcListType(this).getType());
    }

    public void saveSrcList(String place, List<ProphetSrcBean> list) {
        String s = new Gson().toJson(list);
        SpUtils.getDefault().putString(place + "SlotProphetSrcList_v1", s);
    }

    public Long getLongPref(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        return SpUtils.getDefault().getLong(key, 0L);
    }

    public void putLongPref(String key, Long value) {
        SpUtils.getDefault().putLong(key, value);
    }



    /**
     * Returns an empty string for any controller that is neither AdMob nor one of the two lovin
     * keys.
     */
    public String getShowNumKey(AdController interstitialAd) {
        String key = "";
        if (AdManager.isAdmob(interstitialAd)) {
            key = "admob_show_num";
        } else if ("lovin_media".equals(interstitialAd.getKey()) || "lovin_media_interstitial".equals(interstitialAd.getKey())) {
            key = "applovin_show_num";
        }

        return key;
    }


}
