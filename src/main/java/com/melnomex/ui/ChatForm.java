package com.melnomex.ui;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;

import unnamed.DuplicateFormException;
import unnamed.FormPanel;
import unnamed.ImageWidget;
import unnamed.Label;
import unnamed.LabelListener;
import unnamed.TabBar;
import unnamed.TextListScreen;

public final class ChatForm extends FormPanel implements LabelListener, CommandListener {
    private ImageWidget statusIcon, composingIcon;
    private Sprite iconLayer;

    private TextListScreen chatControl;
    private Label statusLabel;

    private TextBox textBox;
    private TabBar chatListener;
    private ContactListView contactList;
    private RosterContact currentContact;

    public ChatForm (String id, int x, int y, int w, int h, TabBar parent, ContactListView contactList, RosterContact contact, MainScreen owner) {
        super(id, 0, 0, w, h, false, owner);

        chatListener = parent;
        this.contactList = contactList;
        currentContact = contact;

        chatControl = new TextListScreen ("chat_control", 0, ((MainScreen) owner).model.headerHeight, width, height - ((MainScreen) owner).model.headerHeight, owner, this);

        iconLayer = ((MainScreen) owner).model.iconSprite;
        statusIcon = new ImageWidget ("statusIcon", iconLayer, 2, (((MainScreen) owner).model.headerHeight - iconLayer.getHeight()) >> 1, 0, 0, owner);
        composingIcon = new ImageWidget ("composingIcon", iconLayer, getWidth2() - 2 - iconLayer.getHeight(), (((MainScreen) owner).model.headerHeight - iconLayer.getHeight()) >> 1, 0, 0, owner);

        Font statusFont = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        statusLabel = new Label ("status_label", contact.getText(), statusFont, 0, iconLayer.getHeight() + 4, (((MainScreen) owner).model.headerHeight - statusFont.getHeight()) >> 1, width - (iconLayer.getHeight() << 1) - 4, owner);
        statusLabel.setSliding(true, 2);
        chatControl.setFocusable (true);
        textBox = ((MainScreen) owner).model.newMessageBox;

        if (owner.keyMapper.getPlatform().equals ("blackberry")) {
            setSubtitle ("");
            setTitle (owner.strings.optionsLabel);
        } else {
            if (((AppStrings) owner.strings).menuEnabled) {
                setSubtitle (owner.strings.menuLabel);
            } else {
                setSubtitle ("");
            }
            setTitle (owner.strings.optionsLabel);
        }

        try {
            this.addComponent (chatControl, false);
            this.addComponent (statusIcon, false);
            this.addComponent (composingIcon, false);
            this.addComponent (statusLabel, false);
        } catch (DuplicateFormException e) {
            e.printStackTrace();
        }
    }

    public void setStatus (String status) {
        statusLabel.setText (status);
    }

    public TextListScreen getConversation() {
        return chatControl;
    }

    public void onKeyPressed (int keyCode) {
        super.onKeyPressed(keyCode);

        switch (keyCode) {
            case -202:
                if (((AppStrings) owner.strings).menuEnabled) {
                    owner.menu.toggle();
                }
                break;

            case -201:
                String[] labels;

                labels = new String[] {owner.strings.composeLabel, owner.strings.archiveHistoryLabel, owner.strings.bookmarkLabel, owner.strings.closeTabLabel};
                showMenu (owner.strings.optionsLabel, labels, this);
                owner.setDialogOpen (!owner.isDialogOpen());

                // set bookmark choices
                getMenu().findItem (owner.strings.bookmarkLabel).openSubMenu(owner.strings.bookmarkChoices, getMenu().getWidth2(), getMenu().getHeight2(), this, owner);
                break;

            case 221:
                break;

            case 222:
                break;

            case 223:
                break;

            case 224:
                break;

            case -205:
                chatListener.selectIndex (0);
                break;

            case -213:
                break;

            case 225:
                if (owner.keyMapper.getPlatform().equals ("blackberry")) {
                    Vector options = new Vector();

                    if (((AppStrings) owner.strings).menuEnabled) {
                        options.addElement (owner.strings.menuLabel);
                    }

                    options.addElement (owner.strings.composeLabel);
                    options.addElement (owner.strings.archiveHistoryLabel);
                    options.addElement (owner.strings.bookmarkLabel);
                    options.addElement (owner.strings.closeTabLabel);
                    options.addElement (owner.strings.closeLabel);

                    // BB has a common options menu
                    showMenuList (owner.strings.optionsLabel, options, this);
                    getMenu().findItem (owner.strings.bookmarkLabel).openSubMenu(owner.strings.bookmarkChoices, getMenu().getWidth2(), getMenu().getHeight2(), this, owner);
                    owner.setDialogOpen (!owner.isDialogOpen());
                } else {
                    // the focused conversation has already opened the message box
                }
                break;

            default:
                layoutComponents();
                break;
        }
    }

