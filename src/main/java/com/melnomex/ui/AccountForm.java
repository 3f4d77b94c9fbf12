/*
 * Collects a username and password for one messaging service, picked by matching the form id
 * against the service form ids in the application strings. Confirming passes the service number
 * and both entered values to the owner's registerGateway, empties the fields and moves the owner
 * to its next gateway step; going back asks the owner for the previous step. Keys reach the
 * superclass first and then this form's switch. On BlackBerry an options menu stands in for the
 * soft keys, and its choices come back through onLabelChanged.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Font;

import unnamed.DuplicateFormException;
import unnamed.FilledRect;
import unnamed.FormPanel;
import unnamed.GraphicsUtil;
import unnamed.Label;
import unnamed.LabelListener;
import unnamed.MainCanvas;
import unnamed.TextInputScreen;

/**
 * A FormPanel containing one service's login information
 */
public final class AccountForm extends FormPanel implements LabelListener {
    //define the components of the form
    private Label headerLabel;

    private Label usernameLabel;
    private TextInputScreen usernameField;

    private Label passwordLabel;
    private TextInputScreen passwordField;

    private FilledRect headerBar;

    /**
     * Service number passed to registerGateway; it is set once in the constructor and stays 0 when
     * the id matches no service form id.
     */
    private int serviceType;

