/*
 * Gives every residue of every strand the value returned by IndexTools.TCD, computed from the
 * residue, its strand's residue names, the strand, the weight scheme, parameters and CDK
 * properties. Strands are visited one after another, and each residue is written under the key
 * idx. Any failure stores missingValue.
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
 * Residue Topographic Charged Distance.
 */
public class wTCD extends Index{
    
    /**
     * Passes cdk and parameters to Index; execute forwards both to TCD as inherited fields.
     */
    public wTCD(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wTCD";
    }

    @Override
    public void execute(BioPolymer prot)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx)
    {
        double value = 0.0;
        Collection<String> strandNames = prot.getStrandNames();
        Iterator<String> it = strandNames.iterator(); 
        while (it.hasNext()){
           String chain = it.next();            
           PDBStrand strand = (PDBStrand)prot.getStrand(chain);           
           // These names are not requested in sequence order, and the same collection is cast to
           // ArrayList and passed to TCD.
           Collection<String> monomerNames = strand.getMonomerNames();            
           Iterator<String> it1 = monomerNames.iterator();                                                                                
           while (it1.hasNext()){
               String aaname = it1.next();
               IMonomer iMonomer = strand.getMonomer(aaname);
               // Residues with an empty name or type are skipped and get no idx property.
               if(iMonomer.getMonomerName().isEmpty() == false && iMonomer.getMonomerType().isEmpty() == false){                   
                try{                   
                    // The TCD result is stored unscaled, unlike wRWCO, which divides by the
                    // protein's monomer count.
                    value = IndexTools.TCD((IPDBMonomer)iMonomer,(ArrayList<String>)monomerNames,strand,weight,parameters,cdk);                    
                    iMonomer.setProperty(idx, value);
                }
               catch(Exception e){
                 // A failure in TCD or in either cast marks only this residue missingValue.
                 iMonomer.setProperty(idx, Environment.missingValue);
               }                
               }
        } 
    }
    }
    
    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties)
    {
         throw new UnsupportedOperationException("Not supported yet.");
    }    
}
