package com.melnomex.ui;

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
   * Constructor
   */
  public CredentialsScreen () {

  }

  /**
   * Controls what happens when soft keys are pressed
   * @param i
   */
  public void onKeyPressed(int i) {

    // With no default case, keys other than these are ignored while no menu is shown.
    if(!this.canvas.isMenuShown()) {
      switch(i) {

        case -201:
          // -201 returns to the form named by returnFormName.
          this.canvas.showForm(((BrandResources)this.canvas.texts).returnFormName, 1);
          break;
        case -202:
          // -202 validates the fields and submits.
          clearFocus();
          break;
        case 221:
          focusPrevious();
          break;
        case 222:
          focusNext();
          break;
        case 225:
          // Only BlackBerry gets the menu on 225; elsewhere the superclass handles it.
          if(this.canvas.platform.getName().equals("blackberry")) {
            String[] mySoftKeys = {this.canvas.texts.selectLabel, this.canvas.texts.submitLabel, this.canvas.texts.cancelLabel,this.canvas.texts.exitLabel};
            showMenu(this.canvas.texts.menuLabel,mySoftKeys,this);
            this.canvas.setMenuShown(!this.canvas.isMenuShown());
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
    // The username is checked first. These dialogs have no listener, so nothing follows closing
    // them.
    if(usernameBox.getText().equals(""))
      canvas.showDialog(0, "Username empty", null, null);
    else if (passwordBox.getText().equals(""))
      canvas.showDialog(0, "Password empty", null, null);
    else
      ((MainScreen) canvas).submitCredentials(usernameBox.getText(), passwordBox.getText());
  }

  /**
   * Handles the chosen menu entry
   * @param s
   */
  public void onLabelChanged(String s) {

    if(s.equals(canvas.texts.backLabel))
      canvas.showForm(((BrandResources)canvas.texts).returnFormName, 1);
    else if(s.equals(canvas.texts.cancelLabel))
      canvas.setMenuShown(false);
    else if(s.equals(canvas.texts.submitLabel))
      clearFocus();
    else if(s.equals(canvas.texts.selectLabel)) {
      if(getFocused().equals(submitBox))
        submitBox.edit();
      else if(getFocused().equals(usernameBox))
        usernameBox.edit();
      else if (getFocused().equals(passwordBox))
        passwordBox.edit();

    }

  }

}
