/*
 * Asks to confirm a spend of the item's amount and passes SpendZConfirmAction as the confirm
 * action. For items with the selected flag the total is amount times quantity, e.g. 10 and 4 give
 * 40.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SpendZPromptAction implements Action {
    final ItemGridScreen2 owner;

    SpendZPromptAction(ItemGridScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Action onConfirm = new SpendZConfirmAction(this);
        CCanvas.showConfirm(owner.getSelectedItem().selected ? Strings.spendPrompt() + (owner.selectedItem.amount * owner.quantity) + " " + Strings.secondaryCurrencyName() : Strings.spendPrompt() + owner.selectedItem.amount + " " + Strings.secondaryCurrencyName(), onConfirm);
    }
}
