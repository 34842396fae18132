package MCTS.Policies;

import MCTS.Base.Action;
import MCTS.Base.Player;
import MCTS.Base.State;

import java.util.LinkedList;

/**
 * Politique de MCTS qui est utilisee pour la partie simulation de l'algorithme
 * MCTS.
 * 
 * Les strategies de simulation doivent toutes implementer cette interface.
 */
public interface DefaultPolicy {
	/**
	 * Plays s out and returns the reward as seen by rootPlayer.
	 */
	double doSimulation(State s, Player rootPlayer);

	/**
	 * Actions played during the most recent doSimulation call, in order.
	 */
	LinkedList<Action> getActions();
}
