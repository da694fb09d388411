package uclv.camdbir.protdcal.descriptor.indices.thermodynamic;

import java.util.ArrayList;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Describer for the configurational free energy that can have an effect on the
 * hydrophobic interactions in the protein folding. DGc is most commonly an
 * entropic term associated with the ordering of the peptide chain, conforming
 * the protein.
 *
 */
public class DGcf extends Index {

    /**
     * Creates an instance of the class to calculate the describer from a
     * protein.
     *
     * @param log Instroment to write the logs
     */
    public DGcf(LogLinesTool log) {
        super(log);
        name = "DGc(F)";
    }

    /**
     * Sets "DGc(F)" on each monomer, walking every strand in sequence order because the first
     * residue is handled apart.
     */
    @Override
    public void execute(BioPolymer prot) {

        PDBStrand iStrand;
        IMonomer iMonomer;
        double value = 0;
        double prob = 0;
        Map<String, IStrand> strands = prot.getStrands();
        for (Map.Entry<String, IStrand> entry : strands.entrySet()) {

            iStrand = (PDBStrand) entry.getValue();

            // Strands with an empty name are skipped whole, so their monomers get no DGc(F).
            if (iStrand.getStrandName().isEmpty()) {
                continue;
            }
            // Order matters here: entry 0 is the residue fixed at 0 just below. This read happens
            // outside the per-residue try, so the strand must hold at least one monomer.
            ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
            int size = list.size();
            //Index is not defined for the residue at position 0 of the protein
            iStrand.getMonomer(list.get(0)).setProperty("DGc(F)", 0d);
            for (int i = 1; i < size; i++) {
                iMonomer = iStrand.getMonomer(list.get(i));
                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                if (iMonomer.getMonomerType().isEmpty()) {
                    continue;
                }
                try {
                    // The effective length change sees all strands but is computed for this
                    // strand's residue.
                    value = DescriptorTools.EffectiveLengthChange((IPDBMonomer) iMonomer, prot.getStrands(),
                            iStrand.getStrandName());

                    // The missing value is kept unscaled so it stays recognizable. Any other value
                    // is scaled, e.g. 2.0 becomes -10.30912.
                    if (value != Environment.missingValue)
                        value = value * -5.15456;

                    iMonomer.setProperty("DGc(F)", value);

                } catch (Exception e) {
                    iMonomer.setProperty("DGc(F)", Environment.missingValue);
                    log.writeErrorLog("Error obtaining the index Gc(F) for the aminoacid " + iMonomer.getMonomerName()
                            + " in the protein " + prot.getID());
                }
            }

        }

    }
    
    /**
     * Always throws; only execute(BioPolymer) is supported.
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
