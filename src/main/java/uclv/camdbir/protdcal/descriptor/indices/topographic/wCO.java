/*
 * Stores, for each named residue in each strand, the IndexTools.CO value divided by a denominator
 * from IndexTools.denominador. The denominator is computed once per strand from the strand's
 * sequential residue names, the weight and the monomer count taken from the polymer, not from the
 * strand. Only the three-argument execute is implemented.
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

public class wCO extends Index {

    public wCO(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        name = "wCO";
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
        double value = 0.0;
        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chain = it.next();
            PDBStrand strand = (PDBStrand) prot.getStrand(chain);
            Collection<String> monomerNames = strand.getMonomerNamesInSequentialOrder();
            // Computed before the residue loop and outside the try, so an exception here is not
            // caught and ends execute. The raw cast needs the name collection to be an ArrayList.
            double den = IndexTools.denominador((ArrayList) monomerNames, strand, weight, prot.getMonomerCount(), parameters);
            for (Iterator<String> it1 = monomerNames.iterator(); it1.hasNext();) {
                String aaname = it1.next();
                IMonomer iMonomer = strand.getMonomer(aaname);
                if (!iMonomer.getMonomerType().isEmpty() && !iMonomer.getMonomerName().isEmpty()) {
                    // A missing denominator marks every qualifying residue of the strand as
                    // missing, and CO is never called for them.
                    if (den == Environment.missingValue) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                        continue;
                    }
                    try {
                        value = IndexTools.CO((IPDBMonomer) iMonomer, (ArrayList) monomerNames, strand, weight, parameters, cdk);
                        // A denominator of exactly 0 stores 0 instead of dividing. Otherwise, for
                        // example, a CO value of 6 over a denominator of 3 stores 2.0.
                        iMonomer.setProperty(idx, den == 0 ? 0 : value / den);
                    } catch (Exception e) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                    }
                }
            }
        }
    }
}
