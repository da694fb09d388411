/*
 * Stores a DGw value on each residue that has a non-empty name and type, across all strands. The
 * value depends on a water-molecule count stored earlier under Environment.waterMolecules. A
 * non-zero count scales IndexTools.DGw_shell by the WF2 weight from IndicesParameters, and a zero
 * count gives 0. A missing or wrongly typed count, a non-PDB object or a calculation error ends in
 * Environment.missingValue plus an error-log line for that residue.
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
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * 'DGw' or free energy of interaction between the side chain of an amino acid
 * and water molecules around it inside the protein.
 */
public class DGw extends Index {

    /**
     * Creates an instance of the class to calculate the describer from a
     * protein.
     *
     * @param log Instroment to write the logs
     * @param parameters Indices parameters object to use
     */
    public DGw(LogLinesTool log, IndicesParameters parameters) {
        super(log, parameters);
        name = "DGw";
    }

    @Override
    public void execute(BioPolymer prot) {

        double value = 0;
        String aaname;

        Collection<String> strandNames = prot.getStrandNames();
        for (Iterator<String> chain = strandNames.iterator(); chain.hasNext();) {
            String id = chain.next();
            IStrand strand = prot.getStrand(id);

            Collection<String> monomerNames = strand.getMonomerNames();

            for (Iterator<String> aa = monomerNames.iterator(); aa.hasNext();) {
                aaname = aa.next();
                IMonomer iMonomer = strand.getMonomer(aaname);

                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                if (iMonomer.getMonomerType().isEmpty()) {
                    continue;
                }

                try {
                    // The count must have been set by an earlier step; if it is absent, the null
                    // from getProperty fails on unboxing and the residue is marked missing.
                    int wMol = (Integer) iMonomer.getProperty(Environment.waterMolecules);
                    // Only a zero count skips the calculation; every other value goes through the
                    // shell formula.
                    if (wMol != 0) {
                        // Worked example: if WF2 is 0.5 and DGw_shell returns -4.0, the stored DGw
                        // is -2.0.
                        value =  parameters.getWF2() * IndexTools.DGw_shell((IPDBMonomer) iMonomer, (PDBPolymer) prot);
                    } else {
                        value = 0;
                    }
                    // Residues skipped by the empty-name or empty-type checks get no DGw property,
                    // so consumers must allow for it being absent.
                    iMonomer.setProperty("DGw", value);
                } catch (Exception e) {

                    iMonomer.setProperty("DGw", Environment.missingValue);
                    log.writeErrorLog("Error obtaining the index DGw for the aminoacid " + iMonomer.getMonomerName()
                            + " in the protein " + prot.getID());
                }
            }
        }

    }
    
    /**
     * Weighted and property-list variants always throw; only the single-argument execute produces
     * DGw.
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
