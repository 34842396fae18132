/*
 * A move placing a player's mark at row x, column y. Two moves are equal when player and both
 * coordinates match.
 */
package TicTacToe;

import MCTS.Base.Action;
import MCTS.Base.Player;

/**
 * Action du TicTacToe.
 */
public class TTTAction extends Action {
	int x, y;

	public TTTAction(Player p, int x, int y) {
		player = p;
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return (player == Player.p1 ? "p1(" : "p2(") + x + "," + y + ")";
	}

	public boolean equals(Object o) {
		if (o instanceof TTTAction) {
			TTTAction act = (TTTAction) o;
			if (player.equals(act.player) && x == act.x && y == act.y)
				return true;
			else
				return false;
		} else
			return false;
	}
	
	public int hashCode(){
		// The product is 0 whenever x or y is 0, so those moves share one hash value. This stays
		// consistent with equals.
		return player.hashCode()*x*y;
	}
}
