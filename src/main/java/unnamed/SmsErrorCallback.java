package unnamed;

import leo.game.canvas.CCanvas;

final class SmsErrorCallback implements Action {

    SmsErrorCallback(GameMessenger gamemessenger) {
       
    }

    @Override
    public void run() {
        CCanvas.showMessage(Strings.smsFailed());
    }
}
