/*
 * Base for protein index functions. Subclasses get the shared weighting parameters, CDK properties
 * and log through the constructor. They turn a polymer into one number through compute, which has
 * one overload for PDB polymers and one for plain biopolymers.
 */
package uclv.camdbir.protdcal.descriptor.indices.functions;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public abstract class FunctionModel {

    protected String name;
    protected String type;
    protected IndicesParameters parameters;
    protected CDKProperties cdk;
    protected LogLinesTool log;
    
    public FunctionModel(IndicesParameters parameters,CDKProperties cdk, LogLinesTool log){
        this.parameters = parameters;
        this.cdk = cdk;
        this.log = log;
    }
        
 
    public abstract double compute(PDBPolymer prot);
    
    public abstract double compute(BioPolymer prot);

}
