/*
 * Drives the main canvas of the midlet. It builds the icon dock, scrolling feed and application
 * forms, runs sign-in with socket and HTTP failover, sends XMPP iq requests for SMS, calls,
 * hollers and gateway registration, and turns incoming events into screen changes. initialize()
 * must run first, since it creates the model, and connect() creates the Session that every send
 * method uses. Each outgoing request follows one pattern: a handler takes a fresh id from the
 * session, the same id goes on the iq element, and the handler is queued on pendingRequests before
 * the serialized text is sent. Replies come back through onEvent, which dispatches on the event
 * code, updates the model, contact list, record store and dialogs, then passes the event to the
 * registered listeners; dialog button presses return through onMessage, which shares dialNumber,
 * callNumber and updateUrl with it.
 */
package com.melnomex.ui;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ServerListHandler;
import unnamed.ServerAddress;
import unnamed.HollerSendRequest;
import unnamed.IqHandler;
import unnamed.XmlAttribute;
import unnamed.FeedList;
import unnamed.DuplicateFormException;
import unnamed.PresenceUtil;
import unnamed.Session;
import unnamed.SmsResultHandler;
import unnamed.ResultListener;
import unnamed.ListEntry;
import unnamed.MainCanvas;
import unnamed.Strings;
import unnamed.Contact;
import unnamed.IntStringPair;
import unnamed.VersionCheckHandler;
import unnamed.DockPanel;
import unnamed.MessageListener;
import unnamed.SocketSession;
import unnamed.NullHandler;
import unnamed.HollerListHandler;
import unnamed.ChatConnection;
import unnamed.SoftKeyBar;
import unnamed.IconSet;
import unnamed.RosterUpdate;
import unnamed.XmlElement;
import unnamed.CallRequestHandler;
import unnamed.CallAuthHandler;
import unnamed.GatewayRegisterHandler;

/**
 * Serves both as the result listener passed to each Session and transport it creates, and as the
 * message listener of the dialogs it opens with this.
 */
public final class MainScreen extends MainCanvas implements ResultListener, MessageListener 
{
	/**
	 * Feed strip placed at x 30 with a width of the screen width minus 60. It is painted only on
	 * the three forms checked in paintContent, and event 68 appends text to it.
	 */
	private FeedList scrollFeed;
	/**
	 * Presence value last set through setKeyMode. paintContent maps it to a sprite frame, and a
	 * successful sign-in sets it to 53.
	 */
	public int keyMode = 56;
	public ApplicationController model;
	/**
	 * Set to true by event 61; this class never sets it back to false.
	 */
	boolean typing = false;
	/**
	 * Copied from connect's last argument. When true, the connecting dialog uses type 4, and a
	 * successful sign-in (event 4) clears it and opens the gateway setup form.
	 */
	private boolean useCallBack = false;
	/**
	 * True after removeContact or unregister, false after addContact or registerGateway. While
	 * true, event 2 adds a new roster entry only if its domain maps to a connected service with an
	 * id above 0.
	 */
	private boolean registering = false;
	private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, 
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	Session connection;
	/**
	 * Receivers of every event passed through notifyListeners, visited in insertion order.
	 */
	private Vector listeners = new Vector();
	/**
	 * Form names walked by setGatewayList, nextGatewayStep and previousGatewayStep; gatewayIndex
	 * is the position of the form on show.
	 */
	private Vector gatewayList = null;
	private int gatewayIndex = 0;
	/**
	 * While true, nextGatewayStep steps through the gateway list; it becomes false once the walk
	 * passes the last entry.
	 */
	public boolean gatewaySetup = true;
	/**
	 * refreshTimer runs ComposingResetTask after each successful sign-in; pollTimer runs
	 * ClearStatusTask once startPolling receives "poll".
	 */
	private Timer refreshTimer;
	private Timer pollTimer;
	/**
	 * Dock icon for the login form entry and the dialog background; paintBackground replaces it
	 * with the splash image on every call.
	 */
	Image brandImage = null;
	public Image settingsImage = null;
	private Image brandIcon = null;
	private Image settingsIcon = null;
	Image smsImage = null;
	private Image smsIcon = null;
	private Image helpImage = null;
	private Image overlayImage = null;
	/**
	 * Last destination passed to requestCall; the call-back requests in onEvent and onMessage use
	 * this number.
	 */
	private String callNumber = "";
	/**
	 * Number offered for a dial-through, filled by event 66. While it is not empty, onMessage
	 * treats any button other than 3 as the answer to the dial-through question.
	 */
	private String dialNumber = "";
	/**
	 * Download address from event 77, opened by exit before the midlet is destroyed.
	 */
	private String updateUrl = "";
	/**
	 * Transport choice for the next connect. primaryServer true means a socket attempt;
	 * primaryServer false with httpFallback true means an HTTP attempt. onLoginResult flips both
	 * between attempts and resets them on final failure, and event 4 resets them after the
	 * server's answer.
	 */
	private boolean primaryServer = true;
	private boolean httpFallback = false;
	/**
	 * Null until event 66 arrives with subCode 3.
	 */
	private String callNonce;
	/**
	 * Set when a chat message arrives while the configured login form is not on show. It makes
	 * paintContent draw sprite frame 11, and showForm clears it on return to that form.
	 */
	private boolean helpShown = false;
	/**
	 * Index of the next server to try over a socket; back to 0 when an attempt ends failed.
	 */
	private int serverIndex = 0;
	private String serverHost = null;
	/**
	 * Starts at the configured default port; connect and onLoginResult overwrite it before each
	 * attempt.
	 */
	private int serverPort = ((AppConfig) super.config).defaultPort;

	/**
	 * Passes everything to MainCanvas; this class reads the config held there as AppConfig
	 * throughout.
	 */
	public MainScreen(final MIDlet midlet, final Display display, 
		final UI ui, final AppConfig strings) 
	{
		super(midlet, display, ui, strings);
	}

