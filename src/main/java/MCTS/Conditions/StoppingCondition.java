package MCTS.Conditions;

// condition d'arrêt des itérations de la méthode MCTS
public interface StoppingCondition{

    /**
     * Called once at the start of every search.
     */
    void reset();
    /**
     * Checked before each iteration; false ends the search.
     */
    boolean canContinue();
}
