/*
 * First step of card entry. An empty serial shows a warning that returns to the input screen;
 * otherwise the serial is stored in results[0] and the PIN prompt (prompts[1], mode 1) opens, with
 * CardPinCallback sharing the same results array.
 */
package unnamed;

import leo.game.canvas.CCanvas;

final class CardSerialCallback implements Action{
    private final String[] results;
    private final String cardType;
    private final String[] prompts;

    CardSerialCallback(CardListScreen screen, String[] results, String cardType, String[] prompts) {
        this.results = results;
        this.cardType = cardType;
        this.prompts = prompts;
    }

    @Override
    public final void run() {
        if(CCanvas.infoScreen.inputField.getText().equals("")) {
            CCanvas.showOneOption(Strings.serialRequired(), new ReturnToCardScreenAction(this));
        } else {
            this.results[0] = CCanvas.infoScreen.inputField.getText();
            // The type " giftcode", with its leading space, needs no PIN, so it is sent at once
            // with an empty PIN.
            if(this.cardType.equals(" giftcode")) {
                GameUtil.log("String card= " + this.cardType);
                NetworkManager.getInstance().sendCardRequest(this.cardType, this.results[0], "");
                CCanvas.showMessage(Strings.requestSent());
            } else {
                CCanvas.infoScreen.setup(this.prompts[1], new CardPinCallback(this, this.results, this.cardType), new CloseDialogAction2(this), 1);
                CCanvas.currentMenu = CCanvas.infoScreen;
            }
        }

    }
}
