/*
 * Builds a form of check boxes, one for each gateway enabled in AppConfig, and reports which ones
 * are checked. The constructor creates all eight boxes but adds only the enabled ones to the
 * panel. When the user chooses Next, by key or through the options menu, the checked boxes are
 * turned into their gateway ids from AppConfig and passed to MainScreen.setGatewayList. The Select
 * menu entry toggles whichever box has focus, and every key reaches the superclass first.
 */
package com.melnomex.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import unnamed.CheckBoxItem;
import unnamed.DuplicateFormException;
import unnamed.FilledRect;
import unnamed.FormPanel;
import unnamed.Label;
import unnamed.LabelListener;

public final class IMGatewayForm extends FormPanel implements LabelListener{

	private Label headerLabel;
	
	private CheckBoxItem googleCheck ;
	private CheckBoxItem msnCheck ;
	private CheckBoxItem skypeCheck ;
	private CheckBoxItem yahooCheck ;
	private CheckBoxItem icqCheck ;
	private CheckBoxItem aimCheck ;
	private CheckBoxItem facebookCheck ;
	private CheckBoxItem qqCheck ;
	
	private FilledRect headerBar;
	
	private Vector selectedGateways = new Vector();
	
	/**
	 * The x and y arguments are not used, because the panel always starts at 0,0.
	 */
	public IMGatewayForm(String title, int x, int y, int width, int height,MainScreen c) {
		super(title, 0, 0, width, height, true,c);
		
		// On "blackberry" the soft key reads Options with no subtitle; elsewhere the title is
		// empty and the subtitle reads Next.
		if(c.keyMapper.getPlatform().equals("blackberry")){
			setTitle(c.strings.optionsLabel);
			setSubtitle("");
		}
		else{
			setTitle("");
			setSubtitle(c.strings.nextLabel);
		}

		try {
			Font smallPlainFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, Font.SIZE_SMALL);
			Font mediumBoldFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_MEDIUM);


			headerLabel = new Label("HeaderLabel", "Please select IM gateways to add" ,mediumBoldFont, 5, 65,mediumBoldFont.stringWidth("Please select IM gateways you wish to add"), c);
			headerLabel.setMargin(15);
			headerLabel.setTruncate(false);

			// Each box is a square two thirds of the small font height: a 12 px font gives
			// (12<<1)/3 = 24/3 = 8 px.
			googleCheck = new CheckBoxItem("GoogleCheck", 5, 160, (smallPlainFont.getHeight() <<1)/3, (smallPlainFont.getHeight() <<1)/3, "Google Talk", c,this);
			googleCheck.setMargin(15);
			googleCheck.setPressed(true);

			msnCheck = new CheckBoxItem("MSNCheck", 5, 160, (smallPlainFont.getHeight() <<1)/3, (smallPlainFont.getHeight() <<1)/3, "MSN", c,this);
			msnCheck.setMargin(15);
			msnCheck.setPressed(true);

			skypeCheck = new CheckBoxItem("SkypeCheck", 5, 160, (smallPlainFont.getHeight() <<1)/3, (smallPlainFont.getHeight() <<1)/3, "Skype", c,this);
			skypeCheck.setMargin(15);
			skypeCheck.setPressed(true);

			yahooCheck = new CheckBoxItem("YahooCheck", 5, 160, (smallPlainFont.getHeight() <<1)/3, (smallPlainFont.getHeight() <<1)/3, "Yahoo", c,this);
			yahooCheck.setMargin(15);
			yahooCheck.setPressed(true);

			icqCheck = new CheckBoxItem("ICQCheck", 5, 160, (smallPlainFont.getHeight() <<1)/3, (smallPlainFont.getHeight()<<1)/3, "ICQ", c,this);
			icqCheck.setMargin(15);
			icqCheck.setPressed(true);

			aimCheck = new CheckBoxItem("AIMCheck", 5, 160, (smallPlainFont.getHeight() <<1)/3, (smallPlainFont.getHeight() <<1)/3, "AIM", c,this);
			aimCheck.setMargin(15);
			aimCheck.setPressed(true);

			facebookCheck = new CheckBoxItem("FacebookCheck", 5, 160, (smallPlainFont.getHeight() <<1)/3, (smallPlainFont.getHeight() <<1)/3, "Facebook", c,this);
			facebookCheck.setMargin(15);
			facebookCheck.setPressed(true);

			qqCheck = new CheckBoxItem("QQCheck", 5, 160, (smallPlainFont.getHeight() <<1)/3, (smallPlainFont.getHeight() <<1)/3, "QQ", c,this);
			qqCheck.setMargin(15);
			qqCheck.setPressed(true);


			// Only the first box is marked focusable here.
			googleCheck.setFocusable(true);

			// The header bar is (h*3)/2 tall, the same 18 px for a 12 px font that AddUserForm
			// gets with its shift.
			headerBar = new FilledRect("HD1", 0, 0, width,(smallPlainFont.getHeight() * 3) / 2, c);

