package com.melnomex.ui;

import javax.microedition.lcdui.Font;

import unnamed.FormPanel;
import unnamed.Label;
import unnamed.MainCanvas;
import unnamed.FilledRect;
import unnamed.LabelListener;

/**
 * Screen for choosing a country from a list
 */
public final class CountryPickerScreen extends FormPanel implements LabelListener {
  private FilledRect headerPanel;
  private Label headerLabel;
  MessengerListScreen countryList;


  /**
   * CountryPickerScreen Constructor
   */
  public CountryPickerScreen(String s1, int i, int i1, int i2, int i3, MainCanvas ml) {
    // The position arguments are ignored; the panel is always placed at 0,0.
    super(s1, 0, 0, i2, i3, true, ml);
    // On BlackBerry, choices go through the menu; elsewhere the soft keys are Back and Select.
    if(ml.getPlatformName().equals("blackberry")) {
      setTitle(ml.texts.menuLabel);
      setSubtitle("");
    }
    else {
      setTitle(ml.texts.backLabel);
      setSubtitle(ml.texts.selectLabel);
    }
    Font smallBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    headerLabel = new Label("HeaderLabel", "Select Country", smallBoldFont, 5, 65, smallBoldFont.stringWidth("Select Country"), ml);
    headerLabel.setAlignment(10);
    headerLabel.setFocusable(false);

    try {
      Font dialogFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      headerPanel = new FilledRect("HD1", 0, 0, i2, (dialogFont.getHeight()*3)>>1, ml);
      headerPanel.markDirty(true);
      // The list gets the height left after the header label, soft key bar, header panel and two
      // spacings, e.g. 320-25-30-22-10 = 233.
      int remainingY = i3 - headerLabel.getHeight2() - ml.statusBar.getHeight() - headerPanel.getHeight2() - (gap<<1);
      // This screen is the list's listener, so touching the selected row calls clearFocus and
      // applies the country.
      countryList = new MessengerListScreen("LS1", 0, 0, i2, remainingY, ApplicationController.COUNTRY_NAMES, ml, this);
      countryList.setFocusable(true);
      try {
        addComponent(headerPanel, true);
        addComponent(headerLabel, true);
        addComponent(countryList, true);
      }catch(Exception ao) {
        ao.printStackTrace();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

  }

  /**
   * Copies the selected country and its code into the registration form and shows that form
   */
  private void layoutComponents() {

    ((MainScreen)(canvas)).model.registerScreen.countryField.setLabel(countryList.getSelectedItem());
    ((MainScreen)(canvas)).model.registerScreen.numberField.setText(new StringBuffer().append(ApplicationController.COUNTRY_CODES[((MainScreen)(canvas)).model.countryPicker.countryList.selectedIndex]).toString());
    // The dial code is read at the same index as the name, so COUNTRY_NAMES and COUNTRY_CODES must
    // stay parallel. The index is read through model.countryPicker, so this must be that
    // registered instance.
    canvas.switchToForm("RegistrationForm",2);

  }

  /**
   * Returns to registration without changing its fields; failures are only printed.
   */
  private void openRegistration() {
    try {
      canvas.switchToForm("RegistrationForm",2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Defines behaviour for when keys are pressed
   * @param i
   */
  public void onKeyPressed(int i) {
    if(!this.canvas.isDialogOpen()) {
      switch(i) {
        case -202:
          // -202 applies the selected country.
          layoutComponents();
          break;
        case -201:
          // -201 goes back without applying a country.
          openRegistration();
          break;
        case 225:
          // Off BlackBerry, 225 applies the selection directly.
          if(this.canvas.getPlatformName().equals("blackberry")) {
            String[] mySoftKeys = {this.canvas.texts.selectLabel, this.canvas.texts.cancelLabel, this.canvas.texts.backLabel};
            showMenu(this.canvas.texts.menuLabel,mySoftKeys,this);
            this.canvas.setDialogOpen(!this.canvas.isDialogOpen());
          }
          else
            layoutComponents();

          break;

        default:

          super.onKeyPressed(i);
          break;

      }

    }
    else {
      super.onKeyPressed(i);
    }
  }

  /**
   * Handles the chosen menu entry
   * @param s
   */
  public void onLabelChanged(String s) {
    // Select applies the country, Back leaves the fields untouched, and Cancel only hides the
    // menu.
    if(s.equals(canvas.texts.cancelLabel))
      canvas.setDialogOpen(false);
    else if(s.equals(canvas.texts.selectLabel))
      layoutComponents();
    else if(s.equals(canvas.texts.backLabel))
      openRegistration();

  }

  /**
   * Applies the selected country
   */
  public void clearFocus() {
    layoutComponents();
  }

}
