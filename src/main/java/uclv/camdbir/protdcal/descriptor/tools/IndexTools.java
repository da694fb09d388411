package uclv.camdbir.protdcal.descriptor.tools;

import java.util.ArrayList;
import java.util.Map;
import java.util.Map.Entry;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.functions.FunctionsTools;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.DihedralAngles;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * The {@code IndexTools} class is a particular and index specific methods list.
 *
 */
public class IndexTools {

    /**
     * List of AA Molecular Weight
     */
    public static Double[] Mw = {71.0, 156.0, 114.0, 115.0, 103.0, 128.0, 129.0, 57.0, 137.0, 113.0, 113.0, 128.0,
        131.0, 147.0, 97.0, 87.0, 101.0, 186.0, 163.0, 99.0};
    /**
     * List of AA Hydropathy
     */
    public static Double[] HP = {1.8, -4.5, -3.5, -3.5, 2.5, -3.5, -3.5, -0.4, -3.2, 4.5, 3.8, -3.9, 1.9, 2.8, -1.6, -0.8, -0.7, -0.9, -1.3, 4.2};
    /**
     * List of AA Isoelectric Point
     */
    public static Double[] IP = {6.01, 10.76, 5.41, 2.77, 5.07, 3.22, 5.65, 5.97, 7.59, 6.02, 5.98, 9.74, 5.74, 5.48, 6.48, 5.68, 5.87, 5.89, 5.66, 5.97};
    /**
     * List of AA Electron-Ion Interaction Potential
     */
    public static Double[] ECI = {0.05, 1.69, 1.31, 1.25, 0.15, 1.31, 1.36, 0.02, 0.56, 0.09, 0.01, 0.53, 0.34, 0.14, 0.16, 0.56, 0.65, 1.08, 0.72, 0.07};
    /**
     * List of AA Partial Specific Volume
     */
    public static Double[] Vm = {88.6, 173.4, 114.1, 111.1, 108.5, 143.8, 138.4, 60.1, 153.2, 166.7, 166.7, 168.6, 162.9, 189.9, 112.7, 89.0, 116.1, 227.8, 193.6, 140.0};
    /**
     * List of AA z1: Partition coefficient
     */
    public static Double[] Z1 = {0.07, 2.88, 3.22, 3.64, 0.71, 3.08, 2.18, 2.23, 2.41, -4.44, -4.19, 2.84, -2.49, -4.92, -1.22, 1.96, 0.92, -4.75, -1.39, -2.69};
    /**
     * List of AA z2: Alpha-helix propensities value
     */
    public static Double[] Z2 = {-1.73, 2.52, 1.45, 1.13, -0.97, 0.39, 0.53, -5.36, 1.74, -1.68, -1.03, 1.41, -0.27, 1.3, 0.88, -1.63, -2.09, 3.65, 2.32, -2.53};
    /**
     * List of AA z3: Bohm scales
     */
    public static Double[] Z3 = {0.09, -3.44, 0.84, 2.36, 4.13, -0.07, -1.14, 0.30, 1.11, -1.03, -0.98, -3.14, -0.41, 0.45, 2.23, 0.57, -1.40, 0.85, 0.01, -1.29};
    /**
     * List of AA Isotropic Surface Area
     */
    public static Double[] ISA = {62.9, 52.98, 17.87, 18.46, 78.51, 19.53, 30.19, 19.93, 87.38, 149.77, 154.35, 102.78, 132.22, 189.42, 122.35, 19.75, 59.44, 179.16, 132.16, 120.91};
    /**
     * List of AA Preference of Pr to Pe
     */
    public static Double[] Pa = {1.29, 0.96, 0.9, 1.04, 1.11, 1.44, 1.27, 0.56, 1.22, 0.97, 1.3, 1.23, 1.47, 1.07, 0.52, 0.82, 0.82, 0.99, 0.72, 0.91};
    /**
     * List of AA Preference of Pr to Pf
     */
    public static Double[] Pb = {0.9, 0.99, 0.76, 0.72, 0.74, 0.75, 0.8, 0.92, 1.08, 1.45, 1.02, 0.77, 0.97, 1.32, 0.64, 0.95, 1.21, 1.14, 1.25, 1.49};
    /**
     * List of AA Preference of Pr to Pt
     */
    public static Double[] Pt = {0.78, 0.88, 1.28, 1.41, 0.80, 1.00, 0.97, 1.64, 0.69, 0.51, 0.59, 0.96, 0.39, 0.58, 1.91, 1.33, 1.03, 0.75, 1.05, 0.47};
    /**
     * List of AA L1 C-terminal position
     */
    public static Double[] L1_9 = {19.20, 17.80, 21.72, 17.14, 18.83, 18.55, 17.31, 19.48, 13.97, 20.76, 17.65, 17.05, 17.88, 16.81, 18.55, 18.91, 17.15, 20.94, 16.86, 17.88};
    /**
     * List of AA ξ. Polar requirement values
     */
    public static Double[] Xi = {-77.85, 108.86, -55.42, 47.89, 160.13, 134.68, 53.27, -148.03, -4.57, -104.80, -148.50, 47.61, 46.37, 47.67, 169.73, 30.24, 46.04, 178.69, 49.11, -106.50};
    /**
     * List of AA ΔH<sub>f</sub>. Hydration free energy
     */
    public static Double[] DHf = {-433.66, -403.21, -466.91, -518.10, -425.69, -479.54, -531.69, -420.86, -378.92, -449.27, -448.27, -446.97, -435.34, -376.77, -422.17, -479.75, -483.37, -365.49, -446.32, -434.30};
    /**
     * List of AA Areas at the interface between folded and unfolded regions of
     * residues in water
     */
    public static Double[] Ap = {202.4227738, 557.8122576, 377.8402775, 360.262593, 236.8000417, 439.8521663, 417.459058, 172.0799216,
        417.3319966, 309.1163673, 318.8481115, 409.9076269, 332.9343235, 414.1245856,
        261.2415836, 265.0111253, 292.4747525, 530.8742336, 472.9845896, 276.275635};
    
