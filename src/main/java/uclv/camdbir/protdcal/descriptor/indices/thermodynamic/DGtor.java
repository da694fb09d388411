/*
 * Computes a torsion-strain value for each residue of every strand and stores it under the key
 * "DGtor". Each strand is treated as a PDBStrand, and residues with an empty name or type are
 * skipped. IndexTools.DGtor receives the residue, its strand's residue names in sequential order,
 * the strand, the whole polymer and the log. A failure affects only that residue, which gets
 * Environment.missingValue and an error-log line.
 */
package uclv.camdbir.protdcal.descriptor.indices.thermodynamic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Torsion strain of a peptide joining a protein chain
 */
public class DGtor extends Index {

    /**
     * Creates an instance of the class to calculate the describer from a
     * protein.
     *
     * @param log Instroment to write the logs
     */
    public DGtor(LogLinesTool log) {
        super(log);
        name = "DGtor";
    }

    @Override
    public void execute(BioPolymer prot) {

        double value = 0;
        IMonomer iMonomer = null;
        String aaname;

        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> chain = strandNames.iterator(); chain.hasNext();) {
            String id = chain.next();

            // This cast sits outside the try, so a strand that is not a PDBStrand ends the whole
            // run with ClassCastException.
            PDBStrand strand = (PDBStrand) prot.getStrand(id);

            Collection<String> monomerNames = strand.getMonomerNames();

            for (Iterator<String> aa = monomerNames.iterator(); aa.hasNext();) {
                aaname = aa.next();
                iMonomer = strand.getMonomer(aaname);

                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                if (iMonomer.getMonomerType().isEmpty()) {
                    continue;
                }

                try {
                    
                    // The sequential name list is fetched again for each residue and must be an
                    // ArrayList; any other list type fails the cast and is caught for that residue
                    // alone.
                    value = IndexTools.DGtor((IPDBMonomer) iMonomer,
                            (ArrayList<String>) strand.getMonomerNamesInSequentialOrder(), strand, (PDBPolymer) prot, log);

                    iMonomer.setProperty("DGtor", value);

                } catch (Exception e) {
                    // Residues skipped by the empty checks get no DGtor property at all, unlike
                    // failing ones, which carry the missing marker.
                    iMonomer.setProperty("DGtor", Environment.missingValue);
                    log.writeErrorLog("Error obtaining the index DGtor for the aminoacid " + iMonomer.getMonomerName()
                            + " in the protein " + prot.getID());
                }
            }
        }
    }
    
    /**
     * Weighted and property-list variants are not implemented here and always throw.
     */
    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {

        throw new UnsupportedOperationException("Not supported yet.");
    }
}
