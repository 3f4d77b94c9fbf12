package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Default look and labels. Color fields are packed RGB ints in the form Graphics.setColor(int)
 * takes. The -1 in noColor matches the value Widget2.paint treats as no fill.
 */
public class Theme {
	
    public int titleOffset = 0;
    /**
     * Font.getFont(face, style, size) takes MIDP constants: 64 is FACE_PROPORTIONAL, style 0 is
     * plain and 1 bold, size 0 is medium, 8 small and 16 large.
     */
    public Font titleFont = Font.getFont(64, 1, 0);
    public int titlePadding = 3;
    public int titleBorderColor = 8100282;
    public int titleTextColor = 16777215;
    public int titleBgColor = 1801414;
    public int titleMargin = 2;
    public String myName = "Me";
    public int myNameColor = 255;
    public int messageTextColor = 0;
    public int peerNameColor = 16711680;
    public int messageSpacing = 4;
    public Font messageFont = Font.getFont(64, 0, 8);
    public int dialogBorderWidth = 2;
    public int dialogBgColor = 16777215;
    public int dialogTextColor = 0;
    public int dialogGradientTop = 12439263;
    public int dialogGradientBottom = 15133939;
    public int dialogBorderColor = 4879515;
    public int dialogCornerRadius = 2;
    public int dialogPadding = 3;
    public int dialogMarginX = 10;
    public int dialogLineSpacing = 4;
    public int dialogMarginY = 10;
    public int dialogTitleGap = 5;
    public Font dialogTitleFont = Font.getFont(64, 1, 16);
    public int menuGradientTop = 12439263;
    public int menuGradientBottom = 15133939;
    public int menuSelectedColor = 12439263;
    public int menuBorderColor = 4879515;
    public int menuTextColor = 16777215;
    public int menuPadding = 2;
    public int menuSpacing = 2;
    public Font menuTitleFont = Font.getFont(64, 1, 8);
    public Font menuFont = Font.getFont(64, 0, 8);
    public int listHighlightColor = 1801414;
    public int listBorderColor = 4879515;
    public int listTextColor = 0;
    public int listBgColor = 13688041;
    public int listAltBgColor = 16777215;
    public int listDisabledColor = 5592405;
    public int listOffset = 0;
    public int listPadding = 4;
    public Font listFont = Font.getFont(64, 0, 0);
    public int softkeyPadding = 2;
    public Font softkeyFont = Font.getFont(64, 1, 0);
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
    public int chatInputBgColor = 16777215;
    public int chatInputBorderColor = 11184810;
    public int chatInputTextColor = 0;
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
     * Built from the three label values at construction, so later changes to those fields do not
     * reach this array. It must stay declared after them, or it would hold nulls.
     */
    public String[] statusNames = {availableStatus, awayStatus, busyStatus};
    public boolean debugEnabled = false;
}
