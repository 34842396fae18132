package MCTS.Policies;

import MCTS.Base.Action;
import MCTS.Base.StateInfo;

import Tree.ANaire;

/**
 * Une TreePolicy determine quelle fonction est utilisee dans la phase de selection de l'algorithme MCTS, 
 * c est-a-dire quoi faire lorsqu on est dans un ANaire. 
 * C est a l ANaire de se decider parmis l'une des trois possibilites suivantes :
 * 
 *  	1) Choisir parmi les etats selon une formule UCB.
 *  	2) Choisir un etat (aleatoirement) s il reste des moves non-visites,
 *    	3) Choisir une action pour passer a un autre etat selon une formule UCB
 *       et reprenons l algorithme depuis l etat.
 */
public interface TreePolicy {
	/**
	 * Descends from s and returns the node where expansion or simulation should begin.
	 */
	ANaire<StateInfo> selectBestStateInTree(ANaire<StateInfo> s);

	/**
	 * In the implementations here, useExploration false scores children by their mean reward
	 * alone.
	 */
	Action selectBestActionFromState(ANaire<StateInfo> s,
			boolean useExploration);
}
