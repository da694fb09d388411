/*
 * Assigns each residue its Phi torsion angle in degrees, computed by
 * DihedralAngles.torsionAngleDegree from the residue and the one before it in sequential order,
 * with the direction flag false. Strands are visited in getStrandNames order. The flag variable
 * gives the very first residue of the first strand 0.0, and this happens only once. Failures are
 * stored as Environment.missingValue and are not logged by this class, though the log is passed
 * into torsionAngleDegree.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.DihedralAngles;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class Phi extends Index {

    public Phi(CDKProperties cdk, IndicesParameters parameters, LogLinesTool log) {
        super(cdk, parameters);
        this.name = "Phi";
        // The log is not passed to super, so it is set here; execute hands it to
        // torsionAngleDegree.
        this.log = log;

    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot) {
        PDBStrand iStrand = null;
        String chain;
        double value = 0.0;
        ArrayList<String> aminoacids;
        Iterator<String> it;
        Collection<String> strands;
        boolean flag = true;
        strands = prot.getStrandNames();
        it = strands.iterator();
        while (it.hasNext()) {
            chain = it.next();
            iStrand = (PDBStrand) prot.getStrand(chain);
            int i = 0;
            // Sequential order is what makes index i - 1 the residue preceding index i in the
            // chain.
            aminoacids = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
            // the very first residue of the protein has no predecessor
            if (flag) {
                iStrand.getMonomer(aminoacids.get(0)).setProperty("Phi", 0.0);
                flag = false;
                i++;
            }
            IMonomer a_1_act;
            IMonomer a_2_Prev;
            // For strands after the first, i starts at 0, so get(-1) throws and the catch stores
            // Environment.missingValue for that strand's first residue.
            for (; i < aminoacids.size(); i++) {
                a_1_act = iStrand.getMonomer(aminoacids.get(i));
                if (!a_1_act.getMonomerName().isEmpty() && !a_1_act.getMonomerType().isEmpty()) {
                    try {
                        a_2_Prev = iStrand.getMonomer(aminoacids.get(i - 1));
                        // The false flag selects the preceding-residue form; Psi passes true
                        // together with the following residue.
                        value = (new DihedralAngles()).torsionAngleDegree(a_1_act, a_2_Prev, false, (PDBPolymer) prot, log);
                        if (value == Environment.missingValue) {
                            a_1_act.setProperty("Phi", Environment.missingValue);
                        } else {
                            a_1_act.setProperty("Phi", value);
                        }
                    } catch (Exception ex) {
                        a_1_act.setProperty("Phi", Environment.missingValue);
                    }
                }
            }
        }
    }
}
