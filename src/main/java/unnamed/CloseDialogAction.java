package unnamed;

import leo.game.canvas.CCanvas;

final class CloseDialogAction implements Action {
    @Override
    public final void perform() {
        CCanvas.clearMenu();
    }
    
    CloseDialogAction(LoginScreen loginScreen)
    {
    }
}
