package unnamed;

import leo.game.canvas.CCanvas;

final class SmsSentCallback implements Action {

    SmsSentCallback(GameMessenger gamemessenger) {
       
    }

    @Override
    public void run() {
        CCanvas.showMessage(Strings.smsSent());
    }
}
