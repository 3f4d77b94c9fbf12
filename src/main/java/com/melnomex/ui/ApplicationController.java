/*
 * Loads the stored profile and server list at start-up, sizes the shared fonts, row heights and
 * icon sprites, builds the application's forms, and writes profile changes back. The constructor
 * must run first: it reads the record store, fills the profile fields and builds backgroundImage,
 * which createForms then hands to each form. saveSettings later reopens the same store, rewrites
 * slots of the six-line profile, sends the status message over the connection and refreshes the
 * contact list that createForms obtained. Settings are read from midlet.strings cast to AppConfig.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import unnamed.GraphicsUtil;
import unnamed.PresenceUtil;
import unnamed.ServerAddress;
import unnamed.SettingsStore;

public final class ApplicationController{

	// Class variables
	public static final int[] COUNTRY_CODES = new int[]{93,355,213,1684,376,244,1264,672,1268,54,374,297,247,61,43,994,351,1242,973,880,1246,375,32,501,229,1441,975,591,387,267,55,1284,673,359,226,257,855,237,1,34928,238,1345,236,235,643305,56,86,6189164,6189162,57,269,242,243,682,506,385,53,90392,357,420,45,246,253,1767,1829,670,593,20,503,240,291,372,251,388,298,500,679,358,33,594,689,241,220,995,49,233,350,878,881,30,299,1473,590,1671,5399,502,224,245,592,509,504,852,36,354,91,62,98,964,353,972,39,225,1876,81,962,73,254,686,850,82,381,965,996,856,371,961,266,231,218,423,370,352,853,389,261,265,60,960,223,356,692,596,222,230,2692,52,691,6998,373,377,976,1664,212,258,95,264,674,977,599,31,687,64,505,227,234,683,6723,1670,47,968,92,680,970,507,675,595,5118,51,63,48,3517,1787,974,262,40,7,250,378,239,966,221,381,248,232,65,4212,421,386,677,252,27,34,94,290,1869,1758,508,1784,249,597,268,46,41,963,886,992,255,66,228,690,676,1868,216,90,993,1649,688,256,44,380,971,598,1,998,678,58,84,1340,681,685,967,243,260,263};
	public static final String[] COUNTRY_NAMES = new String[]{"Afghanistan","Albania","Algeria","American Samoa","Andorra","Angola","Anguilla","Antarctic Territories","Antigua & Barbuda","Argentina","Armenia","Aruba","Ascension Island","Australia","Austria","Azerbaijan","Azores","Bahamas","Bahrain","Bangladesh","Barbados","Belarus","Belgium","Belize","Benin","Bermuda","Bhutan","Bolivia","Bosnia & Herz.","Botswana","Brazi","British Virgin Islands","Brunei","Bulgaria","Burkina Faso","Burundi","Cambodia","Cameroon","Canada","Canary Islands","Cape Verde Island","Cayman Islands","Central African Rep.","Chad","Chatham Islands","Chile","China","Christmas Island","Cocos Island","Colombia","Comoros","Congo","Congo - DRC","Cook Islands","Costa Rica","Croatia","Cuba","Cyprus North","Cyprus South","Czech Republic","Denmark","Diego Garcia","Djibouti","Dominica","Dominican Republic","East Timor","Ecuador","Egypt","El Salvador","Equatorial Guinea","Eritrea","Estonia","Ethiopia","Euro Sat","Faeroe Islands","Falkland Islands","Fiji","Finland","France","French Guiana","French Polynesia","Gabon","Gambia","Georgia","Germany","Ghana","Gibraltar","Global Personal Number","Global Satellite","Greece","Greenland","Grenada","Guadeloupe","Guam","Guantanamo Bay","Guatemala","Guinea","Guinea Bissau","Guyana","Haiti","Honduras","Hong Kong","Hungary","Iceland","India","Indonesia","Iran","Iraq","Ireland","Israe","Italy","Ivory Coast","Jamaica","Japan","Jordan","Kazakhstan","Kenya","Kiribati","Korea North","Korea South","Kosovo","Kuwait","Kyrgyzstan","Laos","Latvia","Lebanon","Lesotho","Liberia","Libya","Liechtenstein","Lithuania","Luxembourg","Macao","Macedonia","Madagascar","Malawi","Malaysia","Maldives","Mali","Malta","Marshall Islands","Martinique","Mauritania","Mauritius","Mayotte","Mexico","Micronesia","Midway Islands","Moldova","Monaco","Mongolia","Montserrat","Morocco","Mozambique","Myanmar","Namibia","Nauru","Nepa","Netherlands Antilles","Netherlands","New Caledonia","New Zealand","Nicaragua","Niger","Nigeria","Niue","Norfolk Islands","Northern Marianas","Norway","Oman","Pakistan","Palau","Palestine","Panama","Papua New Guinea","Paraguay","Peru-Rura","Peru","Philippines","Poland","Portuga","Puerto Rico","Qatar","Reunion","Romania","Russia","Rwanda","San Marino","Sao Tome & Principe","Saudi Arabia","Senega","Serbia","Seychelles","Sierra Leone","Singapore","Slovakia-Bratislava","Slovakia","Slovenia","Solomon Islands","Somalia","South Africa","Spain","Sri Lanka","St. Helena","St. Kitts & Nevis","St. Lucia","St. Pierre","St. Vincents","Sudan","Suriname","Swaziland","Sweden","Switzerland","Syria","Taiwan","Tajikstan","Tanzania","Thailand","Togo","Tokelau","Tonga","Trinidad & Tobago","Tunisia","Turkey","Turkmenistan","Turks & Caicos Island","Tuvalu","Uganda","UK","Ukraine","United Arab Emirates","Uruguay","USA","Uzbekistan","Vanuatu","Venezuela","Vietnam","Virgin Islands USA","Wallis & Futuna","Western Samoa","Yemen","Zaire","Zambia","Zimbabwe"};

	/**
	 * username and password keep "" when no profile record is stored.
	 */
	public String username = "";
	public String password = "";
	/**
	 * These package-private strings are written back unchanged into profile slots 3 to 5 by
	 * saveSettings.
	 */
	String statusMessage = "";
	String showOnlineOnly = "";
	String vibrateOn = ""; 
	boolean rememberPassword = false;
	
	AboutForm contactsForm = null;
	LoginScreen loginScreen = null;
	ContactsTabScreen contactScreen = null;
	SettingsForm settingsForm = null;	
	RegisterScreen registerScreen = null;
	ContactListView contactList = null;
	GatewaySelectScreen gatewaySelect = null;
	AddUserForm addUserForm = null;
	IMGatewayForm gatewaySetupForm = null;
	SmsScreen smsScreen = null;
	WeatherScreen aboutForm = null;
	CountryPickerScreen countryPicker = null;

	public TextBox newMessageBox;
	public TextBox phoneNumberBox;
	public Image backgroundImage;
	public Sprite iconSprite;
	public Sprite loadingSprite;
	
	/**
	 * The store is opened and closed around each use, both here and in saveSettings.
	 */
	public SettingsStore recordStore;
	public ServerAddress[] servers;

	public static final Font MEDIUM_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
	public static final Font SMALL_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);
	public static final Font ITALIC_FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC,Font.SIZE_SMALL);

	int headerHeight;
	int rowHeight;

	private MainScreen midlet;

	public ApplicationController(MainScreen m) {

		// Store reference to midlet
		midlet = m;

		// Build background gradient
		int h = midlet.getHeight();
		// The gradient covers the whole screen, running from AppConfig's backgroundColor to
		// highlightColor, which AppConfig does not set itself.
		backgroundImage = GraphicsUtil.gradientImage(midlet.getWidth(),midlet.getHeight(),((AppConfig)midlet.strings).backgroundColor,((AppConfig)midlet.strings).highlightColor);


		// Read profile data from record store
		recordStore = new SettingsStore("record");
		recordStore.open();

		// Both reads happen while the store is open, and the store is closed before any parsing
		// starts.
		String[] data = recordStore.readLines();
		
		servers = recordStore.readServers();
		recordStore.close();

		// Expected profile record data format
		//
		// username
		// password
		// rememberCredetials
		// statusMessage
		// vibrateOn
		// showOnlineOnly
		String[] profileData = new String[6];

		// This stays false when no record exists, so a first run never remembers the password.
		rememberPassword = false;

		// A stored record must hold at least six lines. Extra lines are ignored, and a shorter
		// record makes the copy loop throw.
		if (data != null) {
			for (int i = 0; i < profileData.length; i++) {
				profileData[i] = data[i];
			}

			username = profileData[0];
			password = profileData[1];

			// Only the exact lowercase text "true" counts; "TRUE" or "yes" leaves rememberPassword
			// false.
			if(profileData[2].equals("true")){
				rememberPassword = true;
			}
			else{
				rememberPassword = false;
			}

			statusMessage = profileData[3];
			vibrateOn = profileData[4];
			showOnlineOnly = profileData[5];
		} 

		// Calculate common UI elements sizes
		headerHeight = SMALL_FONT.getHeight() * 3 / 2;
		// With a 12 px small font, headerHeight = 12*3/2 = 18 and rowHeight = 12 + 12/3 = 16,
		// which selects the 15 px icon sheet below. Integer division truncates, so a 13 px font
		// gives 39/2 = 19 and 13 + 4 = 17.
		rowHeight = SMALL_FONT.getHeight() + SMALL_FONT.getHeight() / 3;

		try {

			Image loadingImage = null;
			int dimension = 0;

			// The icon sheet is chosen by rowHeight: under 10 gives 10 px frames, 10 to 16 gives
			// 15, 17 to 21 gives 20, and 22 or more gives 24.
			if (rowHeight < 10){
				loadingImage = Image.createImage("/icons10.png");
				dimension = 10;
			} 

			else if (rowHeight >= 10 && rowHeight < 17){
				loadingImage = Image.createImage("/icons15.png");
				dimension = 15;
			} 

			else if (rowHeight >= 17 && rowHeight < 22){
				loadingImage = Image.createImage("/icons20.png");
				dimension = 20;
			}

			else{ 
				loadingImage = Image.createImage("/icons24.png");
				dimension = 24;
			}

			// Sprite cuts the sheet into dimension-by-dimension frames and throws if the image
			// size is not a whole multiple of that size.
			iconSprite = new Sprite(loadingImage, dimension, dimension);

			loadingImage = Image.createImage("/yloading.png");
			// The frames are squares as tall as the image, so the loading animation's frames sit
			// side by side in one row.
			loadingSprite = new Sprite(loadingImage, loadingImage.getHeight(), loadingImage.getHeight());

		} catch (Exception e) {
			// A missing or bad image leaves iconSprite or loadingSprite null. A failure on the
			// icon sheet also skips creating the loading sprite.
			System.out.println(e.getMessage() + "::" + e.toString());
		}
	}  

	/**
	 * Needs backgroundImage from the constructor. smsScreen stays null unless showSmsForm is set.
	 * Must run before saveSettings, which uses contactList.
	 */
	public final void createForms(){

		// Holds up to 500 characters.
		newMessageBox = new TextBox("New Message", "", 500, TextField.ANY);
		newMessageBox.addCommand(new Command("Back", Command.BACK, 1));
		newMessageBox.addCommand(new Command("Send", Command.OK, 1));

		// TextField.PHONENUMBER limits input to phone-number characters. The OK command takes its
		// label from the strings table instead of a fixed text.
		phoneNumberBox = new TextBox("Phone Number", "", 500, TextField.PHONENUMBER);
		phoneNumberBox.addCommand(new Command("Back", Command.BACK, 1));
		phoneNumberBox.addCommand(new Command(midlet.strings.okLabel, Command.OK, 1));

		loginScreen = new LoginScreen("LoginForm", 0, 0,midlet.getWidth(), midlet.getHeight(), midlet);
		loginScreen.setBackground(backgroundImage);

		// This screen is titled by homeTitle, the same form name AddUserForm switches to after
		// adding a contact.
		contactScreen = new ContactsTabScreen(((AppConfig)midlet.strings).homeTitle, 0, 0,midlet.getWidth(), midlet.getHeight(), midlet);

		if(((AppConfig)midlet.strings).showSmsForm){
			smsScreen = new SmsScreen(((AppConfig)midlet.strings).smsLabel, 0, 0,midlet.getWidth(), midlet.getHeight(), midlet);
			smsScreen.setBackground(backgroundImage);
		}	

		// aboutForm holds a WeatherScreen and stays null unless showWeather is set.
		if(((AppConfig)midlet.strings).showWeather){
			aboutForm = new WeatherScreen(((AppConfig)midlet.strings).weatherLabel, 0, 0,midlet.getWidth(), midlet.getHeight(), midlet);
			aboutForm.setBackground(backgroundImage);
		}

		settingsForm = new SettingsForm(((AppConfig)midlet.strings).settingsLabel, 0, 0,midlet.getWidth(), midlet.getHeight(), midlet);

		// Set references to tabbed screen forms
		contactList = contactScreen.getContactList();

		// The contact list taken just above is the one saveSettings later resets and refreshes.
		contactScreen.setBackground(backgroundImage);
		settingsForm.setBackground(backgroundImage);

		// contactsForm holds an AboutForm and is built whatever showAbout says.
		contactsForm = new AboutForm(((AppConfig)midlet.strings).aboutLabel, 0, 0,midlet.getWidth(), midlet.getHeight(), midlet);
		contactsForm.setBackground(backgroundImage);
	}    

	/**
	 * Removes a single leading '+': "+44 20" becomes "44 20", "++1" becomes "+1", and "" or "123"
	 * come back unchanged. s must not be null, since calling equals on null throws
	 * NullPointerException.
	 */
	public static String stripPlusPrefix(String s) {

		if (!s.equals("") && s.charAt(0) == '+') {
			return s.substring(1);
		}
		return s;
	}
	
	/**
	 * Compares buddyName in turn with account ids built from fixed numbers and the configured
	 * domainName, and returns the index paired with the first match; with no match it returns 12.
	 * Each test builds its id afresh, so an unmatched name costs ten buildAccountId calls. A null
	 * buddyName throws on the first equals.
	 */
	public final int getIconIndex(String buddyName){
		
		if (buddyName.equals(PresenceUtil.buildAccountId(44,((AppConfig)midlet.strings).domainName))) {
			return 4;
		} else if (buddyName.equals(PresenceUtil.buildAccountId(48,((AppConfig)midlet.strings).domainName))) {
			return 13;
		} else if (buddyName.equals(PresenceUtil.buildAccountId(52,((AppConfig)midlet.strings).domainName))) {
			return 10;
		} else if (buddyName.equals(PresenceUtil.buildAccountId( 47,((AppConfig)midlet.strings).domainName))) {
			return 7;
		} else if (buddyName.equals(PresenceUtil.buildAccountId(46,((AppConfig)midlet.strings).domainName))) {
			return 8;
		} else if (buddyName.equals(PresenceUtil.buildAccountId(49,((AppConfig)midlet.strings).domainName))) {
			return 9;
		} else if (buddyName.equals(PresenceUtil.buildAccountId(45,((AppConfig)midlet.strings).domainName))) {
			return 5;
		} 
		else if (buddyName.equals(PresenceUtil.buildAccountId(43,((AppConfig)midlet.strings).domainName))) {
			return 6;
		}
		else if (buddyName.equals(PresenceUtil.buildAccountId(76,((AppConfig)midlet.strings).domainName))) {
			return 19;
		}
		else if (buddyName.equals(PresenceUtil.buildAccountId(79,((AppConfig)midlet.strings).domainName))) {
			return 21;
		}
		else{
			return 12;
		}
	}
	
	/**
	 * Reopens the store, updates the profile record in place and writes it back. The finally block
	 * closes the store even when a step fails, and every exception is printed and swallowed.
	 */
	public final void saveSettings(){

		// Write new profile data to the record store
		try {
			recordStore.open();

			String[] profile = recordStore.readLines();
			// With no stored record, a fresh six-slot array is used. This method never sets slot
			// 0, so in that case it stays null.
			if (profile == null) {
				// nothing stored yet: a new profile
				profile = new String[6];
			}

			// The password is stored only when rememberPassword is set; otherwise slot 1 is
			// blanked, so the next start reads "" as the password.
			if(rememberPassword){
				profile[2] = "true";
				profile[1] = password;
			}
			else{
				profile[2] = "false";
				profile[1] = "";
			}

			profile[3] = statusMessage;
			profile[4] = vibrateOn;
			profile[5] = showOnlineOnly;

			// The status is sent before the record is written, so if sendStatus throws, writeLines
			// is skipped and the stored profile is left as it was.
			midlet.connection.sendStatus(profile[3]);

			// Update account list
			ContactListView ac = contactList;
			// The scroll bar range is set to the visible count and its position moved to the top
			// before the list is redrawn. contactList is null until createForms has run, and in
			// that case this step throws and the write is skipped.
			ac.scrollBar.setMax(ac.visibleCount());
			ac.scrollBar.setPosition(0);
			ac.refreshList();

			recordStore.writeLines(profile);

		} catch (Exception error) {
			error.printStackTrace();
		} finally {
			recordStore.close();
		}
	}
}
