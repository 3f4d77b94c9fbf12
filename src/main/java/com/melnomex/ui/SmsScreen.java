/*
 * Builds an SMS form with a number field and a multi-line message field stacked under a header,
 * and sends the message after a confirmation dialog. Up and down move focus between the two
 * fields. The send action checks that both are filled and asks for confirmation with this screen
 * as listener; onMessage sends on event 1. Key codes and BlackBerry menu labels lead to the same
 * handlers.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.DuplicateFormException;
import unnamed.FilledRect;
import unnamed.FormPanel;
import unnamed.ImageWidget;
import unnamed.Label;
import unnamed.LabelListener;
import unnamed.MainCanvas;
import unnamed.MessageListener;
import unnamed.MessageViewScreen;
import unnamed.TextInputScreen;

// Code to create and display the sms form
public final class SmsScreen extends FormPanel implements MessageListener, LabelListener {

    TextInputScreen numberField;
    MessageViewScreen messageField;
    private Label numberLabel, messageLabel, headerLabel;
    private FilledRect smsHeader;

    private ImageWidget smsLogo;

    private Font labelFont;

    /**
     * x and y are ignored. Each component's y is the sum of the heights above it plus fixed gaps,
     * so changing one height shifts everything below it.
     */
    public SmsScreen(final String name, final int x, final int y, final int width, final int height, final MainScreen canvas) {
        super(name, 0, 0, width, height, false, canvas);

        labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // The flag is only ever set here, never cleared.
        if (((AppStrings) (canvas.strings)).smsFormChanged) {
            this.changed = true;
        }

        if (canvas.keyMapper.getPlatform().equals("blackberry")) {
            this.setSubtitle("");
            this.setTitle(canvas.strings.menuTitle);
        } else {
            this.setSubtitle(canvas.strings.mainMenu);
            this.setTitle(canvas.strings.send);
        }

        // create components for my form here
        smsHeader = new FilledRect("HD1", 0, 0, width, canvas.model.headerHeight + 2, canvas);
        smsHeader.markDirty(true);

        final Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        headerLabel = new Label("HeaderLabel", "SMS", largeFont, 5, this.smsHeader.getHeight2(), largeFont.stringWidth("SMS"), canvas);
        headerLabel.setMargin(2);
        headerLabel.setFocusable(false);

        // With a 22-pixel header and a 20-pixel title, this label sits at 20 + 22 + 5 = 47, and a
        // 15-pixel label puts the number field at 47 + 15 + 2 = 64.
        numberLabel = new Label("numberLabel", "To:", labelFont, 5, headerLabel.getHeight2() + smsHeader.getHeight2() + 5, this.width - 10, canvas);

        numberField = new TextInputScreen("TBox", 5, this.headerLabel.getHeight2() + smsHeader.getHeight2() + 5 + numberLabel.getHeight2() + 2, this.getWidth2() - 10, labelFont.getHeight() * 3 >> 1, "Number", canvas, this);
        numberField.setNumberMode(true);
        numberField.setSmsMode(true);

        messageLabel = new Label("messageLabel", "Message:", labelFont, 5, this.headerLabel.getHeight2() + smsHeader.getHeight2() + 5 + numberLabel.getHeight2() + 2 + numberField.getHeight2() + 2, this.width - 4, canvas);

        // Takes the remaining height: for a 320-pixel form with a 20-pixel status bar and the
        // heights above, 320 - 16 - 22 - 15 - 15 - 20 - 22 - 20 = 190.
        messageField = new MessageViewScreen("mlt", 5, this.headerLabel.getHeight2() + smsHeader.getHeight2() + 5 + numberLabel.getHeight2() + 2 + numberField.getHeight2() + 2 + messageLabel.getHeight2() + 2, this.getWidth2() - 10, this.getHeight2() - 10 - 6 - numberField.getHeight2() - numberLabel.getHeight2() - messageLabel.getHeight2() - canvas.statusBar.getHeight2() - smsHeader.getHeight2() - headerLabel.getHeight2(), canvas, this);

        // The number field starts with focus; after each up or down move, onKeyPressed leaves only
        // one of the two fields focusable.
        numberField.setFocusable(true);

        smsLogo = new ImageWidget("IMG1", canvas.smsImage, width - canvas.smsImage.getWidth() - margin, smsHeader.getHeight2(), -1, -1, canvas);

        try {
            this.addComponent(smsHeader, false);
            this.addComponent(smsLogo, false);
            this.addComponent(headerLabel, false);
            this.addComponent(numberLabel, false);
            this.addComponent(messageLabel, false);
            this.addComponent(numberField, false);
            this.addComponent(messageField, false);
        } catch (DuplicateFormException dex) {
            dex.printStackTrace();
        }
    }

    protected final void paintContent(final Graphics skGraphics) {
        super.paintContent(skGraphics);
    }

    /**
     * If either field is empty, a plain dialog with no listener appears. Otherwise a confirmation
     * dialog opens, and its event 1 in onMessage sends.
     */
    private void clearFocus() {
        if (numberField.getText().equals("") || "".equals(messageField.getText())) {
            this.canvas.showDialog(0, "Fields not complete!", null, null);
        } else {
            this.canvas.showDialog(1, "Confirm Send SMS?", this, null);
        }
    }

    /**
     * Up leaves the message field only when it is scrolled to its top. Down leaves the number
     * field only while it is the focusable one. In other cases both keys are consumed. -202
     * toggles the main menu and -201 runs the send check.
     */
    public final void onKeyPressed(final int iKeyCode) {
        if (!this.canvas.isDialogOpen()) {
            switch (iKeyCode) {
                case 221: // up
                    if (messageField.isAtTop()) {
                        numberField.setFocusable(true);
                        messageField.setFocusable(false);
                        super.onKeyPressed(iKeyCode);
                    }
                    break;
                case 222: // down
                    if (numberField.isFocusable()) {
                        numberField.setFocusable(false);
                        messageField.setFocusable(true);
                        super.onKeyPressed(iKeyCode);
                    }
                    break;
                case -202:
                    this.canvas.menu.toggle();
                    break;
                case -201:
                    clearFocus();
                    break;
                case 225: //blackberry menu button
                    if (((MainCanvas) this.canvas).keyMapper.getPlatform().equals("blackberry")) {
                        final String[] menuItems = {((MainCanvas) this.canvas).strings.select, ((MainCanvas) this.canvas).strings.send, ((MainCanvas) this.canvas).strings.mainMenu, ((MainCanvas) this.canvas).strings.cancel};
                        showMenu(((MainCanvas) this.canvas).strings.menuTitle, menuItems, this);
                        // Reached only with no dialog open, so this sets the flag to true.
                        this.canvas.setDialogOpen(!this.canvas.isDialogOpen());
                    } else {
                        super.onKeyPressed(iKeyCode);
                    }
                    break;
                default:
                    super.onKeyPressed(iKeyCode);
            }
        } else {
            super.onKeyPressed(iKeyCode);
        }
    }

    public final void onLabelChanged(final String sLabel) {
        if (sLabel.equals(this.canvas.strings.cancel)) {
            this.canvas.setDialogOpen(false);
        } else if (sLabel.equals(this.canvas.strings.mainMenu)) {
            this.canvas.menu.toggle();
        } else if (sLabel.equals(this.canvas.strings.send)) {
            this.clearFocus();
        } else if (sLabel.equals(this.canvas.strings.select)) {
            if (this.getFocused().equals(this.numberField)) {

                numberField.showTextBox();
            } else if (this.getFocused().equals(this.messageField)) {
                messageField.openTextBox();
            }
        }
    }

    /**
     * The field texts are read when the confirmation arrives, so the message sent is whatever the
     * fields hold at that moment.
     */
    public final void onMessage(final int iEvent, final String sParam) {
        if (iEvent == 1) {
            this.canvas.showDialog(2, "Sending SMS...", null, null);
            ((MainScreen) this.canvas).sendSms(numberField.getText(), messageField.getText());
        }
    }
}
