/*
 * Computes the Gs(F) index for every residue of a protein and stores it as a monomer property
 * under the key Gs(F). The single-argument execute walks each strand by name and each monomer by
 * name. It weights the residue with the HP scheme through WeightsFunctions and passes that weight
 * to DescriptorTools.SuperficialFreeEnergyFolded. A residue whose computation throws gets
 * Environment.missingValue and an error log line instead, so one bad residue does not stop the
 * rest; the other execute overloads are not implemented.
 */
package uclv.camdbir.protdcal.descriptor.indices.thermodynamic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class Gsf extends Index {

    public Gsf(CDKProperties cdk, LogLinesTool log) {
        super(cdk,log);
        // The name equals the property key written in execute, so the two must be kept in step.
        this.name = "Gs(F)";
        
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
                // Residues with an empty name or type are skipped and receive no Gs(F) property at
                // all, not even the missing value.
                if (!iMonomer.getMonomerName().isEmpty() && !iMonomer.getMonomerType().isEmpty()) {
                    try {
                        value = (DescriptorTools.SuperficialFreeEnergyFolded(iMonomer, WeightsFunctions.weightResidue(iMonomer, "HP", cdk)));
                        iMonomer.setProperty("Gs(F)", value);
                    } catch (Exception e) {
                        iMonomer.setProperty("Gs(F)", Environment.missingValue);
                        log.writeErrorLog("Error obtaining the index Gs(F) for the aminoacid " + iMonomer.getMonomerName() + " in the protein " + prot.getID());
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
