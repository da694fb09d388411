package uclv.camdbir.protdcal.descriptor.indices.thermodynamic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * 'DGs' or Solvation energy. Energy of transference from the protein skin from
 * its unfolded to its folded conformation in water solution. Roughly calculated
 * as DGs(F) minus DGs(U).
 */
public class DGs extends Index {

    /**
     * Creates an instance of the class to calculate the describer from a
     * protein.
     *
     * @param cdk Wrapper instance to call features from CDK
     * @param log Instroment to write the logs
     */
    public DGs(CDKProperties cdk, LogLinesTool log) {
        super(cdk, log);
        name = "DGs";
    }

    /**
     * Sets "DGs" on each monomer as the folded minus the unfolded surface free energy. Both are
     * weighted by the residue's HP from CDK.
     */
    @Override
    public void execute(BioPolymer prot) {

        IMonomer iMonomer;
        double value = 0;
        String aaname;

        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> chain = strandNames.iterator(); chain.hasNext();) {
            String id = chain.next();
            IStrand strand = prot.getStrand(id);

            Collection<String> monomerNames = strand.getMonomerNames();

            for (Iterator<String> aa = monomerNames.iterator(); aa.hasNext();) {
                aaname = aa.next();
                iMonomer = strand.getMonomer(aaname);

                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                // Monomers with an empty name or type get no DGs at all, not the missing value.
                if (iMonomer.getMonomerType().isEmpty()) {
                    continue;
                }

                try {
                    // Folded goes in first and unfolded is subtracted; swapping them flips the
                    // sign. Example: folded 3.2 and unfolded 1.2 give 2.0.
                    value = DescriptorTools.SuperficialFreeEnergyFolded(iMonomer, WeightsFunctions.weightResidue(iMonomer, "HP", cdk));

                    value -= DescriptorTools.SuperficialFreeEnergyUnfolded(iMonomer, WeightsFunctions.weightResidue(iMonomer, "HP", cdk));
                    // Set only after both terms succeed. A failure in either one leaves the
                    // missing value, never a half result.
                    iMonomer.setProperty("DGs", value);
                } catch (Exception e) {

                    iMonomer.setProperty("DGs", Environment.missingValue);
                    log.writeErrorLog("Error obtaining the index DGs for the aminoacid " + iMonomer.getMonomerName()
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
