package uclv.camdbir.protdcal.descriptor.groups;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.controller.task.SpecificTask;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.Group;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.io.output.OutputWriterSpecific;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Builds the INT and SUP groups from a specific task. The task's parameter table supplies the
 * surface-area cutoff for each of these groups.
 */
public class SpecificGroupBuilder extends GroupBuilder {

    SpecificTask stask;
    
    public SpecificGroupBuilder(File dataset, LogLinesTool log, ArrayList<String> protcalGroups, ArrayList<Group> userGroups, SpecificTask stask) throws FileNotFoundException {
        super(dataset, log, protcalGroups, userGroups, null);
        this.stask = stask;
    }
    
    public SpecificGroupBuilder(SpecificTask stask, File dataset, LogLinesTool log, ArrayList<String> protcalGroups, ArrayList<Group> userGroups, BioPolymer prot) throws FileNotFoundException {
        super(dataset, log, protcalGroups, userGroups, prot, null);
        this.stask = stask;
    }
    
    @Override
    public Hashtable createGroups() throws FileNotFoundException {
        return super.createGroups();
    }

    @Override
    protected void Group_Sup() {
        ArrayList<String> processedGRPs = new ArrayList<>();
        ArrayList<IMonomer> surface = new ArrayList<>();
        ArrayList<IMonomer> not_surface = new ArrayList<>();
        IndicesParameters param = null;
        for (int g = 0; g < group.size(); g++) {
            String grp = group.get(g);
            if (grp.startsWith("INT") || grp.startsWith("SUP")) {
                // Parameters are looked up by the group's position g in group, so the table must
                // hold an IndicesParameters at that same index. A wrong type fails the cast, and a
                // missing entry leaves param null for the cutoff call.
                param = (IndicesParameters) stask.getParametersTable().get(g);
                if (processedGRPs.indexOf(grp) < 0) {
                    processedGRPs.add(grp);
                }

                Collection<String> strandNames = prot.getStrandNames();
                for (String chainID : strandNames) {
                    // The casts to PDBStrand and IPDBMonomer need a polymer built from PDB data;
                    // any other strand or monomer type throws ClassCastException.
                    PDBStrand iStrand = (PDBStrand) prot.getStrand(chainID);
                    ArrayList<String> list = (ArrayList) iStrand.getMonomerNamesInSequentialOrder();
                    for (int i = 0; i < list.size(); i++) {
                        IMonomer monomer = iStrand.getMonomer(list.get(i));
                        // Monomers with an empty name, no or an empty type, or with type "XXX", go
                        // into neither list.
                        if (!monomer.getMonomerName().isEmpty()
                                && monomer.getMonomerType() != null
                                && !monomer.getMonomerType().isEmpty()
                                && !monomer.getMonomerType().equals("XXX")) {
                            IPDBMonomer temp = (IPDBMonomer) monomer;
                            if (ResidueUtility.SuperficialByCutoff(temp, param.getPercentArea()) == 1) {
                                surface.add(temp);
                            } else {
                                not_surface.add(temp);
                            }
                        }
                    }
                }
                // Each group is keyed by its header name, its name and percentage ("SUP25.0"), so
                // lines of other percentages keep their own residues.
                if (grp.startsWith("SUP") && surface.size() > 0) {
                    groupTable.put(OutputWriterSpecific.getGroupName(grp, param), surface);
                }
                if (grp.startsWith("INT") && not_surface.size() > 0) {
                    groupTable.put(OutputWriterSpecific.getGroupName(grp, param), not_surface);
                }
                // Fresh lists for each group keep residues of one group from carrying into the
                // next.
                surface = new ArrayList<>();
                not_surface = new ArrayList<>();
            }
        }
    }
}
