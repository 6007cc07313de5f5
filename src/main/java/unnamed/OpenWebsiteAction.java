/*
 * Leaves the battle for a web page. It stops music, closes the menu and opens a fixed address
 * through an Android VIEW intent, then resets BattleState.nextStep to 0 and deactivates and
 * refreshes the stored battle state.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import leo.game.canvas.CCanvas;
import leo.game.canvas.SoundPlayer;

final class OpenWebsiteAction implements Action {
   private BattleState battleState;

   OpenWebsiteAction(BattleState battleState) {
      this.battleState = battleState;
   }

   @Override
   public final void run() {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse("http://game.example/"));
      SoundPlayer.stopMusic();
      CCanvas.clearMenu();
      CCanvas.activity.startActivity(intent);
      BattleState.nextStep = 0;
      this.battleState.active = false;
      this.battleState.refresh();
   }
}
