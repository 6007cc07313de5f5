package unnamed;

import leo.game.canvas.CCanvas;

final class SmsErrorCallback implements Action {

    SmsErrorCallback(GameMessenger gamemessenger) {
       
    }

    @Override
    public void perform() {
        CCanvas.showMessage(Strings.smsFailed());
    }
}
