/*
 * Gives each residue of every strand the pair weight when its psi torsion angle, measured against
 * the following residue, lies in one closed band, and 0.0 otherwise. Strands are walked in
 * sequence order, with each residue paired with its successor. The angle comes from DihedralAngles
 * and the weight from WeightsFunctions, and the value is written under the key idx. The last
 * residue of each strand gets 0.0 after the loop.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.DihedralAngles;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;

/**
 * Residue surface rotation angle for psi (swPo).
 */

public class wPsiS extends Index{

    /**
     * Passes cdk and parameters to Index, where execute reads them and log as inherited fields.
     */
    public wPsiS(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wPsiS";
    }
    
    @Override
    public void execute(BioPolymer prot)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx)
    {
        // value is shared across all iterations but is always assigned before it is read, so one
        // residue's angle never reaches another.
        double value = 0.0;
        Collection<String> strandNames = prot.getStrandNames();
        Iterator<String> it = strandNames.iterator();
        while (it.hasNext()) {
            String chain = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(chain);
            ArrayList<String> residues = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();

            // Stopping at size-1 keeps residue i+1 in range, since every residue is paired with
            // its successor.
            for (int i = 0; i < residues.size() - 1; i++) {
                IMonomer residue1 = iStrand.getMonomer(residues.get(i));                
                IMonomer residue2 = iStrand.getMonomer(residues.get(i + 1));

                // Pairs with an empty name or type are skipped, leaving residue1 without an idx
                // property.
                if ((residue1.getMonomerName().isEmpty() == false && residue1.getMonomerType().isEmpty() == false)
                        && (residue2.getMonomerName().isEmpty() == false && residue2.getMonomerType().isEmpty() == false)) {
                    try {
                        // The true flag gives the same psi angle that wPsiH and wPsiI classify.
                        value = (new DihedralAngles()).torsionAngleDegree(residue1, residue2, true, (PDBPolymer) prot, log);
                        double w = WeightsFunctions.weightTwoResidues(residue1, residue2, weight, cdk);
                        // A missingValue sentinel from either the angle or the weight is stored as
                        // missingValue.
                        if (value != Environment.missingValue && w != Environment.missingValue) {
                            // The band is inclusive: 94, 120 and 154 give w, while 160, 0 and -47
                            // give 0.0.
                            if (value >= 94.0 && value <= 154.0)
                            {residue1.setProperty(idx, w);}
                            else
                            {residue1.setProperty(idx, 0.0);}
                        } else {
                            residue1.setProperty(idx, Environment.missingValue);
                        }
                      
                    } catch (Exception e) {
                        // A thrown exception marks just this residue missingValue and the loop
                        // continues.
                        residue1.setProperty(idx, Environment.missingValue);
                    }
                }                         
            }
            // The last residue is never residue1 in the loop, so this 0.0 is its only value.
            iStrand.getMonomer(residues.get(residues.size() - 1)).setProperty(idx, 0.0);
        }
          
    }

    
    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties)
    {
         throw new UnsupportedOperationException("Not supported yet.");
    }


   }
