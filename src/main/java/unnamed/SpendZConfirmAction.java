/*
 * Runs when the secondary-priced spend is confirmed: shows a sent message, clears the item's
 * quantity display, sends a buy request with 1, 1, the spriteId and the quantity, and closes the
 * popup.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SpendZConfirmAction implements Action {
    private SpendZPromptAction owner;

    SpendZConfirmAction(SpendZPromptAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CCanvas.showMessage(Strings.requestSentMessage());
        this.owner.owner.getSelectedItem().level = 0;
        // Byte casts keep only the low eight bits of spriteId and quantity.
        NetworkManager.getInstance().buyItem((byte) 1, (byte) 1, (byte) this.owner.owner.getSelectedItem().spriteId, (byte) this.owner.owner.quantity);
        this.owner.owner.popupOpen = false;
    }
}