    /**
     * Converts a special residue symbol to its three-letter code.
     *
     * @param name Special residue symbol.
     * @return The {@code String} with its three-letter code.
     */
    public static String translateSpecialResidueToThreeLetterCode(String name) {
        // Only the first character is tested, so "BXX" also maps to ASX. An empty name throws
        // StringIndexOutOfBoundsException, and unknown symbols become "XXX".
        if (name.charAt(0) == 'B') {
            return "ASX";
        }
        if (name.charAt(0) == 'U') {
            return "SEC";
        }
        if (name.charAt(0) == 'O') {
            return "PYL";
        }
        if (name.charAt(0) == 'Z') {
            return "GLX";
        }
        if (name.charAt(0) == 'J') {
            return "XLE";
        }
        return "XXX";
    }
    
    /**
     * Obtain a particular property value for a non-classic AA.
     *
     * @param prop {@code String} property.
     * @param type {@code String} with three-letter code residue.
     * @param properties List with all AA available properties.
     * @return {@code double} with the property value.
     */
    public static double getPropertyForNonClassicResidue(String prop, String type, Double[] properties) {

        double result = Environment.missingValue;

        if (type.equals("ASX")) {
            // Indices follow the order used by group(): 2/3 are ASN/ASP, 5/6 are GLN/GLU, and 9/10
            // are ILE/LEU. For example, the ASX Mw is (114 + 115) / 2 = 114.5.
            result = (properties[2] + properties[3]) / 2.0;
        }
        if (type.equals("GLX")) {
            result = (properties[5] + properties[6]) / 2.0;
        }
        if (type.equals("XLE")) {
            result = (properties[9] + properties[10]) / 2.0;
        }
        if (type.equals("SEC")) {
            // Only "Mw" gets a fixed value for SEC and PYL; every other property takes the CYS (4)
            // or LYS (11) value. A type outside these five codes, such as "XXX", yields
            // missingValue.
            if (prop.equals("Mw")) {
                return 168.0;
            } else {
                result = properties[4];
            }
        }
        if (type.equals("PYL")) {
            if (prop.equals("Mw")) {
                return 255.0;
            } else {
                result = properties[11];
            }
        }

        return result;
    }
    
    /**
     * Obtain a particular property value for a non-classic AA from an
     * user-defined list.
     *
     * @param prop {@code String} property.
     * @param type {@code String} with three-letter code residue.
     * @param properties List with all AA available properties.
     * @return {@code double} with the property value.
     */
    public static double getUserPropertyForNonClassicResidue(String prop, String type, ArrayList<Double> properties) {

        double result = Environment.missingValue;

        if (type.equals("ASX")) {
            result = (properties.get(2) + properties.get(3)) / 2.0;
        }
        if (type.equals("GLX")) {
            result = (properties.get(5) + properties.get(6)) / 2.0;
        }
        if (type.equals("XLE")) {
            result = (properties.get(9) + properties.get(10)) / 2.0;
        }
        if (type.equals("SEC")) {
            // prop is not consulted, so SEC and PYL always take the user's CYS and LYS entries,
            // including for molecular weight.
            result = properties.get(4);
        }
        if (type.equals("PYL")) {
            result = properties.get(11);
        }

        return result;
    }
    
    /**
     * Obtain a particular CDK property value for a non-classic AA.
     *
     * @param prop {@code int} column of the CDK property in each residue's row.
     * @param type {@code String} with three-letter code residue.
     * @param properties List with all CDK AA available properties.
     * @return {@code double} with the property value.
     */
    public static double getCDKPropertyForNonClassicResidue(int prop, String type, Map<String, Double[]> properties) {

        double result = Environment.missingValue;

        if (type.equals("ASX")) {
            // Values are read from the rows of the classic residues that the code stands for.
            result = properties.get("ASN")[prop];
            result += properties.get("ASP")[prop];
            result = result / 2.0;
        }
        if (type.equals("GLX")) {
            result = properties.get("GLN")[prop];
            result += properties.get("GLU")[prop];
            result = result / 2.0;
        }
        if (type.equals("XLE")) {
            result = properties.get("ILE")[prop];
            result += properties.get("LEU")[prop];
            result = result / 2.0;
        }
        if (type.equals("SEC")) {
            result = properties.get("CYS")[prop];
        }
        if (type.equals("PYL")) {
            result = properties.get("LYS")[prop];
        }

        return result;
    }

    /**
     * Calculates R^2_i of a residue.
     * @param a {@code IMonomer} residue
     * @param weight {@code String} name of weighting procedure
     * @param prot {@code PDBPolymer} protein
     * @param prom {@code double[]} responses of MidPoint and weight factor sum
     * @param cdk {@code CDKProperties} CDK properties
     * @return weighted squared distance of the alpha carbon to the midpoint
     */
    public static double R_squared(IMonomer a, String weight, PDBPolymer prot, double[] prom, CDKProperties cdk) {
        // a must have a Ca atom; a null atom fails at getPoint3d.
        PDBAtom atom = ResidueUtility.getAtomByType("Ca", a);
        // This is the weighted share of the squared Ca distance to the midpoint, divided by the
        // total weight prom[3]. Summing it over all residues gives a weighted mean squared radius.
        // For example, Ca at (3, 4, 0), midpoint at the origin, weight 2 and total weight 10 give
        // 2 · 25 / 10 = 5.
        double RG2 = ((atom.getPoint3d().x - prom[0]) * (atom.getPoint3d().x - prom[0]) + (atom.getPoint3d().y - prom[1]) * (atom.getPoint3d().y - prom[1]) + (atom.getPoint3d().z - prom[2]) * (atom.getPoint3d().z - prom[2]));
        return WeightsFunctions.weightResidue(a, weight, cdk) * RG2 / prom[3];
    }

