package MCTS.Policies;

import MCTS.Base.Action;
import MCTS.Base.StateInfo;

import Tree.ANaire;

import java.util.LinkedList;
import java.util.Random;

/**
 * UCB1 Tuned essaie d'aller plus loin que la politique UCB, en affinant le
 * equilibre entre exploration et exploitation.
 * 
 * Contrairement a UCB1, la forme de ce calcul d'UCT ne croit plus en
 * sqrt(log(N(s))). Elle utilise sqrt(log(N(s)) * min(1/4; V) / N(action)) avec
 * V = variance^2 + sqrt(2*log(N(s))/N(action)), ou la variance est celle des
 * recompenses moyennes des enfants.
 * 
 * L idee est d affiner le jugement sur l'utilisation de la probabilite et de
 * sa dispersion afin de determiner l'eventualite de devoir choisir cette
 * action dans un avenir proche par rapport a la palette des actions
 * disponibles.
 */
public class UCB1TunedPolicy implements TreePolicy {
	private Random rand;

	public UCB1TunedPolicy(Random rand) {
		this.rand = rand;
	}

	@Override
	public ANaire<StateInfo> selectBestStateInTree(ANaire<StateInfo> s) {
		// Descent stops at the first node with untried actions or at a terminal state.
		while (!s.getUserObject().getState().isTerminal()) {
			if (!s.getUserObject().isFullyExpanded()) {
				return s;
			}

			Action bestAction = selectBestActionFromState(s, true);

			// bestAction was taken from these same children, so an equal child exists.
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
		double bestValue = Double.NEGATIVE_INFINITY;
		LinkedList<Action> bestActions = new LinkedList<Action>();

		/*
		 * Evaluation de la curiosite de l'IA
		 */
		double rewards[] = new double[parent.getNbChildren()];
		double totalRewards = 0;
		int i = 0;
		for (ANaire<StateInfo> oneChild : parent.getChildren()) {
			/*
			 * Recompense moyenne de l'enfant
			 */
			double reward = oneChild.getUserObject().getReward()
					/ oneChild.getUserObject().getNumberOfVisits();

			rewards[i++] = reward;
			totalRewards += reward;
		}

		// Mean of the children's average rewards. Example: averages 0.2, 0.5 and 0.8 give 0.5.
		double mean = totalRewards / rewards.length;

		/*
		 * Calcul de la variance (biaisee, divisee par n) des recompenses
		 * moyennes
		 */
		double rewardVariance = 0;
		for (int j = 0; j < rewards.length; j++) {
			rewardVariance += (rewards[j] - mean) * (rewards[j] - mean);
		}
		// Same example: squared gaps 0.09, 0 and 0.09 sum to 0.18, which divided by 3 gives 0.06.
		rewardVariance /= rewards.length;

		for (ANaire<StateInfo> oneChild : parent.getChildren()) {
			Action action = oneChild.getUserObject().getAction();
			StateInfo child = oneChild.getUserObject();

			/*
			 * Important : parentVisits est N(s) mais childVisits est N_i(j).
			 * C'est a dire que N(s) represente le nombre de visites depuis
			 * l'ANaire "parent" et N_i(j) le nombre de visites a partir du
			 * ANaire "child" (qui est un enfant de "parent")
			 */
			double parentVisits = parent.getUserObject().getNumberOfVisits();
			double childVisits = child.getNumberOfVisits();
			double childReward = child.getReward();

			double exploitation = childReward / childVisits;
			// The cap of 0.25 bounds the exploration term. Example: variance 0.06, N 100, n 10
			// gives 0.0036 + sqrt(2*4.605/10) = 0.96, which is capped to 0.25, so exploration =
			// sqrt(0.25*4.605/10) = 0.34.
			double minValue = Math.min(
					0.25,
					rewardVariance * rewardVariance
							+ Math.sqrt(2 * Math.log(parentVisits) / childVisits));
			double exploration = Math.sqrt(minValue * Math.log(parentVisits)
					/ childVisits);
			// There is no exploration constant here; the term is added as is.
			double ucb1_tuned = exploitation
					+ (useExploration ? exploration : 0);

			if (ucb1_tuned > bestValue) {
				bestValue = ucb1_tuned;
				bestActions.clear();
				bestActions.add(action);
			} else if (ucb1_tuned == bestValue) {
				bestActions.add(action);
			}
		}

		// Ties are broken uniformly at random; at least one child is required.
		int bestChild = rand.nextInt(bestActions.size());
		return bestActions.get(bestChild);
	}
}
