package uclv.camdbir.protdcal.descriptor.indices.thermodynamic;

import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.functions.FunctionsTools;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Describer for the solvent double layer contributes to DGel, although DGel
 * originates mainly from the kinetic energy of the ions within the diffuse
 * layer. DGel retains the 1/l distance dependence and an important dependence
 * on charge of the contacting partners.
 *
 */
public class DGel extends Index {

    /**
     * Creates an instance of the class to calculate the describer from a
     * protein.
     *
     * @param cdk Wrapper instance to call features from CDK
     * @param log Instroment to write the logs
     * @param parameters Indices parameters object to use
     */
    public DGel(CDKProperties cdk, LogLinesTool log, IndicesParameters parameters) {
        super(cdk, log, parameters);
        name = "DGel";
    }

    /**
     * Sets "DGel" on each residue as a sum over every residue with a Ca atom. Each pair adds -ECI
     * weight * sqrt(r1 * r2) / dist, and the total is scaled by WF5 / (2 * promedio). The cost is
     * quadratic in the residue count.
     */
    @Override
    public void execute(BioPolymer prot) {
        double dg_e=0;
        IMonomer m1 = null, m2;
        PDBAtom a1, a2;
        double dist, r1, r2;
        /*
         * Tirar los nombres de los residuos en una lista donde cada aminoacido tiene el identificador de
         *  cadena y el numro del residuo.
         */
        ArrayList<String> residuelist = DescriptorTools.getAllResidueIDs((PDBPolymer) prot);
        // The mean radius and the midpoint depend only on the protein, so they are computed once
        // before the loops.
        double promedio = IndexTools.Radius2_prom_faster((PDBPolymer) prot);
        double[] prom = FunctionsTools.MidPoint_faster((PDBPolymer) prot);

        for (String aa : residuelist) {
            try {
                if (aa == null) continue;
                // The strand key is the character at index 3 of the residue ID.
                m1 = prot.getStrands().get((aa.charAt(3)) + "").getMonomer(aa);
                a1 = ResidueUtility.getAtomByType("Ca", m1);

                if (a1 != null) {
                    r1 = FunctionsTools.R_squared_faster(a1, prom);

                    for (String res : residuelist) {
                        if (res == null) {
                            continue;
                        }
                        m2 = prot.getStrands().get((res.charAt(3)) + "").getMonomer(res);
                        a2 = ResidueUtility.getAtomByType("Ca", m2);

                        if (a2 == null) {
                            continue;
                        }
                        dist = a1.getPoint3d().distance(a2.getPoint3d());

                        // The cutoff drops the residue paired with itself (dist 0), which would
                        // divide by zero, and any neighbour closer than 4.
                        if (dist >= 4) {
                            r2 = FunctionsTools.R_squared_faster(a2, prom);
                            // Example: r1 = 4, r2 = 9 and dist = 6 give sqrt(36) / 6 = 1, so the
                            // pair subtracts exactly its ECI weight. Each pair is visited in both
                            // orders, once for each residue's sum.
                            dg_e -= WeightsFunctions.weightTwoResidues(m1, m2, "ECI", cdk) * Math.sqrt(r1 * r2) / dist;
                           
                        }
                    }
                }
                // A residue with no Ca atom adds no terms but still gets DGel set here.
                m1.setProperty("DGel", parameters.getWF5()*dg_e / (promedio * 2));
                // The accumulator is shared across residues and must be cleared before the next
                // one, here and on the error path below.
                dg_e = 0;
            } catch (Exception e) {
                dg_e = 0;
                m1.setProperty("DGel", Environment.missingValue);
                log.writeErrorLog("Error obtaining the index DGel for the aminoacid " + m1.getMonomerName()
                        + " in the protein " + prot.getID());
            }
        }
    }
    
    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {

        throw new UnsupportedOperationException("Not supported yet.");
    }

}