    public AccountForm(String id, int x, int y, int w, int h, MainScreen owner) {
        super(id, 0, 0, w, h, true, owner);

        // BlackBerry gets a single options soft key because the options menu carries next and
        // back; other platforms label the two soft keys back and next.
        if (owner.keyMapper.getPlatform().equals("blackberry")) {
            setTitle(owner.strings.optionsLabel);
            setSubtitle ("");
        } else {
            setTitle(owner.strings.backLabel);
            setSubtitle(owner.strings.nextLabel);
        }

        // A Throwable while building the components is printed, and the form is left with whatever
        // was added before the failure.
        try {

			Font bodyFont = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			Font titleFont = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
			// The gap is a third of the body font height, so a 12-pixel font gives 4.
			gap = bodyFont.getHeight() / 3;

            /*
             //top title and header bar
             */
			headerBar = new FilledRect("HD1", 0, 0, w, (bodyFont.getHeight() * 3) >> 1, owner);
				headerBar.markDirty(true);

            String account = "";

            // Ids are tested in order and the first match wins; with no match the header reads "
            // Account".
            if (id.equals (((AppStrings) ((MainCanvas) owner).strings).gtalkFormId)) {
                account = "Google Talk";
                serviceType = 47;
            } else if (id.equals (((AppStrings) ((MainCanvas) owner).strings).msnFormId)) {
                account = "MSN";
                serviceType = 44;
            } else if (id.equals (((AppStrings) ((MainCanvas) owner).strings).skypeFormId)) {
                account = "Skype";
                serviceType = 52;
            } else if (id.equals (((AppStrings) ((MainCanvas) owner).strings).yahooFormId)) {
                account = "Yahoo";
                serviceType = 46;
            } else if (id.equals (((AppStrings) ((MainCanvas) owner).strings).icqFormId)) {
                account = "ICQ";
                serviceType = 45;
            } else if (id.equals (((AppStrings) ((MainCanvas) owner).strings).aimFormId)) {
                account = "AIM";
                serviceType = 43;
            } else if (id.equals (((AppStrings) ((MainCanvas) owner).strings).facebookFormId)) {
                account = "Facebook";
                serviceType = 76;
            } else if (id.equals (((AppStrings) ((MainCanvas) owner).strings).qqFormId)) {
                account = "QQ";
                serviceType = 79;
            }

	    	headerLabel = new Label("HeaderLabel", account + " Account", titleFont, GraphicsUtil.rgb(0, 0, 0), 5, 65, titleFont.stringWidth (account + " Account"), owner);
				headerLabel.setMargin(15);
				headerLabel.setFocusable(false);

            /*
             //username
             */
            usernameField = new TextInputScreen ("UsernameText", 20, 80, 180, (bodyFont.getHeight() * 3) / 2, "Username", owner, this);
            usernameField.setPadding (15);
            usernameField.setWidthLayout (w);
            usernameField.setPressed (true);

            /*
             //password
             */
            passwordField = new TextInputScreen ("PasswordText", 20, 120, 180, (bodyFont.getHeight() * 3) / 2, "Password", owner, this);
            passwordField.setPadding (15);
            passwordField.setWidthLayout (w);
            passwordField.setPasswordMode (true);
            passwordField.setPressed (true);

            /*
             // labels
             */
            usernameLabel = new Label("UsernameLabel", "Username:", bodyFont, 5, 65, bodyFont.stringWidth("Username:"), owner);
            usernameLabel.setMargin(15);
            usernameLabel.setFocusable(false);

            passwordLabel = new Label("PasswordLabel", "Password:", bodyFont, 5, 65, bodyFont.stringWidth ("Password:"), owner);
            passwordLabel.setMargin(15);
            passwordLabel.setFocusable(false);

            usernameField.setFocusable (true);

            // All six additions share one try block, so a DuplicateFormException from any call
            // skips the additions after it.
            try {
                addComponent (headerBar, true);
                addComponent (headerLabel, true);
                addComponent (usernameLabel, true);
                addComponent (usernameField, true);
                addComponent (passwordLabel, true);
                addComponent (passwordField, true);                
            } catch (DuplicateFormException dfe) {
                dfe.printStackTrace();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Set the account information.
     */
    private void clearFocus() {
        ((MainScreen) owner).registerGateway (serviceType, usernameField.getText(), passwordField.getText());
        // registerGateway reads both fields before they are cleared, so this order must stay;
        // clearing first would register empty values.
        usernameField.setText ("");
        passwordField.setText ("");
        ((MainScreen) owner).nextGatewayStep();
    }

    /**
     * Returns to the previous gateway step.
     */
    private void layoutComponents() {
        ((MainScreen) owner).previousGatewayStep();
    }

    /**
     * The superclass sees every key before the switch below, so keys 221 and 222 reach both it and
     * focusPrevious or focusNext.
     */
    public void onKeyPressed (int keyCode) {
        if (!this.owner.isDialogOpen()) {
            super.onKeyPressed(keyCode);

            switch(keyCode) {
                // Key -202 confirms the account exactly as the next menu choice does, and -201
                // goes back the same way as the back choice.
                case -202:
                    clearFocus();
                    break;

                case -201:
                    layoutComponents();
                    break;

                case 221:
                    focusPrevious();
                    break;

                case 222:
                    focusNext();
                    break;

                case 225:
                    // The menu is shown and then the dialog flag is flipped. Later keys bypass
                    // this switch and go to the superclass until the flag is cleared again, which
                    // onLabelChanged does for the close choice.
                    if (owner.keyMapper.getPlatform().equals ("blackberry")) {
                        String[] labels = new String[] {owner.strings.editLabel, owner.strings.nextLabel, owner.strings.closeLabel, owner.strings.backLabel};
                        showMenu (owner.strings.optionsLabel, labels, this);
                        owner.setDialogOpen (!owner.isDialogOpen());
                    } else {
                        // the superclass has already had the key
                    }
                    break;

                default:
                    break;
            }
        } else {
            super.onKeyPressed (keyCode);
        }
    }

    /**
     * Edit opens the text box of whichever field has focus and does nothing when focus is on
     * another component; next and back run the same steps as keys -202 and -201.
     */
    public void onLabelChanged (String label) {
        if (label.equals (owner.strings.closeLabel)) {
            owner.setDialogOpen (false);
        } else if (label.equals (owner.strings.editLabel)) {
            if (getFocused().equals (usernameField)) {
                usernameField.showTextBox();
            } else if (getFocused().equals (passwordField)) {
                passwordField.showTextBox();
            }
        } else if (label.equals (owner.strings.nextLabel)) {
            clearFocus();
        } else if (label.equals (owner.strings.backLabel)) {
            layoutComponents();
        }
    }
}
