package MCTS.Base;

import MCTS.Conditions.StoppingCondition;
import MCTS.Policies.DefaultPolicy;
import MCTS.Policies.RandomPolicy;
import MCTS.Policies.TreePolicy;
import MCTS.Policies.UpperConfidenceBoundPolicy;

import Tree.ANaire;

import java.util.LinkedList;
import java.util.Random;

/**
 * SI is created by reflection, so it needs an accessible no-argument constructor.
 */
public class MCTS_2 <SI extends StateInfo>{
    final Class<SI> typeParameterClass;

    /**
     * 1 / (2 * sqrt(2)) is about 0.354.
     */
    public static final double DEFAULT_EXPLORATION_CONST = 1 / (2 * Math.sqrt(2));

    public static enum DEBUG{
        NO, //on ne dessine pas l'arbre
        NODE, // on dessine l'arbre après chaque itération
        TREE // on dessine l'arbre en entier après toutes les simulations
    }
    /**
     * Static, so each constructor overwrites it for every instance and the last one built wins.
     */
    public static DEBUG debugMode = null;

    protected StoppingCondition when2stop = null;
    public ANaire <SI> tree = null;
    protected Player rootPlayer = null;
    protected DefaultPolicy defaultPolicy;
    protected TreePolicy treePolicy;
    protected Random prng;


    protected double lastReward; //réward obtenu par la dernière simulation

    protected ANaire<SI> lastExpandedNode; //Dernier noeud étendu

    public MCTS_2(Random rand, StoppingCondition stop, TreePolicy treePol, DefaultPolicy defaultPol, Class<SI> typeParameterClass, DEBUG debug) {
        this.typeParameterClass = typeParameterClass;
        this.when2stop = stop;
        this.prng = rand;
        // A null Random falls back to an unseeded one, so runs stop being repeatable.
        this.prng = (this.prng == null) ? new Random() : this.prng;

        this.debugMode = debug;
        this.debugMode = (this.debugMode == null) ? DEBUG.NO : this.debugMode;

        this.defaultPolicy = defaultPol;
        this.defaultPolicy = (this.defaultPolicy == null) ? new RandomPolicy(this.prng) : this.defaultPolicy;

        this.treePolicy = treePol;
        // The fallback tree policy shares the same prng as the default policy.
        this.treePolicy = (this.treePolicy == null) ? new UpperConfidenceBoundPolicy(this.prng, DEFAULT_EXPLORATION_CONST) : this.treePolicy;
    }

    /**
     * Returns null when reflection fails, which leaves the node without a StateInfo.
     */
    private SI newInstanceStateInfo(State s) { // crée par réflexion un StateInfo du type paramétré
        try {
            SI inst = typeParameterClass.newInstance();
            inst.setState(s);
            return inst;                                            // on retourne l'instance
        } catch (InstantiationException | IllegalAccessException e) {//newInstance retourne exception on les catch
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Moves the root to the child reached by this action and keeps its subtree for the next
     * search. Returns false and leaves the tree as it was when no child has that action.
     */
    public boolean take(Action action) {
        for (ANaire<SI> child : tree.getChildren()) {
            if (child.getUserObject().getAction().equals(action)) {
                tree = child;
                return true;
            }
        }

        return false;
    }

    public Action search(State initialState) { // state : comment le système est défini, plateau etc.
        int numImage = 0;
        //on vérifie si l'arbre est null
        if (tree == null) { // On vérifie s'il y a déjà un arbre issu d'une recherche précédente
            // Built only when no tree exists. A reused tree ignores initialState and keeps the
            // rootPlayer of the first search.
            tree = new ANaire<SI>(newInstanceStateInfo(initialState), null, new LinkedList()); // racine sans parent avec une liste d'enfants vide
            rootPlayer = initialState.getCurrentPlayer(); // on retient le joueur de la racine
        }

        if (debugMode == DEBUG.NODE) tree.toImage("MCTS" + numImage);
        if (debugMode == DEBUG.NODE) numImage++;

        // Reset so that a condition reused across searches starts from zero each time.
        when2stop.reset(); // on réinitialise la condition d'arrêt à chaque recherche
        while (when2stop.canContinue()) { // execution de executeIteration tant que vous pouvez continuer
            executeIteration();
            if (debugMode == DEBUG.NODE) tree.toImage("MCTS" + numImage);
            if (debugMode == DEBUG.NODE) numImage++;
        }

        if ((debugMode == DEBUG.NODE) || (debugMode == DEBUG.TREE)) tree.toImage("MCTS" + numImage);
        return treePolicy.selectBestActionFromState((ANaire)tree, false);  // meilleure action depuis la racine
    }

    protected void executeIteration() {  // une itération : sélection, expansion, simulation, rétropropagation
        // Selection step. The casts only widen SI to StateInfo for the policy.
        ANaire<StateInfo> bestState = treePolicy.selectBestStateInTree((ANaire<StateInfo>)tree);
        lastExpandedNode = expand((ANaire<SI>)bestState);
        lastReward = defaultPolicy.doSimulation(lastExpandedNode.getUserObject().getState(), rootPlayer);
        backpropagate(lastExpandedNode, lastReward); // propagation arrière du noeud étendu jusqu'à la racine
    }

    //On cherche une action que l'enfant ne possède pas déjà
    protected ANaire<SI> expand(ANaire<SI> stateInfo) {
        // Adds one child for the first possible action that is not yet a child. Once the child
        // count equals the number of possible actions, the node is marked fully expanded. With no
        // action left, it returns the node itself.
        LinkedList<Action> actions = stateInfo.getUserObject().getState().getPossibleActions();
        for (Action action : actions) {
            LinkedList<Action> actionsOfChild = new LinkedList<>();
            for (ANaire<SI> child : stateInfo.getChildren()) {
                actionsOfChild.add(child.getUserObject().getAction());
            }

            if (!actionsOfChild.contains(action)) {
                State stateAfterAction = stateInfo.getUserObject().getState().takeAction(action);
                ANaire<SI> newNode = new ANaire (newInstanceStateInfo (stateAfterAction), new LinkedList());
                stateInfo.addOneChild(newNode);//Ici on ajoute le fils
                // take() and expand() match children by this action, so it must be set on every
                // new child.
                newNode.getUserObject().setAction(action);
                if (stateInfo.getNbChildren() == actions.size()) {
                    stateInfo.getUserObject().setFullyExpanded(true);
                }
                return newNode;
            }
        }

        return stateInfo;
    }

    /**
     * Adds one visit and the same reward to each node up to the root. The reward is computed for
     * rootPlayer and never changes sign between levels.
     */
    protected void backpropagate(ANaire<SI> stateInfo, double reward) {
        while (stateInfo != null) { // remontée pour chaque état de l'arbre
            int previousVisits = stateInfo.getUserObject().getNumberOfVisits();
            double previousReward = stateInfo.getUserObject().getReward();
            stateInfo.getUserObject().setNumberOfVisits(previousVisits + 1);
            stateInfo.getUserObject().setReward(previousReward + reward);
            stateInfo = stateInfo.getParent();
        }
    }
}
