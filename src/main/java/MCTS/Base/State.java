package MCTS.Base;

import java.util.LinkedList;

// état du jeu (plateau et joueur qui doit jouer), à définir selon le jeu
public abstract class State {
    private Player currentPlayer; // joueur qui doit jouer

    public Player getCurrentPlayer() {
        return this.currentPlayer;
    }

    public void setCurrentPlayer(Player p) {
        this.currentPlayer = p;
    }

    public abstract LinkedList<Action> getPossibleActions(); // actions jouables depuis cet état

    public abstract State takeAction(Action a); // nouvel état après l'action

    public abstract boolean isTerminal(); // partie finie ?

    /**
     * Tic-tac-toe scores a win 1, a loss -1 and a draw 0 for the given player.
     */
    public abstract double getReward(Player p); // récompense de l'état pour le joueur p
}
