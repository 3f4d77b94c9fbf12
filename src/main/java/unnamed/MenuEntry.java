/*
 * Holds one menu row's label, image, description, flags and kind, all fixed at construction, and
 * can build a nested Menu sized to fit inside the parent row.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuEntry {
     private Image image = null;
     private int kind = 1;
     private String label;
     private String description;
     private int flags;
     private Menu subMenu = null;

     public MenuEntry(String label, Image image, int flags, String description,
                      int kind) {
          this.label = label;
          this.image = image;
          this.description = description;
          this.flags = flags;
          this.kind = kind;
     }

     public final Image getImage() {
          return image;
     }

     public final int getKind() {
          return kind;
     }

     public final String getLabel() {
          return label;
     }

     public final String getDescription() {
          return description;
     }

     public final int getFlags() {
          return flags;
     }

     /**
      * The submenu sits at the theme's margins. Its width is the parent width minus both side
      * margins and its height is the parent height minus one top margin, so width 200 with margin
      * 10 gives 180. Each call replaces the previous submenu.
      */
     public final void openSubMenu(String[] list, int parentItemWidth, int parentItemHeight,
                                   LabelListener listener, MainCanvas owner) {
          subMenu = new Menu("sub_form_menu", null, owner.theme.subMenuMarginX, owner.theme.subMenuMarginY,
                             parentItemWidth - 2 * owner.theme.subMenuMarginX, parentItemHeight - owner.theme.subMenuMarginY,
                             list, owner, listener);
          subMenu.clampVisibleCount();
     }

     public final Menu getSubMenu() {
          return subMenu;
     }
}
