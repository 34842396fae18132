/*
 * Checks that TTTState detects a win in each of the four line directions and a draw on a full
 * board, through its terminal flag and its rewards. Play builds positions by alternating moves
 * from p1; a p1 win scores +1 for p1 and -1 for p2, and a draw scores 0 for both.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import MCTS.Base.Player;
import MCTS.Base.State;
import TicTacToe.TTTAction;
import TicTacToe.TTTState;

import org.junit.Test;

public class TTTStateTest {
    // joue les coups (x, y) à tour de rôle, p1 d'abord
    static State play(int... xy) {
        State s = new TTTState(Player.p1);
        for (int i = 0; i < xy.length; i += 2) {
            // The mover is read from the state, so the turn change comes from takeAction itself.
            s = s.takeAction(new TTTAction(s.getCurrentPlayer(), xy[i], xy[i + 1]));
        }
        return s;
    }

    private static void assertP1Wins(State s) {
        assertTrue(s.isTerminal());
        assertEquals(1, s.getReward(Player.p1), 0);
        assertEquals(-1, s.getReward(Player.p2), 0);
    }

    @Test
    public void aLineOfThreeWinsInEveryDirection() {
        // p1 takes (0,0), (0,1), (0,2) while p2 plays (1,0), (1,1).
        assertP1Wins(play(0, 0, 1, 0, 0, 1, 1, 1, 0, 2)); // ligne
        assertP1Wins(play(0, 0, 0, 1, 1, 0, 0, 2, 2, 0)); // colonne
        assertP1Wins(play(0, 0, 0, 1, 1, 1, 0, 2, 2, 2)); // diagonale
        assertP1Wins(play(0, 2, 0, 0, 1, 1, 0, 1, 2, 0)); // anti-diagonale
    }

    @Test
    public void aFullBoardWithNoLineIsADraw() {
        // Nine moves fill the board; p1 holds (0,0), (0,2), (1,0), (2,1), (2,2), and no three of
        // them form a line.
        State s = play(0, 0, 0, 1, 0, 2, 1, 1, 1, 0, 1, 2, 2, 1, 2, 0, 2, 2);
        assertTrue(s.isTerminal());
        assertEquals(0, s.getReward(Player.p1), 0);
        assertEquals(0, s.getReward(Player.p2), 0);
    }
}