    /**
     * Calculates the weighted midpoint of the alpha carbons of an entire
     * protein.
     *
     * @param prot {@code PDBPolymer} protein
     * @param weight {@code String} name of weighting procedure
     * @param cdk {@code CDKProperties} CDK properties
     * @return midpoint coordinates x, y, z followed by the weight sum
     */
    public static double[] MidPoint(PDBPolymer prot, String weight, CDKProperties cdk) {
        double x = 0;
        double y = 0;
        double z = 0;
        double s = 0;
        double[] r = new double[4];
        Map<String, IStrand> strands = prot.getStrands();
        for (Entry<String, IStrand> entry : strands.entrySet()) {
            PDBStrand iStrand = (PDBStrand) entry.getValue();
            Map<String, IMonomer> monomers = iStrand.getMonomers();
            for (Entry<String, IMonomer> residue : monomers.entrySet()) {
                IMonomer a = residue.getValue();
                // Residues with an empty name or type, or without a Ca atom, are left out of both
                // the coordinate sums and the weight sum.
                if (a.getMonomerName().isEmpty() || a.getMonomerType().isEmpty()) continue;
                PDBAtom atom = ResidueUtility.getAtomByType("Ca", a);
                if (atom == null) {
                    continue;
                }
                x += atom.getPoint3d().x * WeightsFunctions.weightResidue(a, weight, cdk);
                y += atom.getPoint3d().y * WeightsFunctions.weightResidue(a, weight, cdk);
                z += atom.getPoint3d().z * WeightsFunctions.weightResidue(a, weight, cdk);
                s += WeightsFunctions.weightResidue(a, weight, cdk);
            }
        }
        // r[3] keeps the weight sum so that R_squared can normalise by it. If no residue
        // contributes, s is 0 and the coordinates come out NaN.
        r[0] = x / s;
        r[1] = y / s;
        r[2] = z / s;
        r[3] = s;
        return r;
    }

    
    /**
     * Calculates the numerator of the FLC index.
     * @param a {@code IPDBMonomer} residue
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return numerator of the FLC
     */
    public static double FLC(IPDBMonomer a, ArrayList<String> residues, PDBStrand chain, String weight, IndicesParameters parameters, CDKProperties cdk) {
        double FLCnum = 0;
        for (int i = 0; i < residues.size(); i++) {
            IMonomer temp = chain.getMonomer(residues.get(i));
            if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
            int dist = ResidueUtility.topologicalDistance(a, (IPDBMonomer) temp, true);
            // The explicit −1 check is needed because −1 also satisfies dist <= 4. Only partners
            // within 4 sequence steps and within the distance cutoff count.
            if (ResidueUtility.checkContactByDistance(a, (IPDBMonomer) temp, parameters.getS_cont()) && dist <= 4 && dist != -1) {
                double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                if (tmp != Environment.missingValue) {
                    FLCnum += tmp;
                }
            }
        }
        return FLCnum;
    }
    
    /**
     * Calculates the denominator of the FLC index.
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return denominator of the FLC
     */
    public static double FLCden(ArrayList<String> residues, PDBStrand chain, String weight, IndicesParameters parameters, CDKProperties cdk) {
        double den = 0;
        try {
            for (int i = 0; i < residues.size(); i++) {
                IMonomer a = chain.getMonomer(residues.get(i));
                if (a.getMonomerName().isEmpty() || a.getMonomerType().isEmpty()) continue;
                // Every ordered pair is visited, so each contact between two different residues is
                // added twice. Any exception discards the whole sum and returns missingValue.
                for (int j = 0; j < residues.size(); j++) {
                    IMonomer b = chain.getMonomer(residues.get(j));
                    if (b.getMonomerName().isEmpty() || b.getMonomerType().isEmpty()) continue;
                    if (ResidueUtility.checkContactByDistance((IPDBMonomer) a, (IPDBMonomer) b, parameters.getS_cont())) {
                        double tmp = WeightsFunctions.weightTwoResidues(a, b, weight, cdk);
                        if (tmp != Environment.missingValue) {
                            den += tmp;
                        }
                    }
                }
            }
            return den;
        } catch (Exception e) {
            return Environment.missingValue;
        }
    }
    
    /**
     * Calculates the NLC index.
     * @param a {@code IPDBMonomer} residue
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return restult of NLC
     */
    public static double NLC(IPDBMonomer a, ArrayList<String> residues, PDBStrand chain, String weight, IndicesParameters parameters, CDKProperties cdk) {
        double NLCnum = 0;
        for (int i = 0; i < residues.size(); i++) {
            IMonomer temp = chain.getMonomer(residues.get(i));
            if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
            int dist = ResidueUtility.topologicalDistance(a, (IPDBMonomer) temp, true);
            if (ResidueUtility.checkContactByDistance(a, (IPDBMonomer) temp, parameters.getS_cont()) && dist <= 4 && dist != -1) {
                double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                if (tmp != Environment.missingValue) {
                    NLCnum += tmp;
                }
            }
        }
        // This is the same sum as FLC, but halved.
        return NLCnum / 2;
    }
    
    
    /**
     * Calculates the CTP index.
     * @param a {@code IPDBMonomer} residue
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return restult of CTP
     */
    public static double CTP(IPDBMonomer a, ArrayList<String> residues, PDBStrand chain, String weight, IndicesParameters parameters, CDKProperties cdk) {
        double num = 0;
        for (int i = 0; i < residues.size(); i++) {
            // This test does not depend on i. For a residue in this chain, contact needs both the
            // distance and the sequence threshold. For a residue from another chain only the
            // distance cutoff applies, so t_cont plays no part.
            if (chain.getMonomers().containsKey(a.getMonomerName())) {
                IMonomer temp = chain.getMonomer(residues.get(i));
                if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
                if (ResidueUtility.checkContact(a, (IPDBMonomer) temp, parameters.getS_cont(), parameters.getT_cont())) {
                    double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                    if (tmp != Environment.missingValue) {
                        // Squared weights are summed, so the result is never negative when any
                        // weights are present.
                        num += tmp * tmp;
                    }
                }
            } else {
                IMonomer temp = chain.getMonomer(residues.get(i));
                if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
                if (ResidueUtility.checkContactByDistance(a, (IPDBMonomer) temp, parameters.getS_cont())) {
                    double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                    if (tmp != Environment.missingValue) {
                        num += tmp * tmp;
                    }
                }
            }
        }
        return num;
    }
    
