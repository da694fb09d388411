/*
 * Gives every residue of every strand its residue weight multiplied by the value
 * ResidueUtility.SuperficialByCutoff returns for it, using the percent-area cutoff from the shared
 * parameters. Residues are visited strand by strand in no particular order, since each value
 * depends only on its own residue. Results go under the key idx, and any failure stores
 * missingValue.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.properties.ResidueUtility;

/**
 * Superficial area weighted by property values.
 */
public class wSp extends Index{
    
    /**
     * Hands cdk and parameters to Index; execute later reads getPercentArea from parameters and
     * passes cdk to the weight call.
     */
    public wSp(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wSp";
    }
    
    @Override
    public void execute(BioPolymer prot, String weight, String idx)
    {
        double value = 0.0;
        Collection<String> strandNames = prot.getStrandNames();   
        Iterator<String> it = strandNames.iterator();            
        while (it.hasNext()){
           String chain = it.next();            
           // Only IStrand methods are needed here, so no PDBStrand cast is made.
           IStrand iStrand = prot.getStrand(chain);
           Collection<String> monomerNames = iStrand.getMonomerNames();            
           Iterator<String> it1 = monomerNames.iterator();                                                                                
           while (it1.hasNext()){
               String aaname = it1.next();
               IMonomer iMonomer = iStrand.getMonomer(aaname);
               // Residues with an empty name or type are skipped and get no idx property.
               if(iMonomer.getMonomerName().isEmpty() == false && iMonomer.getMonomerType().isEmpty() == false){                   
                try{                    
                    // The stored value is a plain product, so a weight of 1.8 and a cutoff result
                    // of 0.5 give 0.9, and a zero from either factor gives 0.0.
                    value = WeightsFunctions.weightResidue(iMonomer, weight, cdk)*ResidueUtility.SuperficialByCutoff(iMonomer, parameters.getPercentArea());                    
                    iMonomer.setProperty(idx, value);
                }
               catch(Exception e){
                 // An exception from either factor marks only this residue missingValue.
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

    @Override
    public void execute(BioPolymer prot)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
