/*
 * Shows a read-only about page: a bold title label above a message view whose text comes from the
 * application strings, both placed below a header bar. While no dialog is open, two keys send the
 * user back to the main form and two are passed on to the message view. With a dialog open, every
 * key goes to the superclass.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.DuplicateFormException;
import unnamed.FilledRect;
import unnamed.FormPanel;
import unnamed.Label;
import unnamed.MainCanvas;
import unnamed.MessageViewScreen;

/**
 * A form with broad information about the application
 */
public final class AboutForm extends FormPanel {
    private MessageViewScreen aboutText;
    private Label messageLabel;
    private FilledRect headerBar;
    private Font bodyFont, titleFont;

    public AboutForm(String id, int x, int y, int w, int h, MainScreen owner) {
        super(id, 0, 0, w, h, true, owner);

        bodyFont = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        titleFont = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

        // platform check whose result is not used
        owner.keyMapper.getPlatform().equals ("blackberry");

        setSubtitle ("");
        setTitle (owner.strings.closeLabel);

        //top title and header bar
        headerBar = new FilledRect("HD1", 0, 0, w, (bodyFont.getHeight() * 3) >> 1, owner);
        headerBar.markDirty(true);
        // The label sits 9 pixels below the header bar, so with an 18-pixel bar it starts at y =
        // 27.
        messageLabel = new Label("messageLabel", "About", titleFont, 5, headerBar.getHeight2() + 5 + 2 + 2, width - 4, owner);
        // The view starts 2 pixels below the label and takes the remaining height: for a 300-pixel
        // form, a 20-pixel label, a 20-pixel status bar and an 18-pixel header, 300 - 16 - 20 - 20
        // - 18 = 226.
        aboutText = new MessageViewScreen ("mlt", 5, headerBar.getHeight2() + 5 + 2 + 2 + messageLabel.getHeight2() + 2, 
                getWidth2 () - 10, getHeight2() - 10 - 6 - messageLabel.getHeight2() - owner.statusBar.getHeight2() - headerBar.getHeight2(), owner, this);
        aboutText.setText (((AppStrings) ((MainCanvas) owner).strings).aboutText);

        try {
            addComponent (messageLabel, false);
            addComponent (aboutText, false);
        } catch (DuplicateFormException dfe) {
            dfe.printStackTrace();
        }
    }

    protected void paintContent (Graphics g) {
        super.paintContent (g);
    }

    /**
     * Keys -201 and 225 both switch to the main form id with argument 2. Keys not listed are
     * ignored while no dialog is open.
     */
    public void onKeyPressed (int keyCode) {
        if (!owner.isDialogOpen()) {
            switch(keyCode) {
                case -201:
                    owner.switchToForm (((AppStrings) owner.strings).mainFormId, 2);
                    break;

                case 221:
                    aboutText.onKeyPressed (221);
                    break;

                case 222:
                    aboutText.onKeyPressed (222);
                    break;

                case 225:
                    owner.switchToForm (((AppStrings) owner.strings).mainFormId, 2);
                    break;

                default:

                    break;
            }
        } else {
            super.onKeyPressed (keyCode);
        }
    }
}
