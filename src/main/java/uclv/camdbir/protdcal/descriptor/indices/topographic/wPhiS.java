/*
 * Gives each residue of every strand the pair weight when its phi torsion angle, taken against the
 * preceding residue, lies in one closed band, and 0.0 otherwise. Strands are walked in sequence
 * order. DihedralAngles supplies the angle and WeightsFunctions the weight, and the result is
 * stored on the later residue of each pair under the key idx. The first residue of each strand
 * always gets 0.0.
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
 * Residue surface rotation angle for phi (swPo).
 */
public class wPhiS extends Index{
    
    /**
     * Hands cdk and parameters to Index, where execute reads them back as inherited fields
     * together with log.
     */
    public wPhiS(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wPhiS";
    }

        @Override
    public void execute(BioPolymer prot, ArrayList<String> properties)
    {
         throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    @Override
    public void execute(BioPolymer prot, String weight, String idx)
    {   
        Collection<String> strandNames = prot.getStrandNames();        
        Iterator<String> it = strandNames.iterator();        
        while (it.hasNext()){
           String chain = it.next();            
           PDBStrand iStrand = (PDBStrand)prot.getStrand(chain);
           ArrayList<String> residues = (ArrayList<String>)iStrand.getMonomerNamesInSequentialOrder();
           // The first residue has no predecessor for a phi pair, so it is set to 0.0 before the
           // loop, which then starts at index 1.
           iStrand.getMonomer(residues.get(0)).setProperty(idx, 0.0);           
           for (int i = 1; i < residues.size(); i++){
                IMonomer residue1 = iStrand.getMonomer(residues.get(i));
                IMonomer residue2 = iStrand.getMonomer(residues.get(i-1));
                
                                    
                   // Pairs with an empty name or type on either residue are skipped, which leaves
                   // residue1 with no idx property.
                   if((residue1.getMonomerName().isEmpty() == false && residue1.getMonomerType().isEmpty() == false) &&
               (residue2.getMonomerName().isEmpty() == false && residue2.getMonomerType().isEmpty() == false)){
                    try{                    
                    // residue2 is the previous residue. The false flag matches wPhiI, so both phi
                    // indices classify the same angle.
                    double value = (new DihedralAngles()).torsionAngleDegree(residue1,residue2,false,(PDBPolymer)prot,log);
                    double w = WeightsFunctions.weightTwoResidues(residue1, residue2, weight, cdk);
                    // A missingValue sentinel from either the angle or the weight is passed on as
                    // missingValue instead of 0.0 or w.
                    if(value!=Environment.missingValue && w!=Environment.missingValue){
                        // The band is inclusive at both ends, so -159, -120 and -99 give w, while
                        // -160, -90 and 0 give 0.0. wPhiI stores 0.0 for every angle in this band,
                        // so for one angle at most one of the two indices holds w.
                        if(value >= -159.0 && value <= -99.0)
                            residue1.setProperty(idx, w);                        
                        else
                            residue1.setProperty(idx, 0.0);                        
                        }
                    else                       
                       residue1.setProperty(idx, Environment.missingValue);                       
                   }
                   catch(Exception e){
                       // A failure in either computation, or in the casts, marks just this residue
                       // as missingValue and the loop goes on.
                       residue1.setProperty(idx, Environment.missingValue);
                   } 
                }
            }
        }
        
      
    }

    
}
