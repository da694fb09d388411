/*
 * Stores the IndexTools.LCO value for each named residue of each strand under the caller's key
 * idx, visiting each strand's residues in sequential order. Each call receives the residue, the
 * strand's full ordered name list, the weight and the polymer's monomer count. A residue's value
 * can therefore depend on its position in the chain and on the size of the polymer. The value is
 * stored as returned. Only the three-argument execute is implemented.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;

public class wLCO extends Index {

    public wLCO(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        name = "wLCO";
    }

    @Override
    public void execute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {

        // Overwritten for each residue. A residue whose calculation fails gets the missing value,
        // never the previous residue's result.
        double value = 0.0;
        Collection<String> strandNames = prot.getStrandNames();

// loops over the strands defined for the current molecule
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chain = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(chain);
            Collection<String> monomerNames = iStrand.getMonomerNamesInSequentialOrder();
            for (Iterator<String> it1 = monomerNames.iterator(); it1.hasNext();) {
                String aaname = it1.next();
                IMonomer iMonomer = iStrand.getMonomer(aaname);

                if (!iMonomer.getMonomerType().isEmpty() && !iMonomer.getMonomerName().isEmpty()) {
                    //aminoacid properties
                    try {
                        // The count comes from the whole polymer, not from iStrand, so changing
                        // another chain can change this residue's value. The raw list cast must
                        // succeed, or the residue gets the missing value.
                        value = IndexTools.LCO((IPDBMonomer) iMonomer,
                                (ArrayList) monomerNames, iStrand, weight, prot.getMonomerCount(), parameters, cdk);
                            iMonomer.setProperty(idx, value);
                    } catch (Exception ex) {

                        iMonomer.setProperty(idx, Environment.missingValue);
                    }
                }
            }
        }
    }
}
