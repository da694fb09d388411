package uclv.camdbir.protdcal.descriptor.indices.sequences;

import java.util.ArrayList;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * 'Gs(U)' or External energy difference in regard of the protein surface in its
 * unfolded state (Hydrophobicity).
 *
 * A peptide with a given composition is likely to have a large difference in
 * energy on passing from the inside of the coil to its surface if it is
 * predominantly comprised of hydrophobic residues.
 */
public class Gsu extends Index {

    /**
     * Creates an instance of the class to calculate the describer from a
     * protein.
     *
     * @param cdk Wrapper instance to call features from CDK
     * @param log Instroment to write the logs
     */
    public Gsu(CDKProperties cdk, LogLinesTool log) {
        super(cdk, log);
        name = "Gs(U)";
    }

    /**
     * Sets "Gs(U)" on every named monomer of every strand. A failure on one residue stores
     * Environment.missingValue for it, logs the error, and moves on to the next residue.
     */
    @Override
    public void execute(BioPolymer prot) {

        IStrand iStrand;
        IMonomer iMonomer;
        double value = 0;
        // This local shadows the inherited field name, which keeps the value "Gs(U)".
        String name;
        double hp;
        Map<String, IStrand> strands = prot.getStrands();

        for (Map.Entry<String, IStrand> entry : strands.entrySet()) {

            iStrand = entry.getValue();

            Map<String, IMonomer> monomers = iStrand.getMonomers();
            for (Map.Entry<String, IMonomer> residue : monomers.entrySet()) {

                iMonomer = residue.getValue();

                name = iMonomer.getMonomerName();
                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                try {

                    // Names starting with B, X, Z, U, O or J are treated as non-classic residues.
                    // Their HP comes from the IndexTools.HP table through a three-letter
                    // translation instead of the CDK weighting.
                    if (!(name.charAt(0) == 'B' || name.charAt(0) == 'X' || name.charAt(0) == 'Z'
                            || name.charAt(0) == 'U' || name.charAt(0) == 'O'
                            || name.charAt(0) == 'J')) {

                        hp = WeightsFunctions.weightResidue(iMonomer, "HP", cdk);

                    } else {

                        hp = IndexTools.getPropertyForNonClassicResidue("HP",
                                IndexTools.translateSpecialResidueToThreeLetterCode(name), IndexTools.HP);
                    }

                    // A missing HP is stored as the missing value and never fed into the energy
                    // formula.
                    if (hp == Environment.missingValue) {

                        iMonomer.setProperty("Gs(U)", Environment.missingValue);
                        continue;

                    }

                    value = DescriptorTools.SuperficialFreeEnergyUnfolded(iMonomer, hp);
                    iMonomer.setProperty("Gs(U)", value);

                } catch (Exception e) {

                    iMonomer.setProperty("Gs(U)", Environment.missingValue);
                    log.writeErrorLog("Error obtaining the index Gs(U) for the aminoacid " + iMonomer.getMonomerName()
                            + " in the protein " + prot.getID());
                }
            }
        }

    }
    
    /**
     * Only the single-argument execute is implemented; this overload and the next always throw.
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
