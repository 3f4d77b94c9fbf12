package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.melnomex.ui.RegisterScreen;

/**
 * Boxed field with a label and a down arrow. A drag either asks the menu to focus it or opens the
 * dropdown.
 */
public final class DropdownButton extends Widget2
{
  private Font font = Font.getFont(64, 0, 8);
  private String label = "";
  private FormPanel menu;
  private RegisterScreen listener5;

  public DropdownButton(String paramString1, int paramInt1, int paramInt2, int paramInt3, int paramInt4, String paramString2, MainCanvas paramMainCanvas, FormPanel paramVFTMenu, RegisterScreen paramActionListener)
  {
    // Position and width are fixed at 20, 80 and 180; only the height comes from the caller, and
    // the other int arguments are ignored.
    super(paramString1, 20, 80, 180, paramInt4, paramMainCanvas);
    this.menu = paramVFTMenu;
    this.listener5 = paramActionListener;
  }

  protected final void paintContent(Graphics paramGraphics)
  {
    // isFocusable selects both the background and the text color.
    if (isFocusable()) {
      paramGraphics.setColor(this.owner.strings.focusedBackground);
    }
    else {
      paramGraphics.setColor(this.owner.strings.unfocusedBackground);
    }
    paramGraphics.fillRect(0, 0, this.width, this.height);
    paramGraphics.setColor(0);
    paramGraphics.drawRect(0, 0, this.width, this.height);

    paramGraphics.setColor(this.owner.strings.outlineColor);
    paramGraphics.drawRect(1, 1, this.width - 1, this.height - 1);

    paramGraphics.setColor(this.owner.strings.highlightColor);
    paramGraphics.drawLine(1, 1, this.width - 1, 1);
    paramGraphics.drawLine(1, 1, 1, this.height - 1);

    paramGraphics.setGrayScale(0);
    if (isFocusable()) {
      paramGraphics.setColor(0);
    }
    else {
      paramGraphics.setColor(this.owner.strings.idleTextColor);
    }
    paramGraphics.drawString(this.label, 5, (this.height >> 1) - (this.font.getHeight() >> 1), 0);

    if (isFocusable()) {
      paramGraphics.setColor(0);
      paramGraphics.drawRect(0, 0, this.width, this.height);
    }

    paramGraphics.setColor(this.owner.strings.arrowColor);
    // The arrow's top edge is 10 px wide at y = height/3, and its apex lies 5 px in and i px
    // lower. Height 30 gives j = 10 and i = 10.
    int i = this.height - 2 * (this.height / 3);
    int j = this.height / 3;
    paramGraphics.fillTriangle(this.width - this.owner.strings.arrowInset - j + 1, j, this.width - this.owner.strings.arrowInset - j + 1 + 10, j, this.width - this.owner.strings.arrowInset - j + 1 + 5, j + i);
  }

  public final void setLabel(String paramString) {
    this.label = paramString;
  }

  public final void onKeyPressed(int paramInt1) {
  }

  public final void onPointerPressed(int paramInt1, int paramInt2) {
  }

  public final void onPointerReleased(int paramInt1, int paramInt2) {
  }

  /**
   * While not focusable, a drag only asks the menu to focus this component; once focusable, a drag
   * opens the dropdown.
   */
  public final void onPointerDragged(int paramInt1, int paramInt2) {
    if (!isFocusable())
    {
      this.menu.focusComponent(getName());
    } else {
      this.listener5.clearFocus();
    }
  }
}
