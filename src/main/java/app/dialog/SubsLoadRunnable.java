/*
 * Loads the saved list of active subscriptions into the subscription list screen. The JSON string
 * from user preferences is parsed into PurchaseData objects on the calling thread. Work then moves
 * to the UI thread, which replaces the adapter's contents, refreshes it, and sets the visibility
 * of the empty view and restore button depending on whether any purchases were found.
 */
package app.dialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.PurchaseAdapter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsListActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.PurchaseData;

public class SubsLoadRunnable implements Runnable {
    public final SubsListActivity activity;

    public SubsLoadRunnable(SubsListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        final String json = App.instance.userPrefs.getSubsActiveList();
        // Starts empty, so a null or blank preference value, or any parse exception, simply leaves
        // an empty list.
        final ArrayList purchases = new ArrayList();

        try {
            // The anonymous TypeToken keeps the generic element type, so Gson builds PurchaseData
            // objects rather than plain maps.
            List list = (List) (new Gson()).fromJson(json, (new TypeToken<ArrayList<PurchaseData>>() {
            }).getType());
            if (list != null && list.size() > 0) {
                purchases.addAll(list);
            }
        } catch (Exception e) {
        }

        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // If the adapter is not set up yet, the parsed list is dropped and no views
                // change.
                PurchaseAdapter adapter = activity.subsAdapter;
                if (adapter != null) {
                    List list = purchases;
                    // Cleared first, so repeated loads replace the list instead of appending
                    // duplicates.
                    adapter.purchases.clear();
                    if (list != null && list.size() != 0) {
                        adapter.purchases.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    if (activity.emptyView != null) {
                        if (purchases.size() == 0) {
                            activity.emptyView.setVisibility(8);
                            activity.restoreButton.setVisibility(8);
                        } else {
                            activity.emptyView.setVisibility(0);
                            activity.restoreButton.setVisibility(0);
                        }
                    }
                }

            }
        });
    }
}
