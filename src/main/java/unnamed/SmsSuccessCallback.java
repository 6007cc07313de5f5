/*
 * Passed to sendSms by onSmsConfirm; running it shows the SMS-sent message.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SmsSuccessCallback implements Action {

    SmsSuccessCallback(GameMessenger messenger) {
       
    }

    @Override
    public void run() {
        CCanvas.showMessage(Strings.smsSent());
    }
}
