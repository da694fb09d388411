/*
 * Computes DA as the difference between a residue's surface from ResidueUtility.surface and a
 * reference area already stored on the monomer under Environment.aminoAcidArea, and writes it to
 * the property DA. execute visits every monomer of every strand whose name is non-empty. The
 * reference property must be set before this runs; the per-residue catch turns any failure into
 * Environment.missingValue plus an error log line.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class DA extends Index {

    public DA(LogLinesTool log) {
        super(log);
        this.name = "DA";
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot) {
        IStrand iStrand = null;
        Map<String, IMonomer> monomers;
        IMonomer iMonomer = null;
        Map<String, IStrand> strands = prot.getStrands();
        for (Map.Entry<String, IStrand> entry : strands.entrySet()) {
            iStrand = entry.getValue();
            monomers = iStrand.getMonomers();
            for (Map.Entry<String, IMonomer> residue : monomers.entrySet()) {
                iMonomer = residue.getValue();
                if (!iMonomer.getMonomerName().isEmpty()) {
                    try {
                        // If the reference property is absent, unboxing the null Double throws a
                        // NullPointerException, which lands in the catch. For example, a surface
                        // of 120.0 with a stored value of 150.0 gives DA = -30.0.
                        iMonomer.setProperty("DA", (ResidueUtility.surface(iMonomer) - (Double) iMonomer.getProperty(Environment.aminoAcidArea)));

                    } catch (Exception ex) {
                        iMonomer.setProperty("DA", Environment.missingValue);
                        log.writeErrorLog("Error obtaining the index DA for the aminoacid " + iMonomer.getMonomerName()+" in the protein "+prot.getID());
                    }
                }
            }

        }
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
