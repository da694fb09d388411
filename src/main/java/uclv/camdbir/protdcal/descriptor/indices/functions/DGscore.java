/*
 * Scores a protein as the sumDGtor result scaled by both static weights WF7 and WF6, plus
 * FunctionsTools.Gscore given the CDK properties and the parameter set; only the PDBPolymer
 * overload computes anything.
 */
package uclv.camdbir.protdcal.descriptor.indices.functions;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class DGscore extends FunctionModel {

    public DGscore(IndicesParameters parameters, CDKProperties cdk, LogLinesTool log) {
        super(parameters, cdk, log);
    }

    @Override
    public double compute(PDBPolymer prot) {
        // With the default weights WF7 = 0.010238 and WF6 = 1.219202, the sumDGtor result is
        // multiplied by about 0.012482.
        return IndicesParameters.getWF7() * IndicesParameters.getWF6() * FunctionsTools.sumDGtor(prot,log)//sum torsional
               + FunctionsTools.Gscore(prot, cdk, parameters);
    }

    @Override
    public double compute(BioPolymer prot) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
