/*
 * Last step of card entry. An empty PIN shows a warning that returns to the input screen;
 * otherwise the PIN is stored in results[1], and the card type, the serial from results[0] and the
 * PIN are sent to the server.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CardPinCallback implements Action{
    private final String[] results;
    private final String cardType;

    CardPinCallback(CardSerialCallback callback, String[] results, String cardType) {
        this.results = results;
        this.cardType = cardType;
    }

    @Override
    public final void run() {
        if(CCanvas.infoScreen.inputField.getText().equals("")) {
            CCanvas.showOneOption(Strings.pinRequired(), new ReturnToPinScreenAction(this));
        } else {
            this.results[1] = CCanvas.infoScreen.inputField.getText();
            GameUtil.log("String card= " + this.cardType);
            NetworkManager.getInstance().sendCardRequest(this.cardType, this.results[0], this.results[1]);
            CCanvas.showMessage(Strings.requestSent());
        }

    }
}
