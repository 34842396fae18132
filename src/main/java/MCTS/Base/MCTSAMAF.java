package MCTS.Base;

import MCTS.Conditions.StoppingCondition;
import MCTS.Policies.DefaultPolicy;
import MCTS.Policies.TreePolicy;

import Tree.ANaire;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * Nodes carry StateInfoAMAF, so each node keeps AMAF totals next to the regular visit and reward
 * counts.
 */
public class MCTSAMAF extends MCTS_2<StateInfoAMAF> {
    public MCTSAMAF(Random rand, StoppingCondition stop, TreePolicy treePol, DefaultPolicy defaultPol, DEBUG debug) {
        super(rand, stop, treePol, defaultPol, StateInfoAMAF.class, debug);
    }

    /**
     * Climbs from the node toward the root. At each level it credits the node and every sibling
     * whose action appears among the simulated actions. The root itself never gets AMAF credit
     * because the loop stops once there is no parent.
     */
    public void backpropagateAMAF(ANaire<StateInfoAMAF> stateInfo, double lastReward, LinkedList<Action> actions4Simulation) {
        //back propagate sur tout l'arbre
        while (stateInfo.getParent() != null) { // remontée pour chaque état de l'arbre
            //On remonte au parent
            Iterator<ANaire<StateInfoAMAF>> itChildsParent = stateInfo.getParent().getChildren().iterator(); // Iterator de tout les enfants du parent direct
            while (itChildsParent.hasNext()) { // tant que y'a un enfant du parent
                ANaire<StateInfoAMAF> brotherState = itChildsParent.next();  // On prend l'enfant du parent
                Action brotherAction = brotherState.getUserObject().getAction(); // on récupère l'action de ce brother
                StateInfoAMAF brotherStateAMAF = brotherState.getUserObject(); // On prend la state info AMAF de ce brother

                // le noeud lui-même, ou un frère dont l'action a été jouée pendant la simulation
                if ((brotherState.equals(stateInfo)) || (actions4Simulation.contains(brotherAction))) {

                    brotherStateAMAF.setAMAFVisits(brotherStateAMAF.getAMAFVisits() + 1);  // On augmente le nombre de visites
                    brotherStateAMAF.setAMAFReward(brotherStateAMAF.getAMAFReward() + lastReward);  // On augmente le réward avec les nouveaux réwards
                }
            }
            stateInfo = stateInfo.getParent();  // On remonte d'un pas
        }
    }

    @Override
    public void executeIteration() {
        super.executeIteration();
        // Runs after the normal backpropagation and depends on lastExpandedNode and lastReward set
        // by super.executeIteration().
        backpropagateAMAF(lastExpandedNode, lastReward, defaultPolicy.getActions()); // actions jouées par la default policy
    }
}
