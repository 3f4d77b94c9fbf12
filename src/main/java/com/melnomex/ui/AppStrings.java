package com.melnomex.ui;

/**
 * The program's configuration as the screens read it: AppConfig's settings under the names the
 * screens use, and the few settings only they need.
 */
public class AppStrings extends BrandResources {

	public String domainSuffix = domainName;
	public String serviceDomain = domainName;
	public String mainFormId = homeTitle;
	public String gatewaysFormName = homeTitle;
	public String settingsFormTitle = settingsLabel;
	public String composeFormTitle = smsLabel;
	public String countryFormName = countrySelectionLabel;
	public String aboutText = copyrightText;
	/** The country the registration form starts with: United Kingdom. */
	public int defaultCountryIndex = 228;

	public boolean menuKeyEnabled = menuEnabled;
	public boolean smsFormChanged = menuEnabled;
	public boolean callEnabled = true;
	public boolean composeEnabled = showSms;
	public boolean hollerEnabled = true;

	/** The contact list's two pseudo-contacts: dial a number, and add a friend. */
	public boolean showDefaultContact = true;
	public String bridgeAccount = dialerName;
	public String systemAccount = addFriendLabel;

	// gateways by service id (PresenceUtil.buildAccountId): names, switches and account form ids
	public String gateway43Name = aimName;
	public String gateway44Name = msnName;
	public String gateway45Name = icqName;
	public String gateway46Name = yahooName;
	public String gateway47Name = googleTalkName;
	public String gateway48Name = appName;
	public String gateway49Name = jabberName;
	public String gateway52Name = skypeName;
	public String gateway76Name = facebookName;
	public String gateway79Name = qqName;
	public boolean gateway43Enabled = aimEnabled;
	public boolean gateway44Enabled = msnEnabled;
	public boolean gateway45Enabled = icqEnabled;
	public boolean gateway46Enabled = yahooEnabled;
	public boolean gateway47Enabled = googleTalkEnabled;
	/** Jabber has no transport on the server. */
	public boolean gateway49Enabled = false;
	public boolean gateway52Enabled = skypeEnabled;
	public boolean gateway76Enabled = facebookEnabled;
	public boolean gateway79Enabled = qqEnabled;
	public String gateway43Contact = aimId;
	public String gateway44Contact = msnId;
	public String gateway45Contact = icqId;
	public String gateway46Contact = yahooId;
	public String gateway47Contact = googleTalkId;
	public String gateway52Contact = skypeId;
	public String gateway76Contact = facebookId;
	public String gateway79Contact = qqId;
	public String gtalkFormId = googleTalkId;
	public String msnFormId = msnId;
	public String skypeFormId = skypeId;
	public String yahooFormId = yahooId;
	public String icqFormId = icqId;
	public String aimFormId = aimId;
	public String facebookFormId = facebookId;
	public String qqFormId = qqId;

	// contact list colours
	public int selectionHighlightColor = lightBlueColor;
	public int selectedColor = accentColor;
	public int expandedStartColor = panelColor;
	public int expandedEndColor = headerColor;
	public int activeTextColor = linkColor;
	public int mutedTextColor = disabledColor;
	public int subtitleColor = hintColor;
	public int emptyTextColor = inactiveColor;
}