	/**
	 * Builds the screen in a fixed order: timers, soft-key bar, a dock sized to the bar height,
	 * icons, scroll feed, model, then forms. It ends by either connecting at once with stored
	 * credentials or showing the login form.
	 */
	protected final void initialize()
	{
		this.refreshTimer = new Timer();
		this.pollTimer = new Timer();
		super.statusBar = new SoftKeyBar("menubar", this);
		super.menu = new DockPanel("dashb", super.statusBar.getHeight2(), 
			this, -201, this);
		this.backKeyCode = -202;
		IconSet iconSet1 = null;
		IconSet iconSet2 = null;
		IconSet iconSet3 = null;
		Image weatherImage = null;

		try 
		{
			// Icon files come in three sizes chosen from the dock's icon size: below 30 uses the
			// 20-pixel files, below 40 the 30-pixel ones, and otherwise the 40-pixel ones. For
			// example, size 32 loads "/mybrand30.png". A failed load skips every later load in
			// this block and leaves those fields null.
			if (super.menu.getIconSize() < 30) 
			{
				this.brandImage = Image.createImage("/mybrand20.png");
				this.settingsImage = Image.createImage("/settings20.png");

				if(((AppConfig) super.config).menuEnabled && ((AppConfig) super.config).smsEnabled)
				{
					this.smsImage = Image.createImage("/sms20.png");				
				}

			} 
			else if (super.menu.getIconSize() < 40) 
			{
				this.brandImage = Image.createImage("/mybrand30.png");
				this.settingsImage = Image.createImage("/settings30.png");

				if(((AppConfig) super.config).menuEnabled && ((AppConfig) super.config).smsEnabled)
				{
					this.smsImage = Image.createImage("/sms30.png");					
				}
			}
			else 
			{

				this.brandImage = Image.createImage("/mybrand40.png");
				this.settingsImage = Image.createImage("/settings40.png");

				if(((AppConfig) super.config).menuEnabled && ((AppConfig) super.config).smsEnabled)
				{
					this.smsImage = Image.createImage("/sms40.png");					
				}
			}
			if(((AppConfig) super.config).menuEnabled && ((AppConfig) super.config).showWeather)
			{
				// Same size rule in one expression: an icon size of 25 gives "/weather20.png", and
				// 45 gives "/weather40.png".
				weatherImage = Image.createImage("/weather" + (super.menu.getIconSize() < 30 ? 20 : super.menu.getIconSize() < 40 ? 30 : 40) + ".png");
			}
		} 
		catch (Exception e) 
		{

			e.printStackTrace();

		}

		// Dock entries are built only when the menu is enabled, each pairing a form name with its
		// image; the SMS entry also needs smsEnabled.
		if(((AppConfig) super.config).menuEnabled)
		{
			iconSet1 = new IconSet(((AppConfig) super.config).loginFormName, 
				this.brandImage, this.brandIcon);
			iconSet2 = new IconSet(((AppConfig) super.config).settingsFormName, 
				this.settingsImage, this.settingsIcon);
			if(((AppConfig) super.config).smsEnabled)
			{
				iconSet3 = new IconSet(((AppConfig) super.config).smsFormName, 
					this.smsImage, this.smsIcon);
			}

		}
		// Dock order is login, SMS if enabled, settings, then weather. A duplicate form name stops
		// the remaining additions.
		try 
		{
			if(((AppConfig) super.config).menuEnabled)
			{
				super.menu.addItem(iconSet1);
				if(((AppConfig) super.config).smsEnabled)
				{
					super.menu.addItem(iconSet3);
				}
				super.menu.addItem(iconSet2);
				// The weather form is in the dock too, after settings.
				if(((AppConfig) super.config).showWeather)
				{
					super.menu.addItem(new IconSet(((AppConfig) super.config).weatherLabel, weatherImage, null));
				}
			}
		} 
		catch (DuplicateFormException error) 
		{
			error.printStackTrace();
		}

		// The feed leaves 30 pixels free on each side, and sits in yellow text on a red
		// background.
		this.scrollFeed = new FeedList("ScrollFeed", 30, 0, 
			this.getWidth() - 60, this);
		this.scrollFeed.setColor(0xFFF799);
		this.scrollFeed.setBackground(0xF10044);
		this.createBlurredImages();
		// The model is created after layout; model.createForms() runs between adding its cursor sprite
		// and adding its screens.
		this.model = new ApplicationController(this);

		try 
		{
			// Both calls read objects that exist only once the model and brand image have been
			// made; a failure here is printed and setup continues.
			this.setDialogBackground(this.brandImage);
			this.setCursorSprite(this.model.loadingSprite);
		} 
		catch (Exception error) 
		{
			error.printStackTrace();
		}

		this.model.createForms();

		try 
		{
			// Screens are registered after createForms fills the model's fields. The SMS screen is
			// added only with smsEnabled, and the about form only with showWeather.
			this.addComponent((Object) this.model.loginScreen);
			this.addComponent((Object) this.model.contactScreen);

			if(((AppConfig) super.config).smsEnabled)
			{
				this.addComponent((Object) this.model.smsScreen);
			}

			this.addComponent((Object) this.model.settingsForm);
			this.addComponent((Object) this.model.contactsForm);
			if(((AppConfig) super.config).showWeather)
			{
				this.addComponent((Object) this.model.aboutForm);
			}
		} 
		catch (Exception error) 
		{
			error.printStackTrace();
		}

		// With a remembered password, the contact screen is shown and sign-in starts without user
		// input. Otherwise the login form is shown, prefilled when a username is stored, or with
		// its focus cleared when the username is empty.
		if (this.model.rememberPassword) 
		{
			this.setActiveForm(this.model.contactScreen);
			this.connect(this.model.username, this.model.password,
					this.model.rememberPassword, false);			

		} 
		else 
		{
			this.setActiveForm(this.model.loginScreen);

			if (this.model.username.equals("")) 
			{
				this.model.loginScreen.clearFocus();
			} 
			else 
			{
				LoginScreen loginScreen = this.model.loginScreen;
				loginScreen.usernameField.setText(this.model.username);
				loginScreen.passwordField.setText(this.model.password);
				loginScreen.rememberCheckBox.setChecked(this.model.rememberPassword);
			}
		}
	}

	/**
	 * Sends a fresh call request for callNumber through requestCall, then a second call-service iq
	 * carrying two digests. auth1 hashes callNonce, which only event 66 with subCode 3 sets, so
	 * this call belongs after that event.
	 */
	public final void sendCallCredentials(final String username, final String password) 
	{
		this.requestCall(this.callNumber);

		IqHandler handler = new CallAuthHandler(this.connection);
		handler.id = handler.connection.nextId();
		XmlElement iq = new XmlElement();
		XmlElement iqChild = iq.addChild("iq", "");
		iqChild.addAttribute(new XmlAttribute("id", handler.id));
		iqChild.addAttribute(new XmlAttribute("type", "set"));
		XmlElement queryChild = iqChild.addChild("query", "");
		queryChild.addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:services:call"));
		queryChild.addAttribute(new XmlAttribute("method", "request"));
		queryChild.addAttribute(new XmlAttribute("number", "request"));
		queryChild.addAttribute(new XmlAttribute("username", "request"));
		queryChild.addAttribute(new XmlAttribute("nonce", "request"));
		queryChild.addAttribute(new XmlAttribute("auth1", Strings.digest(this.callNonce)));
		// auth2 is the digest of username followed directly by password, e.g. "555" and "k9" give
		// digest("555k9"). A null username becomes the text "null".
		queryChild.addAttribute(new XmlAttribute("auth2", Strings.digest(new StringBuffer(String.valueOf(username)).
			append(password).toString())));
		String xml = iq.serialize (0);
		handler.connection.pendingRequests.addElement (handler);
		handler.connection.transport.send(xml);
	}

	/**
	 * Creates the registration and country picker screens on first use, both with the model
	 * background, then shows the registration form with mode 0. Later calls reuse both screens.
	 */
	public final void showRegistration() 
	{
		if (this.model.registerScreen == null) 
		{
			this.model.countryPicker = new CountryPickerScreen(((AppConfig) super.config).countryPickerTitle, 0, 
				0, this.getWidth(), this.getHeight(), this);
			this.model.countryPicker.setBackground(this.model.backgroundImage);
			this.model.registerScreen = new RegisterScreen("RegistrationForm", 
				0, 0, this.getWidth(), this.getHeight(), this);
			this.model.registerScreen.setBackground(this.model.backgroundImage);

			try 
			{
				this.addComponent((Object) this.model.registerScreen);
				this.addComponent((Object) this.model.countryPicker);
			} 
			catch (Exception error) 
			{
				error.printStackTrace();
			}

		}

		try 
		{
			this.showForm("RegistrationForm", 0);
		} 
		catch (Exception error) 
		{
			error.printStackTrace();
		}

	}

	/**
	 * Starts one sign-in attempt on a fresh Session, storing the credentials on the model first.
	 * The transport follows primaryServer and httpFallback: a socket to the next listed server or
	 * the configured default, or HTTP to serverHost and serverPort as onLoginResult set them. When
	 * both flags are false, a Session is created but nothing connects. The outcome returns through
	 * onLoginResult and then event 4.
	 */
	public final void connect(final String username, final String password,
			final boolean savePwd, final boolean callback) 
	{
		this.useCallBack = callback;
		this.model.username = username;
		this.model.password = password;
		this.model.rememberPassword = savePwd;
		this.repaint();
		this.connection = new Session(((AppConfig) super.config).localDomain, this);

		if (this.primaryServer) 
		{
			this.model.loginScreen.setInProgress(true);

			// A callback value of true picks dialog type 4 instead of 2; the same flag later opens
			// the gateway setup form after sign-in.
			if (this.useCallBack) 
			{
				this.showDialog(4, "Connecting...", null, null);
			} 
			else 
			{
				this.showDialog(2, "Connecting...", null, null);
			}

			// Without a stored server list, the configured default host and port are used and
			// serverIndex stays 0.
			if((this.model.servers == null) || (this.model.servers.length == 0))
			{
				serverHost = ((AppConfig) super.config).defaultHost;
				serverPort = ((AppConfig) super.config).defaultPort;
			}
			else
			{
				// serverIndex is left one past the server in use, and the failover in
				// onLoginResult relies on that. onLoginResult only calls back in here while
				// serverIndex < servers.length; a sign-in's end puts it back to 0.
				ServerAddress sAddress = this.model.servers[this.serverIndex];
				serverHost = sAddress.host;
				serverPort = sAddress.port;
				this.serverIndex++;

			}
			System.out.println("connecting to "+serverHost+":"+serverPort);
			// set before connect: a fast failure may already have replaced this.connection
			SocketSession socket = new SocketSession(this.connection, this);
			socket.useSocket = true;
			this.connection.connect(socket, serverHost, serverPort);
		}
		else if(this.httpFallback)
		{
			this.model.loginScreen.setInProgress(true);
			System.out.println(this.serverHost+":"+this.serverPort);
			ChatConnection http = new ChatConnection(this.connection, this);
			http.useHttp = true;
			this.connection.connect(http, serverHost, this.serverPort);
		}
	}

