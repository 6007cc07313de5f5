/*
 * Opens a scroll menu for items with both prices set, offering the xu and luong buy buttons and,
 * for items whose name starts with the special prefix, an extra option first.
 */
package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class MenuAction implements Action {
    private final MenuButton xuButton;
    private final MenuButton luongButton;
    final ItemGridScreen2 owner;

    MenuAction(ItemGridScreen2 owner, MenuButton xuButton, MenuButton luongButton) {
        this.owner = owner;
        this.xuButton = xuButton;
        this.luongButton = luongButton;
    }

    @Override
    public final void run() {
        Vector buttons = new Vector();
        if (owner.getSelectedItem().name.startsWith(Strings.specialItemPrefix())) {
            buttons.addElement(new MenuButton(Strings.specialItemOptionLabel(), new MenuOptionAction(this)));
        }
        buttons.addElement(xuButton);
        buttons.addElement(luongButton);
        // The list order puts the special option, when present, before xu and luong.
        CCanvas.scrollMenu.setItems(buttons, 2);
    }
}
