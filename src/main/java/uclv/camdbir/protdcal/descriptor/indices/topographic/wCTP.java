/*
 * Divides a per-residue IndexTools.CTP value by a denominator for the whole strand from
 * IndexTools.denominador, and writes the ratio under the caller's key idx. For each strand the
 * sequential residue list is fetched once. The denominator is built from that list, the weight and
 * the polymer's monomer count. Then each named residue is scored against the same list. Only the
 * three-argument execute is implemented.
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

public class wCTP extends Index {

    public wCTP(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        name = "wCTP";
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

        double value = 0;
        // Declared outside the strand loop but reassigned at the start of each strand, so one
        // strand's denominator is never applied to another strand.
        double den = 0;
        Collection<String> strandNames = prot.getStrandNames();
// loops over the strands defined for the current molecule
        for (Iterator<String> it = strandNames.iterator(); it.hasNext();) {
            String chain = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(chain);
            Collection residues = iStrand.getMonomerNamesInSequentialOrder();
            // An exception from this call leaves execute, because the call sits outside the try.
            // The raw types mean each name is cast back to String as the loop reads it.
            den = IndexTools.denominador((ArrayList) residues, iStrand, weight, prot.getMonomerCount(), parameters);
            for (Iterator it1 = residues.iterator(); it1.hasNext();) {
                String aaname = (String) it1.next();
                IMonomer iMonomer = iStrand.getMonomer(aaname);

                // This is the same test the other indices use, written in De Morgan form: a
                // residue is scored only when both its name and its type are non-empty.
                if (!(iMonomer.getMonomerName().isEmpty() || iMonomer.getMonomerType().isEmpty())) {//aminoacid properties
                    if (den == Environment.missingValue) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                        continue;
                    }
                    try {
                        value = IndexTools.CTP((IPDBMonomer) iMonomer, (ArrayList) residues, iStrand, weight, parameters, cdk);
                        // With a CTP value of 4.5 and a den of 1.5, the stored ratio is 3.0. A den
                        // of exactly 0 stores 0 instead of dividing.
                        iMonomer.setProperty(idx, den == 0 ? 0 : value / den);
                    } catch (Exception e) {
                        iMonomer.setProperty(idx, Environment.missingValue);
                    }
                }
            }
        }
    }
}
