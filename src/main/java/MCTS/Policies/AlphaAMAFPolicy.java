/*
 * Picks the move to follow from a tree node by blending two scores for each child: a UCB score and
 * the child's AMAF mean reward, weighted by alpha. The descent loop is inherited from
 * UpperConfidenceBoundPolicy, so that loop calls this override at each node. Every child's user
 * object must be a StateInfoAMAF. Ties are broken with the shared random generator.
 */
package MCTS.Policies;

import MCTS.Base.Action;
import MCTS.Base.StateInfo;
import MCTS.Base.StateInfoAMAF;

import Tree.ANaire;

import java.util.LinkedList;
import java.util.Random;

/**
 * Politique correspondant à UCB, mais complétée par les évaluations AMAF.
 */
public class AlphaAMAFPolicy extends UpperConfidenceBoundPolicy {
	
	/**
	 * Blend weight. 0 gives pure UCB, 1 gives the pure AMAF mean, and values in between mix the
	 * two linearly.
	 */
	private double alpha = 0;

	public AlphaAMAFPolicy(Random rand, double explorationConstante, double alpha) {
		super(rand, explorationConstante);
		this.alpha = alpha;
	}
	
	
	@Override
	public Action selectBestActionFromState(ANaire<StateInfo> parent,
			boolean useExploration) {
		double bestValue = Double.NEGATIVE_INFINITY;
		LinkedList<Action> bestActions = new LinkedList<Action>();

		for (ANaire<StateInfo> oneChild : parent.getChildren()) {
			Action action = oneChild.getUserObject().getAction();
			// The cast throws ClassCastException if the tree holds plain StateInfo nodes.
			StateInfoAMAF child = (StateInfoAMAF) oneChild.getUserObject();

			double parentVisits = parent.getUserObject().getNumberOfVisits();
			double childVisits = child.getNumberOfVisits();
			double childReward = child.getReward();

			double exploration = Math.sqrt(Math.log(parentVisits)
					/ childVisits);
			double exploitation = childReward / childVisits;

			// Unlike the parent class, there is no factor of 2 inside the root or in front of the
			// constant.
			double UCT = exploitation + (useExploration ? explorationConstante : 0)
					* exploration;
			
			double AMAF = child.getAMAFReward() / child.getAMAFVisits();
			// Example: alpha 0.25, AMAF 0.8, UCT 0.4 gives 0.25*0.8 + 0.75*0.4 = 0.5.
			double alphaAMAF = alpha * AMAF + (1 - alpha) * UCT;

			if (alphaAMAF > bestValue) {
				bestValue = alphaAMAF;
				bestActions.clear();
				bestActions.add(action);
			} else if (alphaAMAF == bestValue) {
				bestActions.add(action);
			}
		}

		// Picks uniformly among the tied actions. With no children the list is empty, and
		// nextInt(0) throws IllegalArgumentException.
		int bestChild = rand.nextInt(bestActions.size());
		return bestActions.get(bestChild);
	}
}