    /**
     * Calculates the absolute or relative LCO index.
     * @param a {@code IPDBMonomer} residue
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param protsize {@code int} protein size
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return restult of LCO
     */
    public static double LCO(IPDBMonomer a, ArrayList<String> residues, PDBStrand chain, String weight, int protsize, IndicesParameters parameters, CDKProperties cdk) {
        double num = 0;
        double den = 0;
        for (int i = 0; i < residues.size(); i++) {
            IMonomer temp = chain.getMonomer(residues.get(i));
            if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
            if (chain.getMonomers().containsKey(a.getMonomerName())) {
                if (ResidueUtility.checkContact(a, (IPDBMonomer) temp, parameters.getS_cont(), parameters.getT_cont())) {
                    double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                    if (tmp != Environment.missingValue) {
                        num += tmp;
                        den++;
                    }
                }
            } else {
                if (ResidueUtility.checkContactByDistance(a, (IPDBMonomer) temp, parameters.getS_cont())) {
                    double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                    if (tmp != Environment.missingValue) {
                        num += tmp;
                        den++;
                    }
                }
            }
        }
        // The result is the mean weight per contact divided by protsize. For example, weights 1, 2
        // and 3 with protsize 100 give 6 / (3 · 100) = 0.02. With no contacts the result is 0.
        return (den != 0) ? (num) / (den * protsize) : 0;
    }
    
    /**
     * Calculates the RWCO index.
     * @param a {@code IPDBMonomer} residue
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return restult of RWCO
     */
    public static double RWCO(IPDBMonomer a, ArrayList<String> residues, PDBStrand chain, String weight, IndicesParameters parameters, CDKProperties cdk) {
        double num = 0;
        for (int i = 0; i < residues.size(); i++) {
            IMonomer temp = chain.getMonomer(residues.get(i));
            if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
            if (chain.getMonomers().containsKey(a.getMonomerName())) {
                if (ResidueUtility.checkContact(a, (IPDBMonomer) temp, parameters.getS_cont(), parameters.getT_cont())) {
                    double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                    if (tmp != Environment.missingValue) {
                        num += tmp;
                    }
                }
            } else {
                if (ResidueUtility.checkContactByDistance(a, (IPDBMonomer) temp, parameters.getS_cont())) {
                    double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                    if (tmp != Environment.missingValue) {
                        num += tmp;
                    }
                }
            }
        }
        return num;
    }
    
    
    /**
     * Calculates the denominator of the CO index.
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param aminCount {@code Integer} number of residues
     * @param parameters {@code IndicesParameters} index parameters
     * @return denominator of the CO index
     */
    public static double denominador(ArrayList<String> residues, PDBStrand chain, String weight, int aminCount, IndicesParameters parameters) {
        double den = 0;
        try {
            for (int i = 0; i < residues.size(); i++) {
                IMonomer a1 = chain.getMonomer(residues.get(i));
                if (a1.getMonomerName().isEmpty() || a1.getMonomerType().isEmpty()) continue;
                for (int j = 0; j < residues.size(); j++) {
                    IMonomer a2 = chain.getMonomer(residues.get(j));
                    if (a2.getMonomerName().isEmpty() || a2.getMonomerType().isEmpty()) continue;
                    // Ordered pairs are counted, so each contact between distinct residues counts
                    // twice before the product with aminCount.
                    if (ResidueUtility.checkContact((IPDBMonomer) a1, (IPDBMonomer) a2, parameters.getS_cont(), parameters.getT_cont())) {
                        den++;
                    }
                }
            }
        } catch (Exception e) {
            // On any exception missingValue is returned directly, without multiplying by
            // aminCount.
            return Environment.missingValue;
        }
        return den * aminCount;
    }
    
    
    /**
     * Calculates the CO index.
     * @param a {@code IPDBMonomer} residue
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return restult of CO
     */
    public static double CO(IPDBMonomer a, ArrayList<String> residues, PDBStrand chain, String weight, IndicesParameters parameters, CDKProperties cdk) {        
        double num = 0;
        for (int i = 0; i < residues.size(); i++) {            
            if (chain.getMonomers().containsKey(a.getMonomerName())) {                
                IPDBMonomer temp = (IPDBMonomer) chain.getMonomer(residues.get(i));
                if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
                if (ResidueUtility.checkContact(a, temp, parameters.getS_cont(), parameters.getT_cont())) {
                    double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                    if (tmp != Environment.missingValue) {
                        num += tmp;
                    }
                }
            } else {
                IPDBMonomer temp = (IPDBMonomer) chain.getMonomer(residues.get(i));                
                if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
                if (ResidueUtility.checkContactByDistance(a, temp, parameters.getS_cont())) {
                    double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
                    if (tmp != Environment.missingValue) {
                        num += tmp;
                    }
                }
            }
        }
        return num;
    }
    
