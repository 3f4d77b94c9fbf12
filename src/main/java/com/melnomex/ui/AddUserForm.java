/*
 * Builds a one-field form where the user types a username and adds it as a contact. The
 * constructor lays out a header bar, a title label, a caption and a text field, and keeps
 * formAddress as formMode, which is later passed to MainScreen.addContact along with the typed
 * text. Keys and options-menu entries lead to the same two actions: add the contact and return to
 * the home form, or go back to the gateway selection form. While a dialog is open, keys reach only
 * the superclass.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Font;

import unnamed.FilledRect;
import unnamed.DuplicateFormException;
import unnamed.FormPanel;
import unnamed.Label;
import unnamed.LabelListener;
import unnamed.TextInputScreen;

public final class AddUserForm extends FormPanel implements LabelListener{

	private TextInputScreen usernameField;
	private FilledRect headerBar;
	private Label headerLabel,usernameLabel;
	private int formMode;
	
	/**
	 * The x and y arguments are not used, because the panel always starts at 0,0.
	 */
	public AddUserForm(String title, int x, int y, int width, int height,int formAddress, MainScreen c) {
		super(title, 0, 0, width, height, true,c);
		
		// On the "blackberry" platform the soft key reads Options with no subtitle; elsewhere it
		// reads Back with an Add subtitle.
		if (c.keyMapper.getPlatform().equals("blackberry")) {
			setTitle(c.strings.optionsLabel);
			setSubtitle("");
		} else {
			setTitle(c.strings.backLabel);
			setSubtitle(c.strings.addLabel);
		}

		formMode = formAddress;

		try {

			Font smallPlainFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, Font.SIZE_SMALL);
			Font largeBoldFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_LARGE);

			// gap is a third of the small font height, so a 12 px font gives 4.
			gap = smallPlainFont.getHeight() / 3;

			// The bar is one and a half small-font lines tall: for a 12 px font, (12*3)>>1 = 18.
			headerBar = new FilledRect("HD1", 0, 0, width,(smallPlainFont.getHeight() * 3) >> 1, c);
			headerBar.markDirty(true);

			headerLabel = new Label("HeaderLabel", "Add User",largeBoldFont, 5, 65,largeBoldFont.stringWidth("Add User"), c);
			headerLabel.setMargin(15);
			headerLabel.setTruncate(false);

			usernameField = new TextInputScreen("UsernameText", 20, 80, 180,(smallPlainFont.getHeight() * 3) >> 1, "Username", c,this);
			usernameField.setPadding(15);
			usernameField.setWidthLayout(width);
			usernameField.setPressed(true);

			usernameLabel = new Label("UsernameLabel", "Username",smallPlainFont, 5, 65,smallPlainFont.stringWidth("Username:"), c);
			usernameLabel.setMargin(15);
			usernameLabel.setTruncate(false);

			usernameField.setFocusable(true);

			try {
				addComponent(headerBar, true);
				addComponent(headerLabel, true);
				addComponent(usernameLabel,true);
				addComponent(usernameField,true);

			} catch (DuplicateFormException e) {
				e.printStackTrace();
			}

		} catch (Throwable e) {
			// Any failure while building is printed and swallowed, so the form can end up holding
			// only some of its components.
			e.printStackTrace();
		}
	}

	/**
	 * Returns to the form named "GatewaySelectionForm". If the switch fails, the error is only
	 * printed.
	 */
	private void clearFocus() {
		try {
			canvas.switchToForm("GatewaySelectionForm", 1);
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * Adds the field's text as a contact under formMode, empties the field so the next visit
	 * starts blank, then switches to the form named by homeTitle. The text is not checked, so an
	 * empty field adds "". The cast of strings to AppConfig sits inside the try, so a failure
	 * there is caught and printed.
	 */
	private void layoutComponents() {
		((MainScreen)canvas).addContact(usernameField.getText(),formMode);

		usernameField.setText("");
		try {
			canvas.switchToForm(((AppConfig)canvas.strings).homeTitle, 2);
		} catch (Exception e) {e.printStackTrace();} 
	}

	public final void onKeyPressed(int keyCode) {

		// With no dialog open, the superclass handles the key first and the switch below acts on
		// it afterwards.
		if(!canvas.isDialogOpen()){
			super.onKeyPressed(keyCode);

			switch (keyCode) {
			case -202:   
				layoutComponents();
				break;
			case -201:
				clearFocus();
				break;
			case 221: 
				focusPrevious();
				break;
			case 222:
				focusNext();
				break;
			case 225:
				// BlackBerry shows its own options menu
				if (canvas.keyMapper.getPlatform().equals("blackberry")) {
					String[] actions = new String[4];
					actions[0] = canvas.strings.selectLabel;
					actions[1] = canvas.strings.addLabel;
					actions[2] = canvas.strings.closeLabel;
					actions[3] = canvas.strings.backLabel;

					showMenu(canvas.strings.optionsLabel,actions,this);
					// This branch runs only when no dialog was open, so the toggle always sets the
					// flag to true.
					canvas.setDialogOpen(!canvas.isDialogOpen());
				} else {
					// the superclass has already had the key
				}
				break;
			}
		}

		else{
			super.onKeyPressed(keyCode);
		}
	}

	public final void onLabelChanged(String actionName) {

		if(actionName.equals(canvas.strings.closeLabel)){
			canvas.setDialogOpen(false);
		}

		else if(actionName.equals(canvas.strings.selectLabel)){

			// Select opens the text box only while the username field has focus.
			if(getFocused().equals(usernameField)){
				usernameField.showTextBox();
			}
		}

		else if(actionName.equals(canvas.strings.addLabel)) {
			layoutComponents();
		}

		else if(actionName.equals(canvas.strings.backLabel)) {
			clearFocus();
		}
	}
}
