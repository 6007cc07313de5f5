package unnamed;

import java.util.Vector;

import leo.game.canvas.CCanvas;

final class MenuAction implements Action {
    private final MenuButton buyButton;
    private final MenuButton sellButton;
    final ItemGridScreen2 owner;

    MenuAction(ItemGridScreen2 owner, MenuButton buyButton, MenuButton sellButton) {
        this.owner = owner;
        this.buyButton = buyButton;
        this.sellButton = sellButton;
    }

    @Override
    public final void run() {
        Vector buttons = new Vector();
        // The extra option appears first, and only for items whose name starts with the special
        // prefix.
        if (owner.getSelectedItem().name.startsWith(Strings.specialItemPrefix())) {
            buttons.addElement(new MenuButton(Strings.specialItemOptionLabel(), new MenuOptionAction(this)));
        }
        buttons.addElement(buyButton);
        buttons.addElement(sellButton);
        CCanvas.scrollMenu.setItems(buttons, 2);
    }
}
