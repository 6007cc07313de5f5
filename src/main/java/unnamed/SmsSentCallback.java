/*
 * Passed to sendSms by onSmsRequest; running it shows the SMS-sent message.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SmsSentCallback implements Action {

    SmsSentCallback(GameMessenger messenger) {
       
    }

    @Override
    public void run() {
        CCanvas.showMessage(Strings.smsSent());
    }
}
