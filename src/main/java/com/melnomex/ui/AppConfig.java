/*
 * Holds the application's theme colours, default font, display strings, feature switches and
 * connection defaults as public fields with fixed starting values. The constructor fills the
 * colour and font fields of the Theme base class, and field initializers supply most other values.
 * The block near the end copies earlier settings into the names the rest of the program reads, so
 * the order of the declarations matters.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Font;

import unnamed.GraphicsUtil;
import unnamed.Theme;

public class AppConfig extends Theme{

	/**
	 * This body runs after every field initializer in the class, so the values it assigns are the
	 * ones that stand. backColor takes headerColor's value at this moment and does not follow
	 * later changes to headerColor.
	 */
	public AppConfig(){

		// Default color theme
		headerColor = 0x9BAABA;
		backColor = headerColor;
		accentColor = 0x4A749B;

		textColor = 0xFFFFFF;
		defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);

		selectedTextColor = 0xFFFFFF;

		inactiveColor = 0xAAAAAA;

		dockIconCount = 3;
		
		hintColor = 0xAAAAAA;

		linkColor = 0x3079FF;

		dividerColor = 0xAAAAAA;

		// These are the same red, green and blue components that iconColor below writes in hex as
		// 0xAD, 0xD8 and 0xE6.
		lightBlueColor = GraphicsUtil.rgb(173,216,230);
		
		// This is the same number used to initialize backgroundColor.
		panelColor = 15133939;

		iconColor = 0xADD8E6;
	}
	
	public int headerColor ;

	public int accentColor ;
	
	
	public Font defaultFont;
	
	/**
	 * ApplicationController reads this value as one end of the full-screen background gradient.
	 */
	public int backgroundColor = 15133939;
	
	
	public int borderColor2 = 0;
	
	
	public int inactiveColor;
	
	public int disabledColor = 8947848;
	
	public int hintColor;
	
	public int linkColor;
	
	public int dividerColor;
	
	public int lightBlueColor;
	
	public int panelColor;
	
	public int buttonTextColor = 0xFFFFFF;
	
	public int iconColor;
	
	public String appName = "Talkly";
	public String googleTalkName = "Google Talk";
	public String msnName = "MSN";
	public String skypeName = "Skype";
	public String icqName = "ICQ";
	public String aimName = "AIM";
	public String yahooName = "Yahoo";
	public String jabberName = "Jabber";
	public String facebookName = "Facebook";
	public String qqName = "QQ";
	
	public String homeTitle = "Melnomex";
	
	public String smsLabel = "SMS";
	public String weatherLabel = "Weather";
	public String countrySelectionLabel = "Country Selection";
	public String settingsLabel = "Settings";
	public String aboutLabel = "About";
	
	public String googleTalkId = "GOOGLE_TALK";
	public String facebookId = "FACEBOOK";
	public String qqId = "QQ";
	public String dialerLabel = "Dialer";
	
	public String msnId = "MSN";
	public String skypeId = "SKYPE";
	public String yahooId = "YAHOO";
	public String icqId = "ICQ";
	public String aimId = "AIM";
	
	public boolean showSms = true;
	public boolean showWeather = true;
	public boolean showCountrySelection = true;
	public boolean showSmsForm = true;
	/**
	 * No code here reads this switch.
	 */
	public boolean debugMode = false;
	public boolean showSettings = true;
	public boolean googleTalkEnabled = true;
	public boolean yahooEnabled = true;
	public boolean msnEnabled = true;
	public boolean skypeEnabled = true;
	public boolean icqEnabled = true;
	public boolean aimEnabled = true;
	public boolean showAbout = true;
	public boolean facebookEnabled = true;
	public boolean qqEnabled = true;
	public boolean autoReconnect = false;
	/**
	 * No code here reads this switch either.
	 */
	public boolean secureConnection = false;
	
	public String serverHost = "uk3.chat.example";
	public int serverPort = 5222;
	public int alternatePort = 7071;
	public String proxyHost = null; 
	public String proxyAddress = null; 
	public boolean useProxy = false;
	
	public String domainName = "chat.example";
	
	/**
	 * Adding a char to a String appends the character itself, not the number 169.
	 */
	private char copyrightSymbol = 169;
	public String copyrightText = "Copyright " + copyrightSymbol + " 2007-2008 Talkly Ltd. All rights reserved.";
	
	/**
	 * No code here enforces this limit; the message TextBox in ApplicationController allows 500
	 * characters.
	 */
	public int maxMessageLength = 200;
	
	/*
	 * The names the program reads through AppConfig; each takes its value from the setting above.
	 * defaultHost and the ports can be replaced from the descriptor at start-up (UI.startApp).
	 */
	public String localDomain = domainName;
	/**
	 * Initializers run top to bottom, so this copies serverHost after serverHost is set. Declared
	 * above serverHost, it would copy null. Assigning serverHost later does not change
	 * defaultHost.
	 */
	public String defaultHost = serverHost;
	public int defaultPort = serverPort;
	public int defaultHttpPort = alternatePort;
	/**
	 * This is the name AddUserForm passes to switchToForm after adding a contact, and the title of
	 * the contacts screen.
	 */
	public String loginFormName = homeTitle;
	public String settingsFormName = settingsLabel;
	public String smsFormName = smsLabel;
	public String countryPickerTitle = countrySelectionLabel;
	public String dialFormName = dialerLabel;
	/**
	 * This copies showSmsForm as it was declared. createForms reads showSmsForm directly, so a
	 * later change to one field is not seen through the other.
	 */
	public boolean smsEnabled = showSmsForm;
	/** The dock: its icons, and the soft key and swipe that open it. */
	public boolean menuEnabled = true;
	/** Shows the balance at the top of the login, settings and SMS forms. */
	public boolean showTitle = true;
	
}
