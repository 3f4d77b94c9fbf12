/*
 * Builds the sign-in form (brand header, image, number and password fields, auto sign-in check
 * box) and sends the entered values to MainScreen.connect. The inProgress flag, set from outside
 * through setInProgress, removes the sign-in and register entries from the menus and blocks -202
 * while a sign-in runs. Menus are built as Vectors so their entries can vary with that flag; the
 * chosen entry returns through onLabelChanged. Confirming the new-user dialog opened by clearFocus
 * reaches onMessage and opens registration.
 */
package com.melnomex.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.FormPanel;
import unnamed.Label;
import unnamed.DuplicateFormException;
import unnamed.TextInputScreen;
import unnamed.CheckBoxItem;
import unnamed.MainCanvas;
import unnamed.ImageWidget;
import unnamed.FilledRect;
import unnamed.MessageListener;
import unnamed.LabelListener;

/**
 * Displays login screen
 */
public final class LoginScreen extends FormPanel implements MessageListener, LabelListener {
  /** Mobile input **/
  TextInputScreen usernameField;
  /** Password input **/
  TextInputScreen passwordField;
  /** Check box for automatic sign in **/
  CheckBoxItem rememberCheckBox;

  private FilledRect headerPanel;
  private Label headerLabel;
  private Label usernameLabel;
  private Label passwordLabel;
  private Label loginLabel;
  private ImageWidget headerImage;
  /**
   * Starts false so the sign-in key and menu entries are available when the form first shows.
   */
  private boolean inProgress = false;


