/*
 * Holds the tunable numbers that the index functions read: weight factors WF1 to WF7 and settings
 * such as k, subgraphNumber, intervals and the mean options. WF1 to WF3 live in each instance,
 * while WF4 to WF7 are static, so every instance shares them and any setter changes them for all.
 * The constructor applies resetDefaultConfig, makeCopy clones the per-instance fields, and
 * compareTo reports whether nine of the settings match.
 */
package uclv.camdbir.protdcal.descriptor.indices;

import uclv.camdbir.protdcal.Environment;

public class IndicesParameters implements Comparable<IndicesParameters> {

    /**
     * Per-instance weights, copied by makeCopy but left alone by resetDefaultConfig.
     */
    private double WF1 = 0.078953;
    private double WF2 = 0.295857;
    private double WF3 = -0.080165;
    /**
     * Static, so one value serves every instance; the setters below are instance methods that
     * still overwrite this shared value.
     */
    private static double WF4 = 63.9809;
    private static double WF5 = 7.607573;
    /**
     * Public and static, so any code may read or assign these directly, and getWF6 and getWF7 are
     * static as well.
     */
    public static double WF6 = 1.219202;
    public static double WF7 = 0.010238;
    private double t_cont = 4;
    private double s_cont = 8;
    /**
     * The initializer value 30 never survives construction, because the constructor calls
     * resetDefaultConfig, which sets this to 5.
     */
    private double a = 30;
    private double dHSG = 9.4;
    private double n = 3;
    private int k = 5;
    private int subgraphNumber = 3;
    private int intervals = 50;
    /**
     * cifras and windexID are -1 after a reset; with windexID at -1, getCurrentWindexName returns
     * NO.
     */
    private int cifras;
    private int windexID;
    private int geometricMeanOption;
    private int armonicMeanOption;
    private boolean outputOrder;

    public IndicesParameters() {
        resetDefaultConfig();
    }

    /**
     * Restores only the non-weight settings; WF1 to WF7 keep whatever values they hold, which for
     * the static ones may have been set through another instance.
     */
    public void resetDefaultConfig() {
        t_cont = 4;
        n = 3;
        a = 5;
        dHSG = 9.4;
        s_cont = 8;
        cifras = -1;
        k = 5;
        subgraphNumber = 3;
        intervals = 50;
        windexID = -1;
        geometricMeanOption = 0;
        armonicMeanOption = 0;
        outputOrder = true;
    }

    /**
     * Exceptions from the mean-option setters are swallowed, which leaves that option at 0.
     */
    public IndicesParameters makeCopy() {
        // The copy starts from reset defaults and each setter then overwrites one field; the
        // static WF4 to WF7 need no copying, since both objects share them.
        IndicesParameters np = new IndicesParameters();
        try {
            np.setArmonicMeanOption(armonicMeanOption);
            np.setCifras(cifras);
            np.setGeometricMeanOption(geometricMeanOption);
            np.setIntervals(intervals);
            np.setK(k);
            np.setN(n);
            np.setOutputOrder(outputOrder);
            np.setPercentArea(a);
            np.setS_cont(s_cont);
            np.setSubgraphNumber(subgraphNumber);
            np.setT_cont(t_cont);
            np.setdHSG(dHSG);
            np.setWindexID(windexID);
            np.setWF1(WF1);
            np.setWF2(WF2);
            np.setWF3(WF3);
        } catch (Exception ex) {

        }
        return np;
    }

    /**
     * Builds a label from the id, appending the current k or subgraphNumber where used: with k =
     * 5, id 0 gives AC5 and id 1 gives GR5, and with subgraphNumber 3, id 2 gives KH3. Any id
     * without a case, such as -1, yields NO.
     */
    public String getWindexName(int id) {
        String name = "NO";
        switch (id) {
            case 0:
                name = "AC" + k;
                break;
            case 1:
                name = "GR" + k;
                break;
            case 2:
                name = "KH" + subgraphNumber;
                break;
            case 3:
                name = "IB";
                break;
            // Java requires this label to be a compile-time constant distinct from 0, 1, 2 and 3.
            case Environment.WindexElectrotopologicalState:
                name = "ES";
                break;
        }
        return name;
    }

