/*
 * Adds all-moves-as-first statistics to a node: a summed AMAF reward and an AMAF visit count,
 * which MCTSAMAF.backpropagateAMAF raises when the node's action appears in a simulation.
 */
package MCTS.Base;

public class StateInfoAMAF extends StateInfo {
    protected double AMAF;
    protected int AMAFnumberOfVisits;

    public double getAMAFReward() {
        return this.AMAF;
    }

    public void setAMAFReward(double AMAF) {
        this.AMAF = AMAF;
    }

    public int getAMAFVisits() {
        return AMAFnumberOfVisits;
    }

    public void setAMAFVisits(int AMAFnumberOfVisits) {
        this.AMAFnumberOfVisits = AMAFnumberOfVisits;
    }

    @Override
    public String toString() {
        String chaine = super.toString();
        // AMAF figures are printed only once the node has been counted.
        if (this.AMAFnumberOfVisits > 0) {
            chaine += "\namaf=" + this.AMAF + "/" + this.AMAFnumberOfVisits;
        }
        return chaine;
    }

}
