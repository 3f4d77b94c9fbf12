/*
 * Button-like widget drawn as a framed box with a label and a small downward triangle near its
 * right edge, with colours chosen by whether it is focusable. A drag hands focus to it through the
 * FormPanel when it is not focusable and otherwise tells the screen to clear focus; keys, presses
 * and releases are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.melnomex.ui.RegisterScreen;

public final class DropdownButton extends Widget
{
  /**
   * Used only to measure height when centring the label; drawing uses the Graphics' current font.
   */
  private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  private String label = "";
  private FormPanel menu;
  private RegisterScreen screen;

  public DropdownButton(String name, int x, int y, int width, int height, String label, MainCanvas canvas, FormPanel form, RegisterScreen screen)
  {
    super(name, 20, 80, 180, height, canvas);
    this.menu = form;
    this.screen = screen;
  }

  protected final void paintContent(Graphics g)
  {
    // The focusable state picks the fill, the text colour and an extra black frame.
    if (isFocusable()) {
      g.setColor(this.owner.strings.focusedBackground);
    }
    else {
      g.setColor(this.owner.strings.unfocusedBackground);
    }
    g.fillRect(0, 0, this.width, this.height);
    g.setColor(0);
    g.drawRect(0, 0, this.width, this.height);

    g.setColor(this.owner.strings.outlineColor);
    g.drawRect(1, 1, this.width - 1, this.height - 1);

    g.setColor(this.owner.strings.highlightColor);
    g.drawLine(1, 1, this.width - 1, 1);
    g.drawLine(1, 1, 1, this.height - 1);

    g.setGrayScale(0);
    if (isFocusable()) {
      g.setColor(0);
    }
    else {
      g.setColor(this.owner.strings.idleTextColor);
    }
    g.drawString(this.label, 5, (this.height >> 1) - (this.font.getHeight() >> 1), 0);

    if (isFocusable()) {
      g.setColor(0);
      g.drawRect(0, 0, this.width, this.height);
    }

    g.setColor(this.owner.strings.arrowColor);
    // Triangle 10 px wide and height - 2*(height/3) tall with its top at height/3: height 30 gives
    // a top at 10 and the tip at 20, 5 px right of its left corner.
    int i = this.height - 2 * (this.height / 3);
    int j = this.height / 3;
    g.fillTriangle(this.width - this.owner.strings.arrowInset - j + 1, j, this.width - this.owner.strings.arrowInset - j + 1 + 10, j, this.width - this.owner.strings.arrowInset - j + 1 + 5, j + i);
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  public final void onKeyPressed(int keyCode) {
  }

  public final void onPointerPressed(int x, int y) {
  }

  public final void onPointerReleased(int x, int y) {
  }

  /**
   * A drag focuses this button by name through the panel when it is not focusable, and otherwise
   * clears focus on the screen.
   */
  public final void onPointerDragged(int x, int y) {
    if (!isFocusable())
    {
      this.menu.focusComponent(getName());
    } else {
      this.screen.clearFocus();
    }
  }
}
