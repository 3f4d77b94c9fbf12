/*
 * A full-screen MIDP canvas runs a background thread that repaints at a fixed frame delay whenever
 * something on screen is active, and it keeps a registry of named forms with a slide transition
 * between two of them. It also holds a queue of dialogs that appear one at a time and routes key
 * and pointer input to the shown dialog, the menu, the popup menu or the active form, in that
 * order of priority. The constructor starts the thread. The first paint creates the debugger view,
 * the second calls the subclass's initialize(), and every later paint draws a full frame in
 * layers. Dialog state (dialogShown, dialogListener, dialogQueue) is shared between showDialog,
 * setDialogActive, keyPressed and onLabelChanged.
 */
package unnamed;

import com.melnomex.ui.UI;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public abstract class MainCanvas extends Canvas implements LabelListener, Runnable {
	public static final int BACKGROUND_COLOR = GraphicsUtil.rgb(0x00, 0x00, 0x00);
	

	/**
	 * Compared with keyMapper.getPlatform() in createBlurredImages; blurredImage is built only
	 * when the two differ.
	 */
	public String platform = "motorola";

	protected MIDlet midlet;
    protected Display display;  // a reference to this MIDlet display canvas
    private UI ui;
    
    
    private Thread thread;
    private FormSlider formSlider;
    public DockPanel menu;
    public SoftKeyBar statusBar;
    
    private Image backBuffer = null;
    private boolean dialogOpen = false;
    private Menu popupMenu = null;
    private Menu optionsMenu = null;
    private boolean optionsMenuShown = false;
    private int animationStep;
    private boolean debuggerShown = false;
    private boolean initialized = false;
    private boolean animating = false;
    protected boolean suspended = false;
    private boolean running = false;
    
    public ScrollableTextView debugger;
    
    private boolean debugMode = false;
    private int[] softKeys = {203, 202, 201};
    private int keyCounter = 0;
    /**
     * A translated key code; while debugMode is on, this key turns it off and every other key goes
     * to the debugger view.
     */
    private int debugExitKey = 200;

    private FormPanel activeForm = null;
    private Hashtable forms = new Hashtable();

    private boolean sliding = false;
    private FormPanel previousForm = null;
    /**
     * With 35, the constructor sets frameDelay to 1000 / 35 = 28 ms by integer division, so the
     * real rate is slightly above 35.
     */
    private int fps = 35;
    /**
     * Passed to every FormSlider that switchToForm creates.
     */
    private int slideSpeed = 40;
    private int frameDelay; //milliseconds
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Set by paint from the time between two consecutive frames; it is 0 on the first frame after
     * run found nothing to animate.
     */
    private int measuredFps = 0;
    private long lastFrameTime = 0;
    public KeyMapper keyMapper;
	protected int backKeyCode;
	protected AlertPanel dialog;
	/**
	 * Unlike dialogOpen, which controls the popup menu, this flag means the AlertPanel is visible
	 * and takes all key input.
	 */
	private boolean dialogShown = false;
	private MessageListener dialogListener = null;
	private Image dialogBackground = null;
	private Sprite cursorSprite = null;
	/**
	 * FIFO of QueuedDialog entries; showDialog appends while a dialog is visible, and
	 * showNextQueuedDialog takes from index 0.
	 */
	private Vector dialogQueue = new Vector();
	/**
	 * Scratch storage for the clip saved around each form paint during a slide, so the clip can be
	 * restored afterwards.
	 */
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	
	/**
	 * While true, run keeps repainting every frame and paint draws the cursor sprite instead of
	 * paintContent.
	 */
	private boolean pointerHeld = false;

	/**
	 * Theme is assigned to all four theme fields before anything reads them. Full-screen mode is
	 * set before the back buffer is sized from getWidth and getHeight. The thread starts last, so
	 * run sees every field already set.
	 */
	public MainCanvas(MIDlet midlet, Display display, UI ui, Theme theme) {
		this.midlet = midlet;
		strings = theme;
		this.theme = texts = config = theme;
		keyMapper = new KeyMapper(this);
		running = true;
		this.display = display;
		this.ui = ui;
		
		this.setFullScreenMode(true);
		
		calendar = Calendar.getInstance();
		TimeZone zone = TimeZone.getDefault();	  
		calendar.setTimeZone(zone);
		
		display.setCurrent(this);
		
		//Create a back buffer only if the display isn't double buffered
		if (!isDoubleBuffered()) {
			// The back buffer keeps the size of the screen at construction; it is not resized
			// later.
			backBuffer = Image.createImage(getWidth(), getHeight());	
		}
		
		this.frameDelay = 1000 / this.fps;
		this.thread = new Thread(this); //Make this method run() execute in its own thread.
		this.thread.start();
	}

	public final Display getDisplay() {
		return display;
	}

	/**
	 * Any exception from platformRequest is printed and swallowed, so callers get no failure
	 * signal.
	 */
	public final void openUrl(String url) {
		try {
			midlet.platformRequest(url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final boolean isDialogOpen() {
		return dialogOpen;
	}
	
	private Calendar calendar;
	
	public String timeSeparator = "$-.--";
	
	//Internationalization constants
	public Theme strings;
	/** The same theme as strings, under the names the screens and widgets use. */
	public Theme config, texts, theme;
	
	/**
	 * Reads the calendar that paint sets to the current time at the start of each frame, so the
	 * result is the time of the last paint. Example: 9 h 5 min becomes "09" and "05", giving
	 * "09:05".
	 */
	public final String getTimeString() {
		String hours = "";
		String minutes = "";
		
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		
		if (h < 10) {
			hours = new StringBuffer("0").append(h).toString();
		} else {
			hours = new StringBuffer().append(h).toString();
		}
		
		if (m < 10) {
			minutes = new StringBuffer("0").append(m).toString();
		} else {
			minutes = new StringBuffer().append(m).toString();
		}
		
		return new StringBuffer(hours).append(":").append(minutes).toString();

	}
	
	public final Menu getPopupMenu() {
		return popupMenu;
	}
	
	public final void setPopupMenu(Menu spec) {
		popupMenu = spec;
	}
	
	public final void setDialogOpen(boolean dialogOpen) {
		this.dialogOpen = dialogOpen;
	}

	/**
	 * Shows the head of the queue and only then removes it. If a dialog is still shown at that
	 * moment, showDialog appends the entry to the tail and the removal drops the head, so the
	 * entry moves to the back. Exceptions are printed, not thrown.
	 */
	private synchronized void showNextQueuedDialog() {
		try {
			if (dialogQueue.size() == 0) {
				return;
			}
			QueuedDialog next = (QueuedDialog) dialogQueue.elementAt(0);
			showDialog(next.type, next.message, next.listener, next.buttons);
			dialogQueue.removeElementAt(0);
		} catch (Exception ex) {
			System.out.println(new StringBuffer(String.valueOf(ex.getMessage())).append("::").append(ex.toString()).toString());
		}
	}
	
	// Dialog types 2 and 4 show the busy sprite while the dialog is open.
	public final synchronized void showDialog(int type, String message, MessageListener listener, String [] buttons) {
		if (type == 2 || type == 4) {
			pointerHeld = true;
		}
		
		// One AlertPanel is created lazily and reused; the buttons passed on that first call size
		// it, and later calls only swap its menu. It is a fifth of the screen high and sits at the
		// bottom. Example: with a height of 320 it is 64 high at y 256, or at 256 minus the status
		// bar height when there is one.
		if (!dialogShown) {
			if (dialog == null) {
				if (statusBar == null) {
					dialog = new AlertPanel("alert_box", buttons, 0, this.getHeight() - this.getHeight()/5, this.getWidth(), this.getHeight()/5, this);
					if (dialogBackground != null) {
						dialog.setIcon(dialogBackground);
					}
				} else {
					dialog = new AlertPanel("alert_box", buttons, 0, this.getHeight() - this.getHeight()/5 - statusBar.getHeight(), this.getWidth(), this.getHeight()/5, this);
					if (dialogBackground != null) {
						dialog.setIcon(dialogBackground);
					}
				}
			}
			// Closes any popup menu so it is neither drawn nor given input under the dialog.
			dialogOpen = false;
			
			dialog.setMenu(buttons);
			dialog.setSoftKeyType(type);
			dialog.wrapText(message);
			
			this.dialogListener = listener;
			this.setDialogActive(true);
		} else {
			// A dialog that arrives while another is shown waits with all its arguments until
			// setDialogActive(false) runs.
			dialogQueue.addElement(new QueuedDialog(type, message, listener, buttons));
		}
	}
	
	public final void setCursorSprite(Sprite sprite) {
		this.cursorSprite = sprite;
	}
	
	public final void setDialogBackground(Image icon) {
		this.dialogBackground = icon;
	}

	public final boolean isDialogShown() {
		return this.dialogShown;
	}
	
	/**
	 * Requires dialog to exist, since its soft key type is read even when opening. Closing a type
	 * 2 or 4 dialog clears pointerHeld, and closing any dialog brings up the next queued one
	 * before the repaint.
	 */
	public final synchronized void setDialogActive(boolean b) {
		this.dialogShown = b;
		
		if ((dialog.getSoftKeyType() == 2 || dialog.getSoftKeyType() == 4) && !dialogShown) {
			pointerHeld = false;
		}
		
		if (!dialogShown) {
			showNextQueuedDialog();
		}
		this.repaint();
	}

	/**
	 * Loops while running is true. A frame is forced only when the active form, the menu, the
	 * status bar or a shown dialog needs motion, when pointerHeld is set, or when suspended.
	 * serviceRepaints waits for the paint to finish, so requests do not pile up. When idle,
	 * lastFrameTime is reset so the next measured rate does not count the idle gap. With no active
	 * form the loop only sleeps.
	 */
	public void run() {
		while (running) {			
			try {
				if (activeForm != null) {
					if (suspended || activeForm.hasFocusedChild() || activeForm.isScrollable() || animating || menu.isScrollable() || this.statusBar.isAnimating() || (dialog != null && dialog.isScrollable() && dialogShown) || pointerHeld) {
						repaint();
						serviceRepaints();
					} else {
						//Nothing is happening. Rest for awhile.
						lastFrameTime = 0;
					}
				}
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Switches immediately with no slide; switchToForm needs an active form already set, so the
	 * first form must come through here.
	 */
	public final void setActiveForm(FormPanel form) {
		activeForm = form;
		this.repaint();
	}
	
	public final FormPanel getCurrentForm() {
		return activeForm;
	}
	
	public final void showStatusText(String text) {
		if (statusBar != null) {
			statusBar.setLeftLabel(text);
		}
	}
	
	public final void showStatusHint(String hint) {
		if (statusBar != null) {
			statusBar.setRightLabel(hint);
		}
	}
	
	public final int getFps() {
		return this.fps;
	}
	
	/**
	 * Used on the very first paint; subclasses may override it.
	 */
	protected void paintBackground(Graphics g) {
		g.setColor(BACKGROUND_COLOR);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}
	
	public final int getMeasuredFps() {
		return measuredFps;
	}
	
	public final String getPlatformName() {
		return keyMapper.getPlatform();
	}
	
	public Image blurredImage;
	public Image dimmedImage;
	
	/**
	 * The screenshot is only a black fill, so both images are black with alpha changed by
	 * AlphaUtil.applyAlpha, and createRGBImage with true keeps that alpha channel.
	 */
	protected final void createBlurredImages() {
		Image screenshot = Image.createImage(this.getWidth(), this.getHeight());
		Graphics tempGraphics = screenshot.getGraphics();
		tempGraphics.setColor(0x0);
		tempGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		int [] rgb = new int[screenshot.getWidth() * screenshot.getHeight()];
		screenshot.getRGB(rgb, 0, screenshot.getWidth(), 0, 0, screenshot.getWidth(), screenshot.getHeight());
		AlphaUtil.applyAlpha(rgb, 125);
		dimmedImage = Image.createRGBImage(rgb, screenshot.getWidth(), screenshot.getHeight(), true);
		
		if (!keyMapper.getPlatform().equals(platform)) {
			// The pixels are read again from the screenshot, so the value 25 is applied to the
			// original black rather than to the array already processed with 125.
			screenshot.getRGB(rgb, 0, screenshot.getWidth(), 0, 0, screenshot.getWidth(), screenshot.getHeight());
			AlphaUtil.applyAlpha(rgb, 25);
			blurredImage = Image.createRGBImage(rgb, screenshot.getWidth(), screenshot.getHeight(), true);
		}
	}
	
    /**
     * The frame rate is 1000 divided by the milliseconds since the last frame; for example, a 28
     * ms gap gives 35. Drawing goes to the back buffer when one exists, and it is copied to the
     * screen at the end.
     */
    protected synchronized void paint(Graphics _g) {
    	calendar.setTime(new Date(System.currentTimeMillis()));
    	
    	long currentTime = System.currentTimeMillis();
    	int frameRate = 0;
    	
    	if (lastFrameTime == 0) {
    		lastFrameTime = currentTime;
    	} else {
    		long deltaTime = Math.abs(lastFrameTime - currentTime);
    		if (deltaTime != 0) {
        		frameRate = (int)(1000 / deltaTime);
    		}
    		lastFrameTime = currentTime;
    	}
    	measuredFps = frameRate;
    	
    	Graphics _g1 = _g;
    	Graphics g = _g;
    	
    	if (backBuffer != null) {
    		g = backBuffer.getGraphics();
    	}
    	// The first paint only creates the debugger view and clears the screen, then requests
    	// another frame.
    	if (!debuggerShown) {
    		    		
    		debugger = new ScrollableTextView("debugger", 0, 0, this.getWidth(), this.getHeight(), this);
    		paintBackground(g);
    		debuggerShown = true;
    		this.repaint();
    	} else if (!initialized) {
    		initialized = true;
    		initialize();
    		//Stall while the first form is loaded in.
    		this.repaint();
    	} else if (debugMode) {
    		debugger.paint(g);
    	} else {
    		System.gc();
    		
        	// During a slide, both the previous and the active form are painted with the clip
        	// widened to the full screen, and each translation is undone so the layers after it
        	// draw at the origin.
        	if (sliding) {
        		if (formSlider != null && !formSlider.isVisible()) {
        			Offset o = formSlider.getPreferredSize();			    		
                    switch (formSlider.getDirection()) {
                        case 0: {
                    		// The previous form is drawn at offsetX and the active form one screen
                    		// width to its right. Example: width 240 and offsetX -60 put them at
                    		// -60 and 180.
                    		g.translate(o.offsetX, 0);
                        	clipX = g.getClipX();
                        	clipY = g.getClipY();
                        	clipWidth = g.getClipWidth();
                        	clipHeight = g.getClipHeight();
                        	
                        	g.setClip(0, 0, this.getWidth(), this.getHeight());
                    		previousForm.paint(g);
                    		g.setClip(clipX, clipY, clipWidth, clipHeight);
                    		g.translate(-o.offsetX, 0);
                    		g.translate(this.getWidth() + o.offsetX, 0);
                    		
                        	clipX = g.getClipX();
                        	clipY = g.getClipY();
                        	clipWidth = g.getClipWidth();
                        	clipHeight = g.getClipHeight();
                        	
                        	g.setClip(0, 0, this.getWidth(), this.getHeight());
                    		activeForm.paint(g);
                    		g.setClip(clipX, clipY, clipWidth, clipHeight);
                    		g.translate(-(this.getWidth() + o.offsetX), 0);
                    		
                    		break;
                        }
                        case 1: {
                    		// The previous form is drawn at offsetX and the active form one screen
                    		// width to its left. Example: width 240 and offsetX 60 put them at 60
                    		// and -180.
                    		g.translate(o.offsetX, 0);
                        	clipX = g.getClipX();
                        	clipY = g.getClipY();
                        	clipWidth = g.getClipWidth();
                        	clipHeight = g.getClipHeight();
                        	
                        	g.setClip(0, 0, this.getWidth(), this.getHeight());
                    		previousForm.paint(g);
                    		g.setClip(clipX, clipY, clipWidth, clipHeight);
                    		g.translate(-o.offsetX, 0);
                    		
                    		
                    		g.translate(-this.getWidth() + o.offsetX, 0);
                        	clipX = g.getClipX();
                        	clipY = g.getClipY();
                        	clipWidth = g.getClipWidth();
                        	clipHeight = g.getClipHeight();
                        	
                        	g.setClip(0, 0, this.getWidth(), this.getHeight());
                    		activeForm.paint(g);
                    		g.setClip(clipX, clipY, clipWidth, clipHeight);
                    		
                    		int translateOffset = -(-this.getWidth() + o.offsetX);
                    		g.translate(translateOffset, 0);
                    		
                    		break;
                        }
                        case 2: {
                        	// Vertical case: the active form is drawn in place first and the
                        	// previous form over it, shifted down by offsetY.
                        	clipX = g.getClipX();
                        	clipY = g.getClipY();
                        	clipWidth = g.getClipWidth();
                        	clipHeight = g.getClipHeight();

                        	g.setClip(clipX, clipY, this.getWidth(), this.getHeight());
                    		activeForm.paint(g);
                    		g.setClip(clipX, clipY, clipWidth, clipHeight);                    		
                    		g.translate(0, o.offsetY);
                    		
                    		clipX = g.getClipX();
                        	clipY = g.getClipY();
                        	clipWidth = g.getClipWidth();
                        	clipHeight = g.getClipHeight();
                        	
                        	g.setClip(0, 0, this.getWidth(), this.getHeight());
                    		previousForm.paint(g);
                        	g.setClip(clipX, clipY, clipWidth, clipHeight);

                    		g.translate(0, -o.offsetY);
                    		
                    		break;
                        }
                        case 3: {
                        	// The previous form stays in place, and the active form is drawn over
                        	// it one screen height above, shifted by offsetY. Example: height 320
                        	// and offsetY 80 put it at -240.
                        	clipX = g.getClipX();
                        	clipY = g.getClipY();
                        	clipWidth = g.getClipWidth();
                        	clipHeight = g.getClipHeight();
                        	
                        	g.setClip(clipX, clipY, this.getWidth(), this.getHeight());
                    		previousForm.paint(g);                    		
                        	g.setClip(clipX, clipY, clipWidth, clipHeight);
                        	g.translate(0, -this.getHeight() + o.offsetY);
                        	
                        	clipX = g.getClipX();
                        	clipY = g.getClipY();
                        	clipWidth = g.getClipWidth();
                        	clipHeight = g.getClipHeight();

                        	g.setClip(0, 0, this.getWidth(), this.getHeight());
                    		activeForm.paint(g);
                    		g.setClip(clipX, clipY, clipWidth, clipHeight);
                    		g.translate(0, -(-this.getHeight() + o.offsetY));
                    		
                    		break;
                        }
                        default:
                        	break;
                    }
              	
                    // Checked again after both forms are painted; once the slider reports visible,
                    // the slide ends and the previous form is released.
                    if (formSlider.isVisible()) {
                    	sliding = false;
                    	previousForm = null;
                    }
        		}
        	} else {
        		
            	// Normal frame. A menu in its selected state also closes the popup menu by
            	// clearing dialogOpen.
            	if (activeForm != null) {
            		if (menu == null || !menu.isSelected()) {
                		//Stop the loading bar when all forms are done loading.
                		animating = false;
                		activeForm.paint(g);
            		} else {
            			dialogOpen = false;
            			activeForm.paint(g);
            		}
            	} else {
            		// Loading animation with no form: a white square at 50,50 grows by 2 px per
            		// frame, from 0 to 40 px over steps 0 to 20, then starts over. Setting
            		// animating keeps run repainting.
            		animating = true;
            		g.setColor(BACKGROUND_COLOR);
            		g.fillRect(0, 0, this.getWidth(), this.getHeight());
            		g.setColor(0xffffff);
            		g.fillRect(50, 50, animationStep << 1, animationStep << 1);
            		animationStep++;
            		if (animationStep == 21) {
            			animationStep = 0;
            		}
            	}
        	}
        	
        	// Needs setCursorSprite to have been called before a type 2 or 4 dialog. The sprite is
        	// advanced one frame and centred using its height for both axes. paintContent runs
        	// only when neither the sprite nor a slide is drawn.
        	if (pointerHeld) {
    			cursorSprite.nextFrame();
    			cursorSprite.setPosition((this.getWidth() >> 1) - (cursorSprite.getHeight() >> 1), (this.getHeight() >> 1) - (cursorSprite.getHeight() >> 1));
    			cursorSprite.paint(g);
    		} else if (!sliding) {
    			paintContent(g);
    		} 

        	//Draw the menu.
        	if (menu != null && menu.isVisible()) {
        		// The menu is drawn translated to its own position, and the translation is undone
        		// after it.
        		offsetX = menu.getX();
        		offsetY = menu.getY();

    			g.translate(offsetX, offsetY);

        		if (menu.isSelected()) {
        		Animation l = menu.getAnimation();
                	if (l != null) {
                		// Once the menu's animation reports visible and the menu is enabled, the
                		// animation is dropped and the menu snaps to its rest place. In state 1
                		// that is above the status bar; otherwise it is just below the visible
                		// area. Example: height 320, status bar 30, menu 100 gives y 190 or 290.
                		if (menu.isEnabled() && l.isVisible()) {
                			menu.setSelected(false);
                			menu.setAnimation((Animation)null);
                			if (menu.getState() == 1) {
                				if (statusBar != null) {
                    				menu.setY(this.getHeight() - statusBar.getHeight() - menu.getHeight2());
                    			} else {
                    				menu.setY(this.getHeight() - menu.getHeight2());
                    			}
                			} else {
                				if (statusBar != null) {
                    				menu.setY(this.getHeight() - statusBar.getHeight());
                    			} else {
                    				menu.setY(this.getHeight());
                    			}
                			}
                			g.translate(menu.getXOffset(), menu.getYOffset());
                        	menu.paint(g);
                        	g.translate(-menu.getXOffset(), -menu.getYOffset());
                		} else {
                			// While the animation runs, its offsets are stored on the menu so the
                			// final snapped frame still paints at the last offset.
                			Offset o = l.getPreferredSize();
                			menu.setXOffset(o.offsetX);
                			menu.setYOffset(o.offsetY);
                			g.translate(o.offsetX, o.offsetY);
                			menu.paint(g);
                			g.translate(-o.offsetX, -o.offsetY);
                		}
                	} else {
                		menu.paint(g);
                	}
        		} else {
            		menu.paint(g);
        		}

    			g.translate(-offsetX, -offsetY);
        	}
        	
        	//The dialog is painted over the menu.
    		if (dialogShown) {
    			g.translate(dialog.getX(), dialog.getY());
        		dialog.paint(g);
        		g.translate(-dialog.getX(), -dialog.getY());
    		}
    		
    		// Layers after the dialog: the options menu, then the popup menu, each anchored to the
    		// bottom just above the status bar. Example: height 320, menu height 100, status bar
    		// 30 gives y 190.
    		if (optionsMenuShown) {
    			int offset = optionsMenu.getHeight2() + (statusBar == null ? 0 : statusBar.getHeight());
    			g.translate(0, this.getHeight() - offset);
    			optionsMenu.paint(g);
    			g.translate(0, -(this.getHeight() - offset));
    		}
    		
    		if (popupMenu != null && dialogOpen) {
    			int offset = popupMenu.getHeight2() + (statusBar == null ? 0 : statusBar.getHeight());
    			g.translate(0, this.getHeight() - offset);
    			popupMenu.paint(g);
    			g.translate(0, -(this.getHeight() - offset));
    		}
    		
        	// The status bar is drawn last, so it stays on top of every other layer.
        	if ((statusBar != null) && statusBar.isVisible()) {
        		g.translate(statusBar.getX(), statusBar.getY());
        		statusBar.paint(g);
        		g.translate(-statusBar.getX(), -statusBar.getY());
        	}
    	}
    	
    	// g differs from the screen graphics only when a back buffer was used.
    	if (g != _g1) {
            _g1.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    	}
        
    }
    
	/**
	 * Called once, from the second paint, before any normal frame is drawn.
	 */
	protected abstract void initialize();
	

	/**
	 * Called on each normal frame after the forms and before the menu, dialog and status bar; it
	 * is skipped during a slide or while the cursor sprite shows.
	 */
	protected abstract void paintContent(Graphics g);
	
    /**
     * Nothing happens when the active form's name is the same String reference as form, or when no
     * form is registered under that name. Directions 2 and 3 slide over the screen height, and
     * every other direction slides over the width. The active form changes at once, and paint
     * draws the transition. Exceptions, such as a missing active form, are printed.
     */
    public void switchToForm(String form, int direction) {
    	try {
        	if (activeForm.getName() == form || forms.get(form) == null) {
        		return;
        	}
        	sliding = true;
        	
        	if (direction != 2 && direction != 3) {
            	formSlider = new FormSlider("form slider", direction, slideSpeed, this.getWidth(), this);
        	} else {
            	formSlider = new FormSlider("form slider", direction, slideSpeed, this.getHeight(), this);
        	}
        	animating = true;
        	previousForm = activeForm;

        	activeForm = getForm(form);
        	
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Registers a form under its name.
     *
     * @param form the form to be added to the collection of forms in this main.
     */
    public final synchronized void addComponent(Object form) {
    	// The form must be a Widget. A second form with the same name throws
    	// DuplicateFormException, and the first one stays registered.
    	String name = ((Widget) form).getName();
    	if (!forms.containsKey(name)) {
    		forms.put(name, form);
    	} else {
    		throw new DuplicateFormException("Form already exists!");
    	}
    }
    
    /**
     * Returns null for an unknown name; the cast fails if the stored object is not a FormPanel.
     */
    public final FormPanel getForm(String form) {
    	return (FormPanel)forms.get(form);
    }

	/**
	 * Only translated codes 221 to 224 repeat. The raw code is passed on, so keyPressed translates
	 * it again.
	 */
	public void keyRepeated(int keyCode) {
		switch (keyMapper.translateKey(keyCode)) {
		case 221:
			keyPressed(keyCode);
			break;
		case 222:
			keyPressed(keyCode);
			break;
		case 223:
			keyPressed(keyCode);
			break;
		case 224:
			keyPressed(keyCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Set when a press lands on the status bar strip; read by drag and release, and cleared on
	 * every release.
	 */
	private boolean pointerAtBottom = false;
	
	/**
	 * Without a status bar all presses are ignored. A press on the status strip only marks
	 * pointerAtBottom. Otherwise it goes to a focusable menu, then to an open popup menu (only
	 * inside its area), and otherwise to the active form.
	 */
	public void pointerPressed(int x, int y) {
		if (statusBar == null) {
			return;
		}
		if (y > this.getHeight() - statusBar.getHeight()) {
			pointerAtBottom = true;
			return;
		}
		
		if (dialogShown) {
			return;
		} else {
			if (menu != null && menu.isFocusable()) {
				menu.onPointerPressed(x, y);
			} else {
				if (dialogOpen) {
					if (y > this.getHeight() - statusBar.getHeight() - popupMenu.getHeight2()) {
						popupMenu.onPointerPressed(x, y);
					}
				} else {
					activeForm.onPointerPressed(x, y);
				}
			}
		}
	}
	
	/**
	 * Drags over the status strip and drags while a dialog is shown are dropped. Targets receive a
	 * drag through their onPointerReleased method. The form gets it unless the press began on the
	 * strip and the form reports a change.
	 */
	public void pointerDragged(int x, int y) {
		if (statusBar == null) {
			return;
		}
		if (y <= this.getHeight() - statusBar.getHeight()) {
			if (dialogShown) {
				return;
			} else {
				if (menu != null && menu.isFocusable()) {
					menu.onPointerReleased(x, y);
				} else {
					if (dialogOpen) {
						if (y > this.getHeight() - statusBar.getHeight() - popupMenu.getHeight2()) {
							popupMenu.onPointerReleased(x, y);
						}
					} else {
						if (!pointerAtBottom || !activeForm.isChanged()) {
							activeForm.onPointerReleased(x, y);
						}
					}
				}
			}
		}
	}
	
	/**
	 * A release on the status strip becomes a key press: 123556 in the left half, 123557 in the
	 * right. Example: width 240, x 100 gives 123556. Elsewhere, targets receive it through
	 * onPointerDragged, except that a press begun on the strip with a changed form toggles the
	 * menu.
	 */
	public void pointerReleased(int x, int y) {
		if (statusBar != null) {
			if (y > this.getHeight() - statusBar.getHeight()) {
				if (x < this.getWidth() >> 1) {
					this.keyPressed(123556);
				} else {
					this.keyPressed(123557);
				}
			} else if (!dialogShown) {
				if (menu != null && menu.isFocusable()) {
					menu.onPointerDragged(x, y);
				} else {
					if (dialogOpen) {
						if (y > this.getHeight() - statusBar.getHeight() - popupMenu.getHeight2()) {
							popupMenu.onPointerDragged(x, y);
						}
					} else {
						if (pointerAtBottom && activeForm.isChanged()){
							menu.toggle();
						} else {
							activeForm.onPointerDragged(x, y);
						}
					}
				}
			}
		}
		// Reset on every release, including those ignored for lack of a status bar.
		pointerAtBottom = false;
		this.repaint();
	}
	
	/**
	 * Key codes are translated first, and all branches compare translated values. While a dialog
	 * is shown, the options menu takes keys first; otherwise the dialog's soft key type decides
	 * which keys close it and what the listener hears.
	 */
	public void keyPressed(int keyCode) {
		int key = keyMapper.translateKey(keyCode);
		
		if (debugMode) {
			if (key == 205) {
				//Trigger a gc.
				System.gc();
			}
			if (key == debugExitKey) {
				debugMode = false;
			} else {
				debugger.onKeyPressed(key);
			}
		} else {
			if (dialogShown) {
				// the listener of the dialog answered here, taken before closing it shows the
				// next queued one
				MessageListener dialogListener = this.dialogListener;
				if (optionsMenuShown) {
					optionsMenu.onKeyPressed(key);
				} else {
				switch (dialog.getSoftKeyType()) {
				// Type 0: -201 or 225 closes the dialog and reports message 0.
				case 0:
						switch(key) {
						case -201:
							this.setDialogActive(false);
							if (dialogListener != null) {
								dialogListener.onMessage(0, null);
							}
							showNextQueuedDialog();
							break;
						case 225:
							this.setDialogActive(false);
							if (dialogListener != null) {
								dialogListener.onMessage(0, null);
							}
							showNextQueuedDialog();
							break;
						default:
							break;
						}
					break;
				case 1:
					// On the platform named here, 225 opens an options menu with the two theme
					// labels, and the choice comes back through onLabelChanged. Other platforms
					// report 1 for -201 and 2 for -202.
					if (keyMapper.getPlatform().equals("blackberry")) {
						switch(key) {
						case 225:
							if (optionsMenuShown) {
								optionsMenu.onKeyPressed(key);
							} else {
    							String [] options = new String []{strings.firstLabel,strings.secondLabel};
    							// The height is one and a half screens plus 40; for example, a
    							// height of 320 gives 160 * 3 + 40 = 520 before clampVisibleCount.
    							optionsMenu = new Menu("form_menu", "Options", 0, 0, this.getWidth(), ((this.getHeight() >> 1) * 3) + 40, options, this, this);
    							optionsMenu.setBgColor(GraphicsUtil.rgb(230, 230, 230));
    							optionsMenu.clampVisibleCount();
								optionsMenuShown = !optionsMenuShown;
							}
							break;
						default:
							break;
						}
						break;
					}
					switch(key) {
					case -201:
						setDialogActive(false);
						dialogListener.onMessage(1, null);
						showNextQueuedDialog();
						break;
					case -202:
						setDialogActive(false);
						dialogListener.onMessage(2, null);
						showNextQueuedDialog();
						break;
					}
					break;
				// Type 2: -201 or 225 closes the dialog without calling the listener.
				case 2:
					switch (key) {
					case -201:
						this.setDialogActive(false);
						showNextQueuedDialog();
						break;
					case 225:
						this.setDialogActive(false);
						showNextQueuedDialog();
						break;
					}
					break;
				case 3: //Selection list
					// The key reaches the dialog first, so the selection read next already
					// reflects this key. Then -202 cancels silently, while -201 and 225 report
					// message 3 with the selection.
					dialog.onKeyPressed(key);
					String selection = dialog.getMenuSelection();
					switch(key) {
					case -202:
						this.setDialogActive(false);
						showNextQueuedDialog();
						break;
					case -201:
						this.setDialogActive(false);
						if (dialogListener != null) {
							dialogListener.onMessage(3, selection);
						}
						showNextQueuedDialog();
						break;
					case 225:
						this.setDialogActive(false);
						if (dialogListener != null) {
							dialogListener.onMessage(3, selection);
						}
						showNextQueuedDialog();
						break;
					}
					break;
				}
				}
				this.repaint();
			} else {
				// With no dialog, a focusable menu takes keys and the back key becomes 666 for it;
				// otherwise the active form does. Soft keys -201 and -202 also reach the status
				// bar afterwards.
				if (menu != null && menu.isFocusable()) {
					//Up and down scroll if menu is open
					if (key == backKeyCode) {
						//cancel
						menu.onKeyPressed(666);
					} else {
						menu.onKeyPressed(key);
					}
				} else {
					activeForm.onKeyPressed(key);
				}
				if (statusBar != null) {
					if (key == -201 || key == -202) {
						statusBar.onKeyPressed(key);
					}
				}
			}
		}

		// While suspended, no repaint is requested here; run keeps repainting on its own.
		if (!suspended) {
			this.repaint();
		}
	}
	
	/**
	 * Called by the options menu; a label matching neither theme label is ignored. dialogShown is
	 * set directly rather than through setDialogActive, so pointerHeld and the repaint are left to
	 * other code, and the following showNextQueuedDialog call brings up the next dialog.
	 */
	public final void onLabelChanged(String label) {
		if (label.equals(strings.firstLabel)) {
			optionsMenuShown = false;
			dialogShown = false;
			dialogListener.onMessage(1, null);
			showNextQueuedDialog();
		} else if (label.equals(strings.secondLabel)){
			optionsMenuShown = false;
			dialogShown = false;
			dialogListener.onMessage(2, null);
			showNextQueuedDialog();
		}
	}

	/**
	 * Delegates the exit to the UI object given to the constructor.
	 */
	public final void exitApp() {
		ui.notifyDestroyed();
	}

}
