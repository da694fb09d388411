/*
 * Gives each residue of every strand the pair weight when its psi torsion angle, measured against
 * the next residue, lies outside two angle bands, and 0.0 when it lies inside either band. Strands
 * are walked in sequence order, with residue i paired with residue i+1. DihedralAngles and
 * WeightsFunctions supply the angle and weight, and the result is written under the key idx. The
 * last residue of each strand gets 0.0 after the loop.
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
 * Residue Inner rotation angle for psi (iwPo).
 */

public class wPsiI extends Index{
    
    /**
     * Sends cdk and parameters to Index; execute uses them and log as inherited fields.
     */
    public wPsiI(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wPsiI";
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
        // iStrand is reassigned at the start of every strand, so nothing carries over from one
        // chain to the next.
        PDBStrand iStrand = null;
        Collection<String> strandNames = prot.getStrandNames();        
        Iterator<String> it = strandNames.iterator();        
        while (it.hasNext()){
           String chain = it.next();            
           iStrand = (PDBStrand)prot.getStrand(chain);
           ArrayList<String> residues = (ArrayList<String>)iStrand.getMonomerNamesInSequentialOrder();

           // The loop runs to the second-to-last residue because each residue is paired with the
           // one after it.
           for (int i = 0; i < residues.size()-1; i++){
                IMonomer residue1 = iStrand.getMonomer(residues.get(i));                
                IMonomer residue2 = iStrand.getMonomer(residues.get(i+1));
                
                                    
                   // A pair with an empty name or type on either residue is skipped, and residue1
                   // then has no idx property.
                   if((residue1.getMonomerName().isEmpty() == false && residue1.getMonomerType().isEmpty() == false) &&
               (residue2.getMonomerName().isEmpty() == false && residue2.getMonomerType().isEmpty() == false)){
                    try{                    
                    // Passing true selects the angle used by the psi classes, the same one wPsiH
                    // and wPsiS classify.
                    double value = (new DihedralAngles()).torsionAngleDegree(residue1,residue2,true,(PDBPolymer)prot,log);
                    double w = WeightsFunctions.weightTwoResidues(residue1, residue2, weight, cdk);
                    // If the angle or the weight equals the missingValue sentinel, the residue is
                    // marked missing.
                    if(value!=Environment.missingValue && w!=Environment.missingValue){
                        // w is stored below -77, strictly between -17 and 94, or above 154. So
                        // -100, 0 and 170 give w, while -47, 120 and the edge values -77, -17, 94
                        // and 154 give 0.0. The 0.0 region is exactly the union of the bands wPsiH
                        // and wPsiS weight.
                        if((value < -77.0) || (value > -17.0 && value < 94.0)||(value > 154.0))//Out
                            residue1.setProperty(idx, w);
                        else//In
                            residue1.setProperty(idx, 0.0);
                        }
                    else
                       residue1.setProperty(idx, Environment.missingValue);
                   }
                   catch(Exception e){
                       // Any exception, including from the casts, marks only this residue
                       // missingValue.
                       residue1.setProperty(idx, Environment.missingValue);
                   } 
                }
            }
           // The last residue has no successor to pair with, so it is fixed at 0.0.
           iStrand.getMonomer(residues.get(residues.size()-1)).setProperty(idx, 0.0);
        }
      
    }

    
}
