/*
 * Reloads the stored battle state, passing BattleState.reloadCode as it stands when run rather
 * than when built.
 */
package unnamed;

final class ReloadBattleStateAction implements Action {
   private BattleState battleState;

   ReloadBattleStateAction(BattleState battleState) {
      this.battleState = battleState;
   }

   @Override
   public final void run() {
      BattleState.reload(this.battleState, BattleState.reloadCode);
   }
}
