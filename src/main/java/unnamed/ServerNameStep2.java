package unnamed;

import leo.game.canvas.CCanvas;

final class ServerNameStep2 implements Action {
   final ServerNameStep previousStep;
   private final String[] names;
   private final String[] prompts;

   ServerNameStep2(ServerNameStep serverNameStep, String[] names, String[] prompts) {
      this.previousStep = serverNameStep;
      this.names = names;
      this.prompts = prompts;
   }

   @Override
   public final void run() {
      if(CCanvas.infoScreen.panel.getText().equals("")) {
         CCanvas.showOneOption(Strings.needServerName2(), new ReturnToCanvasAction2(this));
      } else {
         this.names[1] = CCanvas.infoScreen.panel.getText();
         CCanvas.infoScreen.setup(this.prompts[2], new ConfirmNameAction(this, this.names), new BagCloseAction(this), 2);
      }
   }
}
