/*
 * Gives every residue the value returned by IndexTools.R_squared, measured against a single
 * reference array computed once for the whole protein by IndexTools.MidPoint. Both calls use the
 * same weight scheme and CDK properties. Residues in every strand are visited, each is computed on
 * its own, and the result is stored under the key idx. A residue whose computation fails gets
 * missingValue.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;

/**
 * Residues weighted by R2 measure.
 */
public class wR2 extends Index{
    
     /**
      * Hands cdk and parameters to Index; execute uses cdk as an inherited field.
      */
     public wR2(CDKProperties cdk, IndicesParameters parameters){
        super(cdk,parameters);
        name="wR2";
    }
     
    @Override
    public void execute(BioPolymer prot)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx)
    {
        double value = 0.0, prom[] = null;
        // MidPoint runs once, before any strand is visited, so every residue in every chain is
        // measured against the same array. It is outside the try, so an exception here leaves
        // execute with no residue written.
        prom = IndexTools.MidPoint((PDBPolymer)prot,weight,cdk);                    
        Collection<String> strandNames = prot.getStrandNames();
        Iterator<String> it = strandNames.iterator(); 
        while (it.hasNext()){
           String chain = it.next();            
           PDBStrand strand = (PDBStrand)prot.getStrand(chain);           
           // Unordered names are enough here because no residue's value depends on its neighbours.
           Collection<String> monomerNames = strand.getMonomerNames();            
           Iterator<String> it1 = monomerNames.iterator();                                                                                
           while (it1.hasNext()){
               String aaname = it1.next();
               IMonomer iMonomer = strand.getMonomer(aaname);
               // Residues with an empty name or type are skipped and get no idx property.
               if((iMonomer.getMonomerName().isEmpty() == false && iMonomer.getMonomerType().isEmpty() == false))
               {                                              
                try{                   
                    // Both casts sit inside the try, so a residue that is not an IPDBMonomer, or a
                    // failure inside R_squared, yields missingValue.
                    value = IndexTools.R_squared((IPDBMonomer)iMonomer,weight,(PDBPolymer)prot,prom,cdk);                      
                    iMonomer.setProperty(idx, value);                                      
                }
               catch(Exception e){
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