	public final void toggleMenu() 
	{
		super.menu.toggle();
	}

	/**
	 * Wraps showForm so that callers need no exception handling; a failure is only printed.
	 */
	public final void switchToForm(final String formName, final int nFormMode) 
	{
		try 
		{
			this.showForm(formName, nFormMode);
		} 
		catch (Exception error) 
		{
			error.printStackTrace();
		}

	}

	/**
	 * Fills the screen with the background color and centers the splash image, which is reloaded
	 * from resources on each paint. For a 240 by 320 screen and a 100 by 50 image, it draws at
	 * (70, 135).
	 */
	protected final void paintBackground(final Graphics graphics) 
	{

		try 
		{
			this.brandImage = Image.createImage("/splash.png");
		} 
		catch (Exception error) 
		{
			error.printStackTrace();
		}

		graphics.setColor(MainCanvas.BACKGROUND_COLOR);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

		try 
		{
			graphics.drawImage(this.brandImage, (this.getWidth() - this.brandImage.getWidth()) / 2, 
				(this.getHeight() - this.brandImage.getHeight()) / 2, 0);
		} 
		catch (Exception error) 
		{
			error.printStackTrace();
		}
	}

	public final FeedList getScrollFeed() 
	{
		return this.scrollFeed;
	}

	/**
	 * Switches through MainCanvas, then clears helpShown if the form now current has the
	 * configured login form name; the check reads the current form after the switch.
	 */
	public final void showForm(final String nextForm, final int formMode) 
	{
		super.switchToForm(nextForm, formMode);
		if (this.getCurrentForm().getName().equals(((AppConfig) super.config).loginFormName)) 
		{
			this.helpShown = false;
		}
	}

	/**
	 * Draws only when the current form is the configured login, settings or SMS form. It paints
	 * the feed, a status sprite at the top right, the title text, and a fixed sprite frame at the
	 * top left. It also keeps suspended in step with the feed, true while the feed is hidden.
	 */
	protected final void paintContent(final Graphics graphics) 
	{

		if (this.getCurrentForm().getName().equals(((AppConfig) super.config).loginFormName) 
			|| (this.getCurrentForm().getName().equals(((AppConfig) super.config).settingsFormName)) 
			|| (this.getCurrentForm().getName().equals(((AppConfig) super.config).smsFormName))) 
		{
			if (this.scrollFeed.isHidden()) 
			{
				this.suspended = true;
			} 
			else 
			{
				this.suspended = false;
			}

			if (this.scrollFeed.isVisible()) 
			{
				graphics.translate(this.scrollFeed.getX(), 
						this.scrollFeed.getY());
				this.scrollFeed.paint(graphics);
				graphics.translate(-this.scrollFeed.getX(), 
						-this.scrollFeed.getY());
			}

			if (this.helpShown) 
			{
				this.model.iconSprite.setFrame(11);
			} 
			else 
			{
				// Frame chosen from keyMode: 53 gives 0, 54 gives 1, 55 and 58 give 2, and 56
				// gives 3. Any other value leaves the sprite's current frame, such as 13 from the
				// end of the last paint.
				switch (this.keyMode) 
				{
					case 53:
						this.model.iconSprite.setFrame(0);
						break;
	
					case 54:
						this.model.iconSprite.setFrame(1);
						break;
	
					case 55:
						this.model.iconSprite.setFrame(2);
						break;
	
					case 56:
						this.model.iconSprite.setFrame(3);
						break;
	
					case 58:
						this.model.iconSprite.setFrame(2);
						break;

					default:
						break;
				}
			}
	
			this.model.iconSprite.setPosition(this.getWidth() 
					- this.model.iconSprite.getWidth() - 2, 
					2);
			this.model.iconSprite.paint(graphics);
			graphics.setColor(0x1B7CC6);
			graphics.setFont(font);
			if (((AppConfig) super.config).showTitle) 
			{
				// Minus binds tighter than the shift, so x is the width minus the text width,
				// halved: 240 and 40 give 100. The text is super.timeSeparator, which event 65
				// replaces.
				graphics.drawString(super.timeSeparator, 
					this.getWidth() 
						- font.stringWidth(super.timeSeparator) 
					>> 1, 
					0, 
					0);
			}
	
			// The same sprite serves the left icon too, so its frame and position are reset after
			// the right one is painted.
			this.model.iconSprite.setFrame(13);
			this.model.iconSprite.setPosition(2, 2);
			this.model.iconSprite.paint(graphics);
		}
	}


	/**
	 * Only the exact text "poll" schedules ClearStatusTask, first after 10 seconds and then every
	 * 10 seconds; any other value does nothing.
	 */
	public final void startPolling(final String eventType) 
	{
		if (eventType.equals("poll")) 
		{
			this.pollTimer.scheduleAtFixedRate(new ClearStatusTask(this), 10000L, 10000L);
		}

	}

	/**
	 * Receives the transport's connect outcome. On success it logs in over a socket, or for HTTP
	 * only stores the username and password on the session. On failure it walks the order socket,
	 * HTTP on the same server, then socket on the next server. With servers A and B, the attempts
	 * run A socket, A HTTP, B socket, B HTTP, then "Connection Failed" with the state reset.
	 */
	public final void onLoginResult(final boolean success) 
	{

		if (success) 
		{

			System.out.println("Connected..");
			this.repaint();

			// Only while the form named "LoginForm" is current does it switch to the configured
			// login form name with mode 2.
			if (this.getCurrentForm().getName().equals("LoginForm")) 
			{
				try 
				{
					this.showForm(((AppConfig) super.config).loginFormName, 2);
				} 
				catch (Exception error) 
				{
					System.out.println(error.getMessage());
					System.out.println(error.toString());
				}

			}
			System.out.println("Logging in...");
			String password = this.model.password;

			// The flag belongs to the transport that connect attached to this.connection.
			if (this.connection.transport.useSocket) 
			{
				this.connection.login(this.model.username, password);
			} 
			else 
			{
				this.connection.user = this.model.username;
				this.connection.password = password;
			}
		} 
		else 
		{
			// Keeps the login screen busy while another attempt may follow; the first branch below
			// turns it off when no attempt is left.
			this.model.loginScreen.setInProgress(true);

			// No attempt left: an HTTP attempt failed, and there is either no server list or every
			// listed server has been tried.
			if((!this.primaryServer) && ((model.servers == null) || (model.servers.length <= 0) || (serverIndex >= model.servers.length)))
			{
				this.model.loginScreen.setInProgress(false);

				if(!this.getCurrentForm().getName().equals("LoginForm"))
				{
					this.showForm("LoginForm", 3);
				}

				this.setDialogActive(false);
				this.showDialog(0, "Connection Failed", null, null);				
				this.serverIndex = 0;
				this.primaryServer = true;
				this.httpFallback = false;
			}
			else if(!this.primaryServer)
			{
				// HTTP attempt failed: go back to sockets with the next server in the list
				if((this.model.servers != null) && (this.model.servers.length > 0) && (this.serverIndex < this.model.servers.length))
				{
					this.connection.transport.useHttp = false;
					this.connection.transport.useSocket = true;
					this.httpFallback = false;
					this.primaryServer = true;
					ServerAddress sAddress = this.model.servers[this.serverIndex];
					this.serverHost = sAddress.host;
					this.serverPort = sAddress.port;
					this.connect(this.model.username, this.model.password, this.model.rememberPassword, false);
				}
				
			}
			else
			{
				// socket attempt failed: retry the same server over HTTP
				this.connection.transport.useHttp = true;
				this.connection.transport.useSocket = false;
				this.httpFallback = true;
				this.primaryServer = false;

				// serverIndex minus 1 is the server the failed socket attempt used, since connect
				// advanced the index. After a socket try to servers[0] the index is 1, so the HTTP
				// retry goes to servers[0].host on its httpPort.
				if((this.model.servers != null) && (model.servers.length > 0))
				{
					ServerAddress sAddress = this.model.servers[this.serverIndex - 1];
					serverHost = "http://"+sAddress.host;
					serverPort = sAddress.httpPort;
				}
				else
				{
					serverHost = "http://"+((AppConfig) super.config).defaultHost;
					serverPort = ((AppConfig) super.config).defaultHttpPort;
				}
				this.connect(this.model.username, this.model.password, this.model.rememberPassword, false);
			}
		}
	}

