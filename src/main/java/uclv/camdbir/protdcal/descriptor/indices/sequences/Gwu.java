/*
 * Computes the Gw(U) value for each named residue of every strand and stores it on that residue
 * under the key "Gw(U)". Each residue needs a water-molecule count stored earlier under
 * Environment.waterMolecules. That count decides whether the shared formula in IndexTools runs,
 * gives zero, or is replaced by the missing-value marker. Only the single-argument execute does
 * any work; the other overloads throw.
 */
package uclv.camdbir.protdcal.descriptor.indices.sequences;

import java.util.ArrayList;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * 'Gw(U)' or Interaction energy in regard of the protein skin in its unfolded
 * state (Hydrogen bond formation at the surface of the protein).
 */
public class Gwu extends Index {

    /**
     * Creates an instance of the class to calculate the describer from a
     * protein.
     *
     * @param log Instroment to write the logs
     */
    public Gwu(LogLinesTool log) {
        super(log);
        // The label matches the property key written below, so keep the two texts in step if
        // either changes.
        name = "Gw(U)";
    }

    @Override
    public void execute(BioPolymer prot) {

        IStrand iStrand;
        IMonomer iMonomer;
        double value = 0;
        Map<String, IStrand> strands = prot.getStrands();
        for (Map.Entry<String, IStrand> entry : strands.entrySet()) {

            iStrand = entry.getValue();
            Map<String, IMonomer> monomers = iStrand.getMonomers();
            for (Map.Entry<String, IMonomer> residue : monomers.entrySet()) {

                iMonomer = residue.getValue();
                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                try {
                    // If the property was never set, the cast yields null and unboxing it throws;
                    // the catch then records the missing value for this residue only.
                    int wMol = (Integer) iMonomer.getProperty(Environment.waterMolecules);

                    // The count may hold the integer missing marker, in which case the residue
                    // gets the double missing marker and the formula is not called.
                    if (wMol == Environment.missingValueInt) {
                        iMonomer.setProperty("Gw(U)", Environment.missingValue);
                        continue;
                    }
                    // A residue with no nearby water molecules contributes exactly zero without
                    // calling the formula.
                    if (wMol != 0) {
                        value = IndexTools.Gwu_formula(iMonomer, prot);
                    } else {
                        value = 0;
                    }
                    iMonomer.setProperty("Gw(U)", value);
                } catch (Exception e) {

                    iMonomer.setProperty("Gw(U)", Environment.missingValue);
                    log.writeErrorLog("Error obtaining the index Gw(U) for the aminoacid " + iMonomer.getMonomerName()
                            + " in the protein " + prot.getID());
                }
            }
        }

    }
    
    /**
     * Weighted and property-list variants are not implemented for this index, and calling them
     * always throws.
     */
    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
