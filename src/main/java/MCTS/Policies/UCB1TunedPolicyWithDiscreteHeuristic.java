/*
 * Keeps UCB1-tuned action scoring but changes when descent stops. A node is returned when it has
 * no children or when its visit count is about to move the integer b-th root up a step. With b =
 * 2, this widens a node only at visit counts 3, 8, 15 and so on.
 */
package MCTS.Policies;

import MCTS.Base.Action;
import MCTS.Base.StateInfo;

import Tree.ANaire;

import java.util.Random;

public class UCB1TunedPolicyWithDiscreteHeuristic extends UCB1TunedPolicy {
	private float b = 2.0f;

	public UCB1TunedPolicyWithDiscreteHeuristic(Random rand) {
		super(rand);
	}

	@Override
	public ANaire<StateInfo> selectBestStateInTree(ANaire<StateInfo> s) {
		while (!s.getUserObject().getState().isTerminal()) {
			// Example: 3 visits gives floor(sqrt 4) = 2 > floor(sqrt 3) = 1, so the loop stops. 4
			// visits gives 2 and 2, so it descends.
			int parentVisits = s.getUserObject().getNumberOfVisits();
			
			// on s'arrete ici lorsque la racine b-ieme du nombre de visites change
			if (s.getNbChildren() == 0 ||
				discreteHeuristic(parentVisits+1) > discreteHeuristic(parentVisits)) {
				return s;
			}

			Action bestAction = selectBestActionFromState(s, true);

			for (ANaire<StateInfo> child : s.getChildren()) {
				if (child.getUserObject().getAction().equals(bestAction)) {
					s = child;
					break;
				}
			}
		}

		return s;
	}
	
	private int discreteHeuristic(int value) {
		// The cast truncates the root toward zero.
		return (int)Math.pow(value, 1.0f / b);
	}
}