	/**
	 * Clearing the current displayable asks the platform to move the midlet to the background; the
	 * midlet then reports itself paused.
	 */
	public final void minimize() 
	{
		Display.getDisplay(this.midlet).setCurrent(null);
		this.midlet.notifyPaused();
	}

	/**
	 * Sends the SMS service iq with the number and text as child elements; the number is first
	 * passed through stripPlusPrefix. Needs a connected session. onEvent's code 64 branch shows
	 * the result and resets the SMS form.
	 */
	public final void sendSms(final String destination, final String text) 
	{
		String number = ApplicationController.stripPlusPrefix(destination);

		IqHandler handler = new SmsResultHandler(this.connection);
		handler.id = handler.connection.nextId();
		XmlElement iq = new XmlElement();
		XmlElement iqChild = iq.addChild("iq", "");
		iqChild.addAttribute(new XmlAttribute("id", handler.id));
		iqChild.addAttribute(new XmlAttribute("type", "set"));
		XmlElement queryChild = iqChild.addChild("query", "");
		queryChild.addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:services:sms"));
		queryChild.addAttribute(new XmlAttribute("method", "send"));
		XmlElement number2 = queryChild.addChild("number", "");
		number2.text = number;
		XmlElement childText = queryChild.addChild("message", "");
		childText.text = text;
		String xml = iq.serialize (0);
		handler.connection.pendingRequests.addElement (handler);
		handler.connection.transport.send(xml);
	}

	/**
	 * Records destination in callNumber for later call-back requests, shows a progress dialog,
	 * then sends the call request. onEvent's code 66 branch offers call back or dial-through for
	 * that number.
	 */
	public final void requestCall(final String destination) 
	{
		this.callNumber = destination;

		IqHandler handler = new CallRequestHandler(this.connection);
		handler.id = handler.connection.nextId();
		XmlElement iq = new XmlElement();
		XmlElement iqChild = iq.addChild("iq", "");
		iqChild.addAttribute(new XmlAttribute("id", handler.id));
		iqChild.addAttribute(new XmlAttribute("type", "set"));
		XmlElement queryChild = iqChild.addChild("query", "");
		queryChild.addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:services:call"));
		queryChild.addAttribute(new XmlAttribute("method", "request"));
		XmlElement number2Child = queryChild.addChild("number", "");
		number2Child.text = destination;
		String xml = iq.serialize (0);
		this.showDialog(2, "Requesting Call Connect...", null, null);
		handler.connection.pendingRequests.addElement (handler);
		handler.connection.transport.send(xml);
	}

	/**
	 * Sends an empty holler-send query, with number in the iq's to attribute; the progress dialog
	 * opens before sending.
	 */
	public final void sendHoller(final String number) 
	{
		IqHandler handler = new HollerSendRequest(this.connection);
		handler.id = handler.connection.nextId();
		XmlElement iq = new XmlElement();
		XmlElement iqChild = iq.addChild("iq", "");
		iqChild.addAttribute(new XmlAttribute("id", handler.id));
		iqChild.addAttribute(new XmlAttribute("type", "set"));
		iqChild.addAttribute(new XmlAttribute("to", number));
		XmlElement queryChild = iqChild.addChild("query", "");
		queryChild.addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:holler:send"));
		String xml = iq.serialize (0);
		this.showDialog(2, "Sending Holler...", null, null);
		handler.connection.pendingRequests.addElement (handler);
		handler.connection.transport.send(xml);
	}

	/**
	 * An empty nickname is ignored. Otherwise the roster update is sent and the local alias
	 * changes at once if the contact screen's list holds jid; no reply is awaited.
	 */
	public final void renameContact(final String jid, final String nickName) 
	{
		if (!nickName.equals("")) 
		{
			this.connection.rosterHandler.sendRosterItem(jid, nickName, "");
			RosterContact item;

			if ((item = this.model.contactScreen.getContactList().findContact(jid)) != null) 
			{
				item.alias = nickName;
			}

		}
	}

	/** Shows the About form, the contact menu's contacts entry. */
	public final void showContacts() 
	{
		this.showForm(this.model.contactsForm.getName(), 3);
	}

	public final void showSettings() 
	{
		this.showForm(((AppConfig) super.config).settingsFormName, 0);
	}

	/**
	 * With add true, sends a roster add and marks the item inactive. With add false, sends a
	 * roster removal and removes the entry at model.contactList.selectedIndex, so the selection
	 * must point at item.
	 */
	public final void saveContact(final RosterContact item, final boolean add) 
	{
		if(add)
		{
			this.connection.rosterHandler.addRosterItem(item.address, item.getUsername(), "");
			item.active = false;
		}
		else
		{
			String accountId = item.address;
			item.getUsername();
			this.connection.rosterHandler.removeRosterItem(accountId);
			this.model.contactList.removeAt(this.model.contactList.selectedIndex);			
		}

	}

	/**
	 * Calls onEvent on each registered listener in order; an exception from one stops the loop and
	 * reaches onEvent's catch.
	 */
	private void notifyListeners(final int eventType, final RosterUpdate rosterUpdate) 
	{
		for (int lcv = 0; lcv < this.listeners.size(); lcv++) 
		{
			ResultListener listener = (ResultListener) this.listeners.elementAt(lcv);
			listener.onEvent(eventType, rosterUpdate);
		}

	}

	/**
	 * Does nothing before a session exists or when number is empty; otherwise hands both strings
	 * to the session's message sender.
	 */
	public final void sendMessage(final String amount, final String number) 
	{
		if (this.connection == null) 
		{
			return;
		}

		if (!number.equals("")) 
		{
			this.connection.messageSender.sendMessage(amount, number);
		}

	}

	/**
	 * Stores the value for paintContent and broadcasts it as presence; connection must already
	 * exist.
	 */
	public final void setKeyMode(final int keyMode) 
	{
		this.keyMode = keyMode;
		this.connection.presence.broadcastPresence(keyMode);
	}

	/**
	 * The form is built once, with the page given on the first call. Later calls only show it, so
	 * a different page is not applied.
	 */
	public final void showAddUser(final int page) 
	{
		if (this.model.addUserForm == null) 
		{
			this.model.addUserForm = new AddUserForm("AddUserForm",0, 0, 
				this.getWidth(), this.getHeight(), page, this);
			this.model.addUserForm.setBackground(this.model.backgroundImage);

			try 
			{
				this.addComponent((Object) this.model.addUserForm);
			} 
			catch (Exception error) 
			{
				error.printStackTrace();
			}
		}

		try 
		{
			this.showForm("AddUserForm", 0);
		} 
		catch (Exception error) 
		{
			error.printStackTrace();
		}

	}

