/*
 * Builds the contact-list panel of the tabbed contacts screen and turns key presses, menu choices,
 * text-box commands and dialog answers into actions on the selected contact. onKeyPressed either
 * opens option menus, whose chosen entries come back through onLabelChanged, or acts directly
 * through activateContact and openMessageBox. The nickname, message and number TextBoxes report
 * back through commandAction. Every dialog shown with this screen as its listener sets
 * pendingAction first, and onMessage reads it to choose between exit, removal and a friend-request
 * answer. Most actions use contactListView.getSelectedContact(), but selectContact finds its
 * contact by searchText, which callers fill in before it runs.
 */
package com.melnomex.ui;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import unnamed.Contact;
import unnamed.DuplicateFormException;
import unnamed.FormPanel;
import unnamed.LabelListener;
import unnamed.MainCanvas;
import unnamed.MessageListener;
import unnamed.PresenceUtil;
import unnamed.TabBar;

/**
 * Contact list form with its options menus, message, nickname and dial
 * boxes.
 */
public final class ContactListScreen extends FormPanel implements
		MessageListener, LabelListener, CommandListener {

	/** List of contacts. */
	private ContactListView contactListView;

	/**
	 * Tab bar shared with the parent screen; chat tabs are added to it by addContactTab and later
	 * found through indexOfItem and getItem with a contact address.
	 */
	private TabBar tabs;

	/**
	 * Built here; the "Set" command copies its text into the selected contact's alias and passes
	 * it to renameContact.
	 */
	private TextBox nicknameBox;

	/**
	 * Given a title by openMessageBox; the "Send" command reads its text, appends it to the
	 * contact's chat tab and sends it.
	 */
	private TextBox messageBox;

	/**
	 * Shown for the dialer entry by activateContact; the dial command passes its text to
	 * requestCall.
	 */
	private TextBox numberBox;

	/** Entries of the contact submenu. */
	private String[] optionLabels = { canvas.strings.nicknameLabel,
			canvas.strings.contactInfoLabel, canvas.strings.statusMessageLabel,
			canvas.strings.addGatewayLabel, canvas.strings.removeContactLabel };

	/**
	 * Submenu hung under the gateways entry of every options menu; onLabelChanged maps its first
	 * entry to showGatewaySelection(0, false) and its second to showGatewaySelection(1, false).
	 */
	private String[] yesNoLabels = { canvas.strings.firstGatewayLabel,
			canvas.strings.secondGatewayLabel };

	/**
	 * Question the open dialog is asking, read by onMessage: 0 for exit, 1 for removal, 2 for the
	 * friend request. It must be set before showDialog, because onMessage has no other way to tell
	 * the answers apart.
	 */
	private int pendingAction;

	/**
	 * The x and y arguments are not used; the panel is always placed at 0, 0.
	 */
	public ContactListScreen(final String name, final int x, final int y,
			final int width, final int height, final TabBar tabs,
			final MainScreen canvas) {
		super(name, 0, 0, width, height, false, canvas);

		// this.width and this.height are read after super has stored them, so the list fills the
		// whole panel.
		contactListView = new ContactListView("contactList", 0, 0, this.width,
				this.height, tabs, canvas, this);
		contactListView.setFocusable(true);
		contactListView.loadingSprite = canvas.model.loadingSprite;
		// Placeholder text for the list while it has no entries.
		contactListView.emptyText = "Loading...";

		this.tabs = tabs;
		// The message and number boxes are the instances held by the model, not new ones, so their
		// text and listener are shared with any other code that uses them.
		this.messageBox = canvas.model.newMessageBox;
		this.numberBox = canvas.model.phoneNumberBox;

		// At most 40 characters.
		nicknameBox = new TextBox("Set Nickname", "", 40, TextField.ANY);
		// commandAction dispatches on these label strings, so changing "Back" or "Set" here also
		// requires changing the matching test there.
		nicknameBox.addCommand(new Command("Back", Command.BACK, 1));
		nicknameBox.addCommand(new Command("Set", Command.OK, 1));
		nicknameBox.setCommandListener(this);

		// On the blackberry platform the subtitle stays empty; elsewhere it shows the menu label
		// only when menuKeyEnabled is set. The title is the same in both branches.
		if (((MainCanvas) canvas).keyMapper.getPlatform().equals("blackberry")) {
			setSubtitle("");
			setTitle(((MainCanvas) canvas).strings.optionsTitle);
		} else {
			if (((AppStrings) ((MainCanvas) canvas).strings).menuKeyEnabled) {
				setSubtitle(((MainCanvas) canvas).strings.menuLabel);
			} else {
				setSubtitle("");
			}
			setTitle(((MainCanvas) canvas).strings.optionsTitle);
		}

		// A DuplicateFormException is only printed, so the constructor still finishes even if the
		// list was not added.
		try {
			this.addComponent(contactListView, false);
		} catch (final DuplicateFormException dfe) {
			dfe.printStackTrace();
		}
	}

	/**
	 * Return a handle to the list of contacts.
	 * 
	 * @return List of contacts.
	 */
	public ContactListView getContactList() {
		return contactListView;
	}

	/**
	 * Process key presses.
	 * 
	 * @param keyCode
	 *            Key code to process.
	 */
	public void onKeyPressed(final int keyCode) {
		// While a dialog or menu is open, every key goes to the FormPanel handling so that the
		// open menu receives it; the cases below run only when nothing is open.
		if (!canvas.isDialogOpen()) {
			switch (keyCode) {
			// Codes -213 and -205 are swallowed and do nothing on this screen.
			case -213:
				return;
			case -205:
				return;
			case -204:
				confirmRemove();
				return;
			// Code -202 toggles the canvas menu only when menuKeyEnabled is set; otherwise the
			// break leaves the switch without any action.
			case -202:
				if (((AppStrings) canvas.strings).menuKeyEnabled) {
					canvas.menu.toggle();
					return;
				}

				break;
			// Code -201 opens an options menu. The selected address is copied to searchText first,
			// so that "open chat", chosen later from the menu, reaches selectContact with the
			// right contact.
			case -201:
				if (!canvas.isDialogOpen()) {
					contactListView.searchText = contactListView
							.getSelectedContact().address;
				}

				if (!canvas.isDialogOpen()) {
					contactListView.searchText = contactListView
							.getSelectedContact().address;
				}

				// The dialer and add-gateway rows are not real contacts, so they get the general
				// menu without the message, chat or contact entries.
				if (contactListView.getSelectedContact().getUsername()
						.equals(canvas.strings.dialerName)) {
					this.showMenu(
							canvas.strings.optionsTitle,
							new String[] {
									canvas.strings.statusLabel,
									canvas.strings.gatewaysLabel,
									canvas.strings.contactsLabel,
									canvas.strings.settingsLabel,
									canvas.strings.minimizeLabel,
									canvas.strings.exitLabel },
							this);
					this.getMenu()
							.findItem(canvas.strings.statusLabel)
							.openSubMenu(canvas.strings.statusMenuItems,
									this.getMenu().getWidth2(),
									this.getMenu().getHeight2(), this,
									canvas);
					this.getMenu()
							.findItem(canvas.strings.gatewaysLabel)
							.openSubMenu(yesNoLabels, this.getMenu().getWidth2(),
									this.getMenu().getHeight2(), this,
									canvas);
					// This branch runs only when isDialogOpen() was false, so toggling sets it to
					// true, and later keys are routed to the menu through the check at the top.
					canvas.setDialogOpen(!canvas.isDialogOpen());
				} else if (contactListView.getSelectedContact().getUsername().equals(canvas.strings.addGatewayLabel)) {
					this.showMenu(
							canvas.strings.optionsTitle,
							new String[] {
									canvas.strings.statusLabel,
									canvas.strings.gatewaysLabel,
									canvas.strings.contactsLabel,
									canvas.strings.settingsLabel,
									canvas.strings.minimizeLabel,
									canvas.strings.exitLabel },
							this);
					this.getMenu()
							.findItem(canvas.strings.statusLabel)
							.openSubMenu(canvas.strings.statusMenuItems,
									this.getMenu().getWidth2(),
									this.getMenu().getHeight2(), this,
									canvas);
					this.getMenu()
							.findItem(canvas.strings.gatewaysLabel)
							.openSubMenu(yesNoLabels, this.getMenu().getWidth2(),
									this.getMenu().getHeight2(), this,
									canvas);
					canvas.setDialogOpen(!canvas.isDialogOpen());
				} else {
					// Contacts whose domain equals PresenceUtil.buildAccountId(48, serviceDomain)
					// get a list built at run time with optional entries. Other contacts get a
					// fixed ten-entry list.
					if (contactListView.getSelectedContact() != null) {
						if (contactListView
								.getSelectedContact().domain.equals(PresenceUtil
								.buildAccountId(48,
										((AppStrings) canvas.strings).serviceDomain))) {
							// A Vector is used because the call, compose and holler entries depend
							// on flags. For example, with only callEnabled set the list has 11
							// entries: send, open, close, call, status, contact menu, gateways,
							// contacts, settings, minimize, exit.
							final Vector labels = new Vector();

							labels.addElement(canvas.strings.sendMessageLabel);
							labels.addElement(canvas.strings.openChatLabel);
							labels.addElement(canvas.strings.closeChatLabel);

							if (((AppStrings) canvas.strings).callEnabled) {
								labels.addElement(canvas.strings.callLabel);
							}

							if (((AppStrings) canvas.strings).composeEnabled) {
								labels.addElement(canvas.strings.composeLabel);
							}

							// The holler entry needs both the hollerEnabled flag and a contact
							// whose kind is 56.
							if (((AppStrings) canvas.strings).hollerEnabled) {
								if (contactListView
										.getSelectedContact().kind == 56) {
									labels.addElement(canvas.strings.hollerLabel);
								}
							}
							labels.addElement(canvas.strings.statusLabel);
							labels.addElement(canvas.strings.contactMenuLabel);
							labels.addElement(canvas.strings.gatewaysLabel);
							labels.addElement(canvas.strings.contactsLabel);
							labels.addElement(canvas.strings.settingsLabel);
							labels.addElement(canvas.strings.minimizeLabel);
							labels.addElement(canvas.strings.exitLabel);

							this.showMenuList(
									canvas.strings.optionsTitle,
									labels, this);
							// Each submenu is attached to an entry looked up by its label, so
							// every label passed to findItem must be among those just given to
							// showMenuList.
							this.getMenu()
									.findItem(canvas.strings.statusLabel)
									.openSubMenu(canvas.strings.statusMenuItems,
											this.getMenu()
													.getWidth2(),
											this.getMenu()
													.getHeight2(),
											this,
											canvas);
							this.getMenu()
									.findItem(canvas.strings.contactMenuLabel)
									.openSubMenu(optionLabels,
											this.getMenu()
													.getWidth2(),
											this.getMenu()
													.getHeight2(),
											this,
											canvas);
							this.getMenu()
									.findItem(canvas.strings.gatewaysLabel)
									.openSubMenu(yesNoLabels,
											this.getMenu()
													.getWidth2(),
											this.getMenu()
													.getHeight2(),
											this,
											canvas);
						} else {
							this.showMenu(
									canvas.strings.optionsTitle,
									new String[] {
											canvas.strings.sendMessageLabel,
											canvas.strings.openChatLabel,
											canvas.strings.closeChatLabel,
											canvas.strings.statusLabel,
											canvas.strings.contactMenuLabel,
											canvas.strings.gatewaysLabel,
											canvas.strings.contactsLabel,
											canvas.strings.settingsLabel,
											canvas.strings.minimizeLabel,
											canvas.strings.exitLabel },
									this);
							this.getMenu()
									.findItem(canvas.strings.statusLabel)
									.openSubMenu(canvas.strings.statusMenuItems,
											this.getMenu()
													.getWidth2(),
											this.getMenu()
													.getHeight2(),
											this,
											canvas);
							this.getMenu()
									.findItem(canvas.strings.contactMenuLabel)
									.openSubMenu(optionLabels,
											this.getMenu()
													.getWidth2(),
											this.getMenu()
													.getHeight2(),
											this,
											canvas);
							this.getMenu()
									.findItem(canvas.strings.gatewaysLabel)
									.openSubMenu(yesNoLabels,
											this.getMenu()
													.getWidth2(),
											this.getMenu()
													.getHeight2(),
											this,
											canvas);
						}
					} else {
						// With no contact selected, the title is the literal "Options" rather than
						// optionsTitle, and only the general entries are offered.
						this.showMenu(
								"Options",
								new String[] {
										canvas.strings.statusLabel,
										canvas.strings.gatewaysLabel,
										canvas.strings.contactsLabel,
										canvas.strings.settingsLabel,
										canvas.strings.minimizeLabel,
										canvas.strings.exitLabel },
								this);
						this.getMenu()
								.findItem(canvas.strings.statusLabel)
								.openSubMenu(canvas.strings.statusMenuItems,
										this.getMenu()
												.getWidth2(),
										this.getMenu()
												.getHeight2(), this,
										canvas);
						this.getMenu()
								.findItem(canvas.strings.gatewaysLabel)
								.openSubMenu(yesNoLabels,
										this.getMenu()
												.getWidth2(),
										this.getMenu()
												.getHeight2(), this,
										canvas);
					}

					canvas.setDialogOpen(!canvas.isDialogOpen());
				}
				break;
			// Codes 221 to 224 go straight to the FormPanel handling and bypass the contact
			// actions.
			case 221:
				super.onKeyPressed(keyCode);
				return;
			case 222:
				super.onKeyPressed(keyCode);
				return;
			case 223:
				super.onKeyPressed(keyCode);
				return;
			case 224:
				super.onKeyPressed(keyCode);
				return;
			case 225:
				// On the blackberry platform code 225 opens a menu that starts with select and
				// menu entries, and onLabelChanged routes those to activateContact and
				// canvas.menu.toggle(); cancel takes the place of minimize. On other platforms the
				// same key activates the contact directly.
				if (canvas.keyMapper.getPlatform().equals("blackberry")) {
					// the menu's entries act on the row now selected
					contactListView.searchText = contactListView.getSelectedContact().address;
					if (contactListView.getSelectedContact()
							.getUsername().equals(canvas.strings.addGatewayLabel)) {
						this.showMenu(
								canvas.strings.optionsTitle,
								new String[] {
										canvas.strings.selectLabel,
										canvas.strings.menuLabel,
										canvas.strings.statusLabel,
										canvas.strings.gatewaysLabel,
										canvas.strings.contactsLabel,
										canvas.strings.settingsLabel,
										canvas.strings.cancelLabel,
										canvas.strings.exitLabel },
								this);
						this.getMenu()
								.findItem(canvas.strings.statusLabel)
								.openSubMenu(canvas.strings.statusMenuItems,
										this.getMenu()
												.getWidth2(),
												this.getMenu().getHeight2(), this,
										canvas);
						this.getMenu()
								.findItem(canvas.strings.gatewaysLabel)
								.openSubMenu(yesNoLabels,
										this.getMenu()
												.getWidth2(),
												this.getMenu().getHeight2(), this,
										canvas);
					} else if (contactListView.getSelectedContact()
							.getUsername().equals(canvas.strings.dialerName)) {
						this.showMenu(
								canvas.strings.optionsTitle,
								new String[] {
										canvas.strings.selectLabel,
										canvas.strings.menuLabel,
										canvas.strings.statusLabel,
										canvas.strings.gatewaysLabel,
										canvas.strings.contactsLabel,
										canvas.strings.settingsLabel,
										canvas.strings.cancelLabel,
										canvas.strings.exitLabel },
								this);
						this.getMenu()
								.findItem(canvas.strings.statusLabel)
								.openSubMenu(canvas.strings.statusMenuItems,
										this.getMenu()
												.getWidth2(),
												this.getMenu().getHeight2(), this,
										canvas);
						this.getMenu()
								.findItem(canvas.strings.gatewaysLabel)
								.openSubMenu(yesNoLabels,
										this.getMenu()
												.getWidth2(),
												this.getMenu().getHeight2(), this,
										canvas);
					} else {
						// Activating an active contact raises the friend-request dialog in
						// activateContact, so its menu offers select but no message or chat
						// entries.
						if (contactListView.getSelectedContact().active) {
							this.showMenu(
									canvas.strings.optionsTitle,
									new String[] {
											canvas.strings.selectLabel,
											canvas.strings.menuLabel,

											canvas.strings.statusLabel,
											canvas.strings.gatewaysLabel,
											canvas.strings.contactsLabel,
											canvas.strings.settingsLabel,
											canvas.strings.cancelLabel,
											canvas.strings.exitLabel },
									this);
							this.getMenu()
									.findItem(canvas.strings.statusLabel)
									.openSubMenu(canvas.strings.statusMenuItems,
											this.getMenu()
													.getWidth2(),
													this.getMenu().getHeight2(),
											this, canvas);
							this.getMenu()
									.findItem(canvas.strings.gatewaysLabel)
									.openSubMenu(yesNoLabels,
											this.getMenu()
													.getWidth2(),
													this.getMenu().getHeight2(),
											this, canvas);
						} else {
							if (contactListView.getSelectedContact().domain.equals(PresenceUtil
									.buildAccountId(48,
											((AppStrings) canvas.strings).serviceDomain))) {
								// With all three flags off, this list has 12 entries: select,
								// menu, send, open, close, status, contact menu, gateways,
								// contacts, settings, cancel, exit.
								final Vector labels = new Vector();

								labels.addElement(canvas.strings.selectLabel);
								labels.addElement(canvas.strings.menuLabel);
								labels.addElement(canvas.strings.sendMessageLabel);
								labels.addElement(canvas.strings.openChatLabel);
								labels.addElement(canvas.strings.closeChatLabel);

								if (((AppStrings) canvas.strings).callEnabled) {
									labels.addElement(canvas.strings.callLabel);
								}

								if (((AppStrings) canvas.strings).composeEnabled) {
									labels.addElement(canvas.strings.composeLabel);
								}

								if (((AppStrings) canvas.strings).hollerEnabled) {
									if (contactListView.getSelectedContact().kind == 56) {
										labels.addElement(canvas.strings.hollerLabel);
									}
								}

								labels.addElement(canvas.strings.statusLabel);
								labels.addElement(canvas.strings.contactMenuLabel);
								labels.addElement(canvas.strings.gatewaysLabel);
								labels.addElement(canvas.strings.contactsLabel);
								labels.addElement(canvas.strings.settingsLabel);
								labels.addElement(canvas.strings.cancelLabel);
								labels.addElement(canvas.strings.exitLabel);
								this.showMenuList(canvas.strings.optionsTitle, labels,
										this);
								this.getMenu()
										.findItem(canvas.strings.statusLabel)
										.openSubMenu(canvas.strings.statusMenuItems,
												this.getMenu()
														.getWidth2(),
														this.getMenu().getHeight2(),
												this, canvas);
								this.getMenu()
										.findItem(canvas.strings.contactMenuLabel)
										.openSubMenu(optionLabels,
												this.getMenu()
														.getWidth2(),
														this.getMenu().getHeight2(),
												this, canvas);
								this.getMenu()
										.findItem(canvas.strings.gatewaysLabel)
										.openSubMenu(yesNoLabels,
												this.getMenu()
														.getWidth2(),
														this.getMenu().getHeight2(),
												this, canvas);
							} else {
								this.showMenu(
										canvas.strings.optionsTitle,
										new String[] {
												canvas.strings.selectLabel,
												canvas.strings.menuLabel,
												canvas.strings.sendMessageLabel,
												canvas.strings.openChatLabel,
												canvas.strings.closeChatLabel,
												canvas.strings.statusLabel,
												canvas.strings.contactMenuLabel,
												canvas.strings.gatewaysLabel,
												canvas.strings.contactsLabel,
												canvas.strings.settingsLabel,
												canvas.strings.cancelLabel,
												canvas.strings.exitLabel },
										this);
								this.getMenu()
										.findItem(canvas.strings.statusLabel)
										.openSubMenu(canvas.strings.statusMenuItems,
												this.getMenu()
														.getWidth2(),
														this.getMenu().getHeight2(),
												this, canvas);
								this.getMenu()
										.findItem(canvas.strings.contactMenuLabel)
										.openSubMenu(optionLabels,
												this.getMenu()
														.getWidth2(),
														this.getMenu().getHeight2(),
												this, canvas);
								this.getMenu()
										.findItem(canvas.strings.gatewaysLabel)
										.openSubMenu(yesNoLabels,
												this.getMenu()
														.getWidth2(),
														this.getMenu().getHeight2(),
												this, canvas);
							}
						}
					}

					// Reached only with no dialog open, so the toggle marks the menu as open.
					canvas.setDialogOpen(!canvas.isDialogOpen());
				} else {
					activateContact();
				}
				break;
			default:
				// Any other key starts a message to the selected contact; searchText is stored so
				// that the contact can be found again after the list moves.
				contactListView.searchText = contactListView
						.getSelectedContact().address;

				openMessageBox();
			}
		} else {
			super.onKeyPressed(keyCode);
		}
	}

	/**
	 * Support {@link CommandListener} callbacks.
	 * 
	 * @param actionCommand
	 *            Command that was invoked.
	 * @param actionDisplay
	 *            Screen the command belongs to.
	 */
	public void commandAction(final Command actionCommand,
			final Displayable actionDisplay) {
		// Commands from all three TextBoxes arrive here and are told apart only by their label
		// text.
		if (actionCommand.getLabel().equals("Set")) {
			final String nickname = nicknameBox.getString();

			// The selected contact: searchText is cleared by a repaint once the menu has closed.
			contactListView.getSelectedContact().alias = nickname;

			((MainScreen) canvas).renameContact(
					contactListView.getSelectedContact().address,
					nicknameBox.getString());

			// The contact is marked valid after the rename is sent to the canvas.
			contactListView.getSelectedContact().valid = true;

			// Clearing the box means the next nickname edit starts empty; "Back" does not clear
			// it, so text typed before cancelling is still there next time.
			nicknameBox.setString("");
			canvas.getDisplay().setCurrent(canvas);
		} else if (actionCommand.getLabel().equals("Send")) {
			// The chat tab is created first if missing, because the append below looks the tab up
			// by address through tabs.getItem.
			final String content = messageBox.getString();
			RosterContact account = contactListView.getSelectedContact();

			if (account != null) {
				if (tabs.indexOfItem(account.address) == -1) {
					addContactTab(account);
				}
			}

			// The selected index is looked up again by address, since the list order can change
			// while the text box is shown.
			contactListView.selectedIndex = contactListView.indexOfContact(account.address);

			((ChatForm) tabs.getItem(account.address).getAccount())
					.appendMessage("\1Me:\1" + content);

			((MainScreen) canvas).sendMessage(account.address, content);
			// The contact is marked pending, and then moveToSortedPosition moves it to its sorted
			// place in the list.
			account.pending = true;

			/* Force an update of the visible list */
			if (contactListView.selectedIndex > contactListView.visibleRows) {
				contactListView.refreshList();
			}

			ContactListView.moveToSortedPosition(contactListView.contacts,
					contactListView.indexOfContact(account.address));
			contactListView.startScrollTimer();

			// The message box is cleared only after sending, so the next message starts blank.
			messageBox.setString("");
			canvas.getDisplay().setCurrent(canvas);
		} else if (actionCommand.getLabel().equals("Back")) {
			canvas.getDisplay().setCurrent(canvas);
		} else if (actionCommand.getLabel().equals(
				canvas.strings.dialCommandLabel)) {
			((MainScreen) canvas).requestCall(numberBox.getString());

			canvas.getDisplay().setCurrent(canvas);
		}
	}

	/**
	 * Sends state 71 for the selected contact, titles the box with its username, sets this screen
	 * as listener and clears the dialog flag before showing the box.
	 */
	private void openMessageBox() {
		((MainScreen) canvas).sendState(
				contactListView.getSelectedContact().address, 71);
		messageBox.setTitle(contactListView.getSelectedContact().getUsername());
		messageBox.setCommandListener(this);
		canvas.setDialogOpen(false);
		canvas.getDisplay().setCurrent(messageBox);
	}

	/**
	 * Creates the ChatForm for the contact, stores it as the contact's controller and wraps it in
	 * a tab named by username with an icon chosen by domain. ContactsTabScreen.appendMessage
	 * performs the same steps for incoming messages.
	 */
	private void addContactTab(final RosterContact account) {
		final ChatForm chatFormsItem = new ChatForm(account.address, 0, 0,
				tabs.contentWidth, tabs.contentHeight, tabs, contactListView,
				account, (MainScreen) canvas);

		account.controller = chatFormsItem;

		final int iconIndex = ((MainScreen) canvas).model
				.getIconIndex(account.domain);

		final Contact contactsItem = new Contact(account.getUsername(),
				chatFormsItem, iconIndex);

		tabs.addItem(contactsItem);
	}

	/**
	 * Finds the contact by searchText, so each caller sets searchText before calling; it returns
	 * without change when no contact matches. Otherwise it marks the contact pending, ensures its
	 * chat tab exists, switches to that tab and re-sorts the list.
	 */
	private void selectContact() {
		RosterContact account = contactListView.findByAccount(contactListView.searchText);

		if (account == null)
			return;
		account.pending = true;

		if (account != null) {
			if (tabs.indexOfItem(account.address) == -1) {
				addContactTab(account);
			}

			tabs.selectIndex(tabs.indexOfItem(account.address));
		}

		/* Force an update of the visible list */
		if (contactListView.selectedIndex > contactListView.visibleRows) {
			contactListView.refreshList();
		}

		ContactListView.moveToSortedPosition(contactListView.contacts,
				contactListView.indexOfContact(account.address));
		contactListView.startScrollTimer();
	}

	/**
	 * The add-gateway row opens gateway selection, the dialer row opens the number box, and an
	 * active contact raises the accept dialog with pendingAction 2. Any other contact has its chat
	 * opened through selectContact.
	 */
	private void activateContact() {
		if (contactListView.getSelectedContact().getUsername()
				.equals(canvas.strings.addGatewayLabel)) {
			((MainScreen) canvas).showGatewaySelection(-1, true);
		} else if (contactListView.getSelectedContact().getUsername()
				.equals(canvas.strings.dialerName)) {
			numberBox.setTitle("Dial Number");
			numberBox.setCommandListener(this);
			canvas.setDialogOpen(false);
			canvas.getDisplay().setCurrent(numberBox);
		} else {
			if (contactListView.getSelectedContact().active) {
				pendingAction = 2;

				canvas.showDialog(
						1,
						contactListView.getSelectedContact().getUsername()
								+ " wants to be friends. Accept?", this, null);
			} else {
				contactListView.searchText = contactListView
						.getSelectedContact().address;

				selectContact();
			}
		}
	}

	/**
	 * pendingAction 1 makes a yes answer in onMessage remove the selected contact by address.
	 */
	private void confirmRemove() {
		pendingAction = 1;
		((MainScreen) canvas).showDialog(1,
				"Are you sure you want to remove "
						+ contactListView.getSelectedContact().getUsername()
						+ "?", this, null);
	}

	/**
	 * Called when a menu entry is chosen.
	 * 
	 * @param label
	 *            Label of the chosen entry.
	 */
	public void onLabelChanged(final String label) {
		((MainScreen) canvas).gatewaySetup = false;

		// pendingAction 0 makes a yes answer in onMessage save everything and exit.
		if (label.equals(canvas.strings.exitLabel)) {
			pendingAction = 0;
			canvas.showDialog(1, "Are you sure you want to exit "
							+ ((AppStrings) canvas.strings).appName + "?", this, null);
		} else if (label.equals(canvas.strings.firstStatusLabel)) {
			((MainScreen) canvas).setKeyMode(53);
		} else if (label.equals(canvas.strings.secondStatusLabel)) {
			((MainScreen) canvas).setKeyMode(54);
		} else if (label.equals(canvas.strings.thirdStatusLabel)) {
			((MainScreen) canvas).setKeyMode(55);
		} else if (label.equals(canvas.strings.fourthStatusLabel)) {
			((MainScreen) canvas).setKeyMode(56);
		} else if (label.equals(canvas.strings.openChatLabel)) {
			// Relies on the searchText stored when the menu was opened.
			selectContact();
		} else if (label.equals(canvas.strings.closeChatLabel)) {
			// Closing a chat removes its tab, clears the pending mark, re-sorts the contact into
			// place and clears its stored messages, all keyed by the address.
			final String domainName = contactListView.getSelectedContact().address;

			tabs.removeItem(domainName);

			contactListView.findContact(domainName).pending = false;

			ContactListView.moveToSortedPosition(contactListView.contacts,
					contactListView.indexOfContact(contactListView.findContact(domainName).address));

			contactListView.clearMessages(domainName);
		} else if (label.equals(canvas.strings.sendMessageLabel)) {
			openMessageBox();
		} else if (label.equals(canvas.strings.firstGatewayLabel)) {
			((MainScreen) canvas).showGatewaySelection(0, false);
		} else if (label.equals(canvas.strings.secondGatewayLabel)) {
			((MainScreen) canvas).showGatewaySelection(1, false);
		} else if (label.equals(canvas.strings.addGatewayLabel)) {
			((MainScreen) canvas).showGatewaySelection(-1, true);
		} else if (label.equals(canvas.strings.removeContactLabel)) {
			confirmRemove();
		} else if (label.equals(canvas.strings.nicknameLabel)) {
			// Only shows the nickname box; the rename itself happens when its "Set" command
			// reaches commandAction.
			canvas.setDialogOpen(false);

			canvas.getDisplay().setCurrent(nicknameBox);
		} else if (label.equals(canvas.strings.cancelLabel)) {
			canvas.setDialogOpen(false);
		} else if (label.equals(canvas.strings.selectLabel)) {
			activateContact();
		} else if (label.equals(canvas.strings.menuLabel)) {
			canvas.menu.toggle();
		} else if (label.equals(canvas.strings.composeLabel)) {
			// Opens the compose form and fills its number field with the part of the address
			// before "@", so an address of the form name@domain yields name.
			canvas.switchToForm(((AppStrings) canvas.strings).composeFormTitle,
					0);

			final String constraints = contactListView.getSelectedContact()
					.address;
			// The address must contain "@"; if it does not, indexOf returns -1 and substring(0,
			// -1) throws StringIndexOutOfBoundsException.
			final int usernameEndIndex = constraints.indexOf("@");
			final String username = constraints.substring(0, usernameEndIndex);

			((MainScreen) canvas).model.smsScreen.numberField.setText(username);
		} else if (label.equals(canvas.strings.callLabel)) {
			// Takes the number to call from the address before "@", the same way as compose, with
			// the same need for an "@".
			final String constraints = contactListView.getSelectedContact()
					.address;
			final int usernameEndIndex = constraints.indexOf("@");
			final String number = constraints.substring(0, usernameEndIndex);

			((MainScreen) canvas).requestCall(number);
		} else if (label.equals(canvas.strings.hollerLabel)) {
			((MainScreen) canvas).sendHoller(contactListView.getSelectedContact()
					.address);
		} else if (label.equals(canvas.strings.contactsLabel)) {
			((MainScreen) canvas).model.contactsForm
					.setVisible(true);
			((MainScreen) canvas).showContacts();
		} else if (label.equals(canvas.strings.settingsLabel)) {
			// Switches to the settings form by its title and index 3.
			canvas.switchToForm(((AppStrings) canvas.strings).settingsFormTitle,
					3);
		} else if (label.equals(canvas.strings.contactInfoLabel)) {
			// Dialog type 0 with no listener only shows the address, so onMessage is not involved.
			canvas.showDialog(0, contactListView
					.getSelectedContact().address, null, null);
		} else if (label.equals(canvas.strings.minimizeLabel)) {
			((MainScreen) canvas).minimize();
		} else if (label.equals(canvas.strings.statusMessageLabel)) {
			// An empty status message is replaced by a placeholder so that the dialog never shows
			// blank text.
			String currentStatus = contactListView.getSelectedContact().getText();

			if (currentStatus.equals("")) {
				currentStatus = "<no status message>";
			}

			canvas.showDialog(0, currentStatus, null, null);
		}
	}

	/**
	 * Called with the answer of a dialog.
	 * 
	 * @param messageType
	 *            Answer of the dialog, 1 for yes.
	 * @param value
	 *            Dialog value (not used).
	 */
	public void onMessage(final int messageType, final String value) {
		// messageType 1 means yes. pendingAction is not reset here, so it keeps its value until
		// the next dialog sets it.
		if (pendingAction == 0) {
			if (messageType == 1) {
				((MainScreen) canvas).saveAll();
				canvas.exitApp();
			}
		} else if (pendingAction == 2) {
			// For the friend request both answers are passed on: saveContact gets true for yes and
			// false for any other answer.
			if (messageType == 1) {
				((MainScreen) canvas).saveContact(contactListView
						.getSelectedContact(), true);
			} else {
				((MainScreen) canvas).saveContact(contactListView
						.getSelectedContact(), false);
			}
		} else if (pendingAction == 1) {
			// Removal happens only on yes; any other answer leaves the contact in place.
			if (messageType == 1) {
				((MainScreen) canvas).removeContact(contactListView.getSelectedContact().address);
			}
		}
	}
}
