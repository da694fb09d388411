/*
 * Computes a value with IndexTools.lnFD_formula for each named residue of each strand in a polymer
 * and stores it on that residue under the key "lnFD". Only the one-argument execute is
 * implemented. The other two overloads throw UnsupportedOperationException.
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
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;

public class lnFD extends Index {

    public lnFD() {
        name = "lnFD";
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot) {

        // Reassigned for each residue and never accumulated, so the order in which residues are
        // visited does not change any result.
        double value = 0;
        Collection<String> strandNames = prot.getStrandNames();

// loops over the strands defined for the current molecule
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chain = it.next();
            IStrand strand = prot.getStrand(chain);
            Collection<String> monomerNames = strand.getMonomerNames();
            for (Iterator<String> it1 = monomerNames.iterator(); it1.hasNext();) {
                String aaname = it1.next();
                IMonomer iMonomer = strand.getMonomer(aaname);

                // A residue with an empty type or name is skipped and gets no "lnFD" property at
                // all, unlike a residue whose calculation fails.
                if (!iMonomer.getMonomerType().isEmpty() && !iMonomer.getMonomerName().isEmpty()) {//aminoacid properties
                    try {
                        value = IndexTools.lnFD_formula((IPDBMonomer) iMonomer, strand);
                        iMonomer.setProperty("lnFD", value);
                    } catch (Exception e) {
                        iMonomer.setProperty("lnFD", Environment.missingValue);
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
