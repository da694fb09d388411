/*
 * Stores each residue's surface area, as returned by ResidueUtility.surface, in the monomer
 * property A. execute iterates the strand map and each strand's monomer map directly. Unlike the
 * thermodynamic indices, it checks only the monomer name, so residues with an empty type are still
 * processed. A failure for one residue writes Environment.missingValue and logs the residue and
 * protein ID.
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

public class Area extends Index {

    public Area(LogLinesTool log) {
        super(log);
        this.name = "A";
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {

        // Only execute(BioPolymer) is implemented; this overload and the three-argument one throw.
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
                // An empty name excludes the residue, which then receives no A property.
                if (!iMonomer.getMonomerName().isEmpty()) {
                    try {
                        iMonomer.setProperty("A", (ResidueUtility.surface(iMonomer)));

                    } catch (Exception ex) {
                        iMonomer.setProperty("A", Environment.missingValue);
                        log.writeErrorLog("Error obtaining the index A for the aminoacid " + iMonomer.getMonomerName()+" in the protein "+prot.getID());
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
