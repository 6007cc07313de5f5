/*
 * Ticks the shared GameScene clock once, then lowers the given scene's waveCount by one.
 */
package unnamed;

final class DecrementCounterAction implements Action
{
    private GameScene game;
    
    DecrementCounterAction(final GameScene game) {
        this.game = game;
    }
    
    @Override
    public final void run() {
        GameScene.clock.tick();
        --this.game.waveCount;
    }
}
