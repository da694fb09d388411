/*
 * Stores the IndexTools.Nc value for each named residue under the caller's key idx. Residues are
 * reached strand by strand through getMonomerNames, not in sequential order. Each call still
 * receives the polymer's strands, so a residue's value is not limited to its own chain. Only the
 * three-argument execute is implemented.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;

public class wNc extends Index {

    public wNc(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        name = "wNc";
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        Collection<String> strandNames = prot.getStrandNames();

// loops over the strands defined for the current molecule
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chain = it.next();
            IStrand strand = prot.getStrand(chain);
            // The order of visits does not matter here, because each residue's result is computed
            // on its own and nothing is accumulated between residues.
            Collection<String> monomerNames = strand.getMonomerNames();
            for (Iterator<String> it1 = monomerNames.iterator(); it1.hasNext();) {
                String aaname = it1.next();
                IMonomer iMonomer = strand.getMonomer(aaname);
                if (!iMonomer.getMonomerName().isEmpty() && !iMonomer.getMonomerType().isEmpty()) {  //aminoacid properties
                    try {
                        // prot.getStrands() is called again for each residue, so each call to Nc
                        // sees the polymer's strands and not only the current strand.
                        double value = IndexTools.Nc((IPDBMonomer) iMonomer, prot.getStrands(), weight, parameters, cdk);
                        iMonomer.setProperty(idx, value);
                    } catch (Exception e) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                    }
                }
            }
        }
    }
}
