/*
 * Holds one atom's record for an amino acid: residue and atom names, two radii, pi, residue area,
 * atom and water-molecule counts, and the Anp value. Several fields are reachable through two
 * getter/setter pairs (getRi/getRadius, getNumA/getAtomNumber, getNumMol/getWaterMoleculeNumber,
 * getAtomo/getAtomName, getAreaAmin/getAminArea), so a write through either name is seen by both.
 */
package uclv.camdbir.protdcal.properties;

public class Properties {

    private String aminName;
    private String atomName;
    private double radius;
    private double pi;
    private double aminArea;
    private int atomNumber;
    private int waterMoleculeNumber;
    private double Anp;
    private double atomicRadius;

    /**
     * Argument order differs from field order: atomicRadius comes before aminArea, and the last
     * argument, hidrofobicidad, is stored in Anp; all five doubles are positional, so swapping two
     * compiles silently.
     */
    public Properties(String aminName, String atomName, double radius, double pi, double atomicRadius, double aminArea, int atomNumber, int waterMoleculeNumber, double hidrofobicidad) {
        this.aminName = aminName;
        this.atomName = atomName;
        this.radius = radius;
        this.pi = pi;
        this.atomicRadius = atomicRadius;
        this.aminArea = aminArea;
        this.atomNumber = atomNumber;
        this.waterMoleculeNumber = waterMoleculeNumber;
        this.Anp = hidrofobicidad;
    }

    public String getAminName() {
        return aminName;
    }

    /**
     * The only setter that writes aminName.
     */
    public void setAminoacido(String aminoacido) {
        this.aminName = aminoacido;
    }

    public String getAtomo() {
        return atomName;
    }

    public void setAtomo(String atomo) {
        this.atomName = atomo;
    }

    /**
     * Reads the same field as getRadius.
     */
    public double getRi() {
        return radius;
    }

    public void setRi(double ri) {
        this.radius = ri;
    }

    public double getPi() {
        return pi;
    }

    public void setPi(double pi) {
        this.pi = pi;
    }

    /**
     * Reads the same field as getAtomNumber.
     */
    public int getNumA() {
        return atomNumber;
    }

    public void setNumA(int numA) {
        this.atomNumber = numA;
    }

    public int getNumMol() {
        return waterMoleculeNumber;
    }

    public void setNumMol(int numMol) {
        this.waterMoleculeNumber = numMol;
    }

    public double getAnp() {
        return Anp;
    }

    public void setAnp(double anp) {
        this.Anp = anp;
    }

    @Override
    public String toString() {
        // Writes five space-separated values in this order and leaves out both names, atomicRadius
        // and aminArea; for example radius 1.5, pi 0.2, atomNumber 3, waterMoleculeNumber 2 and
        // Anp 0.7 give "1.5 0.2 3 2 0.7".
        return String.valueOf(this.radius) + " " + String.valueOf(this.pi) + " " + String.valueOf(this.atomNumber) + " "
                + String.valueOf(this.waterMoleculeNumber) + " " + String.valueOf(this.Anp);
    }

    /**
     * Reads the same field as getAminArea.
     */
    public double getAreaAmin() {
        return aminArea;
    }

    public void setAreaAmin(double areaAmin) {
        this.aminArea = areaAmin;
    }

    public double getAtomicRadius() {
        return atomicRadius;
    }

    public void setAtomicRadius(double atomicRadius) {
        this.atomicRadius = atomicRadius;
    }

    public double getAminArea() {
        return aminArea;
    }

    public void setAminArea(double aminArea) {
        this.aminArea = aminArea;
    }

    public String getAtomName() {
        return atomName;
    }

    public void setAtomName(String atomName) {
        this.atomName = atomName;
    }

    public int getAtomNumber() {
        return atomNumber;
    }

    public void setAtomNumber(int atomNumber) {
        this.atomNumber = atomNumber;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Reads the same field as getNumMol.
     */
    public int getWaterMoleculeNumber() {
        return waterMoleculeNumber;
    }

    public void setWaterMoleculeNumber(int waterMoleculeNumber) {
        this.waterMoleculeNumber = waterMoleculeNumber;
    }
}