    public boolean isOutputOrder() {
        return outputOrder;
    }

    public void setOutputOrder(boolean outputOrder) {
        this.outputOrder = outputOrder;
    }

    public String getCurrentWindexName() {
        return getWindexName(windexID);
    }

    public int getWindexID() {
        return windexID;
    }

    public void setWindexID(int windexID) {
        this.windexID = windexID;
    }

    public int getGeometricMeanOption() {
        return geometricMeanOption;
    }

    public void setGeometricMeanOption(int geometricMeanOption) throws Exception {
        // -1 is turned into 0 before the value is stored.
        geometricMeanOption = geometricMeanOption == -1 ? 0 : geometricMeanOption;
        if (geometricMeanOption > 2 && geometricMeanOption < 0) {
            throw new Exception();
        }
        this.geometricMeanOption = geometricMeanOption;
    }

    public int getArmonicMeanOption() {
        return armonicMeanOption;
    }

    public void setArmonicMeanOption(int armonicMeanOption) throws Exception {
        armonicMeanOption = armonicMeanOption == -1 ? 0 : armonicMeanOption;
        if (armonicMeanOption > 2 && armonicMeanOption < 0) {
            throw new Exception();
        }
        this.armonicMeanOption = armonicMeanOption;
    }

    public int getCifras() {
        return cifras;
    }

    public void setCifras(int cifras) {
        this.cifras = cifras;
    }

    public int getIntervals() {
        return intervals;
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
    }

    public int getK() {
        return k;
    }

    public void setK(int k) {
        this.k = k;
    }

    public int getSubgraphNumber() {
        return subgraphNumber;
    }

    public void setSubgraphNumber(int subgraphNumber) {
        this.subgraphNumber = subgraphNumber;
    }

    public double getWF1() {
        return WF1;
    }

    public void setWF1(double WF1) {
        this.WF1 = WF1;
    }

    public double getWF2() {
        return WF2;
    }

    public void setWF2(double WF2) {
        this.WF2 = WF2;
    }

    public double getWF3() {
        return WF3;
    }

    public void setWF3(double WF3) {
        this.WF3 = WF3;
    }

    public double getWF4() {
        return WF4;
    }

    /**
     * Writing through any instance changes the value that every other instance, copies included,
     * reads.
     */
    public void setWF4(double WF4) {
        IndicesParameters.WF4 = WF4;
    }

    public double getWF5() {
        return WF5;
    }

    public void setWF5(double WF5) {
        IndicesParameters.WF5 = WF5;
    }

    public static double getWF6() {
        return WF6;
    }

    public void setWF6(double WF6) {
        IndicesParameters.WF6 = WF6;
    }

    public static double getWF7() {
        return WF7;
    }

    public void setWF7(double WF7) {
        IndicesParameters.WF7 = WF7;
    }

    public double getPercentArea() {
        return a;
    }

    public void setPercentArea(double a) {
        this.a = a;
    }

    public double getdHSG() {
        return dHSG;
    }

    public void setdHSG(double dHSG) {
        this.dHSG = dHSG;
    }

    public double getN() {
        return n;
    }

    public void setN(double n) {
        this.n = n;
    }

    public double getS_cont() {
        return s_cont;
    }

    public void setS_cont(double s_cont) {
        this.s_cont = s_cont;
    }

    public double getT_cont() {
        return t_cont;
    }

    public void setT_cont(double t_cont) {
        this.t_cont = t_cont;
    }

    /**
     * Returns 0 when t_cont, s_cont, cifras, k, n, a, dHSG, intervals and subgraphNumber all match
     * exactly under ==, and 1 otherwise, never a negative number; weights, windexID, mean options
     * and outputOrder are ignored.
     */
    @Override
    public int compareTo(IndicesParameters o) {
        if (t_cont == o.getT_cont()
                && s_cont == o.getS_cont()
                && cifras == o.getCifras()
                && k == o.getK()
                && n == o.getN()
                && a == o.getPercentArea()
                && dHSG == o.getdHSG()
                && intervals == o.getIntervals()
                && subgraphNumber == o.getSubgraphNumber()) {
            return 0;
        }
        return 1;
    }
}
