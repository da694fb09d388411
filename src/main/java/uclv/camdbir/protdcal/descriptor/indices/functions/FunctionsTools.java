package uclv.camdbir.protdcal.descriptor.indices.functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Static per-residue energy terms that the index functions sum over a protein.
 */
public class FunctionsTools {
    /**
        * Calculates minus improvements in DGcp_red & DGcp_LJ12_6_aa_faster.
        *
        * @param act the residue who are in calculation.
        * @param chain the chain who the residue belongs to.
        * @param prot the PDB.
        * @return tuple with separete values differents in DGcp calculation.
        */
       public static double[] DGcp_red_terms(IPDBMonomer act, PDBStrand chain,
               PDBPolymer prot, CDKProperties cdk) {
           // Index 0 holds the change in surface, index 1 the electrostatic term.
           double[] DGcp = {0, 0};
           // The property is unboxed, so a residue without aminoAcidArea throws
           // NullPointerException.
           DGcp[0] = ResidueUtility.surface(act) -
                   (Double) act.getProperty(Environment.aminoAcidArea);

           // The centroid is recomputed on every call, once per residue when callers loop over a
           // protein.
           double[] prom = MidPoint_faster(prot);
           PDBAtom atom = ResidueUtility.getAtomByType("Ca", act);

           // This is a squared distance. Its square root is taken below.
           double dist = R_squared_faster(atom, prom);

           int neigh = 0;
           double eci = 0;

           Collection<String> strandNames = prot.getStrandNames();
           for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
               String chainID = it.next();
               final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
               ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();

               int pos = list.indexOf(act.getMonomerName());

               for (int i = 0; i < list.size(); i++) {
                   IMonomer temp = iStrand.getMonomer(list.get(i));
                   if (temp.getMonomerName().isEmpty() ||
                           temp.getMonomerType().isEmpty()) {
                       continue;
                   }

                   double dist_aa = ResidueUtility.atomDistanceByID(act, "Ca", (IPDBMonomer) temp, "Ca");
                   int topol = ResidueUtility.topologicalDistance(act, (IPDBMonomer) temp, true);
                   // A neighbour has its Ca within 9 Å of act's Ca and lies more than 2 residues
                   // away topologically.
                   if (dist_aa <= 9 && topol > 2) {
                       eci += WeightsFunctions.weightResidue(temp, "ECI", cdk);
                       ++neigh;
                   }
               }
           }
           // With no neighbours, eci is still 0, so the term stays 0 instead of dividing by zero.
           neigh = neigh != 0 ? neigh : 1;
           // This is -ECI(act) times act's Ca distance from the centroid times the mean ECI of its
           // neighbours.
           DGcp[1] -= WeightsFunctions.weightResidue(act, "ECI", cdk) * Math.sqrt(dist) *
                   eci / neigh;
           return DGcp;
       }


    /**
     * This function corresponds to the "12-6 potential Lennard-Jones
     * equation"(external energy descriptor) between amino acidic residues.
     * The sum is done over all residues of the given protein, beginning with
     * the amino acidic residue.
     *
     * @param act the residue who are in calculation.
     * @param chain the chain who the residue belongs to.
     * @param prot the PDB.
     * @return The interaction energy between amino acidic residues.
     */
    public static double DGcp_LJ12_6_aa_faster(IPDBMonomer act, PDBStrand chain,
            PDBPolymer prot) {
        double result = 0;

        // Strands before act's own chain are skipped. From that chain on, every strand is summed.
        // If the chain is never matched, the result is 0.
        boolean flag = true;
        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chainID = it.next();
            final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            if (!iStrand.equals(chain) && flag) {
                continue;
            }
            flag = false;
            ArrayList<String> list = (ArrayList<String>)  iStrand.getMonomerNamesInSequentialOrder();

            int pos = list.indexOf(act.getMonomerName());

            // In the strand holding act, the loop starts at pos + 2, so act and the residue right
            // after it are left out. In other strands every residue is counted.
            if (pos >= 0) {
                for (int i = pos + 2; i < list.size(); i++) {
                    IMonomer temp = iStrand.getMonomer(list.get(i));
                    if (temp.getMonomerName().isEmpty() || temp.getMonomerType().
                            isEmpty()) {
                        continue;
                    }
                    IPDBMonomer res = (IPDBMonomer) temp;

                    double dist = ResidueUtility.atomDistanceByID(act, "Ca", res, "Ca");
                    if (dist <= 10) {
                        // c = 3.965 / r and e = c^12 - c^6. At r = 3.965, e = 0. At r = 10, c^6 ≈
                        // 0.0039 and e ≈ -0.0039. Pairs beyond 10 Å add nothing.
                        double c = 3.965 / dist;
                        double term = c * c * c * c * c * c;
                        double e = term * term - term;
                        result += e;
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    IMonomer temp = iStrand.getMonomer(list.get(i));
                    if (temp.getMonomerName().isEmpty() || temp.getMonomerType().
                            isEmpty()) {
                        continue;
                    }
                    IPDBMonomer res = (IPDBMonomer) temp;

                    // Any exception from the distance lookup skips only that residue.
                    try {
                        double dist = ResidueUtility.atomDistanceByID(act, "Ca", res, "Ca");
                        if (dist <= 10) {
                            double c = 3.965 / dist;
                            double term = c * c * c * c * c * c;
                            double e = term * term - term;
                            result += e;
                        }
                    } catch (Exception e) {
                    }

                }
            }
        }
        return result;
    }

    /**
     * Calculates the Lennard-Jones 12-6 term and the electrostatic term of
     * the DGcp energy for one residue.
     *
     * @param act the residue who are in calculation.
     * @param chain the chain who the residue belongs to.
     * @param prot the PDB.
     * @return a tuple with the Lennard-Jones 12-6 term and the electrostatic
     * term respectively.
     */
    public static double[] DGcp_formula_faster(IPDBMonomer act, PDBStrand chain,
            PDBPolymer prot, CDKProperties cdk) {
        double[] prom = MidPoint_faster(prot);
       

        PDBAtom atom = ResidueUtility.getAtomByType("Ca", act);
        // Squared distance of act's Ca from the Ca centroid, the same value R_squared_faster
        // returns.
        double dist = (atom.getPoint3d().x - prom[0]) * (atom.getPoint3d().x - prom[0]) +
                (atom.getPoint3d().y - prom[1]) * (atom.getPoint3d().y - prom[1]) +
                (atom.getPoint3d().z - prom[2]) * (atom.getPoint3d().z - prom[2]);
       // 0 - LJ 12-6 and 1 - Elect
        double[] DGcp = {0, 0};


        // The Lennard-Jones part is delegated. Only the electrostatic part is built in the loop
        // below.
        DGcp[0] = DGcp_LJ12_6_aa_faster(act, chain, prot);

        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chainID = it.next();
            final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();

            // A strand that does not hold act is counted from its first residue.
            int pos = Math.max(0, list.indexOf(act.getMonomerName()));

            for (int i = pos; i < list.size(); i++) {
                IMonomer temp = iStrand.getMonomer(list.get(i));
                if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) {
                    continue;
                }

                double dist_aa = ResidueUtility.atomDistanceByID(act, "Ca", (IPDBMonomer) temp, "Ca");
                // Pairs closer than 4 Å are skipped. This excludes act itself at distance 0 and
                // avoids dividing by zero.
                if (dist_aa >= 4) {
                    double xb = atom.getPoint3d().x - prom[0];
                    double yb = atom.getPoint3d().y - prom[1];
                    double zb = atom.getPoint3d().z - prom[2];
                    // dist2 measures the same Ca as dist, so sqrt(dist * dist2) is the squared
                    // centroid distance. For a Ca 3 Å from the centroid, sqrt(9 * 9) = 9.
                    double dist2 = xb * xb + yb * yb + zb * zb;
                    DGcp[1] -= WeightsFunctions.weightTwoResidues(act, (IPDBMonomer) temp, "ECI", cdk) * Math.sqrt(dist * dist2) / dist_aa;
                }

            }

        }
        return DGcp;
    }
    
        /**
     * This function corresponds to the reduction of the DGcp.
     *
     * @param prot the PDB.
     * @param cdk the CDK properties.
     * @return The external energy for traslation.
     */
    public static double DGcp_red(PDBPolymer prot, CDKProperties cdk) {
        double DGcp_DA = 0;
        double DGcp_elect = 0;

        double R2 = 0;
        double[] midp = MidPoint_faster(prot);


        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chainID = it.next();
            final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            // Unordered names are enough here, because only sums are formed.
            Collection<String> monomerNames = iStrand.getMonomerNames();

            for (Iterator<String> it1 = monomerNames.iterator(); it1.hasNext();) {
                String res = it1.next();
                IMonomer aa = iStrand.getMonomer(res);
                if (aa.getMonomerName().isEmpty() || aa.getMonomerType().isEmpty()) {
                    continue;
                }

                double[] arr = FunctionsTools.DGcp_red_terms((IPDBMonomer) aa, iStrand, prot, cdk);

                DGcp_DA += arr[0];
                DGcp_elect += arr[1];

                PDBAtom atom = ResidueUtility.getAtomByType("Ca", aa);
                R2 += FunctionsTools.R_squared_faster(atom, midp);


            }
        }
        // Dividing by the Ca count gives the mean squared distance, so R is the root-mean-square
        // radius. For Ca atoms at 1 Å and 3 Å, R2 = (1 + 9) / 2 = 5 and R ≈ 2.236.
        R2 /= midp[3];
        double R = Math.sqrt(R2);

        // The electrostatic sum is divided by R, not by R squared as in Gscore.
        return 0.0015 * DGcp_DA + 0.2417 * DGcp_elect / R;

    }



    /**
     * The science "SSI" is calculated here, in "relaxed" mode.
     * This function take in count the most important features.
     * @param aa the residue who is in calculation.
     * @param prot the PDB.
     * @return the score.
     */
    public static double[] DGwat_formula_relaxed_faster(IPDBMonomer aa,
            PDBPolymer prot) {
        double[] result = {0, 0};
        //this if and this else do the science "H"
        if ((Integer) aa.getProperty(Environment.waterMolecules) != 0) {
            result[0] += IndexTools.DGw_shell(aa, prot);
            // With water present, only TRP, TYR and HIS also get the nonpolar term. Other residues
            // get the shell term alone.
            if (aa.getMonomerType().equals("TRP") ||
                    aa.getMonomerType().equals("TYR") ||
                    aa.getMonomerType().equals("HIS")) {
                //It's calculated this way because of the high lost of NP surface when hidrogens are set.
                //And the "H" science is more importante than the "NP" science.
                result[1] += ResidueUtility.areaNP(aa) -
                        (Double) aa.getProperty(Environment.NonPolarSurface);
            }
        } else {
            result[1] += ResidueUtility.areaNP(aa) -
                    (Double) aa.getProperty(Environment.NonPolarSurface);
        }

        return result;
    }

    /**
     * This index is calculated here.
     * @param aa the residue who is in calculation.
     * @param chain the chain who the residue belongs to.
     * @param prot the PDB.
     * @return the score.
     */
    public static double DGc_formula(IPDBMonomer aa,
            PDBStrand chain, PDBPolymer prot) {
        double gc;
        ArrayList<String> list = (ArrayList<String>) chain.getMonomerNamesInSequentialOrder();
        // The first residue of the chain contributes 0. An empty chain throws at list.get(0).
        if (!aa.getMonomerName().equals(list.get(0))) {
            int size = list.size() - 1;
            // Compute the probability of occurrence
            double prob = IndexTools.ResProb(aa, list.indexOf(aa.getMonomerName()), chain.getMonomer(list.get(0)));
            // gc = 2.4788191 * (n - 1) * p * ln p. For n - 1 = 99 and p = 0.5, gc ≈ -85.05. p = 1
            // gives 0, and p = 0 gives NaN because 0 * -Infinity is NaN.
            gc = 2.4788191 * size * prob * Math.log(prob);
        } else {
            gc = 0;
        }

        return gc;
    }

  


    /**
     * Calculated one term of science "G" in "relaxed" mode.
     * @param act the residue who is in calculation.
     * @param prot the PDB.
     * @return the scientific value.
     */
    public static double[] DGMissedHbond_aa(IPDBMonomer act,
            PDBPolymer prot) {

        double result[] = {0, 0};
        double hbdN = 0;
        double hbdO = 0;
        // For PRO, only the backbone O is checked, in the else branch.
        if (!act.getMonomerType().equals("PRO")) {
            Collection<String> strandNames = prot.getStrandNames();
            // the rest of the molecule
            for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
                String chainID = it.next();
                final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
                ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();

                for (String aa : list) {
                    try {
                        if (aa == null) {
                            continue;
                        }
                        IPDBMonomer temp = (IPDBMonomer) iStrand.getMonomer(aa);

                        // Looks for an O of another residue within 2.5 Å of act's H.
                        double distOH = ResidueUtility.atomDistanceByID(act, "H", temp, "O");
                        if (distOH < 2.5) {
                            double distOH2 = distOH * distOH;
                            double distNO = ResidueUtility.atomDistanceByID(act, "N", temp, "O");
                            double distNO2 = distNO * distNO;
                            // Law of cosines for the N-H-O angle, taking the N-H length as 1. For
                            // OH = 2 and NO = 3, cos = (9 - 4 - 1) / -4 = -1, a straight bond.
                            // Below -0.5, the angle is wider than 120°.
                            double cosangle = (distNO2 - distOH2) - 1.0;
                            cosangle /= (-2.0 * distOH);
                            if (cosangle < -0.5) {
                                hbdN += 1.0;
                                // The scan of this strand ends once both bonds are found. Later
                                // strands are still scanned.
                                if (hbdO > 0) break;
                            }
                        }


                        // A PRO partner has no backbone H to donate, so it is skipped as a donor.
                        if (!temp.getMonomerType().equals("PRO")) {
                            distOH = ResidueUtility.atomDistanceByID(act, "O", temp, "H");
                            if (distOH < 2.5) {
                                double distOH2 = distOH * distOH;
                                double distNO = ResidueUtility.atomDistanceByID(act, "O", temp, "N");
                                double distNO2 = distNO * distNO;
                                double cosangle = (distNO2 - distOH2) - 1.0;
                                cosangle /= (-2.0 * distOH);
                                if (cosangle < -0.5) {
                                    hbdO += 1.0;

                                    if (hbdN > 0) break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }

            // Both penalties share one try block, so a failed N lookup also drops the O penalty.
            try {
                PDBAtom N = ResidueUtility.getAtomByType("N", act);

                PDBAtom O = ResidueUtility.getAtomByType("O", act);
                // A penalty applies only when no bond was found and the atom surface is below
                // 0.01.
                if (hbdN == 0 && (Double) N.getProperty(Environment.atomSurface) <
                        0.01) {
                    result[0] += 2.929;
                }

                if (hbdO == 0 && (Double) O.getProperty(Environment.atomSurface) <
                        0.01) {
                    result[1] += 11.715;
                }
            } catch (Exception e) {
            }

        } else { // PRO residues only accept hidrogen bonds
            Collection<String> strandNames = prot.getStrandNames();

            for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
                String chainID = it.next();
                final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
                ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();

                for (String aa : list) {
                    try {
                        if (aa == null) {
                            continue;
                        }
                        IPDBMonomer temp = (IPDBMonomer) iStrand.getMonomer(aa);

                        if (!temp.getMonomerType().equals("PRO")) {
                            double distOH = ResidueUtility.atomDistanceByID(act, "O", temp, "H");
                            if (distOH < 2.5) {
                                double distOH2 = distOH * distOH;
                                double distNO = ResidueUtility.atomDistanceByID(act, "O", temp, "N");
                                double distNO2 = distNO * distNO;
                                double cosangle = (distNO2 - distOH2) - 1.0;
                                cosangle /= (-2.0 * distOH);
                                if (cosangle < -0.5) {
                                    hbdO += 1.0;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }


            try {
                PDBAtom O = ResidueUtility.getAtomByType("O", act);
                if (hbdO == 0 && (Double) O.getProperty(Environment.atomSurface) <
                        0.01) {
                    result[1] += 11.715;
                }
            } catch (Exception e) {
            }

        }



        return result;
    }

    /**
     * It's calculated the square of the distance between a point and an atom,
     * so far off the gyration radius.
     *
     * @param a the atom who its parsed for calculate the distance.
     * @param prom a point used for calculate the distance.
     * @return  the square of the distance between the point and the atom.
     */
    public static double R_squared_faster(PDBAtom a, double[] prom) {
        // The atom must be non-null and have 3D coordinates.
        double x = a.getPoint3d().x - prom[0];
        double y = a.getPoint3d().y - prom[1];
        double z = a.getPoint3d().z - prom[2];
        return x * x + y * y + z * z;
    }

    // Centroid of the Ca atoms (x, y, z) followed by their count.
    public static double[] MidPoint_faster(PDBPolymer prot) {
        double x = 0, y = 0, z = 0, s = 0;
        double[] r = new double[4];

        for (int i = 0; i < prot.getAtomCount(); i++) {
            // Atoms are matched by a symbol ending in "Ca".
            if (prot.getAtom(i).getSymbol().endsWith("Ca")) {
                x += prot.getAtom(i).getPoint3d().x;
                y += prot.getAtom(i).getPoint3d().y;
                z += prot.getAtom(i).getPoint3d().z;
                s += 1.0;
            }
        }
        // With no matching atoms, s is 0 and the centroid is NaN, and so is any radius divided by
        // r[3].
        r[0] = x / s;
        r[1] = y / s;
        r[2] = z / s;
        // The count is returned so callers can turn summed squared distances into a mean.
        r[3] = s;
        return r;

    }

    /**
     * The Scientific "G" is calculated here.
     * @param prot the PDB.
     * @param cdk the CDK properties.
     * @param parameters the weighting parameters.
     * @return the Scientific "G" value.
     */
    public static double Gscore(PDBPolymer prot, CDKProperties cdk, IndicesParameters parameters) {


        double DGw_shell = 0;
        double DGw_anp = 0;
        double DGcp_LJ = 0;
        double DGcp_elect = 0;
        double DGhN = 0;
        double DGhO = 0;
        double RG2 = 0;
        double[] midp = MidPoint_faster(prot);

        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chainID = it.next();
            final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            Collection<String> list = iStrand.getMonomerNamesInSequentialOrder();

            for (Iterator<String> it1 = list.iterator(); it1.hasNext();) {
                String res = it1.next();
                IMonomer aa = iStrand.getMonomer(res);
                if (aa.getMonomerName().isEmpty() || aa.getMonomerType().isEmpty()) {
                    continue;
                }
                double[] arr = FunctionsTools.DGwat_formula_relaxed_faster((IPDBMonomer) aa, prot);
                DGw_shell += arr[0];
                DGw_anp += arr[1];

                // Calculation of US
                arr = FunctionsTools.DGcp_formula_faster((IPDBMonomer) aa, iStrand, prot, cdk);
                // Water terms use WF2/WF1 as in DGwat. WF7 scales the Lennard-Jones, electrostatic
                // and H-bond terms together.
                if (arr != null) {
                    DGcp_LJ += arr[0];
                    DGcp_elect += arr[1];
                }

                // Calculation of HS bonds
                arr = FunctionsTools.DGMissedHbond_aa((IPDBMonomer) aa, prot);

                DGhN += arr[0];
                DGhO += arr[1];
                PDBAtom atom = ResidueUtility.getAtomByType("Ca", aa);

                // A residue without a Ca adds no distance, but the divisor below still counts
                // every Ca atom.
                if (atom != null) {
                    RG2 += FunctionsTools.R_squared_faster(atom, midp);
                }


            }
        }

        double dgh = DGhN + DGhO;


        // RG2 stays squared here. The electrostatic term below is divided by the mean squared
        // radius.
        RG2 /= midp[3];


        return parameters.getWF2() * DGw_shell + parameters.getWF1() * DGw_anp +
                IndicesParameters.getWF7() * (parameters.getWF4() * DGcp_LJ + parameters.getWF5() *
                DGcp_elect / RG2 + dgh);

    }

    /**
     * Sums up the torsional entropies of all residues in a protein.
     * @param prot the PDB.
     * @param log object for retrieve logs.
     * @return the sum of all DGtor calculated.
     */
    public static double sumDGtor(PDBPolymer prot, LogLinesTool log) {
        double sum = 0;

        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chainID = it.next();
            final PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
            Collection<String> list = iStrand.getMonomerNamesInSequentialOrder();
            Iterator<String> it1 = list.iterator();
            while (it1.hasNext()) {
                String res = it1.next();
                IMonomer temp = iStrand.getMonomer(res);
                if (temp.getMonomerName().isEmpty() || temp.getMonomerType().isEmpty()) {
                    continue;
                }
                IPDBMonomer iMonomer = (IPDBMonomer) temp;
                // Each residue receives its strand's full ordered name list.
                sum += IndexTools.DGtor(iMonomer, (ArrayList<String>)  iStrand.getMonomerNamesInSequentialOrder(),
                        iStrand, prot, log);
            }
        }
        return sum;
    }
}
