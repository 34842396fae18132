/*
 * Allows a fixed number of iterations per search, counted through calls to canContinue.
 */
package MCTS.Conditions;

public class StopAfterMaxIterations implements StoppingCondition {

    long MaxIterations;
    long numberOfIterations;

    public StopAfterMaxIterations(long maxIterations) {
        // A non-positive limit becomes 1000.
        if (maxIterations <= 0) maxIterations = 1000;
        this.MaxIterations = maxIterations;
        this.numberOfIterations = 0;
    }

    public void reset() {
        this.numberOfIterations = 0;
    }

    public void addIteration() { this.numberOfIterations++; }

    public boolean canContinue() { //regarde si on peut continuer cette décision
        // Because the count rises before the check, a limit of 100 returns true for calls 1 to 100
        // and false on call 101.
        this.addIteration();

        if (this.numberOfIterations <= this.MaxIterations) return true;
        return false;
    }
}
