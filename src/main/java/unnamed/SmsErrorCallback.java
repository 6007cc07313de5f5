/*
 * Passed to sendSms by onSmsRequest; running it shows the SMS-failed message.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SmsErrorCallback implements Action {

    SmsErrorCallback(GameMessenger messenger) {
       
    }

    @Override
    public void run() {
        CCanvas.showMessage(Strings.smsFailed());
    }
}
