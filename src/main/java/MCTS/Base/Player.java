/*
 * Two players: getOpponent swaps p1 and p2 by ordinal, and toInteger returns 1 or 2.
 */
package MCTS.Base;

public enum Player{
    p1,
    p2,
    ;

    public Player getOpponent(){
        int opponent = (this.ordinal() + 1) % 2 ;
        return Player.values()[opponent];
    }

    public int toInteger(){
        return this.ordinal() + 1;
    }
}
