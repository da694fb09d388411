/*
 * Computes the Gw(F) index per residue and stores it on each monomer under the key Gw(F). execute
 * visits every strand and monomer of the protein. A residue with a nonzero
 * ResidueUtility.Superficial value gets IndexTools.Gwf_formula, which is given the whole protein
 * as a PDBPolymer; any other residue gets 0.0 directly. Any exception, including a failed cast
 * when the input is not PDB-backed, is caught per residue, stored as Environment.missingValue and
 * logged, so the loop continues.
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
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class Gwf extends Index {

    public Gwf(LogLinesTool log) {
        super(log);
        this.name = "Gw(F)";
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
                if (!iMonomer.getMonomerName().isEmpty() && !iMonomer.getMonomerType().isEmpty()) {
                    try {
                        // A zero result from Superficial skips the formula: for example, a
                        // Superficial of 0 yields Gw(F) = 0.0 without Gwf_formula being called.
                        if (ResidueUtility.Superficial(iMonomer) != 0) {
                            // Both casts sit inside the try, so a plain BioPolymer or a non-PDB
                            // monomer ends in the catch branch rather than escaping execute.
                            value = (IndexTools.Gwf_formula((IPDBMonomer) iMonomer, (PDBPolymer) prot));
                            iMonomer.setProperty("Gw(F)", value);
                        } else {
                            iMonomer.setProperty("Gw(F)", 0.0);
                        }
                    } catch (Exception e) {
                        iMonomer.setProperty("Gw(F)", Environment.missingValue);
                        log.writeErrorLog("Error obtaining the index Gw(F) for the aminoacid " + iMonomer.getMonomerName() + " in the protein " + prot.getID());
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
