/*
 * Time-based stopping condition: canContinue holds while fewer than duration milliseconds have
 * passed since construction or the last reset.
 */
package MCTS.Conditions;

public class StopAfterTimerOut implements StoppingCondition {

    long initialTime;
    long duration;

    public StopAfterTimerOut(long durationTime) {
        // A non-positive duration becomes 100 ms.
        this.duration = (durationTime <= 0) ? 100 : durationTime;
        this.initialTime = System.currentTimeMillis();
    }

    public void reset() {
        this.initialTime = System.currentTimeMillis();
    }

    public boolean canContinue() {
        if (System.currentTimeMillis() - this.initialTime < this.duration) return true;
        return false;
    }
}
