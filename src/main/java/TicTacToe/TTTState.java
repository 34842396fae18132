/*
 * Tic-tac-toe position on a 3×3 int grid. VIDE marks an empty cell, and the other cells hold the
 * player's toInteger value. takeAction copies the board and hands the turn to the opponent, so the
 * original state is left unchanged. isTerminal ends the game on a line for either player or a full
 * board, and getReward scores the final board as +1, -1 or 0 from the given player's view.
 */
package TicTacToe;

import MCTS.Base.Action;
import MCTS.Base.Player;
import MCTS.Base.State;

import java.util.LinkedList;

/**
 * Etat du TicTacToe.
 */
public class TTTState extends State {
	private static final int GAIN_MAX = 1;
	private static final int taille = 3;
	private static final int VIDE = -1;

	private int[][] plateau;

	public TTTState(Player p) {
		plateau = new int[taille][taille];
		// plateau a vide
		for (int i = 0; i < taille; ++i) {
			for (int j = 0; j < taille; ++j) {
				plateau[i][j] = VIDE;
			}
		}

		setCurrentPlayer(p);
	}

	/**
	 * Copies the grid cell by cell, so the new board shares no array with the old one.
	 */
	public TTTState(TTTState s) {
		setCurrentPlayer(s.getCurrentPlayer());

		plateau = new int[taille][taille];
		for (int i = 0; i < taille; ++i) {
			for (int j = 0; j < taille; ++j) {
				plateau[i][j] = s.plateau[i][j];
			}
		}
	}

	@Override
	public LinkedList<Action> getPossibleActions() {
		LinkedList<Action> actions = new LinkedList<Action>();
		for (int l = 0; l < taille; ++l) {
			for (int c = 0; c < taille; ++c) {
				// Each empty cell yields one move for the player to move. A full board yields an
				// empty list.
				if (plateau[l][c] == VIDE) {
					actions.add(new TTTAction(this.getCurrentPlayer(), l, c));
				}
			}
		}

		return actions;
	}

	@Override
	public State takeAction(Action a) {
		if (a instanceof TTTAction) {
			TTTAction action = (TTTAction) a;

			TTTState newState = new TTTState(this);
			// action.x is the row index, as produced by getPossibleActions.
			newState.plateau[action.x][action.y] = action.getPlayer()
					.toInteger();
			newState.setCurrentPlayer(this.getCurrentPlayer().getOpponent());

			return newState;
		}

		// Actions that are not TTTAction yield null rather than a new state.
		return null;
	}

	@Override
	public boolean isTerminal() {
		// Both players are checked because the player who just moved is no longer the current one.
		return (gagne(this.getCurrentPlayer())
				|| gagne(this.getCurrentPlayer().getOpponent()) || getPossibleActions()
					.size() == 0);
	}

	private boolean estDans(int i, int j) {
		return (i >= 0 & i < taille & j >= 0 & j < taille);
	}

	private boolean gagne(Player joueur) {
		for (int i = 0; i < taille; ++i) {
			for (int j = 0; j < taille; ++j) {
				if (plateau[i][j] == joueur.toInteger()) {
					// Every occupied cell is tried as a start. That makes the four forward
					// directions enough to find any row, column or diagonal.
					if (nbPionsDir(joueur, i, j, 0, 1) >= taille)
						return true;
					if (nbPionsDir(joueur, i, j, 1, 0) >= taille)
						return true;
					if (nbPionsDir(joueur, i, j, 1, 1) >= taille)
						return true;
					if (nbPionsDir(joueur, i, j, 1, -1) >= taille)
						return true;
				}
			}
		}

		return false;
	}

	private int nbPionsDir(Player joueur, int i, int j, int diri, int dirj) {
		if (estDans(i, j) && plateau[i][j] == joueur.toInteger()) {
			// Recursion stops at the board edge or at the first cell not owned by the player.
			// Example: from (0,2) in direction (1,-1), it counts (0,2), (1,1) and (2,0) for a
			// total of 3.
			return 1 + nbPionsDir(joueur, diri + i, dirj + j, diri, dirj);
		} else {
			return 0;
		}
	}

	@Override
	public double getReward(Player p) {
		if (gagne(p)) {
			return GAIN_MAX;
		} else if (gagne(p.getOpponent())) {
			return -GAIN_MAX;
		} else {
			return 0;
		}
	}

	/**
	 * Affichage du TicTacToe.
	 */
	public String toString() {
		String s = "";
		for (int l = 0; l < taille; ++l) {
			for (int c = 0; c < taille; ++c) {
				// Cells holding 1 print as x and 2 as o. Any other value prints nothing.
				switch (plateau[l][c]) {
				case 1:
					s += "x ";
					break;
				case 2:
					s += "o ";
					break;
				case VIDE:
					s += "_ ";
					break;

				default:
					break;
				}
			}
			s += "\n";
		}
		return s;
	}
}