	/**
	 * Clears registering so later roster entries are added without the service check, then
	 * requests a contact only when userType is not empty.
	 */
	public final void addContact(final String userType, final int page) 
	{
		this.registering = false;

		if (!userType.equals("")) 
		{
			this.connection.rosterHandler.addContact(userType, "", "", page);
		}

	}

	/**
	 * Sets registering, sends the roster removal for number, and drops the selected list entry,
	 * which must be that contact.
	 */
	public final void removeContact(final String number) 
	{
		this.registering = true;
		this.connection.rosterHandler.removeRosterItem(number);
		this.model.contactList.removeAt(this.model.contactList.selectedIndex);
	}

	/**
	 * Marks service page as disconnected and sends a register iq with a remove child to the
	 * account id built from page and the session resource. It then drops that service's contacts
	 * locally without waiting for the reply.
	 */
	public final void unregister(final int page) 
	{
		this.registering = true;
		this.connection.services.resetConnected(page);

		IqHandler handler = new NullHandler(this.connection);
		handler.id = handler.connection.nextId();
		XmlElement iq = new XmlElement();
		XmlElement iqChild = iq.addChild("iq", "");
		iqChild.addAttribute(new XmlAttribute("id", handler.id));
		String accountId = PresenceUtil.buildAccountId(page, handler.connection.resource);
		iqChild.addAttribute(new XmlAttribute("to", accountId));
		iqChild.addAttribute(new XmlAttribute("type", "set"));
		XmlElement queryChild = iqChild.addChild("query", "");
		queryChild.addAttribute(new XmlAttribute("xmlns", "jabber:iq:register"));
		queryChild.addChild("remove", "");
		String xml = iq.serialize (0);
		handler.connection.pendingRequests.addElement (handler);
		handler.connection.transport.send(xml);
		this.model.contactList.removeByService(page);
	}

	/**
	 * Starts the gateway walk. With entries, it shows an account form for the first name, creating
	 * the form the first time. With none, it goes to the configured login form with mode 2.
	 */
	public final void setGatewayList(final Vector gatewayList) 
	{
		this.gatewayList = gatewayList;

		if (gatewayList.size() > 0) 
		{
			this.gatewayIndex = 0;
			String gateway = (String) this.gatewayList.elementAt(this.gatewayIndex);

			try 
			{
				if (this.getForm(gateway) == null) 
				{
					AccountForm sGatewayForm = new AccountForm(gateway, 0, 0, 
						this.getWidth(), this.getHeight(), this);
					sGatewayForm.setBackground(this.model.backgroundImage);
					this.addComponent((Object) sGatewayForm);
				}

				this.showForm(gateway, 0);
			} 
			catch (Exception error) 
			{

				error.printStackTrace();
			}

		} 
		else 
		{
			try 
			{
				this.showForm(((AppConfig) super.config).loginFormName, 2);
			} 
			catch (Exception error) 
			{
				error.printStackTrace();
			}
		}
	}

	/**
	 * With a list of two names, the calls go like this: setGatewayList shows entry 0, the first
	 * call shows entry 1, and the second passes the end, clears gatewaySetup and shows the login
	 * form. Any later call only shows the details-sent message and the login form. setGatewayList
	 * must run first.
	 */
	public final void nextGatewayStep() 
	{
		if (this.gatewaySetup) 
		{
			this.gatewayIndex++;
			if (this.gatewayIndex < this.gatewayList.size()) 
			{
				String gateway = (String) this.gatewayList.elementAt(this.gatewayIndex);

				try 
				{
					if (this.getForm(gateway) == null) 
					{
						AccountForm sGatewayForm = new AccountForm(gateway, 0, 0, 
							this.getWidth(), this.getHeight(), this);
						sGatewayForm.setBackground(this.model.backgroundImage);
						this.addComponent((Object) sGatewayForm);
					}

					this.showForm(gateway, 0);
				} 
				catch (Exception error) 
				{
					error.printStackTrace();
				}

			} 
			else 
			{
				try 
				{
					this.gatewaySetup = false;
					this.showForm(((AppConfig) super.config).loginFormName, 2);
				} 
				catch (Exception error) 
				{
					error.printStackTrace();
				}

			}
		} 
		else 
		{
			try 
			{
				this.showDialog(0, "Gateway registration details sent. Your contacts will be loaded shortly.", 
					null, null);
				this.showForm(((AppConfig) super.config).loginFormName, 2);
			} 
			catch (Exception error) 
			{
				error.printStackTrace();
			}
		}

	}

	/**
	 * Steps back with mode 1. From entry 0 it returns to the gateway setup form; once gatewaySetup
	 * is false, it returns to the selection form.
	 */
	public final void previousGatewayStep() 
	{
		if (this.gatewaySetup) 
		{
			if (this.gatewayIndex != 0) 
			{
				this.gatewayIndex--;
				String gateway = (String) this.gatewayList.elementAt(this.gatewayIndex);

				try 
				{
					this.showForm(gateway, 1);
				} 
				catch (Exception error) 
				{
					error.printStackTrace();
				}

			} 
			else 
			{
				try 
				{
					this.showForm("GatewaySetupForm", 1);
				} 
				catch (Exception error) 
				{
					error.printStackTrace();
				}

			}
		} 
		else 
		{
			try 
			{
				this.showForm("GatewaySelectionForm", 1);
			} 
			catch (Exception error) 
			{
				error.printStackTrace();
			}
		}

	}

	/**
	 * Sends only when both username and password are non-empty: a register iq to the account id
	 * for accountType, holding password, username and a gateway-register element. registering is
	 * cleared even when nothing is sent.
	 */
	public final void registerGateway(final int accountType, 
		final String username, final String password) 
	{
		this.registering = false;

		if (!username.equals("")) 
		{
			if (!password.equals("")) 
			{
				IqHandler handler = new GatewayRegisterHandler(this.connection);
				handler.id = handler.connection.nextId();
				XmlElement iq = new XmlElement();
				XmlElement iqChild = iq.addChild("iq", "");
				iqChild.addAttribute(new XmlAttribute("id", handler.id));
				String accountId = PresenceUtil.buildAccountId(accountType, handler.connection.resource);
				iqChild.addAttribute(new XmlAttribute("to", accountId));
				iqChild.addAttribute(new XmlAttribute("type", "set"));
				XmlElement queryChild = iqChild.addChild("query", "");
				queryChild.addAttribute(new XmlAttribute("xmlns", "jabber:iq:register"));
				XmlElement password2Child = queryChild.addChild("password", "");
				password2Child.text = password;
				XmlElement number2Child = queryChild.addChild("username", "");
				number2Child.text = username;
				XmlElement xChild = queryChild.addChild("x", "");
				xChild.addAttribute(new XmlAttribute("xmlns", "jabber:iq:gateway:register"));
				String xml = iq.serialize (0);
				handler.connection.pendingRequests.addElement (handler);
				handler.connection.transport.send(xml);
			}

		}
	}

	/**
	 * Built on first use with accountType and exists. Later calls refresh the existing screen with
	 * exists and set accountType as its mode; either way it is then shown with mode 3.
	 */
	public final void showGatewaySelection(final int accountType, 
		final boolean exists) 
	{
		if (this.model.gatewaySelect == null) 
		{
			this.model.gatewaySelect = new GatewaySelectScreen("GatewaySelectionForm", 
					0, 0,
					this.getWidth(), this.getHeight(), accountType, exists, this);
			this.model.gatewaySelect.setBackground(this.model.backgroundImage);

			try 
			{
				this.addComponent((Object) this.model.gatewaySelect);
			} 
			catch (Exception error) 
			{
				error.printStackTrace();
			}

		} 
		else 
		{
			this.model.gatewaySelect.refreshList(exists);
			this.model.gatewaySelect.setMode(accountType);
		}

		try 
		{
			this.showForm("GatewaySelectionForm", 3);
		} 
		catch (Exception error) 
		{
			error.printStackTrace();
		}

	}

