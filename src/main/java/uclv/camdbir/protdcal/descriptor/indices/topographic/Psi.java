/*
 * Assigns each residue its Psi torsion angle, computed by DihedralAngles.torsionAngleDegree from
 * the residue and the one after it with the direction flag true, and stores it in the property
 * Psi. Within a strand the loop stops one short of the end. Each strand's last residue is
 * therefore remembered in de_ultimo and paired with the first residue of the next strand when that
 * strand is reached. After the last strand, its final residue is set to 0.0. Failures give
 * Environment.missingValue and are not logged here.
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
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class Psi extends Index {

    public Psi(CDKProperties cdk, IndicesParameters parameters, LogLinesTool log) {
        super(cdk, parameters);
        this.name = "Psi";
        this.log = log;
    }

    @Override
    public void execute(BioPolymer prot, ArrayList<String> properties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot, String weight, String idx) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void execute(BioPolymer prot) {
        PDBStrand iStrand = null;
        String chain;
        ArrayList<String> aminoacids = new ArrayList<>();
        IMonomer a_1_act;
        IMonomer a_2_next;
        double value = 0.0;
        Iterator<String> it;
        Collection<String> strands;
        // Carries the last residue of the previous strand across iterations of the strand loop; it
        // is null until the first strand is done.
        IMonomer de_ultimo = null;

        strands = prot.getStrandNames();
        it = strands.iterator();

        while (it.hasNext()) {
            chain = it.next();
            iStrand = (PDBStrand) prot.getStrand(chain);
            aminoacids = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
            int i = 0;
            // last residue of the previous chain is paired with the first residue of this one
            if (de_ultimo != null){
                a_1_act= de_ultimo;
                a_2_next= iStrand.getMonomer(aminoacids.get(0));
                try {
                    value = (new DihedralAngles()).torsionAngleDegree(a_1_act, a_2_next, true, (PDBPolymer) prot, log);

                    if (value == Environment.missingValue) {
                        a_1_act.setProperty("Psi", Environment.missingValue);
                    } else {
                        a_1_act.setProperty("Psi", value);
                    }

                } catch (Exception ex) {
                    a_1_act.setProperty("Psi", Environment.missingValue);
                }
            }          
            // The size - 1 bound keeps i + 1 in range. For a strand of 5 residues, indices 0 to 3
            // are paired with 1 to 4, and index 4 is left for the next strand pass.
            while (i < aminoacids.size() - 1) {
                a_1_act = iStrand.getMonomer(aminoacids.get(i));
                a_2_next = iStrand.getMonomer(aminoacids.get(i + 1));
                // Both residues need a name and a type; otherwise the current residue gets no Psi
                // from this pair.
                if (!a_1_act.getMonomerName().isEmpty()
                        && !a_1_act.getMonomerType().isEmpty()
                        && !a_2_next.getMonomerName().isEmpty()
                        && !a_2_next.getMonomerType().isEmpty()) {
                    try {
                        value = (new DihedralAngles()).torsionAngleDegree(a_1_act, a_2_next, true, (PDBPolymer) prot, log);

                        if (value == Environment.missingValue) {
                            a_1_act.setProperty("Psi", Environment.missingValue);
                        } else {
                            a_1_act.setProperty("Psi", value);
                        }

                    } catch (Exception ex) {
                        a_1_act.setProperty("Psi", Environment.missingValue);
                    }
                }
                i++;
            }
            de_ultimo = iStrand.getMonomer(aminoacids.get(aminoacids.size() - 1));
        }
        // The final residue of the last strand has no successor and is set nowhere else, so it is
        // given 0.0 here.
        de_ultimo.setProperty("Psi", 0.0);
    }
}
