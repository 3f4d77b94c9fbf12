/*
 * Builds a registration form with a country picker, a phone number, two password fields, a
 * nickname and an e-mail, and submits them through a Registration object. submitRegistration
 * checks the input, shows a progress dialog and starts the request with this screen as listener.
 * The request reports back through showMessage, and the dialogs it opens report back through
 * onMessage. After a success event the number and password are saved, so dismissing the success
 * dialog connects with them.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Font;

import unnamed.FilledRect;
import unnamed.FormPanel;
import unnamed.ImageWidget;
import unnamed.Label;
import unnamed.LabelListener;
import unnamed.MainCanvas;
import unnamed.MessageListener;
import unnamed.DropdownButton;
import unnamed.Registration;
import unnamed.TextInputScreen;

// Code to create and display the register screen
public final class RegisterScreen extends FormPanel implements MessageListener, LabelListener {
    /**
     * Package-visible, unlike the text fields below it; its label shows the chosen country name
     * and starts at the default country.
     */
    DropdownButton countryField;
    TextInputScreen numberField;
    private TextInputScreen passwordField, password2Field, nickField, emailField;
    private FilledRect registerHeader;

    private Label headerLabel;
    private Label countryLabel;
    private Label numberLabel;
    private Label passwordLabel;
    private Label password2Label;
    private Label nickLabel;
    private Label emailLabel;

    /**
     * Set only in showMessage on success. onMessage connects only when it is true, so the
     * validation and error dialogs, which use the same listener, do not start a login. Nothing in
     * this class clears it after that.
     */
    private boolean registered = false;

    /**
     * Copied from the fields when success is reported, not at submit time.
     */
    private String savedPassword;
    private String savedNumber;

    private ImageWidget registerLogo;

    /**
     * x and y are ignored. Components are built first and added at the end, inside one try that
     * catches Throwable, so a failure while building leaves none of them on the form.
     */
    public RegisterScreen(final String name, final int x, final int y, final int width, final int height, final MainScreen canvas) {
        super(name, 0, 0, width, height, true, canvas);

        this.registered = false;
        this.savedNumber = "";
        this.savedPassword = "";

        if (canvas.keyMapper.getPlatform().equals("blackberry")) {
            this.setTitle(canvas.strings.menuTitle);
            this.setSubtitle("");
        } else {
            this.setTitle(canvas.strings.back);
            this.setSubtitle(canvas.strings.register);
        }

        // create components for my form here
        try {
            final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // One third of the small font height, for example 15 / 3 = 5 pixels.
            gap = smallFont.getHeight() / 3;

            registerHeader = new FilledRect("HD1", 0, 0, width, smallFont.getHeight() * 3 >> 1, canvas);
            registerHeader.markDirty(true);

            countryField = new DropdownButton("CountryText", 20, 80, 180, smallFont.getHeight() * 3 >> 1, "Country Code", canvas, this, this);
            countryField.setPadding(15);
            countryField.setWidthLayout(width);
            countryField.setPressed(true);
            // The picker label, the number prefix and the picker selection all come from
            // defaultCountryIndex, so they agree when the form opens.
            countryField.setLabel(ApplicationController.COUNTRY_NAMES[((AppStrings) canvas.strings).defaultCountryIndex]);

            numberField = new TextInputScreen("NumberText", 20, 80, 180, smallFont.getHeight() * 3 >> 1, "Phone Number: +", canvas, this);
            numberField.setPadding(15);
            numberField.setWidthLayout(width);
            numberField.setPressed(true);
            // Numeric input mode is turned on for every platform except the one named "SE".
            if (!canvas.getPlatformName().equals("SE")) {
                ((TextInputScreen) numberField).setNumberMode(true);
            }
            // Prefills the number with the default country's code. submitRegistration sends the
            // field text as the number and the picker's code separately.
            numberField.setText(new StringBuffer().append(ApplicationController.COUNTRY_CODES[((AppStrings) canvas.strings).defaultCountryIndex]).toString());

            ((MainScreen) canvas).model.countryPicker.countryList.setSelectedIndex(((AppStrings) canvas.strings).defaultCountryIndex);

            passwordField = new TextInputScreen("PasswordText", 20, 120, 180, smallFont.getHeight() * 3 >> 1, "Password", canvas, this);
            passwordField.setPadding(15);
            passwordField.setWidthLayout(width);
            ((TextInputScreen) passwordField).setPasswordMode(true);
            passwordField.setPressed(true);

            password2Field = new TextInputScreen("Password2Text", 20, 120, 180, smallFont.getHeight() * 3 >> 1, "Retype Password", canvas, this);
            password2Field.setPadding(15);
            password2Field.setWidthLayout(width);
            ((TextInputScreen) password2Field).setPasswordMode(true);
            password2Field.setPressed(true);

            nickField = new TextInputScreen("NickText", 20, 80, 180, smallFont.getHeight() * 3 >> 1, "Nickname", canvas, this);
            nickField.setPadding(15);
            nickField.setWidthLayout(width);
            nickField.setPressed(true);

            emailField = new TextInputScreen("EmailText", 20, 80, 180, smallFont.getHeight() * 3 >> 1, "E-mail", canvas, this);
            emailField.setPadding(15);
            emailField.setWidthLayout(width);
            emailField.setPressed(true);

            countryLabel = new Label("CountryLabel", "Country Code:", smallFont, 5, 65, smallFont.stringWidth("Country Code:"), canvas);
            countryLabel.setMargin(15);
            countryLabel.setFocusable(false);

            numberLabel = new Label("NumberLabel", "*Mobile Number: +", smallFont, 5, 65, smallFont.stringWidth("*Mobile Number: +"), canvas);
            numberLabel.setMargin(15);
            numberLabel.setFocusable(false);

            passwordLabel = new Label("PasswordLabel", "*Password:", smallFont, 5, 65, smallFont.stringWidth("*Password:"), canvas);
            passwordLabel.setMargin(15);
            passwordLabel.setFocusable(false);

            password2Label = new Label("Password2Label", "*Confirm Password:", smallFont, 5, 65, smallFont.stringWidth("*Confirm Password:"), canvas);
            password2Label.setMargin(15);
            password2Label.setFocusable(false);

            nickLabel = new Label("nickLabel", "Nickname:", smallFont, 5, 65, smallFont.stringWidth("Nickname:"), canvas);
            nickLabel.setMargin(15);
            nickLabel.setFocusable(false);

            emailLabel = new Label("emailLabel", "e-mail:", smallFont, 5, 65, smallFont.stringWidth("e-mail:"), canvas);
            emailLabel.setMargin(15);
            emailLabel.setFocusable(false);

            countryField.setFocusable(true);
            // Focus starts at the first focusable component.
            focusIndex = 0;

            final Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            headerLabel = new Label("HeaderLabel", "Register", largeFont, 5, this.registerHeader.getHeight2(), largeFont.stringWidth("Register"), canvas);
            headerLabel.setMargin(15);
            headerLabel.setFocusable(false);

            // Right-aligned: x is the form width minus the image width minus the margin.
            registerLogo = new ImageWidget("IMG1", canvas.brandImage, width - canvas.brandImage.getWidth() - margin, 5, -1, -1, canvas);

            // Labels and fields are added in pairs from top to bottom; only the logo is added with
            // false.
            this.addComponent(registerHeader, true);
            this.addComponent(registerLogo, false);
            this.addComponent(headerLabel, true);
            this.addComponent(countryLabel, true);
            this.addComponent(countryField, true);
            this.addComponent(numberLabel, true);
            this.addComponent(numberField, true);
            this.addComponent(passwordLabel, true);
            this.addComponent(passwordField, true);
            this.addComponent(password2Label, true);
            this.addComponent(password2Field, true);
            this.addComponent(nickLabel, true);
            this.addComponent(nickField, true);
            this.addComponent(emailLabel, true);
            this.addComponent(emailField, true);
        } catch (Throwable se) {
            se.printStackTrace();
        }
    }

    /**
     * Here the base form sees every key first, even the ones handled below, so up and down reach
     * both the base form and focusPrevious or focusNext. Outside BlackBerry, 225 opens the country
     * form only when the country field has focus.
     */
    public final void onKeyPressed(final int iKeyCode) {
        if (!this.canvas.isDialogOpen()) {
            super.onKeyPressed(iKeyCode);


            switch (iKeyCode) {
                case -202:
                    this.submitRegistration();
                    break;
                case -201:
                    layoutComponents();
                    break;
                case 221: // up
                    focusPrevious();
                    break;
                case 222: // down
                    focusNext();
                    break;
                case 225: //blackberry menu button
                    if (((MainCanvas) this.canvas).keyMapper.getPlatform().equals("blackberry")) {
                        final String[] menuItems = {((MainCanvas) this.canvas).strings.select, ((MainCanvas) this.canvas).strings.back, ((MainCanvas) this.canvas).strings.register, ((MainCanvas) this.canvas).strings.cancel};
                        showMenu(((MainCanvas) this.canvas).strings.menuTitle, menuItems, this);
                        // Reached only with no dialog open, so this sets the flag to true.
                        this.canvas.setDialogOpen(!this.canvas.isDialogOpen());
                    } else {
                        if (this.getFocused().equals(countryField)) {
                            // Passes 3 as the second argument, while the select label path passes
                            // 0.
                            this.canvas.switchToForm(((AppStrings) this.canvas.strings).countryFormName, 3);
                        } else {
                            // the base form has already had the key
                        }
                    }
                    break;
            }
        } else {
            super.onKeyPressed(iKeyCode);
        }
    }

    /**
     * Returns to the form named "LoginForm"; errors are printed and ignored.
     */
    private void layoutComponents() {
        try {
            this.canvas.switchToForm("LoginForm", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validation stops at the first failure, in this order: empty number, empty password,
     * passwords that differ. Nickname and e-mail may be empty. Each failure dialog has this screen
     * as listener, but onMessage acts on event 0 only after a success.
     */
    private void submitRegistration() {
        // The country code comes from the picker's current selection, not from the number field,
        // so editing the number prefix does not change it.
        final String activeNumber = (new StringBuffer().append(ApplicationController.COUNTRY_CODES[((MainScreen) this.canvas).model.countryPicker.countryList.selectedIndex])).toString();
        final String newNumber = this.numberField.getText();
        final String newPassword = this.passwordField.getText();
        final String newPassword2 = this.password2Field.getText();
        final String newNickname = this.nickField.getText();
        final String newEmail = this.emailField.getText();

        if (newNumber.equals("")) {
            this.canvas.showDialog(0, "Mobile number empty!", this, null);
            return;
        }
        if (newPassword.equals("")) {
            this.canvas.showDialog(0, "Password not defined!", this, null);
            return;
        }
        if (!newPassword.equals(newPassword2)) {
            this.canvas.showDialog(0, "Password mismatch!", this, null);
            return;
        }

        // The country code travels as the last argument, separate from the typed number.
        final Registration register = new Registration(this, 6, newNumber, newPassword, newNickname, newEmail, activeNumber);

        // Shown before the request starts, since its answer can come first. showMessage
        // deactivates it before showing the outcome.
        this.canvas.showDialog(4, "Registering...", this, null);

        // start the registration with this screen as listener
        register.start();
    }


    /**
     * Event 7 means success: the credentials are saved, and the progress dialog is deactivated
     * before the success dialog appears. Event 1 is ignored and leaves the progress dialog up. Any
     * other event shows the given status text.
     */
    public final void showMessage(final int iEvent, final String status) {
        if (iEvent == 7) {

            registered = true;
            savedNumber = this.numberField.getText();
            savedPassword = this.passwordField.getText();
            this.canvas.setDialogActive(false);
            this.canvas.showDialog(0, "Registration Success", this, null);
        } else {
            if (iEvent != 1) {
                this.canvas.setDialogActive(false);
                this.canvas.showDialog(0, status, this, null);
            }
        }
    }

    /**
     * Dialog callback. Event 1 calls showRegistration, and event 0 after a success connects with
     * the saved number and password.
     */
    public final void onMessage(final int iEvent, final String sParam) {
        if (iEvent == 1) {
            ((MainScreen) this.canvas).showRegistration();
        }
        if (iEvent == 0 && registered) {
            ((MainScreen) this.canvas).connect(savedNumber, savedPassword, false, true);
        }
    }

    /**
     * BlackBerry menu callback. select opens the country form when the country field has focus, or
     * the text box of whichever text field has focus; for any other component it does nothing.
     */
    public final void onLabelChanged(final String sLabel) {
        if (sLabel.equals(this.canvas.strings.cancel)) {
            this.canvas.setDialogOpen(false);
        } else if (sLabel.equals(this.canvas.strings.select)) {
            if (this.getFocused().equals(this.countryField)) {
                this.canvas.switchToForm(((AppStrings) this.canvas.strings).countryFormName, 0);
            } else if (this.getFocused().equals(this.numberField)) {

                numberField.showTextBox();
            } else if (this.getFocused().equals(this.passwordField)) {

                passwordField.showTextBox();
            } else if (this.getFocused().equals(this.password2Field)) {

                password2Field.showTextBox();
            } else if (this.getFocused().equals(this.nickField)) {

                nickField.showTextBox();
            } else if (this.getFocused().equals(this.emailField)) {

                emailField.showTextBox();
            }
        } else if (sLabel.equals(this.canvas.strings.register)) {
            this.submitRegistration();
        } else if (sLabel.equals(this.canvas.strings.back)) {
            this.layoutComponents();
        }
    }

    /**
     * Opens the country form with 3, the same call the 225 key path makes.
     */
    public final void clearFocus() {
        this.canvas.switchToForm(((AppStrings) this.canvas.strings).countryFormName, 3);
    }


}
