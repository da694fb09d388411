/*
 * Computes the HBd index for each residue of a protein and stores it as a monomer property named
 * HBd. execute iterates strands by name and, within each, monomers by name, handing each
 * qualifying residue together with the whole protein to IndexTools.Hbond. The residue and protein
 * are cast to their PDB types, so the input must be PDB-backed. A failure for one residue is
 * recorded as Environment.missingValue and logged without aborting the others.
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
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class HBd extends Index {

    public HBd(LogLinesTool log) {
        super(log);
        this.name = "HBd";
    }

    @Override
    public void execute(BioPolymer prot) {

        IMonomer iMonomer = null;
        double value = 0.0;
        IStrand iStrand = null;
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
                // Only residues with both a name and a type are scored; the others are left
                // without an HBd property.
                if (!iMonomer.getMonomerName().isEmpty() && !iMonomer.getMonomerType().isEmpty()) {
                    try {
                        value = IndexTools.Hbond((IPDBMonomer) iMonomer, (PDBPolymer) prot);
                        iMonomer.setProperty("HBd", value);
                    } catch (Exception e) {
                        iMonomer.setProperty("HBd", Environment.missingValue);
                        log.writeErrorLog("Error obtaining the index HBd for the aminoacid " + iMonomer.getMonomerName()+" in the protein "+prot.getID());
                    }
                }
            }
        }
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        // Only the single-argument execute computes HBd; this overload and the next one throw.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
