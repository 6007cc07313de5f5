package unnamed;

final class DecrementCounterAction implements Action
{
    private GameState game;
    
    DecrementCounterAction(final GameState game) {
        this.game = game;
    }
    
    @Override
    public final void run() {
        // Advances the shared clock first, then lowers the wave count by one.
        GameState.clock.tick();
        final GameState game = this.game;
        --game.waveCount;
    }
}
