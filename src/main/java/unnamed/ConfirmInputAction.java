/*
 * Sends the typed reply to the selected history entry's id and marks the entry submitted. It also
 * sets shakeFrames to 100, and promptItemAction refuses a new prompt while that value is above 0.
 * Empty text sends nothing.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ConfirmInputAction implements Action{
    private HistoryListScreen owner;

    ConfirmInputAction(HistoryListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EntryInfo entry = (EntryInfo)this.owner.items.elementAt(this.owner.selectedIndex);
        String text = CCanvas.infoScreen.inputField.getText();
        if(text.length() != 0) {
            NetworkManager.getInstance().sendChatTo(entry.id, text);
            entry.submitted = true;
            CCanvas.showMessage(Strings.entrySent());
            CCanvas.shakeFrames = 100;
        }

    }
}
