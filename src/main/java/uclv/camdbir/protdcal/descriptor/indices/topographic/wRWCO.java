/*
 * Gives every residue the value returned by IndexTools.RWCO, divided by the total monomer count of
 * the protein. Each strand's residue names are taken in sequence order, and that same list is
 * passed to RWCO along with the strand, the weight scheme, parameters and CDK properties. Results
 * are stored under the key idx, and failures become missingValue.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;

/**
 * Residue Weighted Conectivity Order.
 */

public class wRWCO  extends Index{
    
     /**
      * Passes cdk and parameters to Index; execute reads both back as inherited fields.
      */
     public wRWCO(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wRWCO";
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
           PDBStrand strand = (PDBStrand)prot.getStrand(chain);           
           // The sequence-ordered names are also the list RWCO receives, so it sees the strand's
           // residues in chain order.
           Collection<String> monomerNames = strand.getMonomerNamesInSequentialOrder();            
           Iterator<String> it1 = monomerNames.iterator();                                                                                
           while (it1.hasNext()){
               String aaname = it1.next();
               IMonomer iMonomer = strand.getMonomer(aaname);
               // Residues with an empty type or name are skipped and get no idx property.
               if(iMonomer.getMonomerType().isEmpty() == false && iMonomer.getMonomerName().isEmpty() == false){                   
                try{
                   double value = IndexTools.RWCO((IPDBMonomer)iMonomer,(ArrayList<String>)monomerNames,strand,weight,parameters,cdk);
                   // The divisor counts monomers across the whole protein, not just this strand.
                   // For example, a raw 12.0 in a 240-monomer protein stores 0.05; value is a
                   // double, so the division is not truncated.
                   iMonomer.setProperty(idx, value/prot.getMonomerCount());
                }
               catch(Exception e){
                 // A failure in RWCO or in the IPDBMonomer or ArrayList casts marks only this
                 // residue missingValue.
                 iMonomer.setProperty(idx, Environment.missingValue);
               }                
               }}     
        }       
    }    
    
    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties)
    {
         throw new UnsupportedOperationException("Not supported yet.");
    }
}
