package unnamed;

import leo.game.canvas.CCanvas;

final class SmsSuccessCallback implements Action {

    SmsSuccessCallback(GameMessenger gamemessenger) {
       
    }

    @Override
    public void perform() {
        CCanvas.showMessage(Strings.smsSent());
    }
}
