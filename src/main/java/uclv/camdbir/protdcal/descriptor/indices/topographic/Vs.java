/*
 * Stores each residue's volume from ResidueUtility.volumen in the monomer property Vs, visiting
 * every monomer of every strand through the strand and monomer maps. A residue needs both a
 * non-empty name and a non-empty type to be measured. Unlike the other indices, there is no
 * per-residue try/catch or log. An exception from volumen therefore stops the whole pass and
 * reaches the caller, leaving later residues without a Vs value.
 */
package uclv.camdbir.protdcal.descriptor.indices.topographic;

import java.util.ArrayList;
import java.util.Map;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;

import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.properties.ResidueUtility;

public class Vs extends Index {

    public Vs(CDKProperties cdk, IndicesParameters parameters) {
        super(cdk, parameters);
        this.name = "Vs";
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        // Only execute(BioPolymer) computes Vs; this overload and the three-argument one throw.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot) {
        double value = 0.0;
        IStrand iStrand = null;
        Map<String, IMonomer> monomers;
        IMonomer iMonomer = null;
        Map<String, IStrand> strands = prot.getStrands();
        for (Map.Entry<String, IStrand> entry : strands.entrySet()) {
            iStrand = entry.getValue();
            monomers = iStrand.getMonomers();
            for (Map.Entry<String, IMonomer> residue : monomers.entrySet()) {
                iMonomer = residue.getValue();
                if (!iMonomer.getMonomerName().isEmpty() && !iMonomer.getMonomerType().isEmpty()) {
                    value = ResidueUtility.volumen(iMonomer);
                    iMonomer.setProperty("Vs", value);
                }
            }
        }
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