			try {
				addComponent(headerBar, true);
				addComponent(headerLabel, true);

				// A disabled gateway's box is still built and still read by clearFocus, but it is
				// never added to the panel.
				if(((AppConfig)c.strings).googleTalkEnabled){
					addComponent(googleCheck, true);
				}
				
				if(((AppConfig)c.strings).msnEnabled){
					addComponent(msnCheck, true);
				}
				
				if(((AppConfig)c.strings).skypeEnabled){
					addComponent(skypeCheck, true);
				}
				
				if(((AppConfig)c.strings).yahooEnabled){
					addComponent(yahooCheck, true);
				}
				
				if(((AppConfig)c.strings).icqEnabled){
					addComponent(icqCheck, true);
				}
				
				if(((AppConfig)c.strings).aimEnabled){
					addComponent(aimCheck, true);
				}

				if(((AppConfig)c.strings).facebookEnabled){
					addComponent(facebookCheck, true);
				}
				
				if(((AppConfig)c.strings).qqEnabled){
					addComponent(qqCheck, true);
				}
			} catch (DuplicateFormException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// Any failure is printed and swallowed, so the form may hold only some of its
			// components.
			e.printStackTrace();
		}
	}

	public final void onKeyPressed(int keyCode) {
		
		// With a dialog open, keys go only to the superclass. Otherwise the superclass handles the
		// key first and the switch acts afterwards.
		if(!canvas.isDialogOpen()){
			super.onKeyPressed(keyCode);

			switch (keyCode) {

			// Key -202 does the same as the Next menu entry: it collects the checked boxes and
			// hands their ids to MainScreen.
			case -202:   
				clearFocus();
				break;
			case 221: 
				focusPrevious();
				break;
			case 222: 
				focusNext();
				break;
			case 225:
				// BlackBerry shows its own options menu
				if(canvas.keyMapper.getPlatform().equals("blackberry")){
					String[] actions = new String[3];
					actions[0] = canvas.strings.selectLabel;
					actions[1] = canvas.strings.nextLabel;
					actions[2] = canvas.strings.closeLabel;

					showMenu(canvas.strings.optionsLabel,actions,this);
					// This branch runs only with no dialog open, so the toggle sets the flag to
					// true until Close clears it.
					canvas.setDialogOpen(!canvas.isDialogOpen());
				}
				else{
					// the key has already gone to the focused box above; a second pass would untick it
				}
				break;
			}	
		}

		else{
			super.onKeyPressed(keyCode);
		}

	}

	/**
	 * Rebuilds selectedGateways in the fixed order of the checks below. For example, with only the
	 * first and fourth boxes checked it holds googleTalkId, then yahooId. The same Vector object
	 * is passed on every call and refilled in place.
	 */
	private void clearFocus() {
		
		// Emptying the list first keeps repeated Next actions from piling up duplicate ids.
		selectedGateways.removeAllElements();
		
		if(googleCheck.isChecked()){
			selectedGateways.addElement(((AppConfig)canvas.strings).googleTalkId);
		}
		if(msnCheck.isChecked()){
			selectedGateways.addElement(((AppConfig)canvas.strings).msnId);
		}
		if(skypeCheck.isChecked()){
			selectedGateways.addElement(((AppConfig)canvas.strings).skypeId);
		}
		if(yahooCheck.isChecked()){
			selectedGateways.addElement(((AppConfig)canvas.strings).yahooId);
		}
		if(icqCheck.isChecked()){
			selectedGateways.addElement(((AppConfig)canvas.strings).icqId);
		}
		if(aimCheck.isChecked()){
			selectedGateways.addElement(((AppConfig)canvas.strings).aimId);
		}
		if(facebookCheck.isChecked()){
			selectedGateways.addElement(((AppConfig)canvas.strings).facebookId);
		}
		if(qqCheck.isChecked()){
			selectedGateways.addElement(((AppConfig)canvas.strings).qqId);
		}
		
		((MainScreen)canvas).setGatewayList(selectedGateways);
	}

	/**
	 * Close only clears the dialog flag, Select flips the focused box's checked state, and Next
	 * does the same work as key -202. When focus is on anything other than a box, Select changes
	 * nothing.
	 */
	public final void onLabelChanged(String actionName) {

		if(actionName.equals(canvas.strings.closeLabel)){
			canvas.setDialogOpen(false);
		}

		else if(actionName.equals(canvas.strings.selectLabel)){

			// The chain stops at the first box equal to the focused component, so at most one box
			// flips for each Select.
			if(getFocused().equals(googleCheck)){
				googleCheck.setChecked(!googleCheck.isChecked());
			}
			else if(getFocused().equals(msnCheck)){
				msnCheck.setChecked(!msnCheck.isChecked());
			}
			else if(getFocused().equals(skypeCheck)){
				skypeCheck.setChecked(!skypeCheck.isChecked());
			}
			else if(getFocused().equals(yahooCheck)){
				yahooCheck.setChecked(!yahooCheck.isChecked());
			}
            else if(getFocused().equals(icqCheck)){
            	icqCheck.setChecked(!icqCheck.isChecked());
			}
			else if(getFocused().equals(aimCheck)){
				aimCheck.setChecked(!aimCheck.isChecked());
			} 

			else if(getFocused().equals(facebookCheck)){
				facebookCheck.setChecked(!facebookCheck.isChecked());
			}

			else if(getFocused().equals(qqCheck)){
				qqCheck.setChecked(!qqCheck.isChecked());
			}
			
		}

		else if(actionName.equals(canvas.strings.nextLabel)) {
			clearFocus();
		}

	}


}
