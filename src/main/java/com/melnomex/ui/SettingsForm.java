/*
 * Edits the status message and three on/off settings, filling them from the shared model when
 * built and writing them back only when clearFocus runs. The model keeps rememberPassword as a
 * boolean, but vibrateOn and showOnlineOnly as the strings "true" and "false". Saving happens from
 * keys -202 and -201 or from the save menu choice. On BlackBerry, key 225 opens an options list
 * whose picks come back through onLabelChanged. setSoftKeys records whether the form was opened
 * from the login screen, which decides where -202 goes after saving.
 */
package com.melnomex.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import unnamed.CheckBoxItem;
import unnamed.DuplicateFormException;
import unnamed.FilledRect;
import unnamed.FormPanel;
import unnamed.ImageWidget;
import unnamed.Label;
import unnamed.LabelListener;
import unnamed.MainCanvas;
import unnamed.TextInputScreen;

/**
 * A FormPanel containing the application settings.
 */
public final class SettingsForm extends FormPanel implements LabelListener {
//define the components of the form
    private CheckBoxItem autoLogInBox;
    private CheckBoxItem vibrateBox;
    private CheckBoxItem showOnlineBox;
    private Label headerLabel;
	private Label setStatusLabel;
	private TextInputScreen statusMessageField;
	private FilledRect headerBar;
	private ImageWidget iconImage;

    /**
     * Stays false until setSoftKeys(true) is called, and is only read when the menu is enabled.
     */
    private boolean fromLoginScreen =  false;

    public SettingsForm(String id, int x, int y, int w, int h, MainScreen parent) {
        super(id, 0, 0, w, h, true, parent);

        if (((AppStrings) ((MainCanvas) parent).strings).menuEnabled) {
            changed = true;
        }

        // A Throwable anywhere in building or loading the components is printed, and construction
        // continues to the value fill-in below.
        try {
	        Font bodyFont = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	        Font titleFont = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

	    	headerLabel = new Label("HeaderLabel", "Settings", titleFont, 0, 0, titleFont.stringWidth("Settings"), parent);
				headerLabel.setMargin(15);
				headerLabel.setFocusable(false);

	        // The field height is one and a half body font heights, for example 18 for a 12-pixel
	        // font.
	        statusMessageField = new TextInputScreen ("TB1", 0, 0, 180, (bodyFont.getHeight() * 3) >> 1, "Status Message", parent, this);
	        statusMessageField.setPadding(15);
	        statusMessageField.setWidthLayout(w);
	        statusMessageField.setPressed (true);

	        // Each checkbox is a square two thirds of the font height, so a 12-pixel font gives
	        // (12 << 1) / 3 = 8.
	        autoLogInBox = new CheckBoxItem ("CB1", 5, 160, (bodyFont.getHeight()<<1)/3, (bodyFont.getHeight()<<1)/3, "Auto Log-In", parent, this);
	        autoLogInBox.setMargin(15);
	        autoLogInBox.setPressed (true);

	        vibrateBox = new CheckBoxItem ("CB2", 5, 160, (bodyFont.getHeight()<<1)/3, (bodyFont.getHeight()<<1)/3, "Vibrate On", parent, this);
	        vibrateBox.setMargin(15);
	        vibrateBox.setPressed (true);

	        showOnlineBox = new CheckBoxItem ("CB3", 5, 160, (bodyFont.getHeight()<<1)/3, (bodyFont.getHeight()<<1)/3, "Show Online Only", parent, this);
	        showOnlineBox.setMargin(15);
	        showOnlineBox.setPressed (true);

	        statusMessageField.setFocusable(true);

			setStatusLabel = new Label("Label1", "Set Status Message", bodyFont, 5, 65, bodyFont.stringWidth("Set Status Message"), parent);
				setStatusLabel.setMargin(15);
				setStatusLabel.setFocusable(false);

			headerBar = new FilledRect("HD1", 0, 0, w, parent.model.headerHeight + 2, parent);

			// The icon is right-aligned and sits directly under the header bar: with a 240-pixel
			// form, a 32-pixel image and a margin of 5, its x is 240 - 32 - 5 = 203.
			iconImage = new ImageWidget ("IMG1", 
										 parent.settingsImage,
										 w - parent.settingsImage.getWidth() - margin, 
										 headerBar.getHeight2(), 
										 -1,
										 -1,
										 parent);

			// The icon is the only component added with false; a DuplicateFormException skips any
			// additions after the failing one.
			try {
				addComponent (headerBar, true);
                addComponent (iconImage, false);
				addComponent (headerLabel, true);
                addComponent (setStatusLabel, true);
                addComponent (statusMessageField, true);
				addComponent (autoLogInBox, true);
				addComponent (vibrateBox, true);
                addComponent (showOnlineBox, true);
			} catch (DuplicateFormException dfe) {
				dfe.printStackTrace();
			}

            statusMessageField.setText (((MainScreen) parent).model.statusMessage);
            autoLogInBox.setChecked (((MainScreen) parent).model.rememberPassword);

            // Only the exact string "true" checks a box; any other value, including "TRUE", leaves
            // it unchecked.
            vibrateBox.setChecked (((MainScreen) parent).model.vibrateOn.equals("true"));
            showOnlineBox.setChecked (((MainScreen) parent).model.showOnlineOnly.equals("true"));

        } catch (Throwable t) {
            t.printStackTrace();
        }

        // fill in values
        statusMessageField.setText (parent.model.statusMessage);
        // The model values are applied again here, outside the try block, with the auto log-in
        // state going through setAutoLogIn.
        setAutoLogIn (parent.model.rememberPassword);
        vibrateBox.setChecked (parent.model.vibrateOn.equals("true"));
        showOnlineBox.setChecked (parent.model.showOnlineOnly.equals("true"));

        // When the menu is enabled, the second soft key starts as the menu label, and setSoftKeys
        // can later swap it for back.
        if (parent.keyMapper.getPlatform().equals ("blackberry")) {
            setTitle (parent.strings.optionsLabel);
            setSubtitle ("");
        } else {
            setTitle (parent.strings.saveLabel);

            if (((AppStrings) parent.strings).menuEnabled) {
                setSubtitle (parent.strings.menuLabel);
            } else {
                setSubtitle (parent.strings.backLabel);
            }
        }
    }

