/*
 * Computes DAnp as the nonpolar area from ResidueUtility.areaNP minus the value already stored on
 * the monomer under Environment.NonPolarSurface, and saves the difference in the property DAnp.
 * execute goes over every monomer of every strand and skips only residues with an empty name. The
 * stored property must exist beforehand; when it is missing or either step throws, the residue
 * gets Environment.missingValue and the failure is logged.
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

public class DAnp extends Index {

    public DAnp(LogLinesTool log) {
        super(log);
        this.name = "DAnp";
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
                        // A null stored value fails on unboxing and is caught below. For example,
                        // areaNP 80.0 against a stored 65.0 yields DAnp = 15.0.
                        iMonomer.setProperty("DAnp", (ResidueUtility.areaNP(iMonomer)-(Double)iMonomer.getProperty(Environment.NonPolarSurface)));
                    } catch (Exception ex) {
                        iMonomer.setProperty("DAnp", Environment.missingValue);
                        log.writeErrorLog("Error obtaining the index DAnp for the aminoacid " + iMonomer.getMonomerName()+" in the protein "+prot.getID());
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
