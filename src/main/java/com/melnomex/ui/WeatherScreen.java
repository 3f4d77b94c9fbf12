/*
 * Builds a form with no components. Its only action opens a fixed forecast address through the
 * canvas, and the other soft key toggles the main menu.
 */
package com.melnomex.ui;

import javax.microedition.lcdui.Graphics;

import unnamed.FormPanel;
import unnamed.LabelListener;
import unnamed.MainCanvas;

// Screen that opens the weather forecast page
public final class WeatherScreen extends FormPanel implements LabelListener {
    /**
     * x and y are ignored. The left soft key opens the forecast, the right one the dock.
     */
    public WeatherScreen(final String name, final int x, final int y, final int width, final int height, final MainScreen canvas) {
        super(name, 0, 0, width, height, true, canvas);
        if (canvas.keyMapper.getPlatform().equals("blackberry")) {
            this.setSubtitle("");
            this.setTitle(canvas.strings.menuTitle);
        } else {
            this.setSubtitle(canvas.strings.mainMenu);
            this.setTitle(canvas.strings.open);
        }
    }

    protected final void paintContent(final Graphics skGraphics) {
        super.paintContent(skGraphics);
    }

    /**
     * With no dialog open, only -202, -201 and 225 are handled, and every other key is dropped
     * instead of being passed to the base form. While a dialog is open, all keys go to the base
     * form.
     */
    public final void onKeyPressed(final int iKeyCode) {
        if (!this.canvas.isDialogOpen()) {
            switch (iKeyCode) {
                case -202:
                    this.canvas.menu.toggle();
                    break;
                case -201:
                    clearFocus();
                    break;
                case 225: //blackberry menu button
                    if (((MainCanvas) this.canvas).keyMapper.getPlatform().equals("blackberry")) {
                        final String[] menuItems = {((MainCanvas) this.canvas).strings.open, ((MainCanvas) this.canvas).strings.mainMenu, ((MainCanvas) this.canvas).strings.cancel};
                        showMenu(((MainCanvas) this.canvas).strings.menuTitle, menuItems, this);
                        // Reached only with no dialog open, so this sets the flag to true.
                        this.canvas.setDialogOpen(!this.canvas.isDialogOpen());
                        // Returns so the BlackBerry menu key is not also passed to the base form
                        // below.
                        return;
                    }
                    super.onKeyPressed(iKeyCode);
                    break;
                default:
                    break;
            }
        } else {
            super.onKeyPressed(iKeyCode);
        }
    }


    private void clearFocus() {
        this.canvas.openUrl("http://www.accuweather.com/m/forecast.aspx?p=PARTNER_ID&loc=");
    }

    /**
     * BlackBerry menu callback; cancel only clears the dialog flag that was set when the menu
     * opened.
     */
    public final void onLabelChanged(final String sLabel) {
        if (sLabel.equals(this.canvas.strings.cancel)) {
            this.canvas.setDialogOpen(false);
        } else if (sLabel.equals(this.canvas.strings.mainMenu)) {
            this.canvas.menu.toggle();
        } else if (sLabel.equals(this.canvas.strings.open)) {
            clearFocus();
        }
    }
}
