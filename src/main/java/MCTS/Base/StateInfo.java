/*
 * Holds the data for one search-tree node: the game state, the action that led to it, its visit
 * count, its summed reward, and whether every possible action already has a child.
 */
package MCTS.Base;

public class StateInfo {//classe qui map les actions avec les états
    private State currentState;
    private int numberOfVisits;
    private double reward;
    private boolean fullyExpanded;
    private Action action;

    /**
     * A public no-argument constructor is required because MCTS_2 creates these objects by
     * reflection with newInstance before calling setState.
     */
    public StateInfo(){}

    public void setState(State s) {
        this.currentState = s;
    }

    public State getState() {
        return this.currentState;
    }

    public void setAction(Action a){
        this.action = a;
    }

    public Action getAction(){
        return this.action;
    }

    public int getNumberOfVisits() {
        return numberOfVisits;
    }

    public void setNumberOfVisits(int numberOfVisits) {
        this.numberOfVisits = numberOfVisits;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public boolean isFullyExpanded(){
        return this.fullyExpanded;
    }
    public void setFullyExpanded(boolean expanded){
        this.fullyExpanded = expanded;
    }

    /**
     * The action goes on its own line when set; then come the state, the summed reward to three
     * decimals and the visit count, e.g. 1.500/4.
     */
    public String toString() {
        String chaine = "";
        if (this.action != null) chaine += this.action + "\n";
        chaine += this.currentState + String.format("%.3f", this.reward) + "/" + this.numberOfVisits;
        return chaine;
    }
}
