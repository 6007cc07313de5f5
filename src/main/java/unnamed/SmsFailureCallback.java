/*
 * Passed to sendSms by onSmsConfirm; running it shows the SMS-failed message.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class SmsFailureCallback implements Action {

    SmsFailureCallback(GameMessenger messenger) {
       
    }

    @Override
    public void run() {
        CCanvas.showMessage(Strings.smsFailed());
    }
}
