package com.melnomex.ui;

import unnamed.Contact;
import unnamed.DuplicateFormException;
import unnamed.FilledRect;
import unnamed.FormPanel;
import unnamed.MainCanvas;
import unnamed.TabBar;

/**
 * Tabbed screen holding the contact list and one chat tab per open
 * conversation.
 */
public final class ContactsTabScreen extends FormPanel {

	/** Holds all of available conversations. */
	private TabBar tabControl;

	/** Reference to the list of contacts. */
	private ContactListView contactList = null;

	/** Header bar. */
	private FilledRect header;

	/**
	 * Create a new contact browser.
	 * 
	 * @param name
	 *            Form name.
	 * @param x
	 *            X coordinate (not used).
	 * @param y
	 *            Y coordinate (not used).
	 * @param width
	 *            Screen width.
	 * @param height
	 *            Screen Height.
	 * @param canvas
	 *            The draw area.
	 */
	public ContactsTabScreen(final String name, final int x, final int y,
			final int width, final int height, final MainScreen canvas) {
		// The x and y arguments are ignored; the form always sits at 0,0.
		super(name, 0, 0, width, height, false, canvas);

		if (((AppStrings) ((MainCanvas) canvas).strings).menuKeyEnabled) {
			changed = true;
		}

		// The tab bar sits 2 pixels below the scroll feed. Its width is 5 less than the form's,
		// and its height leaves room for the status bar (0 when absent), the feed and a 6-pixel
		// margin. For example, a form of 240x320 with a 20-pixel status bar and an 18-pixel feed
		// gives 235x276.
		tabControl = new TabBar("ChatTabControl", 2,
				canvas.getScrollFeed().getHeight2() + 2, this.getWidth2() - 4
						- 1, this.getHeight2()
						- (((MainCanvas) canvas).statusBar == null ? 0
								: ((MainCanvas) canvas).statusBar.getHeight2())
						- canvas.getScrollFeed().getHeight2() - 6, this, this,
				canvas);

		tabControl.selectorSprite = canvas.model.iconSprite;

		final ContactListScreen klForm = new ContactListScreen(
				"contactListForm", 0, 0, tabControl.contentWidth,
				tabControl.contentHeight, tabControl, canvas);
		// Added before any chat tab, so the contact list is always tab index 0; key handling and
		// appendMessage rely on that.
		final Contact contactsItem = new Contact("Contacts", klForm, 15);

		contactList = klForm.getContactList();

		tabControl.addItem(contactsItem);

		tabControl.setFocusable(true);

		header = new FilledRect("HD1", 0, 0, width, canvas.model.headerHeight + 2, canvas);

		header.markDirty(true);

		// A duplicate component is only printed; construction still completes.
		try {
			addComponent(header, false);
			addComponent(tabControl, false);
		} catch (final DuplicateFormException dfe) {
			System.out.println(dfe.toString() + " :: " + dfe.getMessage());
		}
	}

	/**
	 * Return a handle to the list of contacts.
	 * 
	 * @return List of contacts.
	 */
	public ContactListView getContactList() {
		return contactList;
	}

	/**
	 * Return the tab bar of this screen.
	 * 
	 * @return The tab bar.
	 */
	public TabBar getTabBar() {
		return tabControl;
	}

	/**
	 * Append a message to the chat tab of a contact, opening the tab if
	 * needed.
	 * 
	 * @param account
	 *            Contact that sent the message.
	 * @param message
	 *            Message text.
	 */
	public void appendMessage(final RosterContact account, final String message) {
		// Chat tabs are keyed by address, so each contact gets at most one tab.
		if (tabControl.indexOfItem(account.address) == -1) {
			final ChatForm chatFormsItem = new ChatForm(account.address, 0, 0,
					tabControl.contentWidth, tabControl.contentHeight,
					tabControl, contactList, account, (MainScreen) canvas);

			account.controller = chatFormsItem;

			final int iconIndex = ((MainScreen) canvas).model
					.getIconIndex(account.domain);

			final Contact contactsItem = new Contact(account.getUsername(),
					chatFormsItem, iconIndex);

			tabControl.addItem(contactsItem);
		}

		// The tab is set to state 2 unless the contact list tab is showing with this contact
		// highlighted.
		if (!contactList.getSelectedContact().equals(account)
				|| tabControl.getSelectedIndex() != 0) {
			tabControl.setItemState(tabControl.indexOfItem(account.address),
					2);
		}

		// Reading the open conversation clears the flag. The text appended below is framed as
		// \1name:\1message, the same framing used for sent messages.
		if (tabControl.getSelected().getAccountName().equals(account.address)) {
			account.selected = false;
		}

		((ChatForm) tabControl.getItem(account.address).getAccount())
				.appendMessage(
						new StringBuffer().append((char) 1)
								.append(account.getUsername()).append(":")
								.append((char) 1).append(message).toString());

		this.canvas.repaint();
	}

	/**
	 * Process a key press.
	 * 
	 * @param keyCode
	 *            Key code to process.
	 */
	public void onKeyPressed(final int keyCode) {
		// The BlackBerry remapping applies only while no dialog is open; otherwise every key goes
		// to the form unchanged.
		if (!canvas.isDialogOpen()) {
			if (canvas.keyMapper.getPlatform().equals("blackberry")) {
				switch (keyCode) {
				// Key 221 in the list moves to another tab only from the first row. With a single
				// tab, the list also receives the key. From the last tab, the list gets the key
				// before the tab changes.
				case 221:
					if (tabControl.getSelectedIndex() == 0) {
						if (contactList.selectedIndex == 0) {
							if (tabControl.getCount() == 1) {
								super.onKeyPressed(keyCode);
							}

							tabControl.onKeyPressed(224);
						} else {
							super.onKeyPressed(keyCode);
						}
					} else if (tabControl.getSelectedIndex() == tabControl
							.getCount() - 1) {
						contactList.onKeyPressed(keyCode);

						tabControl.onKeyPressed(224);
					} else {
						tabControl.onKeyPressed(224);
					}
					break;
				// Key 222 in the list always reaches the form, and at the last row the tab also
				// changes. On any other tab, only the tab changes.
				case 222:
					if (tabControl.getSelectedIndex() == 0) {
						if (contactList.selectedIndex == contactList.contacts
								.size() - 1) {
							super.onKeyPressed(keyCode);

							tabControl.onKeyPressed(223);
						} else {
							super.onKeyPressed(keyCode);
						}
					} else {
						tabControl.onKeyPressed(223);
					}

					break;
				default:
					super.onKeyPressed(keyCode);
				}
			} else {
				super.onKeyPressed(keyCode);
			}
		} else {
			super.onKeyPressed(keyCode);
		}
	}

	/**
	 * Process a pointer press.
	 * 
	 * @param x
	 *            Pointer x coordinate.
	 * @param y
	 *            Pointer y coordinate.
	 */
	public void onPointerPressed(final int x, final int y) {
		// Bounds are strict; presses on the edges, or above or beside the tab bar, are dropped,
		// and the header never receives them.
		if (y > tabControl.getY() && x > tabControl.getX()
				&& x < tabControl.getX() + tabControl.getWidth2()) {
			tabControl.onPointerPressed(x, y);
		}
	}

	/**
	 * Clear the unread flag for a contact conversation.
	 * 
	 * @param item
	 *            Tab of the conversation.
	 */
	public void clearUnread(final Contact item) {
		final RosterContact contactItem = contactList.findContact(item
				.getAccountName());

		// The lookup gives null when no contact matches the tab's name; nothing changes then.
		if (contactItem != null) {
			contactItem.selected = false;
		}
	}
}