    /**
     * Append the message text to the chat box.
     */
    public void appendMessage (String message) {
        chatControl.appendText(message);
    }

    protected void paintContent (Graphics g) {
        String status = currentContact.getText();

        switch (currentContact.kind) {
            case 53:
                statusIcon.setFrame (0);

                if (status.equals ("")) {
                    status = owner.strings.statusOnlineLabel;
                }
                break;

            case 54:
                statusIcon.setFrame (1);

                if (status.equals ("")) {
                    status = owner.strings.statusAwayLabel;
                }
                break;

            case 55:
                statusIcon.setFrame (2);

                if (status.equals ("")) {
                    status = owner.strings.statusBusyLabel;
                }
                break;

            case 56:
                statusIcon.setFrame (3);

                if (status.equals ("")) {
                    status = owner.strings.statusInvisibleLabel;
                }
                break;

            case 58:
                statusIcon.setFrame (4);

                if (status.equals ("")) {
                    status = owner.strings.statusOfflineLabel;
                }
                break;

            default:
                // no frame
                break;
        }

        if (currentContact.ready) {
            composingIcon.setFrame (20);
        } else {
            composingIcon.setFrame (-1);
        }

        statusLabel.setText (status);

        // call the super method so it can paint the widgets
        super.paintContent (g);
    }

    public void onLabelChanged (String label) {
        if (label.equals (owner.strings.closeTabLabel)) {
            chatListener.removeItem (getName());
            RosterContact contact = contactList.findContact (getName());
            contact.pending = false;
            contact.ready = false;
            ContactListView.moveToSortedPosition (contactList.contacts, contactList.indexOfContact (contactList.findContact (getName()).address));
            contactList.clearMessages (getName());
        } else if (label.equals (owner.strings.composeLabel)) {
            layoutComponents();
        } else if (label.equals (owner.strings.archiveHistoryLabel)) {
            contactList.findContact (getName()).controller.getConversation().clear();
        } else if (label.equals (owner.strings.closeLabel)) {
            owner.setDialogOpen (false);
        } else if (label.equals (owner.strings.menuLabel)) {
            owner.menu.toggle();
        } else if (label.equals (owner.strings.statusOnlineLabel)) {
            ((MainScreen) owner).setKeyMode (53);
        } else if (label.equals (owner.strings.statusAwayLabel)) {
            ((MainScreen) owner).setKeyMode (54);
        } else if (label.equals (owner.strings.statusBusyLabel)) {
            ((MainScreen) owner).setKeyMode (55);
        }
    }

    public void layoutComponents() {
        textBox.setCommandListener (this);
        textBox.setTitle (chatListener.getItem (getName()).getName());
        owner.setDialogOpen (false);
        ((MainScreen) owner).sendState (getName(), 71);
        owner.getDisplay().setCurrent (textBox);
    }

    public void commandAction (Command c, Displayable d) {
        if (c.getLabel().equals (owner.strings.sendLabel)) {
            String message = textBox.getString();
            appendMessage ("\u0001Me:\u0001" + message);
            ((MainScreen) owner).sendMessage (getName(), message);
            textBox.setString ("");
            owner.getDisplay().setCurrent (owner);
        } else if (c.getLabel().equals (owner.strings.backLabel)) {
            ((MainScreen) owner).sendState (getName(), 73);
            owner.setDialogOpen (false);
            owner.getDisplay().setCurrent (owner);
        }
    }
}
