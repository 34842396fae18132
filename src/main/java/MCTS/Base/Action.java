package MCTS.Base;

// action d'un joueur, à définir selon le jeu
public abstract class Action {
    /**
     * Tests read this to check which player a search answer belongs to.
     */
    protected Player player; // joueur qui joue l'action

    public Player getPlayer() {
        return this.player;
    }
}
