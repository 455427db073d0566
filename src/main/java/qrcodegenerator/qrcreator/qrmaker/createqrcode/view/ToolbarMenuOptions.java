/*
 * Implemented by a list screen; HistoryToolbarRightClickListener forwards the two right toolbar
 * buttons to onRight1Clicked and onRight2Clicked.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

/**
 * The check-mode toolbar menu of the history and favourite screens: the right buttons select all
 * and delete, and the screen tells whether it is in check mode.
 */
public interface ToolbarMenuOptions {
    boolean getCheckMode();

    void onStateChanged(boolean checkMode);

    void onRight1Clicked();

    void onRight2Clicked();
}
