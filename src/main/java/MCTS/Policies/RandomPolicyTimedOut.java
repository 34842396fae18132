package MCTS.Policies;

import MCTS.Base.Action;
import MCTS.Base.Player;
import MCTS.Base.State;

import java.util.LinkedList;
import java.util.Random;

/**
 * Une DefaultPolicy simple utilisee dans la phase de simulation (rollout) de
 * l'algorithme MCTS.
 * 
 * Cette politique selectionne un mouvement choisi aleatoirement parmi les
 * actions possibles depuis un etat donne, en s'arretant une fois le temps
 * imparti ecoule.
 */
public class RandomPolicyTimedOut extends RandomPolicy {
	private long totalTime;

	public RandomPolicyTimedOut(Random r, long totalTime) {
		super(r);
		this.totalTime = totalTime;
	}

	@Override
	public double doSimulation(State s, Player rootPlayer) {
		// Wall-clock budget in milliseconds, counted from the start of this rollout only.
		long start = System.currentTimeMillis();
		randomActions.clear();

		// The budget is checked before each move, so the last move may end past it. On timeout,
		// the reward of a possibly non-terminal state is returned.
		while (s.isTerminal() != true
				&& (System.currentTimeMillis() - start <= totalTime)) {
			LinkedList<Action> possibleActions = s.getPossibleActions();
			int numAction = rand.nextInt(possibleActions.size());
			Action action = possibleActions.get(numAction);

			randomActions.add(action);

			s = s.takeAction(action);
		}

		return s.getReward(rootPlayer);
	}
}
