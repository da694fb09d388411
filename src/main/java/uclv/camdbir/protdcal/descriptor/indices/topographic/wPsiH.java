/*
 * Gives each residue of every strand the pair weight when its psi torsion angle, measured against
 * the following residue, lies in one closed band, and 0.0 otherwise. Strands are walked in
 * sequence order. Each residue is paired with its successor, and the torsion angle and weight come
 * from DihedralAngles and WeightsFunctions. The last residue of each strand has no successor and
 * is set to 0.0 once the loop ends.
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
 * Residue Half and full area rotation angle for psi (awPo).
 */
public class wPsiH extends Index{
    
    /**
     * Passes cdk and parameters to Index; execute later reads them, and log, as inherited fields.
     */
    public wPsiH(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wPsiH";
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
           // The loop stops one short of the end because each residue looks forward to residue
           // i+1.
           for (int i = 0; i < residues.size()-1; i++){
                IMonomer residue1 = iStrand.getMonomer(residues.get(i));
                IMonomer residue2 = iStrand.getMonomer(residues.get(i+1));
                
                                    
                   // If either residue has an empty name or type, the pair is skipped and residue1
                   // is left without an idx value.
                   if((residue1.getMonomerName().isEmpty() == false && residue1.getMonomerType().isEmpty() == false) &&
               (residue2.getMonomerName().isEmpty() == false && residue2.getMonomerType().isEmpty() == false)){
                    try{                    
                    // The true flag is the one the psi classes use, unlike the false passed by the
                    // phi classes, and residue2 here is the next residue.
                    double value = (new DihedralAngles()).torsionAngleDegree(residue1,residue2,true,(PDBPolymer)prot,log);
                    double w = WeightsFunctions.weightTwoResidues(residue1, residue2, weight, cdk);
                    // The Environment.missingValue sentinel from either call makes the stored
                    // value missingValue.
                    if(value!=Environment.missingValue && w!=Environment.missingValue){
                        // The band is inclusive: -77, -47 and -17 give w, while -80, 0 and 120
                        // give 0.0.
                        if(value >= -77.0 && value <= -17.0)
                            residue1.setProperty(idx, w);
                        else
                            residue1.setProperty(idx, 0.0);
                        }
                    else
                       residue1.setProperty(idx, Environment.missingValue);
                   }
                   catch(Exception e){
                       // An exception from the angle, the weight or the casts marks this residue
                       // missingValue without stopping the strand.
                       residue1.setProperty(idx, Environment.missingValue);
                   } 
                }
           }          
           // The last residue is never residue1 inside the loop, so this is the only value it
           // receives.
           iStrand.getMonomer(residues.get(residues.size()-1)).setProperty(idx, 0.0);
        }
    }

    
}
