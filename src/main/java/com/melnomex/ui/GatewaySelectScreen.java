/*
 * Builds a screen that lists gateway names and acts on the one the user picks. The constructor and
 * refreshList fill the list from AppStrings flags. In normal mode each enabled gateway is listed
 * in a fixed order; in prepaid mode gateway48Name always comes first, followed by 47 and 49 if
 * enabled. On selection, clearFocus matches the chosen name back to a gateway and calls
 * MainScreen: showAddUser with a numeric id in prepaid mode, otherwise showChat with the gateway's
 * contact when mode is 0, or unregister for any other mode. Key codes and BlackBerry menu labels
 * both lead to the same handlers.
 */
package com.melnomex.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import unnamed.FilledRect;
import unnamed.FormPanel;
import unnamed.Label;
import unnamed.LabelListener;
import unnamed.MainCanvas;

// Code to create and display the gateway selection screen
public final class GatewaySelectScreen extends FormPanel implements LabelListener {
    /**
     * Rebuilt by refreshList; it is always named "LS1" so that removeComponent can find the old
     * list.
     */
    private MessengerListScreen gatewayList;
    private Label titleLabel;
    private FilledRect gatewayHeader;
    /**
     * 0 makes a selection open a chat; any other value makes it unregister the gateway. Only read
     * in non-prepaid mode.
     */
    private int mode;
    /**
     * Chooses both which names the list holds and which branch clearFocus takes, so it has to
     * match the list's current contents.
     */
    private boolean prepaidMode = false;


    /**
     * x and y are not used; the form is always placed at 0,0. On BlackBerry the soft-key labels
     * give way to a menu title and an empty subtitle, which matches the 225 menu path in
     * onKeyPressed.
     */
    public GatewaySelectScreen(final String name, final int x, final int y, final int width, final int height, final int mode, final boolean prepaidMode, final MainCanvas canvas) {
        super(name, 0, 0, width, height, true, canvas);
        this.prepaidMode = prepaidMode;

        if (canvas.keyMapper.getPlatform().equals("blackberry")) {
            this.setTitle(canvas.strings.menuTitle);
            this.setSubtitle("");
        } else {
            this.setTitle(canvas.strings.back);
            this.setSubtitle(canvas.strings.select);
        }

        this.mode = mode;


        // create components for my form here
        final Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // Placed at 5,65 and exactly as wide as "Select Gateway" drawn in the large bold font.
        titleLabel = new Label("HeaderLabel", "Select Gateway", largeFont, 5, 65, largeFont.stringWidth("Select Gateway"), canvas);
        titleLabel.setMargin(2);
        titleLabel.setFocusable(false);

        // Any Throwable while building is printed and swallowed, so the screen still exists but
        // holds only what was added before the failure.
        try {
            final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // Header height is one and a half small-font lines: a 12-pixel font gives 12 * 3 >> 1
            // = 18.
            gatewayHeader = new FilledRect("HD1", 0, 0, width, smallFont.getHeight() * 3 >> 1, canvas);
            gatewayHeader.markDirty(true);

            final Vector vt1 = new Vector();

            // The order of these checks sets the display order: 47, 46, 44, 52, 45, 43, 76, 79. A
            // gateway whose flag is false is left out entirely.
            if (!prepaidMode) {
                if (((AppStrings) canvas.strings).gateway47Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway47Name);
                }
                if (((AppStrings) canvas.strings).gateway46Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway46Name);
                }

                if (((AppStrings) canvas.strings).gateway44Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway44Name);
                }

