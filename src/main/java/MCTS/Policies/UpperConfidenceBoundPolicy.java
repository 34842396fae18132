package MCTS.Policies;

import MCTS.Base.Action;
import MCTS.Base.StateInfo;

import Tree.ANaire;

import java.util.LinkedList;
import java.util.Random;

/**
 * Une TreePolicy qui utilise la formule UCB standard pour selectionner les
 * actions a effectuer durant la phase de selection de l algorithme MCTS.
 */
public class UpperConfidenceBoundPolicy implements TreePolicy {
	protected Random rand;
	protected double explorationConstante;

	public UpperConfidenceBoundPolicy(Random rand, double explorationConstante) {
		this.rand = rand;
		this.explorationConstante = explorationConstante;
	}

	@Override
	public ANaire<StateInfo> selectBestStateInTree(ANaire<StateInfo> s) {
		// Descent stops at the first node with untried actions or at a terminal state.
		while (!s.getUserObject().getState().isTerminal()) {
			if (!s.getUserObject().isFullyExpanded()) {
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

	@Override
	public Action selectBestActionFromState(ANaire<StateInfo> parent,
			boolean useExploration) {
		// Any finite score beats negative infinity, so the first child is always taken.
		double bestValue = Double.NEGATIVE_INFINITY;
		LinkedList<Action> bestActions = new LinkedList<Action>();

		for (ANaire<StateInfo> oneChild : parent.getChildren()) {
			Action action = oneChild.getUserObject().getAction();
			StateInfo child = oneChild.getUserObject();

			/*
			 * Important : parentVisits est N(s) mais childVisits est N_j(a).
			 * C'est a dire que N(s) represente le nombre de visites depuis
			 * l'ANaire "parent" et N_j(a) le nombre de visites a partir du
			 * ANaire "child" (qui est un enfant de "parent")
			 */
			double parentVisits = parent.getUserObject().getNumberOfVisits();
			double childVisits = child.getNumberOfVisits();
			double childReward = child.getReward();

			double exploration = Math.sqrt(2 * Math.log(parentVisits)
					/ childVisits);
			double exploitation = childReward / childVisits;

			// Score is mean + 2*C*sqrt(2 ln N / n). Example: C 1, N 100, n 10, mean 0.3 gives 0.3
			// + 2*0.96 = 2.22. With exploration off, only the mean counts.
			double UCBchild = exploitation + 2
					* (useExploration ? explorationConstante : 0) * exploration;

			if (UCBchild > bestValue) {
				bestValue = UCBchild;
				bestActions.clear();
				bestActions.add(action);
			} else if (UCBchild == bestValue) {
				bestActions.add(action);
			}
		}

		// Ties are broken uniformly at random; the parent needs at least one child, or nextInt(0)
		// throws.
		int bestChild = rand.nextInt(bestActions.size());
		return bestActions.get(bestChild);
	}
}
