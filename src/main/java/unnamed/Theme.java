/*
 * Holds the default colors, fonts, spacing values and label strings of the user interface as
 * public, assignable fields with initial values and no methods. The first block sets base styles
 * and labels. The later blocks give widget-facing names, many of which start as a copy of a base
 * field, so one base value seeds several widgets. Those copies are taken once per instance, so
 * assigning a base field afterwards does not reach them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Default look and labels. Color fields are packed RGB ints in the form Graphics.setColor(int)
 * takes. The -1 in noColor matches the value Widget.paint treats as no fill.
 */
public class Theme {
	
    public int titleOffset = 0;
    /**
     * Each Font field holds the object Font.getFont returns for the given face, style and size,
     * fetched once when the Theme is built. boldFont, chatFont and font later hold these same
     * objects from titleFont, messageFont and listFont.
     */
    public Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public int titlePadding = 3;
    public int titleBorderColor = 8100282;
    public int titleTextColor = 16777215;
    /**
     * titleBgColor, which has the same value as listHighlightColor, is the most copied base value.
     * innerColor, background, focusBgColor, focusBorderColor, selectionTopColor,
     * titleBackgroundColor, tabHighlightColor, arrowHighlightColor, checkFocusBorderColor,
     * checkColor and backColor all start from it. Assigning it after construction, even in a
     * subclass constructor, leaves those copies unchanged.
     */
    public int titleBgColor = 1801414;
    public int titleMargin = 2;
    /**
     * myName seeds both ownPrefix and selfPrefix, and myNameColor seeds both ownColor and
     * selfColor. peerNameColor likewise seeds otherColor and otherSenderColor.
     */
    public String myName = "Me";
    public int myNameColor = 255;
    public int messageTextColor = 0;
    public int peerNameColor = 16711680;
    public int messageSpacing = 4;
    public Font messageFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public int dialogBorderWidth = 2;
    public int dialogBgColor = 16777215;
    public int dialogTextColor = 0;
    /**
     * The dialog and menu gradients use the same pair of values from top to bottom, while the dock
     * gradient has them the other way round. lightGray and grayText copy the dock's top and
     * bottom.
     */
    public int dialogGradientTop = 12439263;
    public int dialogGradientBottom = 15133939;
    /**
     * This border value is repeated as a literal in menu, list, contact, dock, tab and
     * contacts-title fields, and dockTextColor also holds it. outerColor copies dialogBorderColor
     * itself, and arrowColor, darkText and bgColor copy dockTextColor.
     */
    public int dialogBorderColor = 4879515;
    public int dialogCornerRadius = 2;
    public int dialogPadding = 3;
    public int dialogMarginX = 10;
    public int dialogLineSpacing = 4;
    public int dialogMarginY = 10;
    public int dialogTitleGap = 5;
    public Font dialogTitleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public int menuGradientTop = 12439263;
    public int menuGradientBottom = 15133939;
    /**
     * separatorColor copies menuSelectedColor, and menuBackgroundColor and borderColor both copy
     * menuBorderColor.
     */
    public int menuSelectedColor = 12439263;
    public int menuBorderColor = 4879515;
    public int menuTextColor = 16777215;
    public int menuPadding = 2;
    public int menuSpacing = 2;
    public Font menuTitleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public int listHighlightColor = 1801414;
    public int listBorderColor = 4879515;
    public int listTextColor = 0;
    /**
     * listBgColor seeds fieldColor, checkBgColor and unfocusedBackground. Its value also appears
     * as a literal in several contact, chat, dock and tab fields, which do not follow it.
     */
    public int listBgColor = 13688041;
    public int listAltBgColor = 16777215;
    public int listDisabledColor = 5592405;
    public int listOffset = 0;
    public int listPadding = 4;
    public Font listFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public int softkeyPadding = 2;
    public Font softkeyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public int softkeyTextColor = 0;
    public int softkeyBgColor = 16777215;
    public int softkeyOffset = 0;
    public int softkeyMargin = 10;
    public int softkeySpacing = 4;
    public int contactTextColor = 0;
    public int contactBgColor = 16777215;
    public int contactAltBgColor = 13688041;
    public int contactGradientTop = 12439263;
    public int contactBorderColor = 4879515;
    public int contactOnlineColor = 65454;
    public int contactStatusColor = 65454;
    public int contactIndent = 10;
    public int contactSeparatorColor = 10664904;
    public int contactSelectedColor = 13688041;
    public String contactsTitle = "Contacts";
    public int contactsTitleGap = 10;
    public int contactsTitleColor = 4879515;
    public int chatOffsetX = 0;
    public int chatOffsetY = 0;
    public int chatBgColor = 13688041;
    /**
     * chatInputBgColor seeds focusedFieldColor, checkFocusBgColor and focusedBackground.
     * chatInputBorderColor seeds fieldBorderColor, innerBorderColor and outlineColor, and
     * chatInputTextColor seeds fieldTextColor.
     */
    public int chatInputBgColor = 16777215;
    public int chatInputBorderColor = 11184810;
    public int chatInputTextColor = 0;
    /**
     * chatScrollTrackColor seeds both scrollBackground and fieldShadowColor, and
     * chatScrollBarColor seeds scrollThumb.
     */
    public int chatScrollTrackColor = 13882323;
    public int chatScrollBarColor = 12500670;
    public int chatMargin = 10;
    public int chatLineSpacing = 5;
    public int chatInputMargin = 10;
    public int chatHeaderColor = 13688040;
    public int chatInputHeight = 20;
    public int dockBorderColor = 4879515;
    public int dockGradientTop = 15133939;
    public int dockGradientBottom = 12439263;
    public int dockIconBorderColor = 4879515;
    public int dockIconBgColor = 9941451;
    public int dockSelectedColor = 13688041;
    public int dockHighlightColor = 13688041;
    public int dockTextColor = 4879515;
    public int dockTitleColor = 4879515;
    public int dockBorderWidth = 1;
    public int dockPadding = 4;
    public int dockIconSize = 30;
    public int dockMargin = 10;
    public int tabBgColor = 13882323;
    public int tabBorderColor = 12500670;
    public int tabTextColor = 0;
    public int tabOffset = 0;
    public int tabSelectedBgColor = 13688041;
    public int tabSelectedTextColor = 16777215;
    public int tabSelectedBorderColor = 4879515;
    public int tabShadowOffset = 0;
    public int tabDisabledColor = 11184810;
    public int tabDisabledTextColor = 5592405;
    public int noColor = -1;
    public String backLabel = "Back";
    public String closeLabel = "Close";
    public String nextLabel = "Next";
    public String selectLabel = "Select";
    public String openDockLabel = "Open Dock";
    public String optionsLabel = "Options";
    public String addLabel = "Add";
    public String writeLabel = "Write";
    public String closeChatLabel = "Close Chat";
    public String sendMessageLabel = "Send Message";
    public String fullScreenChatLabel = "Full Screen Chat";
    public String setStatusLabel = "Set Status";
    public String imAccountsLabel = "IM Accounts";
    public String exitLabel = "Exit";
    public String addFriendLabel = "Add Friend";
    public String availableStatus = "Available";
    public String awayStatus = "Away";
    public String busyStatus = "Busy";
    public String addContactLabel = "Add";
    public String removeLabel = "Remove";
    public String removeFriendLabel = "Remove Friend";
    public String friendLabel = "Friend";
    public String setNickLabel = "Set Nick";
    public String hollerLabel = "Holler";
    public String callLabel = "Call";
    public String smsLabel = "SMS";
    public String saveLabel = "Save";
    public String sendLabel = "Send";
    public String getWeatherLabel = "Get Weather";
    public String yesLabel = "Yes";
    public String noLabel = "No";
    public String registerLabel = "Register";
    public String loginLabel = "Login";
    public String settingsLabel = "Settings";
    public String aboutLabel = "About";
    public String dialNumberLabel = "Dial Number";
    public String clearChatLabel = "Clear Chat";
    public String friendInfoLabel = "Friend Info";
    public String hideLabel = "Hide";
    public String showStatusLabel = "Show Status";
    public String offlineStatus = "Offline";
    public String pendingStatus = "Pending";
    public String appCallLabel = "Voxly Call";
    public String invisibleStatus = "Invisible";
    /**
     * The array holds the three status strings as they stand at construction, in the order
     * available, away, busy, so later reassigning those fields does not change it. statusMenuItems
     * and bookmarkChoices hold this same array object, so writing an element through any of the
     * three names shows in all of them.
     */
    public String[] statusNames = {availableStatus, awayStatus, busyStatus};
    public boolean debugEnabled = false;

