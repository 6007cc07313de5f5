/*
 * Action for the dialog onPlayerLeft shows when the local player leaves: it clears the menu and
 * enters the battle state.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class ReturnToMenuAction implements Action {

    ReturnToMenuAction(GameMessenger messenger) {
       
    }

    @Override
    public void run() {
        CCanvas.clearMenu();
        if (CloseCanvasAction.pending == null){
        	CCanvas.battleState.enter();
        } else {
        	CCanvas.battleState.enter();
        }
    }
}
