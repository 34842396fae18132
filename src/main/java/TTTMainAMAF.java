/*
 * Runs the same four-move tic-tac-toe position through MCTSAMAF for 50 iterations with an
 * AlphaAMAFPolicy tree policy, then prints the chosen action.
 */
import MCTS.Base.Action;
import MCTS.Base.MCTSAMAF;
import MCTS.Base.MCTS_2;
import MCTS.Base.Player;
import MCTS.Base.State;
import MCTS.Conditions.StopAfterMaxIterations;
import MCTS.Policies.AlphaAMAFPolicy;

import TicTacToe.TTTAction;
import TicTacToe.TTTState;

import java.util.Random;

public class TTTMainAMAF {
    public static void main(String[] args) {
        State morpion = new TTTState(Player.p1);
        morpion = morpion.takeAction(new TTTAction(Player.p1, 0, 0));
        morpion = morpion.takeAction(new TTTAction(Player.p2, 1, 1));
        morpion = morpion.takeAction(new TTTAction(Player.p1, 1, 0));
        morpion = morpion.takeAction(new TTTAction(Player.p2, 2, 0));

        Random rand = new Random(1024);
        // Passing null as the default policy makes MCTS_2 create a RandomPolicy from the same
        // seeded generator, so simulations stay repeatable.
        MCTSAMAF mctsAMAF = new MCTSAMAF(rand, new StopAfterMaxIterations(50), new AlphaAMAFPolicy(rand, MCTS_2.DEFAULT_EXPLORATION_CONST, 1.0), null, MCTS_2.DEBUG.NO);
        Action action = mctsAMAF.search(morpion);
        System.out.println(action);
    }
}
