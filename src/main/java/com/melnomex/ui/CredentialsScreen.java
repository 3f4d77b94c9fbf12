/*
 * Collects a username and password in two text fields and passes them to
 * MainScreen.sendCallCredentials once both are non-empty. Canvas key codes drive the form: -201
 * returns to the form named by returnFormName, -202 checks and submits, 221 and 222 move focus,
 * and 225 on blackberry opens a menu whose chosen label comes back through onLabelChanged. While
 * the canvas reports a dialog open, every key goes to the FormPanel superclass instead, so the
 * menu or dialog gets the input.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Font;

import unnamed.DuplicateFormException;
import unnamed.FormPanel;
import unnamed.TextInputScreen;
import unnamed.LabelListener;

/**
 * Form for entering a username and password
 */
public final class CredentialsScreen extends FormPanel implements LabelListener {

  private TextInputScreen usernameBox;
  private TextInputScreen passwordBox;
  private TextInputScreen submitBox;

  /**
   * x and y are ignored. The left soft key goes back, the right one submits.
   */
  public CredentialsScreen (String name, int x, int y, int width, int height, MainScreen canvas) {
    super(name, 0, 0, width, height, true, canvas);
    setTitle(canvas.texts.backLabel);
    setSubtitle(canvas.texts.submitLabel);
    Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // Each field is one and a half font heights tall; a 14 pixel font gives (14*3)>>1 = 21.
    int fieldHeight = (font.getHeight() * 3) >> 1;
    usernameBox = new TextInputScreen("UsernameText", 20, 0, 180, fieldHeight, "Username", canvas, this);
    usernameBox.setPadding(15);
    usernameBox.setWidthLayout(width);
    usernameBox.setPressed(true);
    passwordBox = new TextInputScreen("PasswordText", 20, 0, 180, fieldHeight, "Password", canvas, this);
    passwordBox.setPadding(15);
    passwordBox.setWidthLayout(width);
    passwordBox.setPasswordMode(true);
    passwordBox.setPressed(true);
    usernameBox.setFocusable(true);
    // If adding fails with DuplicateFormException, the trace is printed and construction carries
    // on with whatever was already added.
    try {
      addComponent(usernameBox, true);
      addComponent(passwordBox, true);
    } catch (DuplicateFormException e) {
      e.printStackTrace();
    }
  }

  /**
   * Controls what happens when soft keys are pressed
   * @param i
   */
  public void onKeyPressed(int i) {

    if(!this.canvas.isDialogOpen()) {
      // Key codes not listed here are dropped while no dialog is open; only 225 off blackberry
      // reaches the superclass.
      switch(i) {

        case -201:
          this.canvas.switchToForm(((BrandResources)this.canvas.texts).returnFormName, 1);
          break;
        case -202:
          clearFocus();
          break;
        case 221:
          focusPrevious();
          break;
        case 222:
          focusNext();
          break;
        case 225:
          if(this.canvas.getPlatformName().equals("blackberry")) {
            String[] mySoftKeys = {this.canvas.texts.selectLabel, this.canvas.texts.submitLabel, this.canvas.texts.cancelLabel,this.canvas.texts.exitLabel};
            showMenu(this.canvas.texts.menuLabel,mySoftKeys,this);
            // Toggling the flag sends the following keys to the superclass while the menu shows;
            // the cancel entry clears it again in onLabelChanged.
            this.canvas.setDialogOpen(!this.canvas.isDialogOpen());
          }
          else
            super.onKeyPressed(i);

          break;

      }

    }
    else {
      super.onKeyPressed(i);
    }

  }

  /**
   * Checks the entered values and submits them
   */
  private void clearFocus() {
    // Only an exactly empty string is refused, so whitespace passes; the username is checked
    // first, so with both empty only the username dialog shows.
    if(usernameBox.getText().equals(""))
      canvas.showDialog(0, "Username empty", null, null);
    else if (passwordBox.getText().equals(""))
      canvas.showDialog(0, "Password empty", null, null);
    else
      ((MainScreen) canvas).sendCallCredentials(usernameBox.getText(), passwordBox.getText());
  }

  /**
   * Handles the chosen menu entry
   * @param s
   */
  public void onLabelChanged(String s) {

    // Labels are matched by text in this order, so if two texts are equal the earlier branch wins.
    if(s.equals(canvas.texts.exitLabel))
      canvas.exitApp();
    else if(s.equals(canvas.texts.backLabel))
      canvas.switchToForm(((BrandResources)canvas.texts).returnFormName, 1);
    else if(s.equals(canvas.texts.cancelLabel))
      canvas.setDialogOpen(false);
    else if(s.equals(canvas.texts.submitLabel))
      clearFocus();
    else if(s.equals(canvas.texts.selectLabel)) {
      // The select entry opens the text box of whichever field has focus.
      if(getFocused().equals(submitBox))
        submitBox.showTextBox();
      else if(getFocused().equals(usernameBox))
        usernameBox.showTextBox();
      else if (getFocused().equals(passwordBox))
        passwordBox.showTextBox();

    }

  }

}
