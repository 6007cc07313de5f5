package unnamed;

import leo.game.canvas.CCanvas;

final class ResetFormAction implements Action {
    @Override
    public final void run() {
        CCanvas.clearMenu();
        owner.screen.mode = 1;
        owner.screen.panelB.setText("");
        owner.screen.panelA.focused = false;
        owner.screen.panelB.focused = true;
        owner.screen.rightSoftCommand = owner.screen.buttonEmpty;
    }
    
    private ConfirmLoginAction owner;
    
    ResetFormAction(ConfirmLoginAction confirmLoginAction) {
        owner = confirmLoginAction;
    }
}