  /**
   * LoginScreen Constructor
   */
  public LoginScreen (String s1, int i, int i1, int i2, int i3, MainScreen ml) {
    // The x and y arguments are not used; the form is always placed at 0,0.
    super(s1, 0, 0, i2, i3, true, ml);
    // These soft key labels match what setInProgress(false) sets, so ending a sign-in restores the
    // starting state.
    if(((MainCanvas)ml).getPlatformName().equals("blackberry")) {
      setSubtitle("");
      setTitle(((MainCanvas)ml).texts.menuLabel);
    }
    else {
      setTitle(((MainCanvas)ml).texts.menuLabel);
      setSubtitle(((MainCanvas)ml).texts.signInLabel);
    }
    // One try wraps the whole build, so any failure, such as a missing image resource, prints a
    // trace and leaves the components after that point unbuilt and unadded.
    try {
      Font dialogFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      // The inherited gap becomes a third of the small font height, e.g. 15 pixels gives 5.
      gap = dialogFont.getHeight()/3;

      headerPanel = new FilledRect("HD1", 0, 0, i2, (dialogFont.getHeight()*3)>>1, ml);
      headerPanel.markDirty(true);

      Font smallBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

      headerLabel = new Label("HeaderLabel", ((BrandResources)(((MainCanvas)ml).texts)).brandName, smallBoldFont, 5, 65, smallBoldFont.stringWidth(((BrandResources)(((MainCanvas)ml).texts)).brandName), ml);
      headerLabel.setAlignment(15);
      headerLabel.setFocusable(false);

      // Image.createImage loads the picture from the application's resources and throws
      // IOException if it is absent, which the outer catch takes.
      headerImage = new ImageWidget("HeaderImage", Image.createImage("/mybrand40.png"), 0, 0, -1, -1, ml);
      headerImage.setPadding(15);
      headerImage.setWidthLayout(i2);

      // The field takes digits only, and its prompt reads as a phone number that starts with the
      // plus sign.
      usernameField = new TextInputScreen("TB1", 5 +15, 80, 180, (dialogFont.getHeight()*3)>>1, "Username: +", ml, this);
      usernameField.setNumberMode(true);
      usernameField.setPadding(15);
      usernameField.setWidthLayout(i2);
      usernameField.setPressed(true);

      passwordField = new TextInputScreen("TB3", 5+15, 120, 180, (dialogFont.getHeight()*3)>>1, "Password:", ml, this);
      passwordField.setPadding(15);
      passwordField.setWidthLayout(i2);
      passwordField.setPasswordMode(true);
      passwordField.setPressed(true);

      // The box is two thirds of a font height square; a 15 pixel font gives (15<<1)/3 = 10.
      rememberCheckBox = new CheckBoxItem("CB1", 5, 160, (dialogFont.getHeight()<<1)/3, (dialogFont.getHeight()<<1)/3, "Sign in automatically", ml, this);
      rememberCheckBox.setMargin(15);
      rememberCheckBox.setPressed(true);

      usernameLabel = new Label("Label1", "Username", dialogFont, 5, 65, dialogFont.stringWidth("Username"), ml);
      usernameLabel.setAlignment(15);
      usernameLabel.setFocusable(false);

      passwordLabel = new Label("Label2", "Password", dialogFont, 5, 105, dialogFont.stringWidth("Password"), ml);
      passwordLabel.setAlignment(15);
      passwordLabel.setFocusable(false);

      loginLabel = new Label("Label4", "Login", dialogFont, 5, 105, 50, ml);
      loginLabel.setFocusable(false);


      usernameField.setFocusable(true);
      usernameLabel.setSliding(false, 2);
      passwordLabel.setSliding(false, 2);
      try {
        // Components are added top to bottom in the order they appear on the form.
        addComponent(headerPanel, true);
        addComponent(headerImage, true);
        addComponent(usernameLabel, true);
        addComponent(usernameField, true);
        addComponent(passwordLabel, true);
        // From here on gap is a fixed 20 instead of a third of the font height.
        gap = 20;
        addComponent(passwordField, true);
        addComponent(rememberCheckBox, true);
      }catch(DuplicateFormException ao) {
        ao.printStackTrace();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }


  /**
   * sets the in progress flag to true or false and updates the soft keys
   * @param flag
   */
  public void setInProgress(boolean flag) {
    // True shows only the menu label, so there is no sign-in soft key while a sign-in runs; false
    // restores the platform's normal labels.
    inProgress  = flag;
    if(flag) {
      setTitle(canvas.texts.menuLabel);
      setSubtitle("");
    }
    else {
      if(canvas.getPlatformName().equals("blackberry")) {
        setSubtitle("");
        setTitle(canvas.texts.menuLabel);
      }
      else {
        setTitle(canvas.texts.menuLabel);
        setSubtitle(canvas.texts.signInLabel);
      }
    }
  }

  /**
   * Asks whether the user is new to the service.
   */
  public void clearFocus() {
    // Dialog type 1 with this screen as listener; the answer arrives in onMessage.
    canvas.showDialog(1, "Are you a new "+((BrandResources)(canvas.texts)).brandName+" User?", this, null);
  }

  /**
   * Defines behaviour for when soft buttons are pressed
   * @param i
   */
  public void onKeyPressed(int i) {
    if(!this.canvas.isDialogOpen()) {
      switch(i) {

        // The right soft key signs in.
        case -202:
          // not again while a sign-in is running
          if(!inProgress)
            layoutComponents();
          break;
        case -201:
          // Register is left out during a sign-in; exit is always offered.
          Vector softKeys = new Vector();
          if(!inProgress)
            softKeys.addElement(this.canvas.texts.registerLabel);
          softKeys.addElement(this.canvas.texts.exitLabel);
          showMenuList(this.canvas.texts.menuLabel,softKeys,this);
          // Marks the menu as open so the next keys go to the superclass until an entry or cancel
          // closes it.
          this.canvas.setDialogOpen(!this.canvas.isDialogOpen());
          break;
        case 221:
          focusPrevious();
          break;
        case 222:
          focusNext();
          break;
        case 225:
          // On blackberry the trackball key opens the full menu; elsewhere it falls through to the
          // superclass.
          if(this.canvas.getPlatformName().equals("blackberry")) {
            Vector vec = new Vector();
            vec.addElement(this.canvas.texts.selectLabel);
            if(!inProgress) {
              vec.addElement(this.canvas.texts.signInLabel);
              vec.addElement(this.canvas.texts.registerLabel);
            }
            vec.addElement(this.canvas.texts.cancelLabel);
            vec.addElement(this.canvas.texts.exitLabel);
            showMenuList(this.canvas.texts.menuLabel,vec,this);
            this.canvas.setDialogOpen(!this.canvas.isDialogOpen());
          }
          else
            super.onKeyPressed(i);
          break;
        default:
          super.onKeyPressed(i);
      }
    }
    else {
      super.onKeyPressed(i);
    }
  }


  /**
   * Checks the entered values and signs in
   */
  protected void layoutComponents() {
    // The number comes from the digit-only field and is passed as typed, without the plus shown in
    // its prompt.
    String number = usernameField.getText();
    String password = passwordField.getText();
    boolean remember = rememberCheckBox.isChecked();
    // Empty number is reported before empty password, and only when both are filled does connect
    // run, with the last argument false.
    if(number.equals(""))
      canvas.showDialog(0,"Mobile number blank!",this,null);
    else if(password.equals(""))
      canvas.showDialog(0,"Password blank!",this,null);
    else
      ((MainScreen) canvas).connect(number,password,remember,false);
  }

  /**
   * Opens registration when the new user question is confirmed
   * @param i
   * @param s
   */
  public void onMessage(int i, String s) {
    // Only a result of 1 opens registration; other values are ignored, including those from the
    // blank-field dialogs that also name this listener.
    if(i == 1) {
      ((MainScreen)this.canvas).showRegistration();
    }
  }

  /**
   * Handles the chosen menu entry
   * @param s
   */
  public void onLabelChanged(String s) {
    if(s.equals(canvas.texts.exitLabel))
      canvas.exitApp();
    else if(s.equals(canvas.texts.registerLabel)) {
      // The dialog flag is cleared before switching so the registration screen does not start with
      // keys routed to a closed menu.
      canvas.setDialogOpen(false);
      ((MainScreen) canvas).showRegistration();
    }
    else if(s.equals(canvas.texts.signInLabel))
      layoutComponents();
    else if(s.equals(canvas.texts.cancelLabel))
      canvas.setDialogOpen(false);
    else if(s.equals(canvas.texts.selectLabel)) {
      // Select toggles the check box when it has focus, otherwise it opens the focused field's
      // text box.
      if(getFocused().equals(rememberCheckBox))
        rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
      else if(getFocused().equals(usernameField))
        usernameField.showTextBox();
      else if(getFocused().equals(passwordField))
        passwordField.showTextBox();
    }
  }


}
