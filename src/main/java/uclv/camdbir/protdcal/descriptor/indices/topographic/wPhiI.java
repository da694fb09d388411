/*
 * Gives each residue of every strand a weight when its phi torsion angle, measured against the
 * residue before it, lies outside a set of angle bands, and 0.0 when it lies inside them. The
 * three-argument execute walks each strand in sequence order. For each pair of consecutive
 * residues it asks DihedralAngles for the angle and WeightsFunctions for the pair weight. It
 * writes the outcome on the later residue as a monomer property under the key idx.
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
 * Residue Inner rotation angle for phi (iwPo).
 */

public class wPhiI extends Index{
    
    /**
     * Passes cdk and parameters to Index; execute reads them, along with log, as inherited fields,
     * and name labels this index.
     */
    public wPhiI(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wPhiI";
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
        // Each strand is handled on its own: the previous residue is only looked up inside the
        // same strand, so no pair ever spans two chains.
        Collection<String> strandNames = prot.getStrandNames();        
        Iterator<String> it = strandNames.iterator();        
        while (it.hasNext()){
           String chain = it.next();            
           PDBStrand iStrand = (PDBStrand)prot.getStrand(chain);
           ArrayList<String> residues = (ArrayList<String>)iStrand.getMonomerNamesInSequentialOrder();
           // The first residue has no residue before it to form a phi pair with, so it is fixed at
           // 0.0 and the loop starts at index 1.
           iStrand.getMonomer(residues.get(0)).setProperty(idx, 0.0);
           for (int i = 1; i < residues.size(); i++){
                IMonomer residue1 = iStrand.getMonomer(residues.get(i));
                IMonomer residue2 = iStrand.getMonomer(residues.get(i-1));
                
                                    
                   // A pair with an empty monomer name or type on either side is skipped, so
                   // residue1 gets no idx property at all rather than 0.0 or missingValue.
                   if((residue1.getMonomerName().isEmpty() == false && residue1.getMonomerType().isEmpty() == false) &&
               (residue2.getMonomerName().isEmpty() == false && residue2.getMonomerType().isEmpty() == false)){
                    try{                    
                    // The false flag is the one the phi classes pass. The psi classes pass true
                    // and pair each residue with the next one instead.
                    double value = (new DihedralAngles()).torsionAngleDegree(residue1,residue2,false,(PDBPolymer)prot,log);
                    double w = WeightsFunctions.weightTwoResidues(residue1, residue2, weight, cdk);
                    // If either the angle or the weight equals the Environment.missingValue
                    // sentinel, the residue is marked missing instead of being classified.
                    if(value!=Environment.missingValue && w!=Environment.missingValue){
                        // w is stored when the angle is below -159, above -27, or strictly between
                        // -99 and -87. For example, -20 and -90 give w, while -120, -30 and the
                        // edge values -159, -99 and -87 give 0.0.
                        if(((value < -159.0 || value > -27.0))||((value > -99.0 && value < -87.0)))//Out
                            residue1.setProperty(idx, w);
                        else//In
                            residue1.setProperty(idx, 0.0);
                        }
                    else
                       residue1.setProperty(idx, Environment.missingValue);
                   }
                   catch(Exception e){
                       // Any exception from the angle, the weight or the PDBPolymer cast marks
                       // only this residue as missingValue, so the rest of the strand is still
                       // processed.
                       residue1.setProperty(idx, Environment.missingValue);
                   } 
                }
            }
        }
        
      
    }

    
}
