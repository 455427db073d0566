/*
 * Makes a set of reason rows behave as a single-choice list. Clicking the row at this listener's
 * index marks that row selected and checks its radio button, and clears every other row. It also
 * records the choice on the activity and enables the activity's confirm button if that button
 * exists.
 */
package app.dialog;

import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SubsCancelReasonActivity;

public class ReasonRadioClickListener implements View.OnClickListener {
    public final SubsCancelReasonActivity activity;
    public final ArrayList views;
    public final ArrayList radioButtons;
    /**
     * Zero-based position of this listener's row. radioButtons is read at each index of views, so
     * it needs at least as many entries.
     */
    public final int index;

    public ReasonRadioClickListener(SubsCancelReasonActivity activity, ArrayList views, ArrayList radioButtons, int index) {
        this.activity = activity;
        this.views = views;
        this.radioButtons = radioButtons;
        this.index = index;
    }

    public void onClick(View view) {
        for (int i = 0; i < this.views.size(); ++i) {
            View itemView = (View) this.views.get(i);
            RadioButton radioButton = (RadioButton) this.radioButtons.get(i);
            if (i == this.index) {
                // Stored one-based: a click on index 2 sets selectedReason to 3.
                this.activity.selectedReason = i + 1;
                itemView.setSelected(true);
                radioButton.setChecked(true);
                View confirmButton = this.activity.confirmButton;
                if (confirmButton != null) {
                    confirmButton.setEnabled(true);
                }
            } else {
                itemView.setSelected(false);
                radioButton.setChecked(false);
            }
        }

    }
}
