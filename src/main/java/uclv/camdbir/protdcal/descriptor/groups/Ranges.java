/*
 * Holds one residue range of a user RangeGroup: a start and an end chain index, plus begin and end
 * positions. GroupBuilder passes these to GroupsManipulator.getAllResidues as chainID1, begin,
 * chainID2, end, which reads the chain values as positions in the protein's strand-name order.
 */
package uclv.camdbir.protdcal.descriptor.groups;

import java.io.Serializable;

public class Ranges implements Serializable {

    private int chainID1;
    private int chainID2;
    private int begin;
    private int end;

    /**
     * chainID2 is not set here and keeps its default of 0.
     */
    public Ranges(int chainID1, int begin, int end) {
        this.chainID1 = chainID1;
        this.begin = begin;
        this.end = end;
    }

    public Ranges(int chainID1, int begin, int chainID2, int end) {
        this.chainID1 = chainID1;
        this.chainID2 = chainID2;
        this.begin = begin;
        this.end = end;
    }

    public Ranges() {
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setChainID1(int chainID1) {
        this.chainID1 = chainID1;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getChainID2() {
        return chainID2;
    }

    public void setChainID2(int chainID2) {
        this.chainID2 = chainID2;
    }

    /**
     * This returns the same value as getChainID1.
     */
    public int getChainID() {
        return chainID1;
    }

    public int getChainID1() {
        return chainID1;
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

}
