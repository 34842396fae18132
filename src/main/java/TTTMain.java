/*
 * Demo that plays four tic-tac-toe moves, then runs a 100-iteration search with UCB selection and
 * random simulations from that position, prints the chosen action and shows the search tree in a
 * window.
 */
import MCTS.Base.Action;
import MCTS.Base.MCTS_2;
import MCTS.Base.Player;
import MCTS.Base.State;
import MCTS.Base.StateInfo;
import MCTS.Conditions.StopAfterMaxIterations;
import MCTS.Policies.RandomPolicy;
import MCTS.Policies.UpperConfidenceBoundPolicy;

import TicTacToe.TTTAction;
import TicTacToe.TTTState;

import java.util.Random;

public class TTTMain {
    public static void main(String[] args) {
        State morpion = new TTTState(Player.p1);
        // The four moves alternate p1, p2, p1, p2, and each takeAction returns a new state that is
        // reassigned to morpion.
        morpion = morpion.takeAction(new TTTAction(Player.p1, 0, 0));
        morpion = morpion.takeAction(new TTTAction(Player.p2, 1, 1));
        morpion = morpion.takeAction(new TTTAction(Player.p1, 1, 0));
        morpion = morpion.takeAction(new TTTAction(Player.p2, 2, 0));

        // A single fixed-seed Random shared by both policies makes each run repeatable.
        Random rand = new Random(1024);
        // StateInfo.class lets MCTS_2 build plain node data by reflection, and DEBUG.NO turns off
        // the image dumps.
        MCTS_2 <StateInfo> mcts = new MCTS_2 <>(rand, new StopAfterMaxIterations(100), new UpperConfidenceBoundPolicy(rand, MCTS_2.DEFAULT_EXPLORATION_CONST), new RandomPolicy(rand), StateInfo.class, MCTS_2.DEBUG.NO);
        System.out.println("Monte Carlo Tree Search Library v0.2\n");
        System.out.println("Test on Tic-Tac-Toe initial state:\n" + morpion);
        System.out.println("Next player to play: " + morpion.getCurrentPlayer());
        Action action = mcts.search(morpion);
        System.out.println("MCTS action: " + action);
        // tree is public on MCTS_2 and is kept after search, so it can be displayed here.
        mcts.tree.showInFrame();
    }
}
