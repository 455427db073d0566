/*
 * Handles the toolbar of the type picker. Back is routed through onBackPressed. The right button
 * checks the form for the chosen input type and hides the keyboard. It then starts EditActivity2
 * with the type, the encoded text, the source and the code bean JSON as extras, leaving the picker
 * open beneath it.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.create.input.ContentForm;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ChooseTypeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

/**
 * Toolbar handler of the type picker opened from a template: Back goes through the screen's back
 * handling (exit dialog when a form has content); the right button opens the editor with the
 * current form's content and the template's code bean JSON.
 */
public class ChooseTypeToolbarClick implements ToolbarView.OnToolbarClick {
    public final ChooseTypeActivity activity;

    public ChooseTypeToolbarClick(ChooseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClicked(View view) {
        // Going through onBackPressed keeps any back handling the activity overrides.
        activity.onBackPressed();
    }

    @Override
    public void onRightClicked(View view) {
        // There is no form when none is held for the current type. A missing or invalid form makes
        // the click do nothing.
        ContentForm form = activity.mInputHolder.get(activity.inputType);
        if (form == null || !form.isValid()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the clicked view's window token; without a view it stays as
        // it is.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Intent intent = new Intent(activity, EditActivity2.class);
        intent.putExtra("type", activity.inputType);
        intent.putExtra("text", form.encode());
        intent.putExtra("from", activity.fromSource);
        intent.putExtra("code_bean_json", activity.codeBeanJson);
        // The picker is not finished, so backing out of the editor returns here.
        activity.startActivity(intent);
    }
}