    /*
     * The names the widgets and screens read. Each takes its value from the matching style or
     * label above where there is one; they are declared after those, so the values are set.
     */
    public int textColor = 0;
    public int selectedTextColor = 16777215;
    public int highlightColor = 12439263;

    // alert dialog (AlertPanel), ticker (FeedList)
    public int margin = dialogBorderWidth;
    public int padding = dialogPadding;
    public Font font = listFont;
    public int outerColor = dialogBorderColor;
    public int innerColor = titleBgColor;
    public int background = titleBgColor;

    // dock (DockPanel)
    public int dockIconCount = 4;
    public int dockSlideSpeed = 10;
    public int dockIconInset = 5;
    public int dockBounceRuns = 2;
    public Font boldFont = titleFont;
    public int darkText = dockTextColor;
    public int lightGray = dockGradientTop;
    public int grayText = dockGradientBottom;
    public int lightWhite = menuTextColor;

    // popup menu (Menu, MenuEntry)
    public int paddingX = menuPadding;
    public int paddingY = menuSpacing;
    public int menuVisibleItems = 6;
    public int scrollBarWidth = 5;
    public int arrowWidth = 6;
    public int arrowColor = dockTextColor;
    public int separatorColor = menuSelectedColor;
    public int separatorInset = 4;
    public int menuBackgroundColor = menuBorderColor;
    public int selectionTopColor = titleBgColor;
    public int selectionBottomColor = listHighlightColor;
    public int titleBackgroundColor = titleBgColor;
    public int borderColor = menuBorderColor;
    public int subMenuMarginX = dialogMarginX;
    public int subMenuMarginY = dialogMarginY;

