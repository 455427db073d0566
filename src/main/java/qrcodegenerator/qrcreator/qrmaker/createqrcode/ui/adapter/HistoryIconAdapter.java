/*
 * Lists the same History entries with the same selection behaviour as HistoryAdapter. Instead of a
 * frame cover, each row shows an icon chosen from the entry's result type and, for URI entries,
 * its sub-type. Click, long-click and checkbox handling is done by anonymous inner classes that
 * read this adapter's listener, selectionMode and selectedPositions directly. setHistories diffs
 * the new list against the current one, and setSelectionMode clears the selection and rebinds
 * every row. onBindViewHolder restores each checkbox from selectedPositions. Rows use the same
 * layout as HistoryAdapter, and the view holder adds padding around the icon.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import app.qrcode.render.QrShareUtils;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;

public class HistoryIconAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks to the hosting screen; every callback is skipped while listener is null.
     */
    public interface IconAdapterListener {

        void onActionClick(View actionView, History history);

        void onItemClick(View itemView, History history);

        void onItemLongClick();

        void onSelectionCountChanged(int selectedCount);
    }

    public ArrayList<History> histories = new ArrayList<>();
    public IconAdapterListener listener;
    /**
     * Holds positions, not items, as boxed Integers, so removal must pass an Integer to remove by
     * value.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * When true, rows show a checkbox instead of the action button, and a row tap toggles that
     * checkbox.
     */
    public boolean selectionMode = false;

    public void setHistories(List<History> histories) {
        if (histories != null) {
            // The diff must run before this.histories is cleared, because the callback is given
            // that same list object.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new HistoryDiffCallback(this.histories, histories));
            this.histories.clear();
            this.histories.addAll(histories);
            diffResult.dispatchUpdatesTo(this);
        } else {
            // A null list empties the adapter with a full refresh instead of a diff.
            this.histories.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Declared final so the row click listener below can toggle this same holder's checkbox.
        final IconViewHolder coverViewHolder = (IconViewHolder) holder;
        final History history = histories.get(position);
        coverViewHolder.content.setText(QrShareUtils.getResultTypeTitleRes(history));
        coverViewHolder.title.setText(history.getName());
        // Result type and URI sub-type codes, checked in ParsedResultType / URI kind order
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(coverViewHolder.itemView.getContext())
                .asDrawable().load(Integer.valueOf(history.getResultType() == 0 ? R.drawable.n3 // TEXT
                        : history.getResultType() == 1 ? R.drawable.mi // ADDRESSBOOK
                        : history.getResultType() == 2 ? R.drawable.mj // EMAIL_ADDRESS
                        : history.getResultType() == 3 ? R.drawable.mv // PRODUCT
                        : history.getResultType() == 4 ? ( // URI
                                history.getResultSecondType() == 0 ? R.drawable.n7 // URI
                                : history.getResultSecondType() == 1 ? R.drawable.mm // INSTAGRAM
                                : history.getResultSecondType() == 2 ? R.drawable.nb // YOUTUBE
                                : history.getResultSecondType() == 3 ? R.drawable.mk // FACEBOOK
                                : history.getResultSecondType() == 4 ? R.drawable.n0 // SPOTIFY
                                : history.getResultSecondType() == 5 ? R.drawable.n8 // VIBER
                                : history.getResultSecondType() == 6 ? R.drawable.mt // PAYPAL
                                : history.getResultSecondType() == 7 ? R.drawable.n6 // TWITTER
                                : history.getResultSecondType() == 8 ? R.drawable.n_ // WHATSAPP
                                : history.getResultSecondType() == 9 ? R.drawable.mp // LINE
                                : history.getResultSecondType() == 10 ? R.drawable.mq // LINKEDIN
                                : history.getResultSecondType() == 11 ? R.drawable.n4 // TIKTOK
                                : R.drawable.n3)
                        : history.getResultType() == 5 ? R.drawable.ml // GEO
                        : history.getResultType() == 6 ? R.drawable.n1 // TEL
                        : history.getResultType() == 7 ? R.drawable.my // SMS
                        : history.getResultType() == 8 ? R.drawable.mg // CALENDAR
                        : history.getResultType() == 9 ? R.drawable.na // WIFI
                        : history.getResultType() == 10 ? R.drawable.mf // ISBN
                        : history.getResultType() == QrShareUtils.CLIPBOARD_TYPE ? R.drawable.mh
                        : R.drawable.n3));
        // Any result type outside the listed codes falls back to the same drawable used for TEXT
        // and as the placeholder. So does a URI sub-type outside 0 to 11. For example, result type
        // 4 with sub-type 12 skips every sub-type test and ends at the last branch.
        requestBuilder.placeholder(R.drawable.n3).into(coverViewHolder.coverImage);

        // The History is captured at bind time, so the tap reports the entry this row showed when
        // it was last bound.
        coverViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(v, history);
                }
            }
        });
        coverViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick();
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
        coverViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // position is the value captured at this bind. When it is no longer below the
                    // item count, selectedPositions is left alone, but the count is still reported
                    // below.
                    if (position < getItemCount()) {
                        if (selectionMode) {
                            if (isChecked) {
                                // The contains check keeps each position at most once, so repeated
                                // check events do not inflate the count.
                                if (!selectedPositions.contains(position)) {
                                    selectedPositions.add(position);
                                }
                            } else {
                                if (selectedPositions.contains(position)) {
                                    // Integer.valueOf selects remove(Object). With
                                    // selectedPositions [5, 2] and position 2, this leaves [5];
                                    // remove(2) would instead address index 2 and throw.
                                    selectedPositions.remove(Integer.valueOf(position));
                                }
                            }
                        }
                    }
                    if (selectionMode) {
                        listener.onSelectionCountChanged(selectedPositions.size());
                    }
                }
            }
        });
        coverViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (selectionMode) {
                        // Flipping the checkbox runs the checked-change listener above, which
                        // updates selectedPositions and reports the count. The analytics event is
                        // logged on every toggle, whether it checks or unchecks.
                        coverViewHolder.checkBox.setChecked(!coverViewHolder.checkBox.isChecked());
                        Analytics.getInstance2().logEventAndNotify("create_history_selected_deleted");
                    } else {
                        listener.onItemClick(v, history);
                    }
                }
            }
        });
        // The checkbox listener is already attached. If the recycled state differs, it fires with
        // a value that already matches selectedPositions, so it only re-reports the count in
        // selection mode.
        coverViewHolder.checkBox.setChecked(selectedPositions.contains(position));
        if (selectionMode) {
            coverViewHolder.checkBox.setVisibility(View.VISIBLE);
            coverViewHolder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            coverViewHolder.actionButton.setVisibility(View.VISIBLE);
            coverViewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(base.common.core.helper.CodeGeometry.inflate(parent, R.layout.cc, parent, false));
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it clears the selection, reports 0 only
     * on entering the mode, and rebinds every row so checkbox and action button visibility follow
     * the new mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (this.selectionMode == selectionMode) {
            return;
        }
        selectedPositions.clear();
        this.selectionMode = selectionMode;
        if (selectionMode && listener != null) {
            listener.onSelectionCountChanged(0);
        }
        notifyDataSetChanged();
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView coverImage;
        public TextView content;
        public TextView title;
        public ImageView actionButton;
        public CheckBox checkBox;

        public IconViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.ke);
            coverImage = (ImageView) view.findViewById(R.id.kg);
            content = (TextView) view.findViewById(R.id.kk);
            title = (TextView) view.findViewById(R.id.ki);
            actionButton = (ImageView) view.findViewById(R.id.kj);
            checkBox = (CheckBox) view.findViewById(R.id.kf);
            // The padding size is read through the application's resources, and the same value is
            // applied to all four sides of the icon view.
            int padding = App.instance.getResources().getDimensionPixelOffset(R.dimen.mm);
            coverImage.setPadding(padding,padding,padding,padding);
        }
    }
}