	/**
	 * Uses chatServer as a form name, creating an AccountForm for it once, then shows it with mode
	 * 0.
	 */
	public final void showChat(final String chatServer) 
	{

		try 
		{
			if (this.getForm(chatServer) == null) 
			{
				AccountForm chatForm = new AccountForm(chatServer, 0, 0, 
						this.getWidth(), this.getHeight(), this);
				chatForm.setBackground(this.model.backgroundImage);
				this.addComponent((Object) chatForm);
			}

			this.showForm(chatServer, 0);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * Runs for event 78. The array replaces model.servers, which connect and onLoginResult index
	 * through serverIndex.
	 */
	private void applyServers(Vector servers) 
	{
		if(servers.size() > 0)
		{
			// An empty list is ignored, so the stored servers stay in place. Otherwise the list is
			// copied to an array, becomes the active list and is written to recordStore.
			ServerAddress[] sAddress = new ServerAddress[servers.size()];
			for(int i = 0; i < servers.size(); i++)
			{
				sAddress[i] = (ServerAddress)servers.elementAt(i);
			}
			this.model.servers = sAddress;
			this.model.recordStore.open();
			this.model.recordStore.write(sAddress);
			this.model.recordStore.close();
		}
	}

	/**
	 * Dispatches on eventType through a chain of branches, then passes the event to the listeners.
	 * Any exception, whether from a branch or from a listener, is caught and shown in a dialog
	 * with its message.
	 */
	public final void onEvent(final int eventType, final RosterUpdate rosterUpdate) 
	{
		try 
		{
			String statusMessage;
			
			if (eventType == 9) 
			{
				this.notifyListeners(eventType, rosterUpdate);
			} 
			else if (eventType == 12) 
			{
				// Marks each contact named in jids as dirty. Names not in the list are skipped,
				// and with no contact list nothing is marked.
				for (int i = 0; i < rosterUpdate.jids.size(); i++) 
				{
					String jid = null;
					if (this.model.contactList != null) 
					{
						jid = (String) rosterUpdate.jids.elementAt(i);
						RosterContact selectedContact = this.model.contactList.findContact(jid);
						if (selectedContact != null)
							selectedContact.dirty = true;
					}
				}
			}
			else if (eventType == 4) 
			{
				// subCode 22 takes the sign-in success path; any other code ends the attempt as
				// failed.
				if (rosterUpdate.subCode == 22) 
				{
					// Stored settings are six lines: username, password, remember flag, status
					// message, vibrate flag and online-only flag. When nothing is stored, the
					// defaults are built from the model.
					this.model.recordStore.open();
					String[] recordSet = this.model.recordStore.readLines();
					if (recordSet == null) 
					{
						recordSet = new String[6];
						recordSet[1] = this.model.password;
						recordSet[2] = "false";
						recordSet[5] = "false";
						recordSet[4] = "false";
						recordSet[3] = this.model.statusMessage;
					}

					if (recordSet.length < 6) 
					{
						recordSet = new String[6];

					}

					recordSet[0] = this.model.username;

					if (this.model.rememberPassword) 
					{
						recordSet[2] = "true";
					} 
					else 
					{
						recordSet[2] = "false";
					}

					if (recordSet[2].equals("true")) 
					{
						this.model.rememberPassword = true;
					} 
					else 
					{
						this.model.rememberPassword = false;
					}

					// the password is kept only when it is to be remembered
					recordSet[1] = this.model.rememberPassword ? this.model.password : "";
					// The status message and the two flags are read back from the stored lines
					// into the model, and the lines are written again before the store closes.
					statusMessage = recordSet[3];

					this.model.statusMessage = statusMessage;
					this.model.vibrateOn = recordSet[4];
					this.model.showOnlineOnly = recordSet[5];

					this.model.recordStore.writeLines(recordSet);
					this.model.recordStore.close();

					// The settings form's auto log-in box follows the saved remember flag.
					this.model.settingsForm.setAutoLogIn(this.model.rememberPassword);
					System.out.println("Login Success!");
					// a later sign-in starts again with the first server's socket
					this.serverIndex = 0;
					this.primaryServer = true;
					this.httpFallback = false;
					// keyMode 53 is set before the repaint, so the status sprite shows frame 0.
					this.keyMode = 53;
					this.repaint();
					this.setDialogActive(false);
					String title = "Retrieving Friends...";
					ContactListView contactList = this.model.contactList;
					String showTitle = title;
					contactList.emptyText = showTitle;

					// Each success schedules another ComposingResetTask on refreshTimer, first
					// after 300000 ms (five minutes) and then every five minutes.
					this.refreshTimer.scheduleAtFixedRate(new ComposingResetTask(this), 300000L, 300000L);

					// A sign-in started with callback true goes on to the gateway setup form,
					// which is built once on first use.
					if (this.useCallBack) 
					{
						this.useCallBack = false;

						try 
						{
							if (this.model.gatewaySetupForm == null) 
							{
								this.model.gatewaySetupForm = new IMGatewayForm("GatewaySetupForm", 
										0, 0, this.getWidth(), this.getHeight(), this);
								this.model.gatewaySetupForm.setBackground(this.model.backgroundImage);
								this.addComponent((Object) this.model.gatewaySetupForm);
							}

							this.showForm("GatewaySetupForm", 0);
						} 
						catch (Exception error) 
						{
							error.printStackTrace();
						}
					}

					this.repaint();
				
				} 
				else 
				{
					// A rejected sign-in shows a dialog, ends the busy state, and returns to the
					// form named "LoginForm" with mode 3.
					this.setDialogActive(false);
					this.showDialog(0, "Login Failed", null, null);
					this.model.loginScreen.setInProgress(false);
					// the next attempt from the login form starts with the first server's socket
					this.serverIndex = 0;
					this.primaryServer = true;
					this.httpFallback = false;

					try 
					{
						this.showForm("LoginForm", 3);
					} 
					catch (Exception error) 
					{
						error.printStackTrace();
					}

				}
			}
			else if (eventType == 13) 
			{
				// Follow-up after sign-in: a balance request, event 11 to the listeners with an
				// empty update, then three iqs for holler retrieval, the version check and the
				// server list update. The version check sends the MIDlet-Version and OS-Version
				// properties of the application.
				this.connection.requestBalance();
				this.notifyListeners(11, new RosterUpdate());

				IqHandler handler = new HollerListHandler(this.connection);
				handler.id = handler.connection.nextId();
				XmlElement iq = new XmlElement();
				XmlElement iqChild = iq.addChild("iq", "");
				iqChild.addAttribute(new XmlAttribute("id", handler.id));
				iqChild.addAttribute(new XmlAttribute("type", "set"));
				XmlElement queryChild = iqChild.addChild("query", "");
				queryChild.addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:holler:retrieve"));
				String xml = iq.serialize (0);
				handler.connection.pendingRequests.addElement (handler);
				handler.connection.transport.send(xml);
				String version = this.midlet.getAppProperty("MIDlet-Version");
				String os = this.midlet.getAppProperty("OS-Version");

				IqHandler handler2 = new VersionCheckHandler(this.connection);
				handler2.id = handler2.connection.nextId();
				XmlElement iq2 = new XmlElement();
				XmlElement iqChild2 = iq2.addChild("iq", "");
				iqChild2.addAttribute(new XmlAttribute("id", handler2.id));
				iqChild2.addAttribute(new XmlAttribute("type", "set"));
				XmlElement queryChild2 = iqChild2.addChild("query", "");
				queryChild2.addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:services:versionupdate"));
				queryChild2.addAttribute(new XmlAttribute("method", "checkupdates"));
				XmlElement versionChild = queryChild2.addChild("version", "");
				versionChild.text = version;
				XmlElement childText = queryChild2.addChild("os", "");
				childText.text = os;
				String xml2 = iq2.serialize (0);
				handler2.connection.pendingRequests.addElement (handler2);
				handler2.connection.transport.send(xml2);

				IqHandler handler3 = new ServerListHandler(this.connection);
				handler3.id = handler3.connection.nextId();
				XmlElement iq3 = new XmlElement();
				XmlElement iqChild3 = iq3.addChild("iq", "");
				iqChild3.addAttribute(new XmlAttribute("id", handler3.id));
				iqChild3.addAttribute(new XmlAttribute("type", "set"));
				XmlElement queryChild3 = iqChild3.addChild("query", "");
				queryChild3.addAttribute(new XmlAttribute("xmlns", "jabber:iq:melnomex:services:updateserverlist"));
				queryChild3.addAttribute(new XmlAttribute("method", "checkupdates"));
				String xml3 = iq3.serialize (0);
				handler3.connection.pendingRequests.addElement (handler3);
				handler3.connection.transport.send(xml3);
			}
			else if (eventType == 0) 
			{
				// Incoming chat message; only a sender found in the contact list is handled. The
				// contact moves to its sorted position. For a sender that is not a service id, the
				// handler may vibrate for 100 ms, sets helpShown when away from the login form,
				// and appends the text to the chat.
				RosterUpdate userOnline = rosterUpdate;
				userOnline.from.toLowerCase();

				RosterContact selectedContact = null;

				if ((this.model.contactList != null) 
						&& ((selectedContact = this.model.contactList.findContact(userOnline.from)) != null)) 
				{
					selectedContact.selected = true;
					selectedContact.selected = true;
					ContactListView.moveToSortedPosition(this.model.contactList.contacts, 
							this.model.contactList.indexOfContact(userOnline.from.toLowerCase()));

					if (this.connection.services.findServiceId(userOnline.from) == -1) 
					{

						if (this.model.vibrateOn.equals("true")) 
						{
							try 
							{
								this.display.vibrate(100);
							} 
							catch (Exception error) 
							{
								error.printStackTrace();
							}
						}

						if (!this.getCurrentForm().getName().equals(((AppConfig) super.config).loginFormName)) 
						{
							this.helpShown = true;
						}

						this.model.contactScreen.appendMessage(selectedContact, userOnline.text);
						selectedContact.ready = false;
					}

					// Non-empty text reorders the list again and refreshes it.
					if (userOnline.text.length() > 0) 
					{
						ContactListView.moveToSortedPosition(this.model.contactList.contacts, 
							this.model.contactList.indexOfContact(userOnline.from));
						this.model.contactList.refreshList();
					}

					this.notifyListeners(eventType, rosterUpdate);
				}
			}
			else if (eventType == 61) 
			{
				this.typing = true;
			}
			else if (eventType == 62) 
			{
				// Prefixes the text with a service label when from equals the account id built
				// from one of the fixed codes and localDomain; otherwise the text is shown as is.
				String gatewayName = "";

				if (PresenceUtil.buildAccountId(44, ((AppConfig) super.config).localDomain).equals(rosterUpdate.from)) 
				{
					gatewayName = "MSN: ";
				} 
				else if (PresenceUtil.buildAccountId(47, ((AppConfig) super.config).localDomain).equals(rosterUpdate.from)) 
				{
					gatewayName = "Google Talk: ";
				} 
				else if (PresenceUtil.buildAccountId(46, ((AppConfig) super.config).localDomain).equals(rosterUpdate.from)) 
				{
					gatewayName = "Yahoo: ";
				} 
				else if (PresenceUtil.buildAccountId(52, ((AppConfig) super.config).localDomain).equals(rosterUpdate.from)) 
				{
					gatewayName = "Skype: ";
				} 
				else if (PresenceUtil.buildAccountId(43, ((AppConfig) super.config).localDomain).equals(rosterUpdate.from)) 
				{
					gatewayName = "AIM: ";
				} 
				else if (PresenceUtil.buildAccountId(45, ((AppConfig) super.config).localDomain).equals(rosterUpdate.from)) 
				{
					gatewayName = "ICQ: ";
				} 
				else if (PresenceUtil.buildAccountId(76, ((AppConfig) super.config).localDomain).equals(rosterUpdate.from)) 
				{
					gatewayName = "FaceBook: ";
				} 
				else if (PresenceUtil.buildAccountId(79, ((AppConfig) super.config).localDomain).equals(rosterUpdate.from)) 
				{
					gatewayName = "QQ: ";
				}

				this.showDialog(0, new StringBuffer(String.valueOf(gatewayName)).append(rosterUpdate.text).toString(), 
					null, null);
			}
			else if (eventType == 75) 
			{
				RosterContact selectedContact = null;

				if ((selectedContact = this.model.contactList.findContact(rosterUpdate.from)) != null) 
				{
					// chatState 71 marks the contact ready, and any other state clears it; an
					// unknown sender only causes a repaint.
					if (rosterUpdate.chatState == 71) 
					{
						selectedContact.ready = true;
					} 
					else 
					{
						selectedContact.ready = false;
					}
				}

				this.repaint();
			}
			else if (eventType == 2) 
			{
				// A null update returns early, so the listeners are not told of it.
				if (rosterUpdate == null)
				{
					return;
				}

				RosterUpdate roster = rosterUpdate;

				for (int i = 0; i < roster.items.size(); i++) 
				{
					ListEntry entry = (ListEntry) roster.items.elementAt(i);

					if (!entry.removed) 
					{
						if (this.model.username != null) 
						{
							// An entry whose jid is exactly "@" followed by localDomain is
							// skipped.
							String me = new StringBuffer("@").append(((AppConfig) super.config).localDomain).toString();

							if ((entry != null) && (me.equals(entry.jid))) 
							{
								continue;
							}
						}

						boolean createContact = false;

						if ((entry.jid.length() > 0) 
								&& (this.connection != null)) 
						{
							RosterContact selectedContact = null;

							if ((selectedContact = this.model.contactList.findContact(entry.jid)) == null) 
							{
								String jid = entry.jid;
								jid.toLowerCase();
								selectedContact = new RosterContact(jid);

								// The alias comes from the roster name, or else from the jid up to
								// the three characters backslash, 4, 0, or failing that up to "@".
								// For example, "ann\40x.org@gw" gives "ann" and "bob@host" gives
								// "bob".
								int index = entry.jid.indexOf("\\40");
								if (index < 0) 
								{
									index = entry.jid.indexOf("@");
								}

								String fromAlias = null;

								if (index >= 0) 
								{
									fromAlias = entry.jid.substring(0, index);
								} 
								else 
								{
									fromAlias = entry.jid;
								}

								if (entry.name.length() > 0) 
								{
									selectedContact.alias = entry.name;
								} 
								else 
								{
									selectedContact.alias = fromAlias;
								}

								// New contacts start with kind 56, so the presence step below
								// applies to them.
								selectedContact.kind = 56;

								int isAccount = this.connection.services.findServiceId(selectedContact.domain);

								// The user's own account is never added. While registering, only
								// contacts whose service id is above 0 and connected are added;
								// otherwise every new entry is added.
								if (!selectedContact.getUsername().equals(this.model.username)) 
								{
									if(this.registering)
									{
										if((isAccount > 0) && (this.connection.services.isConnected(isAccount)))
										{
											this.model.contactList.addContact(selectedContact);
											createContact = true;
										}
									}
									else
									{
										this.model.contactList.addContact(selectedContact);
										createContact = true;
									}
								}
							} 
							else 
							{
								createContact = true;
							}

							if (createContact) 
							{
								selectedContact.setText(entry.statusText);
								selectedContact.valid = true;

								// Presence is applied only to contacts still at status 56 or whose
								// presence is not yet known. Show 58 marks a friend request (active) and
								// leaves its status as is; 56 also clears the status text.
								if ((selectedContact.kind == 56) || (!entry.presenceKnown)) 
								{
									if (entry.show == 58) 
									{
										selectedContact.active = true;
									} 
									else if (entry.show == 53) 
									{
										selectedContact.kind = 53;
									}
									else if (entry.show == 56) 
									{
										selectedContact.kind = 56;
										selectedContact.setText("");
									} 
									else if (entry.show == 54) 
									{
										selectedContact.kind = 54;
									} 
									else if (entry.show == 55) 
									{
										selectedContact.kind = 55;
									}
								}

								// Each applied entry moves to its sorted place, and the list is
								// redrawn.
								ContactListView.moveToSortedPosition(this.model.contactList.contacts, 
										this.model.contactList.indexOfContact(entry.jid));
								this.model.contactList.refreshList();
							}
						}
					}
				}
				this.repaint();

			} 
			else if (eventType == 64) 
			{
				// subCode 22 shows the reply text and resets the SMS form; any other code shows it
				// after "SMS Failed: ".
				if (rosterUpdate.subCode == 22) 
				{
					this.setDialogActive(false);
					this.showDialog(0, rosterUpdate.text, null, null);
					SmsScreen smsScreen = this.model.smsScreen;
					smsScreen.messageField.setText("");
					smsScreen.numberField.setText("");
					// After a sent SMS, both fields are cleared; the message field becomes
					// focusable and the number field does not.
					smsScreen.messageField.setFocusable(true);
					smsScreen.numberField.setFocusable(false);
				} 
				else 
				{
					this.setDialogActive(false);
					this.showDialog(0, 
						new StringBuffer("SMS Failed: ").append(rosterUpdate.text).toString(), null, 
						null);
				}
			}
			else if (eventType == 65) 
			{
				if (rosterUpdate.subCode == 22) 
				{
					// A subCode 22 reply replaces the title text that paintContent centers at the
					// top.
					super.timeSeparator = rosterUpdate.value;
					this.repaint();
				}
			}
			else if (eventType == 66) 
			{
				// Call-connect reply; any older dial number is cleared first. With subCode 22 and
				// one option, code 0 requests a call back for callNumber, and code 1 asks to dial
				// through that option's text. With several options, the last code-1 text becomes
				// dialNumber and a two-choice dialog follows, answered in onMessage.
				this.setDialogActive(false);
				this.dialNumber = "";

				if (rosterUpdate.subCode == 22) 
				{
					if (rosterUpdate.options.size() == 1) 
					{
						IntStringPair numbers = (IntStringPair) rosterUpdate.options.elementAt(0);

						if (numbers.getCode() == 0) 
						{
							this.showDialog(2, "Requesting Call Back...", null, null);
							this.connection.requestCallback(this.callNumber);
						} 
						else if (numbers.getCode() == 1) 
						{
							String uriNumber = numbers.getText();
							this.dialNumber = uriNumber;
							this.showDialog(1, 
									new StringBuffer("Intiate Dial Through?: ").append(this.dialNumber).toString(), this, 
									null);
						}
					} 
					else 
					{
						for (int i = 0; i < rosterUpdate.options.size(); i++) 
						{
							IntStringPair numbers = (IntStringPair) rosterUpdate.options.elementAt(i);

							if (numbers.getCode() == 1) 
							{
								this.dialNumber = numbers.getText();
							}
						}

						this.showDialog(3, "Select your call connect option.", this, 
							new String[] { "Call Back", "Dial Through" });
					}
				} 
				else if (rosterUpdate.subCode == 3) 
				{
					// Kept for sendCallCredentials, which sends its digest as auth1.
					this.callNonce = rosterUpdate.number;
					// The credentials form is built once under the configured dial form name.
					if (this.getForm(((AppConfig) super.config).dialFormName) == null)
					{
						CredentialsScreen credentials = new CredentialsScreen(((AppConfig) super.config).dialFormName,
								0, 0, this.getWidth(), this.getHeight(), this);
						credentials.setBackground(this.model.backgroundImage);
						this.addComponent((Object) credentials);
					}
					this.showForm(((AppConfig) super.config).dialFormName, 0);
				} 
				else 
				{
					this.showDialog(0, rosterUpdate.text, null, null);
				}
			}
			else if (eventType == 67) 
			{
				this.setDialogActive(false);
				this.showDialog(0, rosterUpdate.text, null, null);
			}
			else if (eventType == 69) 
			{
				this.setDialogActive(false);
				this.showDialog(0, rosterUpdate.text, null, null);
			}
			else if (eventType == 15) 
			{
				this.setDialogActive(false);
				this.showDialog(0, rosterUpdate.text, null, null);
			}
			else if (eventType == 68) 
			{
				// Feed text is appended; paintContent recomputes suspended from the feed on the
				// next paint.
				String message = rosterUpdate.text;
				this.suspended = true;
				this.scrollFeed.appendText(message);
			}
			else if (eventType == 77) 
			{
				// Only a subCode 22 reply with updateAvailable opens a dialog: type 0 for a
				// critical update, type 1 otherwise. Both use this as listener, so buttons 0 and 1
				// reach exit in onMessage, which opens updateUrl.
				if ((rosterUpdate.subCode == 22) && (rosterUpdate.updateAvailable)) 
				{
					if (rosterUpdate.critical) 
					{
						this.showDialog(0, 
								new StringBuffer("Critical Update!: ").append(rosterUpdate.text).append(" Press OK to Download.").toString(), this, 
								null);
					} 
					else 
					{
						this.showDialog(1, 
								new StringBuffer("Update Available!: ").append(rosterUpdate.text).append(" Download now?").toString(), this, 
								null);
					}

					this.updateUrl = rosterUpdate.url;
				}
			}
			else if(eventType == 78)
			{
				this.applyServers(rosterUpdate.servers);
			}

			// every event is passed on to the registered listeners
			this.notifyListeners(eventType, rosterUpdate);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			showDialog(0, "Error:"+e.getMessage()+"\n"+e.toString(), null, null);
		}
	}

	/**
	 * Passes the chat state to the session's message sender; needs a session.
	 */
	public final void sendState(final String accountId, final int accountType) 
	{
		this.connection.messageSender.sendChatState(accountId, accountType);
	}

	public final void saveAll() 
	{
		this.model.saveSettings();
	}

	/**
	 * Settings are saved and updateUrl opened before the midlet reports itself destroyed.
	 */
	private void exit() 
	{
		this.saveAll();
		this.openUrl(this.updateUrl);
		this.midlet.notifyDestroyed();
	}

	/**
	 * Handles answers from the dialogs opened with this as listener: dial-through confirmations,
	 * the call-connect choice, and the update prompts.
	 */
	public final void onMessage(final int buttonId, final String menuCommand) 
	{
		if (!this.dialNumber.equals("") && buttonId != 3) 
		{
			if (buttonId == 1) 
			{
				try 
				{
					String uriNumber = this.dialNumber;
					try 
					{
						this.midlet.platformRequest(new StringBuffer("tel://").append(uriNumber).toString());
					} 
					catch (Exception error) 
					{
						error.printStackTrace();
					}

				} 
				catch (Exception error) 
				{
					error.printStackTrace();
				}

			} 
			else 
			{
				this.setDialogActive(false);
			}
			// answered: a later dialog is not taken for this dial-through
			this.dialNumber = "";

		} 
		else 
		{
			// Button 3 carries the picked option text, whether or not a dial number is pending; 0
			// and 1 exit, which also opens updateUrl.
			if (buttonId == 3) 
			{
				// Dial Through keeps dialNumber, so the confirmation that follows is answered by
				// the branch above.
				if (menuCommand.equals("Dial Through")) 
				{
					this.showDialog(1, new StringBuffer("Intiate Dial Through?: ").append(this.dialNumber).toString(), this, 
									null);
				}
				else if (menuCommand.equals("Call Back")) 
				{
					this.dialNumber = "";
					this.showDialog(2, "Requesting Call Back...", null, null);
					this.connection.requestCallback(this.callNumber);
				}
			} 
			else if (buttonId == 1) 
			{
				// With no dial number pending, buttons 1 and 0 both end the midlet through exit.
				this.exit();
			} 
			else if (buttonId == 0) 
			{
				this.exit();
			}
		}
	}
}
