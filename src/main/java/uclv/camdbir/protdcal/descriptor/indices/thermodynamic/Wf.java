/*
 * Computes the W(F) index for every residue and stores it on the monomer under the key W(F).
 * execute walks each strand and monomer, casting the residue to IPDBMonomer and the protein to
 * PDBPolymer before calling DescriptorTools.NumberOfNearWaterMoleculesFolded, which therefore
 * receives the full protein and not just the residue. Errors are handled per residue: the property
 * is set to Environment.missingValue and a line naming the residue and protein ID goes to the
 * error log.
 */
package uclv.camdbir.protdcal.descriptor.indices.thermodynamic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class Wf extends Index {

    public Wf(LogLinesTool log) {
        super(log);
        this.name = "W(F)";
    }

    @Override
    public void execute(BioPolymer prot) {
        IStrand iStrand = null;
        IMonomer iMonomer = null;
        double value = 0.0;
        String id;
        Collection<String> strands = prot.getStrandNames();
        Iterator<String> chain = strands.iterator();
        while (chain.hasNext()) {
            id = chain.next();            
            iStrand = prot.getStrand(id);
            Collection<String> monomers = iStrand.getMonomerNames();
            Iterator<String> aa = monomers.iterator();
            String aaname;
            while (aa.hasNext()) {
                aaname = aa.next();
                iMonomer = iStrand.getMonomer(aaname);
                // Residues lacking a name or type are skipped entirely, so they carry no W(F)
                // property afterwards, and readers of W(F) must tolerate its absence.
                if (!iMonomer.getMonomerName().isEmpty() && !iMonomer.getMonomerType().isEmpty()) {
                    try {
                        // A ClassCastException from either cast is caught below like any other
                        // failure.
                        value = DescriptorTools.NumberOfNearWaterMoleculesFolded((IPDBMonomer) iMonomer, (PDBPolymer) prot);
                        iMonomer.setProperty("W(F)", value);
                    } catch (Exception e) {
                        iMonomer.setProperty("W(F)", Environment.missingValue);
                        log.writeErrorLog("Error obtaining the index W(F) for the aminoacid " + iMonomer.getMonomerName()+" in the protein "+prot.getID());
                    }
                }
            }
        }
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