    /**
     * Calculates the TCD index.
     * @param a {@code IPDBMonomer} residue
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return TCD result
     */
    public static double TCD(IPDBMonomer a, ArrayList<String> residues, PDBStrand chain, String weight, IndicesParameters parameters, CDKProperties cdk) {
        double cont = 0;
        double w = 0;
        for (int i = 0; i < residues.size(); i++) {
            IMonomer temp = chain.getMonomer(residues.get(i));
            if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
            double tmp = WeightsFunctions.weightTwoResidues(a, temp, weight, cdk);
            if (tmp != Environment.missingValue) {
                if (ResidueUtility.checkContact(a, (IPDBMonomer) temp, parameters.getS_cont(), parameters.getT_cont())) {
                    int dist = ResidueUtility.topologicalDistance(a, (IPDBMonomer) temp, true);
                    if (dist != -1) {
                        cont += dist * tmp;
                    }
                }
                // w sums the weights of every residue with a valid weight, contact or not, while
                // cont only takes contacts, weighted by sequence separation. For example, contacts
                // at separations 5 and 10 among ten weight-1 residues give 15 / 20 = 0.75.
                w += tmp;
            }
        }
        return cont / (2 * w);
    }
    
    
    /**
     * Calculates the CLQ index.
     * @param ni {@code IPDBMonomer} residue
     * @param residues {@code ArrayList} with residue names and types
     * @param chain {@code PDBStrand} protein chain
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return restult of CLQ
     */
    public static double CLQ(IPDBMonomer ni, ArrayList<String> residues, PDBStrand chain, String weight, IndicesParameters parameters, CDKProperties cdk) {
        double n = 0;
        double d = 0;        
        int t = (int) parameters.getT_cont();
        for (int j = 0; j < residues.size() - t; j++) {
            IPDBMonomer nj = (IPDBMonomer) chain.getMonomer(residues.get(j));
            if (nj.getMonomerName().isEmpty() || nj.getMonomerType().isEmpty()) continue;
            for (int l = j + t; l < residues.size(); l++) {
                IPDBMonomer nl = (IPDBMonomer) chain.getMonomer(residues.get(l));
                if (nl.getMonomerName().isEmpty() || nl.getMonomerType().isEmpty()) continue;
                // Pairs (j, l) are visited once each, with l at least t positions after j in list
                // order. t is T_cont truncated to int. A pair adds to d only when j and l are
                // themselves in contact, so n/d is the mean of c weighted by a·b.
                if (ResidueUtility.checkContact(nj, nl, parameters.getS_cont(), parameters.getT_cont())) {
                    double c = WeightsFunctions.weightTwoResidues(nj, nl, weight, cdk);
                    if (c != Environment.missingValue) {
                        if (ResidueUtility.checkContact(ni, nj, parameters.getS_cont(), parameters.getT_cont())) {
                            if (ResidueUtility.checkContact(ni, nl, parameters.getS_cont(), parameters.getT_cont())) {
                                double a = WeightsFunctions.weightTwoResidues(ni, nj, weight, cdk);
                                double b = WeightsFunctions.weightTwoResidues(ni, nl, weight, cdk);
                                if ((a != Environment.missingValue) && (b != Environment.missingValue)) {
                                    // For example, one triangle with a·b = 2 and c = 0.5 and
                                    // another with a·b = 1 and c = 2 give n = 3 and d = 3, so the
                                    // result is 1. With no qualifying triangle the result is 0.
                                    d += a * b;
                                    n += a * b * c;
                                }
                            }
                        }
                    }
                }
            }
        }
        return (d == 0) ? 0 : n / d;
    }
    
    
    /**
     * Calculates the Nc.
     * @param residue {@code IPDBMonomer} residue
     * @param prot {@code Map} with strands
     * @param weight {@code String} name of weighting procedure
     * @param parameters {@code IndicesParameters} index parameters
     * @param cdk {@code CDKProperties} CDK properties
     * @return restult of Nc
     */
    public static double Nc(IPDBMonomer residue, Map<String, IStrand> prot, String weight, IndicesParameters parameters, CDKProperties cdk) {
        double cont = 0;
        for (Entry<String, IStrand> entry : prot.entrySet()) {
            PDBStrand iStrand = (PDBStrand) entry.getValue();
            ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
            // Same-chain partners must pass both the distance and the sequence test; partners in
            // other chains need only the distance cutoff. The total over all strands is halved.
            if (iStrand.getMonomers().containsKey(residue.getMonomerName())) {
                for (String aa : list) {
                    if (aa == null) continue;
                    IPDBMonomer temp = (IPDBMonomer) iStrand.getMonomer(aa);
                    if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
                    if (ResidueUtility.checkContact(residue, temp, parameters.getS_cont(), parameters.getT_cont())) {
                        double w = WeightsFunctions.weightTwoResidues(residue, (IPDBMonomer) iStrand.getMonomer(aa), weight, cdk);
                        if (w == Environment.missingValue) {
                            continue;
                        }
                        cont += w;
                    }
                }
            } else {
                for (String aa : list) {
                    if (aa == null) continue;
                    IPDBMonomer temp = (IPDBMonomer) iStrand.getMonomer(aa);
                    if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) continue;
                    if (ResidueUtility.checkContactByDistance(residue, temp, parameters.getS_cont())) {
                        double w = WeightsFunctions.weightTwoResidues(residue, (IPDBMonomer) iStrand.getMonomer(aa), weight, cdk);
                        if (w == Environment.missingValue) {
                            continue;
                        }
                        cont += w;
                    }
                }
            }
        }
        return cont / 2;
    }
    
    /**
     * Maximum allowed solvent accessibility of backbone H-bonds missed by each
     * residue.
     *
     * @param prot Protein.
     * @param act Current residue.
     * @return MissedHbond index value.
     */
    public static double MissedHbond(IPDBMonomer act, PDBPolymer prot) {

        double result = 0.0;
        double distOH;
        double distOH2;
        double distNO, distNO2;
        double cosangle;

        double hbdN = 0.0, hbdO = 0.0;

        // Proline has no backbone amide H, so for PRO only the carbonyl O is tested and the result
        // is 0 or 0.5. Other residues can reach 1.0.
        if (!(act.getMonomerType().equals("PRO"))) {

            Map<String, IStrand> strands = prot.getStrands();

            for (Entry<String, IStrand> entry : strands.entrySet()) {
                PDBStrand iStrand = (PDBStrand) entry.getValue();
                ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();

                for (String aa : list) {
                    try {
                        if (aa == null) continue;
                        IPDBMonomer temp = (IPDBMonomer) iStrand.getMonomer(aa);
                        distOH = ResidueUtility.atomDistanceByID(act, "H", temp, "O");
                        if (distOH < 2.5) {
                            distOH2 = distOH * distOH;
                            distNO = ResidueUtility.atomDistanceByID(act, "N", temp, "O");
                            distNO2 = distNO * distNO;
                            // The N–H…O angle at H comes from the law of cosines with the N–H bond
                            // length taken as 1 in coordinate units. Rearranged, this gives cos =
                            // (1 + dOH² − dNO²) / (2·dOH). For example, dOH = 2.0 and dNO = 2.9
                            // give (8.41 − 4 − 1) / −4 = −0.85, which is below −0.5, so the angle
                            // is wider than 120° and a bond is counted.
                            cosangle = distNO2 - distOH2 - 1;
                            cosangle /= (2 * distOH * (-1));
                            // The break leaves the rest of this strand unscanned once both bonds
                            // are found; other strands are still scanned.
                            if (cosangle < (-1 * 0.5)) {
                                hbdN++;
                                if (hbdO > 0) break;
                            }
                        }
                        if (!temp.getMonomerType().equals("PRO")) {
                            distOH = ResidueUtility.atomDistanceByID(act, "O", temp, "H");
                            if (distOH < 2.5) {
                                distOH2 = distOH * distOH;
                                distNO = ResidueUtility.atomDistanceByID(act, "O", temp, "N");
                                distNO2 = distNO * distNO;
                                cosangle = distNO2 - distOH2 - 1;
                                cosangle /= (2 * distOH * (-1));
                                if (cosangle < (-1 * 0.5)) {
                                    hbdO++;
                                    if (hbdN > 0) break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        //do nothing  
                    }
                }
            }
            try {
                PDBAtom N = ResidueUtility.getAtomByType("N", act);
                PDBAtom O = ResidueUtility.getAtomByType("O", act);

                // 0.5 is added for each backbone N or O that has no H-bond and a surface below
                // 0.01, meaning it is buried. If reading N's surface throws, the O test in the
                // same try is skipped as well.
                if (hbdN == 0 && (Double) N.getProperty(Environment.atomSurface) < 0.01) {
                    result += 0.5;
                }

                if (hbdO == 0 && (Double) O.getProperty(Environment.atomSurface) < 0.01) {
                    result += 0.5;
                }
            } catch (Exception e) {
            }
        } else {
            Map<String, IStrand> strands = prot.getStrands();

            for (Entry<String, IStrand> entry : strands.entrySet()) {
                PDBStrand iStrand = (PDBStrand) entry.getValue();
                ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
                for (String aa : list) {
                    try {
                        if (aa == null) continue;
                        IPDBMonomer temp = (IPDBMonomer) iStrand.getMonomer(aa);
                        if (!temp.getMonomerType().equals("PRO")) {
                            distOH = ResidueUtility.atomDistanceByID(act, "O", temp, "H");
                            if (distOH < 2.5) {
                                distOH2 = distOH * distOH;
                                distNO = ResidueUtility.atomDistanceByID(act, "O", temp, "N");
                                distNO2 = distNO * distNO;
                                cosangle = distNO2 - distOH2 - 1;
                                cosangle /= (2 * distOH * (-1));
                                if (cosangle < (-1 * 0.5)) {
                                    hbdO++;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        //do nothing  
                    }
                }
            }
            try {
                PDBAtom O = ResidueUtility.getAtomByType("O", act);

                if (hbdO == 0 && (Double) O.getProperty(Environment.atomSurface) < 0.01) {
                    result += 0.5;
                }

            } catch (Exception e) {
            }
        }
        return result;
    }

    
    /**
     * Calculates the lnFD index.
     * @param act {@code IPDBMonomer} residue
     * @param chain {@code IStrand} protein chain
     * @return restult of lnFD
     */
    public static double lnFD_formula(IPDBMonomer act, IStrand chain) {

        double sum = 0.0, term;
        double longitud;

        PDBStrand iStrand = (PDBStrand) chain;

        if (!iStrand.getMonomers().containsKey(act.getMonomerName())) {
            return Environment.missingValue;
        } else {
            if (iStrand.getMonomers().containsKey(act.getMonomerName()) && iStrand.getMonomerCount() == 1) {
                return Environment.missingValue;
            }
            longitud = iStrand.getMonomerCount();
            // Lengths 2 and 3 would make one of the divisors below zero. Lengths 1, 2 and 3, and
            // residues not in this chain, all yield missingValue instead of a number.
            if (longitud - 2 == 0 || longitud - 3 == 0) {
                return Environment.missingValue;
            }
        }

        double dist;
        ArrayList<String> residues = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();

        for (String aa : residues) {
            if (aa == null) continue;
            try {
                IPDBMonomer iMonomer = (IPDBMonomer) iStrand.getMonomer(aa);
                term = ResidueUtility.topologicalDistance(act, iMonomer, true);
                // A topological distance above 1 leaves out the residue itself and its bonded
                // neighbours. Each remaining partner adds sequence separation / (Ca distance)³,
                // and the negated average is returned.
                if (term > 1 && term != -1) {
                    dist = ResidueUtility.atomDistance(act, iMonomer, "CA");

                    term = term / (dist * dist * dist);
                    sum = sum + term;
                }
            } catch (java.lang.NullPointerException e) {
                continue;
            }
        }
        // Terminal residues have one sequence neighbour and interior residues have two. After
        // excluding self and direct neighbours, that leaves N − 2 and N − 3 partners respectively.
        // For example, in a 5-residue chain an end residue divides by 3 and a middle residue
        // divides by 2.
        if (act.getMonomerName().equals(residues.get(0)) || act.getMonomerName().equals(residues.get(residues.size() - 1))) {
            sum = sum / (longitud - 2.0);
        } else {
            sum = sum / (longitud - 3.0);
        }
        return -sum;
    }


    /**
     *
     * @param elem {@code IMonomer} residue
     * @param grupo {@code BioPolymer} protein
     * @return restult of Gwu
     */
    public static double Gwu_formula(IMonomer elem, BioPolymer grupo) {

        return DescriptorTools.WaterFreeEnergyUnfoldedState(elem, grupo);
    }
    
    
    /**
     * Torsion energy in water
     *
     * @param aa Current residue.
     * @param list Protein chain residue names list.
     * @param chain Protein chain any residue.
     * @param prot Protein.
     * @param log Log lines.
     * @return Gtor
     */
    public static double DGtor(IPDBMonomer aa, ArrayList<String> list, PDBStrand chain, PDBPolymer prot, LogLinesTool log) {

        double psi = 0, phi = 0;
        double cos1, cos2;

        for (String str : list) {
            // This removes at most the first empty name, and it removes it from the caller's list,
            // so later callers see the shorter list. The break is required: continuing the
            // for-each after remove would throw ConcurrentModificationException.
            if (str.isEmpty()) {
                list.remove(str);
                break;
            }
        }

        // aa's name is expected in list, and positions are taken after the empty entry is removed.
        // The first residue only has a following neighbour and the last only a preceding one.
        int pos = list.indexOf(aa.getMonomerName());

        if (pos == 0 || pos == list.size() - 1) {
            if (pos == 0) {
                psi = new DihedralAngles().torsionAngleRadian(aa, chain.getMonomer(list.get(pos + 1)), true, prot, log);

                if (psi == Environment.missingValue) {
                    return Environment.missingValue;
                }

                cos2 = Math.cos(2 * psi);
                // At the N-terminal end only the psi term exists, scaled by 0.256. Each (cos²(2θ)
                // − 1) term lies between −1 and 0.
                return IndicesParameters.getWF6() * (0.256 * ((cos2 * cos2) - 1));
            } else if (pos == list.size() - 1) {
                phi = new DihedralAngles().torsionAngleRadian(aa, chain.getMonomer(list.get(pos - 1)), false, prot, log);

                if (phi == Environment.missingValue) {
                    return Environment.missingValue;
                }

                cos1 = Math.cos(2 * phi);
                // At the C-terminal end only the phi term exists, and it is not scaled by 0.256.
                return IndicesParameters.getWF6() * ((cos1 * cos1) - 1);
            }
        } else {

            psi = new DihedralAngles().torsionAngleRadian(aa, chain.getMonomer(list.get(pos + 1)), true, prot, log);
            phi = new DihedralAngles().torsionAngleRadian(aa, chain.getMonomer(list.get(pos - 1)), false, prot, log);

            if (psi == Environment.missingValue || phi == Environment.missingValue) {
                return Environment.missingValue;
            }

            cos1 = Math.cos(2 * phi);
            cos2 = Math.cos(2 * psi);
            // The bracket ranges from −1.256 to 0. For example, phi = psi = π/4 give cos(π/2) = 0
            // and a bracket of −1 − 0.256 = −1.256, which is then multiplied by WF6.
            return IndicesParameters.getWF6() * ((cos1 * cos1) - 1 + (0.256) * ((cos2 * cos2) - 1));
        }

        return (0.0);
    }


    /**
     *
     * @param act {@code IPDBMonomer} Current residue.
     * @param prot {@code PDBPolymer} protein
     * @param parameters {@code IndicesParameters} index parameters
     * @return restult of DGcp_LJ12_6_aa
     */
    public static double DGcp_LJ12_6_aa(IPDBMonomer act, PDBPolymer prot, IndicesParameters parameters) {

        double result = 0;
        double distE;
        double c, N6, N12;
        int dist;
        Map<String,IStrand> strands;

        strands = prot.getStrands();
        for (Entry<String, IStrand> entry : strands.entrySet()) {
            PDBStrand iStrand = (PDBStrand) entry.getValue();
            Map<String, IMonomer> monomers = iStrand.getMonomers();
            if (monomers.containsKey(act.getMonomerName())) {
                for (Entry<String, IMonomer> residue : monomers.entrySet()) {
                    IMonomer aa = residue.getValue();
                    if (aa.getMonomerName().isEmpty() || aa.getMonomerType().isEmpty()) continue;
                    try {
                        distE = ResidueUtility.atomDistanceByID(act, "Ca", (IPDBMonomer) aa, "Ca");
                        dist = ResidueUtility.topologicalDistance(act, (IPDBMonomer) aa, true);
                        // Within act's own chain, self and directly bonded neighbours, with
                        // topological distance 1 or less, are excluded. The other-chain branch
                        // below has no such exclusion.
                        if (distE <= 10 && dist > 1) {
                            // This is a 12-6 term in c = 3.965 / d. At d = 3.965 it is 0; at d =
                            // 7.93, c = 0.5 and the term is 0.000244 − 0.015625 ≈ −0.0154. Only Ca
                            // pairs within 10 are added.
                            c = 3.965 / distE;
                            N6 = c * c * c * c * c * c;
                            N12 = N6 * N6;
                            result += N12 - N6;
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                for (Entry<String, IMonomer> residue : monomers.entrySet()) {
                    IMonomer aa = residue.getValue();
                    if (aa.getMonomerName().isEmpty() || aa.getMonomerType().isEmpty()) continue;
                    try {
                        distE = ResidueUtility.atomDistanceByID(act, "Ca", (IPDBMonomer) aa, "Ca");
                        if (distE <= 10) {
                            c = 3.965 / distE;
                            N6 = c * c * c * c * c * c;
                            N12 = N6 * N6;
                            result += N12 - N6;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // The sum is scaled by WF4 and then halved. Any pair whose atoms cannot be read is
        // silently skipped.
        result = parameters.getWF4() * result;
        return result / 2.0;
    }

    
    
    /**
     * Number of hydrogen bonds of a residue with any other residue in the
     * protein
     *
     * @param prot The PDBPolymer.
     * @param act The residue.
     * @return Hbond
     */
    public static double Hbond(IPDBMonomer act, PDBPolymer prot) {

        double result = 0;    
        IMonomer monomer = null;

        double distOH;
        double distNO, distNO2;
        double distOH2;
        double cosangle;
        Map<String,IStrand> strands;
        strands = prot.getStrands();
        if (!(act.getMonomerType().equals("PRO"))) {
            for (Entry<String, IStrand> entry : strands.entrySet()) {
                PDBStrand iStrand = (PDBStrand) entry.getValue();
                ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
                for (String aa : list) {
                    try {
                        monomer = iStrand.getMonomer(aa);
                   
                        if (monomer.getMonomerName().isEmpty() || monomer.getMonomerType().isEmpty()) continue;
                        distOH = ResidueUtility.atomDistanceByID(act, "H",(IPDBMonomer) monomer, "O");
                        if (distOH < 2.5) {
                            distOH2 = distOH * distOH;
                            distNO = ResidueUtility.atomDistanceByID(act, "N",(IPDBMonomer) monomer, "O");
                            distNO2 = distNO * distNO;
                            cosangle = distNO2 - distOH2 - 1;
                            cosangle /= (2 * distOH * (-1));
                            // Each bond found adds 0.5, and all partners are counted. Partners
                            // whose atoms are missing are skipped by the catch.
                            if (cosangle < (-1 * 0.5)) {
                                result += 0.5;
                            }
                        }
                    } catch (Exception e) {
                        //do nothing 
                    }
                }
            }
        }

        // The acceptor side runs for every residue, PRO included, but partners that are PRO are
        // skipped because they cannot donate an amide H.
        for (Entry<String, IStrand> entry : strands.entrySet()) {
            PDBStrand iStrand = (PDBStrand) entry.getValue();
            ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
            for (String aa : list) {
                monomer = iStrand.getMonomer(aa);
                if (monomer.getMonomerName().isEmpty() || monomer.getMonomerType().isEmpty()) continue;
                try {
                    if (!(((IPDBMonomer) monomer).getMonomerType().equals("PRO"))) {
                        distOH = ResidueUtility.atomDistanceByID(act, "O",(IPDBMonomer) monomer, "H");
                        if (distOH < 2.5) {
                            distOH2 = distOH * distOH;
                            distNO = ResidueUtility.atomDistanceByID(act, "O",(IPDBMonomer) monomer, "N");
                            distNO2 = distNO * distNO;
                            cosangle = distNO2 - distOH2 - 1;
                            cosangle /= (2 * distOH * (-1));
                            if (cosangle < (-1 * 0.5)) {
                                result += 0.5;
                            }
                        }               
                    }
                } catch (Exception e) {
                    //do nothing 
                }               
            }
        }
        return result;
    }

    /**
     * Water free energy of shell.
     *
     * @param elem {@code IPDBMonomer} residue
     * @param grupo {@code PDBPolymer} protein
     * @return {@code double} Físico-química. Interacciones con el Solvente.
     */
    public static double DGw_shell(IPDBMonomer elem, PDBPolymer grupo) {

        double wfefs = DescriptorTools.WaterFreeEnergyFoldedState(elem, grupo);
        double wfeus = DescriptorTools.WaterFreeEnergyUnfoldedState(elem, grupo);

        // This is the folded-state water free energy minus the unfolded-state one.
        return (wfefs - wfeus);
    }
    
    
    
    
    /**
     * Calculates the mean squared radius of the alpha carbons.
     *
     * @param prot {@code PDBPolymer} protein
     * @return restult of Radius2_prom_faster
     */
    public static double Radius2_prom_faster(PDBPolymer prot) {
        double RG = 0;
        double[] midp = FunctionsTools.MidPoint_faster(prot);
        PDBAtom atom = null;
        for (int i = 0; i < prot.getAtomCount(); i++) {
            atom = (PDBAtom) prot.getAtom(i);
            if(atom!= null && atom.getSymbol().equalsIgnoreCase("Ca"))
            {
                RG += FunctionsTools.R_squared_faster(atom,midp);
            }
        }
        // The per-atom values are summed over every atom whose symbol is "Ca" in any case, then
        // divided by midp[3].
        RG /= midp[3];
        return RG;
    }

    
    /**
     *
     * @param act {@code IMonomer} residue
     * @param pos {@code Integer} position of act residue
     * @param first {@code IMonomer} first residue
     * @return restult of ResProb
     */
    public static double ResProb(IMonomer act, int pos, IMonomer first) {
        double mean_r2 = 0.0;
        double r2 = 0.0;
        double result = 0.0;

        if (pos > 0) {
            // The expected squared distance grows linearly with the number of steps, at 3.8² per
            // step, so pos 2 gives 28.88. A pos of 0 or less skips all of this and returns 0.
            mean_r2 = pos * 3.8 * 3.8;
            PDBAtom a1 = ResidueUtility.getAtomByType("Ca", act);
            PDBAtom a2 = ResidueUtility.getAtomByType("Ca", first);                    
            r2 = a1.getPoint3d().distance(a2.getPoint3d());
            r2 *= r2;
            // This is the Gaussian random-walk density (3 / (2π⟨r²⟩))^1.5 · exp(−3r² / (2⟨r²⟩)),
            // evaluated at the squared Ca–Ca distance r² from the first residue. For example, pos
            // = 1 and r = 3.8 give ⟨r²⟩ = 14.44 and a result of about 0.00134.
            result = Math.pow(3.0 / (2 * (Math.PI * mean_r2)), 1.5) * Math.exp(-3 * r2 / (2 * mean_r2));
        }
        return result;
    }


    
    /**
     *
     * @param amino {@code IPDBMonomer} residue
     * @param prot {@code PDBPolymer} protein
     * @return restult of Gwf_formula
     */
    public static double Gwf_formula(IPDBMonomer amino, PDBPolymer prot) {
               
        // The waterMolecules property must be set; unboxing a null Integer throws
        // NullPointerException. A count of 0 returns 0 without evaluating the folded-state energy.
        return ((Integer) amino.getProperty(Environment.waterMolecules) != 0)? DescriptorTools.WaterFreeEnergyFoldedState(amino, prot) : 0;
    }  
    
    
    /**
     * Translate residue name to group lynker
     *
     * @param a Residue name.
     * @return group lynker
     */
    public static int group(String a) {
        int c = -1;
        // The returned index is the position used by every property array in this class, so Mw[0]
        // is ALA and Mw[19] is VAL. Matching ignores case. Unknown names give −1, which must not
        // be used as an array index.
        if (a.compareToIgnoreCase("ALA") == 0) {
            c = 0;		//Alanine
        }
        if (a.compareToIgnoreCase("ARG") == 0) {
            c = 1;		//Arginine
        }
        if (a.compareToIgnoreCase("ASN") == 0) {
            c = 2;		//Asparagine
        }
        if (a.compareToIgnoreCase("ASP") == 0) {
            c = 3;		//Aspartic acid
        }
        if (a.compareToIgnoreCase("CYS") == 0) {
            c = 4;		//Cysteine
        }
        if (a.compareToIgnoreCase("GLN") == 0) {
            c = 5;		//Glutamine
        }
        if (a.compareToIgnoreCase("GLU") == 0) {
            c = 6;		//Glutamic acid
        }
        if (a.compareToIgnoreCase("GLY") == 0) {
            c = 7;		//Glycine
        }
        if (a.compareToIgnoreCase("HIS") == 0) {
            c = 8;		//Histidine
        }
        if (a.compareToIgnoreCase("ILE") == 0) {
            c = 9;		//Isoleucine
        }
        if (a.compareToIgnoreCase("LEU") == 0) {
            c = 10;		//Leucine
        }
        if (a.compareToIgnoreCase("LYS") == 0) {
            c = 11;		//Lysine
        }
        if (a.compareToIgnoreCase("MET") == 0) {
            c = 12;		//Methionine
        }
        if (a.compareToIgnoreCase("PHE") == 0) {
            c = 13;		//Phenylalanine
        }
        if (a.compareToIgnoreCase("PRO") == 0) {
            c = 14;		//Proline
        }
        if (a.compareToIgnoreCase("SER") == 0) {
            c = 15;		//Serine
        }
        if (a.compareToIgnoreCase("THR") == 0) {
            c = 16;		//Threonine
        }
        if (a.compareToIgnoreCase("TRP") == 0) {
            c = 17;		//Tryptophan
        }
        if (a.compareToIgnoreCase("TYR") == 0) {
            c = 18;		//Tyrosine
        }
        if (a.compareToIgnoreCase("VAL") == 0) {
            c = 19;		//Valine
        }
        return (c);
    }            
}