    /**
     * Sets the soft key labels
     */
    public void setSoftKeys (boolean fromLogin) {
        fromLoginScreen = fromLogin;

        // With the menu disabled the flag is still recorded, but the subtitle stays as the
        // constructor set it.
        if (((AppStrings) owner.strings).menuEnabled) {
            if (fromLoginScreen) {
                setSubtitle (owner.strings.backLabel);
            } else {
                setSubtitle (owner.strings.menuLabel);
            }
        }
    }

    /**
     * Sets the auto log-in checkbox
     *
     * @param   autoLogIn   the appropriate state of the checkbox
     */
    public void setAutoLogIn(boolean autoLogIn) {
        autoLogInBox.setChecked(autoLogIn);
    }

    /**
     * Stores the form values in the model and saves them
     */
    private void clearFocus() {
        ((MainScreen) owner).model.statusMessage = statusMessageField.getText();

        ((MainScreen) owner).model.rememberPassword = autoLogInBox.isChecked();

        // Checkbox states become the same strings the constructor compares with "true".
        if (vibrateBox.isChecked()) {
            ((MainScreen) owner).model.vibrateOn = "true";
        } else {
            ((MainScreen) owner).model.vibrateOn = "false";
        }

        if (showOnlineBox.isChecked()) {
            ((MainScreen) owner).model.showOnlineOnly = "true";
        } else {
            ((MainScreen) owner).model.showOnlineOnly = "false";
        }

        ((MainScreen) owner).model.saveSettings ();
    }

    /**
     * With a dialog open every key goes to the superclass. Otherwise only key 225 off BlackBerry
     * reaches it, and keys not listed are dropped.
     */
    public void onKeyPressed(int keyCode) {
        if (!this.owner.isDialogOpen()) {
            switch(keyCode) {
                case -202:
                    // Any Exception from saving or switching forms is printed and the key is
                    // otherwise ignored; a failure inside clearFocus skips the navigation.
                    try {
                        clearFocus();

                        if (((AppStrings) owner.strings).menuEnabled) {
                            if (fromLoginScreen) {
                                // Resetting to menu mode first means that on a later visit not
                                // made from login, the menu label shows and -202 toggles the menu.
                                setSoftKeys(false);
                                owner.switchToForm (((AppStrings) owner.strings).mainFormId, 1);
                            } else {
                                owner.menu.toggle();
                            }
                        } else {
                            owner.switchToForm (((AppStrings) owner.strings).mainFormId, 1);
                        }
                    } catch (Exception e) {
                        System.out.println (e.toString() + ":" +  e.getMessage());
                    }
                    break;

                case 221:
                    focusPrevious();
                    break;

                case 222:
                    focusNext();
                    break;

                // Key -201 saves without leaving the form and confirms with a dialog.
                case -201:
                    System.out.println ("settings LEFT form keypressed!");
                    // save form values
                    clearFocus();
                    owner.showDialog (0, "Settings Saved.", null, null);
                    break;

                case 225:
                    // The list is shown and then the dialog flag is flipped, so keys go to the
                    // superclass until any choice in onLabelChanged clears it.
                    if (owner.keyMapper.getPlatform().equals ("blackberry")) {
                        Vector options = new Vector();
                        options.addElement (owner.strings.editLabel);
                        if (((AppStrings) owner.strings).menuEnabled) {
                            options.addElement (owner.strings.menuLabel);
                        }
                        options.addElement (owner.strings.saveLabel);
                        options.addElement (owner.strings.closeLabel);

                        showMenuList (owner.strings.optionsLabel, options, this);
                        owner.setDialogOpen (!owner.isDialogOpen());
                    } else {
                        super.onKeyPressed (keyCode);
                    }
                    break;

                default:
                    break;
            }
        } else {
            super.onKeyPressed (keyCode);
        }
    }
    
    public void onLabelChanged (String label) {
        // Any choice closes the options list; close does nothing more.
        owner.setDialogOpen (false);
        if (label.equals (owner.strings.closeLabel)) {
            owner.setDialogOpen (false);
        } else if (label.equals (owner.strings.editLabel)) {
            // Focus is matched by the names given in the constructor: TB1 opens the text box, and
            // CB1 to CB3 flip their checkbox; flipped values reach the model only on a later save.
            if (getFocused().getName().equals ("TB1")) {
                statusMessageField.showTextBox();
            } else if (getFocused().getName().equals ("CB1")) {
                autoLogInBox.setChecked (!autoLogInBox.isChecked());
            } else if (getFocused().getName().equals ("CB2")) {
                vibrateBox.setChecked (!vibrateBox.isChecked());
            } else if (getFocused().getName().equals ("CB3")) {
                showOnlineBox.setChecked (!showOnlineBox.isChecked());
            }
        } else if (label.equals (owner.strings.menuLabel)) {
            owner.menu.toggle();
        } else if (label.equals (owner.strings.saveLabel)) {
            // Save writes to the model the same way as the keys do, but shows no confirmation
            // dialog.
            clearFocus();
        }
    }
}