    // scroll bar, tabs (TabBar), chat view (TextListScreen)
    public int scrollBackground = chatScrollTrackColor;
    public int scrollThumb = chatScrollBarColor;
    public int tabColor = tabBgColor;
    public int activeTabColor = tabSelectedBgColor;
    public int tabHighlightColor = titleBgColor;
    public int tabBlinkPeriod = 5;
    public int pageColor = chatBgColor;
    public int pageShadeColor = contactGradientTop;
    public int arrowHighlightColor = titleBgColor;
    public int arrowBlinkPeriod = 5;
    public String tabSampleText = "WWWWWW";
    public Font chatFont = messageFont;
    public int chatPadding = chatLineSpacing;
    public int chatScrollWidth = 4;
    public String ownPrefix = myName;
    public int ownColor = myNameColor;
    public int otherColor = peerNameColor;
    public String selfPrefix = myName;
    public int selfColor = myNameColor;
    public int otherSenderColor = peerNameColor;

    // input widgets (MessageViewScreen, TextInputScreen, CheckBoxItem, DropdownButton), header
    public int scrollWidth = 4;
    // the text area writes in textColor, white in AppConfig
    public int bgColor = dockTextColor;
    public int focusBgColor = titleBgColor;
    public int focusBorderColor = titleBgColor;
    public int focusedFieldColor = chatInputBgColor;
    public int fieldColor = listBgColor;
    public int fieldTextColor = chatInputTextColor;
    public int fieldBorderColor = chatInputBorderColor;
    public int fieldShadowColor = chatScrollTrackColor;
    public int checkBgColor = listBgColor;
    public int checkFocusBgColor = chatInputBgColor;
    public int checkFocusBorderColor = titleBgColor;
    public int checkColor = titleBgColor;
    public int innerBorderColor = chatInputBorderColor;
    public int focusedBackground = chatInputBgColor;
    public int unfocusedBackground = listBgColor;
    public int outlineColor = chatInputBorderColor;
    public int idleTextColor = listDisabledColor;
    public int arrowInset = 4;
    // the header band (FilledRect); AppConfig sets it to its headerColor
    public int backColor = titleBgColor;

    // labels
    public String firstLabel = yesLabel;
    public String secondLabel = noLabel;
    /**
     * okLabel and cancelLabel are literals that later fields copy: cancel below and
     * dialCommandLabel at the end. Java rejects an instance initialiser that names a field
     * declared further down, so these two must stay above their copies.
     */
    public String okLabel = "OK";
    public String cancelLabel = "Cancel";
    public String editLabel = "Edit";
    public String submitLabel = "Submit";
    public String menuLabel = "Menu";
    /**
     * mainMenu copies openDockLabel, and menuTitle and optionsTitle both copy optionsLabel, so the
     * two titles start identical.
     */
    public String mainMenu = openDockLabel;
    public String menuTitle = optionsLabel;
    public String optionsTitle = optionsLabel;
    public String back = backLabel;
    public String select = selectLabel;
    public String register = registerLabel;
    public String send = sendLabel;
    public String cancel = cancelLabel;
    public String signInLabel = loginLabel;
    public String open = getWeatherLabel;
    public String[] statusMenuItems = statusNames;
    public String[] bookmarkChoices = statusNames;
    public String statusLabel = setStatusLabel;
    public String bookmarkLabel = setStatusLabel;
    public String statusOnlineLabel = availableStatus;
    public String statusAwayLabel = awayStatus;
    public String statusBusyLabel = busyStatus;
    public String statusInvisibleLabel = invisibleStatus;
    public String statusOfflineLabel = offlineStatus;
    /**
     * These four labels cover one more state than statusNames, adding the invisible label.
     * statusOfflineLabel sits outside both sets.
     */
    public String firstStatusLabel = availableStatus;
    public String secondStatusLabel = awayStatus;
    public String thirdStatusLabel = busyStatus;
    public String fourthStatusLabel = invisibleStatus;
    /**
     * Each remaining label copies one base label under a new name, for example closeTabLabel takes
     * "Close Chat" and minimizeLabel takes "Hide".
     */
    public String closeTabLabel = closeChatLabel;
    public String archiveHistoryLabel = clearChatLabel;
    public String composeLabel = writeLabel;
    public String openChatLabel = fullScreenChatLabel;
    public String nicknameLabel = setNickLabel;
    public String contactInfoLabel = friendInfoLabel;
    public String statusMessageLabel = showStatusLabel;
    public String removeContactLabel = removeFriendLabel;
    public String addGatewayLabel = addFriendLabel;
    public String contactMenuLabel = friendLabel;
    public String gatewaysLabel = imAccountsLabel;
    public String firstGatewayLabel = addContactLabel;
    public String secondGatewayLabel = removeLabel;
    public String contactsLabel = aboutLabel;
    public String minimizeLabel = hideLabel;
    /**
     * dialerName is its own literal and does not follow dialNumberLabel.
     */
    public String dialerName = "Dial Contact";
    public String dialCommandLabel = okLabel;
}
