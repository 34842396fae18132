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
 * actions possibles depuis un etat donne
 */
public class RandomPolicy implements DefaultPolicy {
	LinkedList<Action> randomActions;
	Random rand;

	public RandomPolicy(Random r) {
		rand = r;
		randomActions = new LinkedList<Action>();
	}

	@Override
	public double doSimulation(State s, Player rootPlayer) {
		// The same list is reused for every rollout, so getActions only reflects the last
		// simulation.
		randomActions.clear();

		// Every non-terminal state must offer at least one action, or nextInt(0) throws.
		while (s.isTerminal() != true) {
			LinkedList<Action> possibleActions = s.getPossibleActions();
			int numAction = rand.nextInt(possibleActions.size());
			Action action = possibleActions.get(numAction);

			randomActions.add(action);

			s = s.takeAction(action);
		}

		return s.getReward(rootPlayer);
	}

	@Override
	public LinkedList<Action> getActions() {
		// This is the internal list itself, and the next doSimulation clears it.
		return randomActions;
	}
}
