/*
 * Sends the selected item's spriteId, narrowed to a byte, in an item command with the fixed
 * arguments 1 and -1.
 */
package unnamed;

final class MenuOptionAction implements Action {
    private MenuAction owner;

    MenuOptionAction(MenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NetworkManager.getInstance().sendItemCommand((byte) owner.owner.getSelectedItem().spriteId, (byte) 1, (byte) -1);
    }
}