                if (((AppStrings) canvas.strings).gateway52Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway52Name);
                }

                if (((AppStrings) canvas.strings).gateway45Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway45Name);
                }
                if (((AppStrings) canvas.strings).gateway43Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway43Name);
                }

                if (((AppStrings) canvas.strings).gateway76Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway76Name);
                }
                if (((AppStrings) canvas.strings).gateway79Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway79Name);
                }

                // The list fills what is left below the status bar, header, title and two gaps,
                // for example 320 - 20 - 18 - 25 - (4 << 1) = 249.
                gatewayList = new MessengerListScreen("LS1", 0, 0, width, height - canvas.statusBar.getHeight2() - gatewayHeader.getHeight2() - titleLabel.getHeight2() - (gap << 1), vt1, canvas);
            } else {

                // Prepaid code
                vt1.addElement(((AppStrings) canvas.strings).gateway48Name);
                // gateway48Name is added unconditionally just above, so the prepaid list always
                // has at least one entry; 47 and 49 follow only when enabled.
                if (((AppStrings) canvas.strings).gateway47Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway47Name);
                }
                if (((AppStrings) canvas.strings).gateway49Enabled) {
                    vt1.addElement(((AppStrings) canvas.strings).gateway49Name);
                }

                gatewayList = new MessengerListScreen("LS1", 0, 0, width, height - canvas.statusBar.getHeight2() - gatewayHeader.getHeight2() - titleLabel.getHeight2() - (gap << 1), vt1, canvas);

            }

            gatewayList.setFocusable(true);

            try {
                // Header, title and list are added in that order; an exception here is printed and
                // leaves the later components out.
                this.addComponent(gatewayHeader, true);

                this.addComponent(titleLabel, true);
                this.addComponent(gatewayList, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable se) {
            se.printStackTrace();
        }


    }

    /**
     * Replaces the list when the mode changes. The old "LS1" is removed and a new list is built
     * with the same rules and height as in the constructor. The header and title are kept. Reads
     * gatewayHeader and titleLabel heights, so the constructor must have built them.
     */
    public final void refreshList(final boolean prepaidMode) {
        this.prepaidMode = prepaidMode;
        // The name must match the one given to every MessengerListScreen built in this class.
        removeComponent("LS1");
        final Vector vt1 = new Vector();

        if (!prepaidMode) {
            if (((AppStrings) canvas.strings).gateway47Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway47Name);
            }
            if (((AppStrings) canvas.strings).gateway46Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway46Name);
            }

            if (((AppStrings) canvas.strings).gateway44Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway44Name);
            }

            if (((AppStrings) canvas.strings).gateway52Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway52Name);
            }

            if (((AppStrings) canvas.strings).gateway45Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway45Name);
            }
            if (((AppStrings) canvas.strings).gateway43Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway43Name);
            }

            if (((AppStrings) canvas.strings).gateway76Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway76Name);
            }
            if (((AppStrings) canvas.strings).gateway79Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway79Name);
            }
            gatewayList = new MessengerListScreen("LS1", 0, 0, width, height - canvas.statusBar.getHeight2() - gatewayHeader.getHeight2() - titleLabel.getHeight2() - (gap << 1), vt1, canvas);
        } else {

            // Prepaid code
            vt1.addElement(((AppStrings) canvas.strings).gateway48Name);
            if (((AppStrings) canvas.strings).gateway47Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway47Name);
            }
            if (((AppStrings) canvas.strings).gateway49Enabled) {
                vt1.addElement(((AppStrings) canvas.strings).gateway49Name);
            }

            gatewayList = new MessengerListScreen("LS1", 0, 0, width, height - canvas.statusBar.getHeight2() - gatewayHeader.getHeight2() - titleLabel.getHeight2() - (gap << 1), vt1, canvas);

        }
        try {
            this.addComponent(gatewayList, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gatewayList.setFocusable(true);
    }

    /**
     * Affects only later selections; the list itself is not rebuilt.
     */
    public final void setMode(final int iMode) {
        this.mode = iMode;
    }

    /**
     * Handles a confirmed selection. Each ternary chain compares the selected name with the
     * gateway names in a fixed order and takes the first match, so when two gateways share a name
     * the earlier one in the chain wins. In prepaid mode showAddUser gets the numeric id, for
     * example 49 for gateway49Name, or -2 when nothing matches.
     */
    private void clearFocus() {
        if (this.prepaidMode) {
            ((MainScreen) this.canvas).showAddUser(this.gatewayList.getSelectedItem().equals(((AppStrings) canvas.strings).gateway48Name) ? 48
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway47Name) ? 47
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway46Name) ? 46
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway43Name) ? 43
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway45Name) ? 45
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway44Name) ? 44
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway52Name) ? 52
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway49Name) ? 49
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway76Name) ? 76
                    : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway79Name) ? 79 : -2);
        } else {
            // Mode 0 opens a chat with the matching gateway's contact string, or with "" when
            // nothing matches; this chain covers only the normal-mode gateways.
            if (this.mode == 0) {
                ((MainScreen) this.canvas).showChat(this.gatewayList.getSelectedItem().equals(((AppStrings) canvas.strings).gateway47Name) ? ((AppStrings) this.canvas.strings).gateway47Contact
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway46Name) ? ((AppStrings) this.canvas.strings).gateway46Contact
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway43Name) ? ((AppStrings) this.canvas.strings).gateway43Contact
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway45Name) ? ((AppStrings) this.canvas.strings).gateway45Contact
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway44Name) ? ((AppStrings) this.canvas.strings).gateway44Contact
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway52Name) ? ((AppStrings) this.canvas.strings).gateway52Contact
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway76Name) ? ((AppStrings) this.canvas.strings).gateway76Contact
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway79Name) ? ((AppStrings) this.canvas.strings).gateway79Contact : "");
            } else { // otherwise unregister
                ((MainScreen) this.canvas).unregister(this.gatewayList.getSelectedItem().equals(((AppStrings) canvas.strings).gateway47Name) ? 47
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway46Name) ? 46
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway43Name) ? 43
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway45Name) ? 45
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway44Name) ? 44
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway52Name) ? 52
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway76Name) ? 76
                        : this.gatewayList.getSelectedItem().equals(((AppStrings) this.canvas.strings).gateway79Name) ? 79 : -1);
                // Reached after unregister, which gets -1 when no name matches. The dialog has no
                // listener, and the form then switches back to the gateways form.
                this.canvas.showDialog(0, "Gateway Removed!", null, null);
                try {
                    this.canvas.switchToForm(((AppStrings) this.canvas.strings).gatewaysFormName, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Leaves this screen for the gateways form; reached from the -201 key and the back menu label.
     * Errors from the switch are printed and ignored.
     */
    private void layoutComponents() {
        try {
            this.canvas.switchToForm(((AppStrings) this.canvas.strings).gatewaysFormName, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While a dialog is open, every key goes to the base form. Otherwise -202, and 225 outside
     * BlackBerry, confirm the selection, -201 goes back, and all other keys go to the base form.
     */
    public final void onKeyPressed(final int iKeyCode) {
        if (!this.canvas.isDialogOpen()) {
            switch (iKeyCode) {
                case -202:
                    clearFocus();
                    break;
                case -201:
                    this.layoutComponents();
                    break;
                case 225: //blackberry menu button
                    if (((MainCanvas) this.canvas).keyMapper.getPlatform().equals("blackberry")) {
                        final String[] menuItems = {((MainCanvas) this.canvas).strings.select, ((MainCanvas) this.canvas).strings.cancel, ((MainCanvas) this.canvas).strings.back};
                        showMenu(((MainCanvas) this.canvas).strings.menuTitle, menuItems, this);
                        // Reached only with no dialog open, so this sets the flag to true; the
                        // return skips the break below.
                        this.canvas.setDialogOpen(!this.canvas.isDialogOpen());
                        return;
                    } else {
                        this.clearFocus();
                    }
                    break;
                default:
                    super.onKeyPressed(iKeyCode);

            }
        } else {
            super.onKeyPressed(iKeyCode);
        }
    }

    /**
     * Receives the BlackBerry menu choice; cancel only clears the dialog flag that was set when
     * the menu opened.
     */
    public final void onLabelChanged(final String sLabel) {
        if (sLabel.equals(this.canvas.strings.cancel)) {
            this.canvas.setDialogOpen(false);
        } else if (sLabel.equals(this.canvas.strings.select)) {
            this.clearFocus();
        } else if (sLabel.equals(this.canvas.strings.back)) {
            this.layoutComponents();
        }
    }
}
