/*
 * Assigns each residue of a PDB-based protein a Lennard-Jones interaction energy, stored under the
 * key "DGLJ". Strands and residues are walked by name, and residues with an empty name or type are
 * skipped. The energy comes from IndexTools.DGcp_LJ12_6_aa, using the IndicesParameters handed to
 * the constructor. A residue whose calculation throws gets Environment.missingValue and an
 * error-log line.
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
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;

/**
 * DGLJ or free energy. Lennard Jones interaction energy
 */
public class DGLJ extends Index {

    /**
     * Creates an instance of the class to calculate the describer
     * @param parameters Indices parameters object to use
     */
    public DGLJ(IndicesParameters parameters) {
        // The parameters kept by the superclass are passed unchanged to the energy calculation for
        // every residue.
        super(parameters);
        name = "DGLJ";
    }
    
    @Override
    public void execute(BioPolymer prot) {        
        double value = 0;
        IMonomer iMonomer=null;
        String aaname;

        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> chain = strandNames.iterator(); chain.hasNext();) {
            String id = chain.next();
            IStrand strand = prot.getStrand(id);

            Collection<String> monomerNames = strand.getMonomerNames();

            for (Iterator<String> aa = monomerNames.iterator(); aa.hasNext();) {
                aaname = aa.next();
                iMonomer = strand.getMonomer(aaname);

                // These checks run outside the try, so an exception here stops the whole run
                // instead of marking a single residue.
                if (iMonomer.getMonomerName().isEmpty()) {
                        continue;
                }
                if (iMonomer.getMonomerType().isEmpty()) continue;

                try {
                    // The casts require PDB classes; a monomer or polymer of another type raises
                    // ClassCastException, which the catch turns into the missing value for that
                    // residue.
                    value = IndexTools.DGcp_LJ12_6_aa((IPDBMonomer) iMonomer, (PDBPolymer) prot,parameters);
                    iMonomer.setProperty("DGLJ", value);

                } catch (Exception e) {
                    iMonomer.setProperty("DGLJ", Environment.missingValue);
                    log.writeErrorLog("Error obtaining the index DGLJ for the aminoacid " + iMonomer.getMonomerName()
                            + " in the protein " + prot.getID());
                }

            }
        }
    }
    
    /**
     * Weighted and property-list variants always throw, so callers must use the single-argument
     * execute.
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
