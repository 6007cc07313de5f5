/*
 * Asks to confirm a spend of the item's count and passes SpendYConfirmAction as the confirm
 * action. For items with the selected flag the total is count times quantity, e.g. 50 and 3 give
 * 150.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SpendYPromptAction implements Action {
    final ItemGridScreen2 owner;

    SpendYPromptAction(ItemGridScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Action onConfirm = new SpendYConfirmAction(this);
        CCanvas.showConfirm(owner.getSelectedItem().selected ? Strings.spendPrompt() + (owner.selectedItem.count * owner.quantity) + " " + Strings.primaryCurrencyName() : Strings.spendPrompt() + owner.selectedItem.count + " " + Strings.primaryCurrencyName(), onConfirm);
    }
}
