package unnamed;

import leo.game.canvas.CCanvas;

final class SmsSentCallback implements Action {

    SmsSentCallback(GameMessenger gamemessenger) {
       
    }

    @Override
    public void perform() {
        CCanvas.showMessage(Strings.smsSent());
    }
}
