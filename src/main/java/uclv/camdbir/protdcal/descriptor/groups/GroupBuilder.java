package uclv.camdbir.protdcal.descriptor.groups;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBStrand;
import org.openscience.cdk.protein.data.PDBStructure;

import uclv.camdbir.protdcal.descriptor.groups.ggpp.GGMax;
import uclv.camdbir.protdcal.descriptor.groups.ggpp.GMax;
import uclv.camdbir.protdcal.descriptor.groups.ggpp.GPMax;
import uclv.camdbir.protdcal.descriptor.groups.ggpp.LastGMax;
import uclv.camdbir.protdcal.descriptor.groups.ggpp.LastPMax;
import uclv.camdbir.protdcal.descriptor.groups.ggpp.PGMax;
import uclv.camdbir.protdcal.descriptor.groups.ggpp.PMax;
import uclv.camdbir.protdcal.descriptor.groups.ggpp.PPMax;
import uclv.camdbir.protdcal.descriptor.groups.secondary_structure.HelixRanges;
import uclv.camdbir.protdcal.descriptor.groups.secondary_structure.RcoilRanges;
import uclv.camdbir.protdcal.descriptor.groups.secondary_structure.SheetRanges;
import uclv.camdbir.protdcal.descriptor.groups.secondary_structure.TurnRanges;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.Group;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.RangeGroup;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.SetGroup;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * Builds a table of residue groups for one protein, keyed by residue type or group code, from the
 * predefined codes and the user-defined groups.
 */
public class GroupBuilder extends Thread {

    //protein from wich it builds the group
    protected BioPolymer prot;
    //array with names of most of the groups, except the group created by the user
    protected ArrayList<String> group;
    //user defined groups
    protected ArrayList<Group> userGroupList;
    //key = name of the residue or group of residues and value = set of residues
    protected Hashtable<String, ArrayList<IMonomer>> groupTable;
    protected HelixRanges helix;
    protected SheetRanges sheet;
    protected TurnRanges turn;
    protected RcoilRanges rcoil;
    protected LogLinesTool log;
    protected ArrayList<PDBStructure> secondaryStructure;
    protected IndicesParameters parameters;
    protected File dataset;

    public ArrayList<String> getProtcalGroups() {
        return group;
    }

    public void setProtcalGroups(ArrayList<String> protcalGroups) {
        this.group = protcalGroups;
    }

    public ArrayList<Group> getUserGroups() {
        return userGroupList;
    }

    public void setUserGroups(ArrayList<Group> userGroups) {
        this.userGroupList = userGroups;
    }

    public Hashtable<String, ArrayList<IMonomer>> getGroupTable() {
        return groupTable;
    }

    public HelixRanges getHelix() {
        return helix;
    }

    public RcoilRanges getRcoil() {
        return rcoil;
    }

    public SheetRanges getSheet() {
        return sheet;
    }

    public TurnRanges getTurn() {
        return turn;
    }

    /**
     * Constructor
     *
     * @param dataset the file from which it takes the position of the
     * structures for each example in the DataSet
     * @param protcalGroups the list of predefined groups
     * @param userGroups the list of user defined groups
     * @param parameters the parameters for each descriptor and group
     */
    public GroupBuilder(File dataset, LogLinesTool log, ArrayList<String> protcalGroups, ArrayList<Group> userGroups, IndicesParameters parameters) throws FileNotFoundException {
        // prot stays unset here, so setProt must be called before createGroups, which reads it on
        // every path.
        this.group = protcalGroups;
        this.userGroupList = userGroups;
        this.log = log;
        this.groupTable = new Hashtable();
        this.secondaryStructure = new ArrayList<>();
        this.parameters = parameters;
        this.dataset = dataset;
        // Range objects are created here for the requested secondary-structure codes, and in
        // createGroups for those that only a SetGroup names.
        if (protcalGroups.contains("HEX")) {
            helix = new HelixRanges(secondaryStructure, dataset, log, this, prot);
        }
        if (protcalGroups.contains("SHT")) {
            sheet = new SheetRanges(secondaryStructure, dataset, log, this, prot);
        }
        if (protcalGroups.contains("TRN")) {
            turn = new TurnRanges(secondaryStructure, dataset, log, this, prot);
        }
        if (protcalGroups.contains("RCL")) {
            rcoil = new RcoilRanges(secondaryStructure, dataset, log, this, prot);
        }
    }

    public GroupBuilder(File dataset, LogLinesTool log, ArrayList<String> protcalGroups, ArrayList<Group> userGroups, BioPolymer prot, IndicesParameters parameters) throws FileNotFoundException {
        this.group = protcalGroups;
        this.userGroupList = userGroups;
        this.prot = prot;
        this.groupTable = new Hashtable();
        this.log = log;
        this.secondaryStructure = new ArrayList<>();
        this.parameters = parameters;
        this.dataset = dataset;
        if (protcalGroups.contains("HEX")) {
            helix = new HelixRanges(secondaryStructure, dataset, log, this, prot);
        }
        if (protcalGroups.contains("SHT")) {
            sheet = new SheetRanges(secondaryStructure, dataset, log, this, prot);
        }
        if (protcalGroups.contains("TRN")) {
            turn = new TurnRanges(secondaryStructure, dataset, log, this, prot);
        }
        if (protcalGroups.contains("RCL")) {
            rcoil = new RcoilRanges(secondaryStructure, dataset, log, this, prot);
        }
    }

    public BioPolymer getProt() {
        return prot;
    }

    public void setProt(BioPolymer prot) {
        this.prot = prot;
    }

    /**
     * Builds all the requested groups for the current protein.
     *
     * @throws FileNotFoundException if the file does not exist
     * @return a hashtable with all the residues in their corresponding group
     *
     */
    public Hashtable createGroups() throws FileNotFoundException {
        // Order matters. Simple residue lists come first, then the compound groups built from
        // them. Secondary structure, SUP/INT and the maximum groups follow, and user groups come
        // last because a SetGroup intersects entries already in the table.
        String key = null;
        ArrayList<String> grps = new ArrayList<>();
        for (String group1 : group) {
            grps.add(group1);
        }
        // A requested SetGroup's subgroup names are put at the front of the working list, so the
        // later checks on grps also build those subgroups, such as TRN, SUP or GGMax. The caller's
        // list is not changed.
        if (userGroupList != null) {
            for (Group ugrp : userGroupList) {
                if (grps.indexOf(ugrp.getName()) >= 0 && ugrp instanceof SetGroup) {
                    SetGroup setGroup = (SetGroup) ugrp;
                    for (String str : setGroup.getList()) {
                        if (!grps.contains(str)) {
                            grps.add(0, str);
                        }
                    }
                }
            }
        }
        //lets find the PDBStrands and add the non-empty monomers of each PDBMonomer
        Collection<String> strandNames = this.prot.getStrandNames();
        for (String id : strandNames) {
            IStrand strand = this.prot.getStrand(id);
            Collection<String> monomerNames = strand.getMonomerNames();
            for (String name : monomerNames) {
                IMonomer iMonomer = strand.getMonomer(name);
                // Monomers with an empty name are left out of every simple residue list.
                if (iMonomer.getMonomerName().isEmpty()) {
                    continue;
                }
                key = iMonomer.getMonomerType();
                // A monomer with no type is logged and skipped, so it belongs to no residue group.
                if (key == null) {
                    log.writeErrorLog("Invalid AminoAcid name: " + key + " in protein: " + this.prot.getID());
                    continue;
                }
                // The list is extended in place. Any compound group built later shares the same
                // monomer objects.
                if (groupTable.containsKey(key)) {
                    ArrayList<IMonomer> keyList = groupTable.get(key);
                    groupTable.remove(key);
                    keyList.add(iMonomer);
                    groupTable.put(key, keyList);
                } else {
                    ArrayList<IMonomer> keyList = new ArrayList<>();
                    keyList.add(iMonomer);
                    groupTable.put(key, keyList);
                }
                key = "";
            }
        }
        //The following instruction add the compound groups, joining groups of simple residues
        createCompoundGroups(grps);
        //add the secondary structure groups to the hashtable groupTable; a range builder that only
        //a SetGroup asks for is made here
        if (grps.contains("SHT")) {
            if (sheet == null) sheet = new SheetRanges(secondaryStructure, dataset, log, this, prot);
            this.sheet.createSHEETGroup(this.secondaryStructure);
        }
        if (grps.contains("HEX")) {
            if (helix == null) helix = new HelixRanges(secondaryStructure, dataset, log, this, prot);
            this.helix.createHELIXGroup(this.secondaryStructure);
        }
        if (grps.contains("TRN")) {
            if (turn == null) turn = new TurnRanges(secondaryStructure, dataset, log, this, prot);
            this.turn.createTURNGroup(this.secondaryStructure);
        }
        // One pass fills both SUP and INT, so asking for either builds both.
        if (grps.contains("INT") || grps.contains("SUP")) {
            Group_Sup();
        }
        if (grps.contains("RCL")) {
            if (rcoil == null) rcoil = new RcoilRanges(secondaryStructure, dataset, log, this, prot);
            this.rcoil.createRCOILGroup();
        }
        ArrayList<IMonomer> result;
        if (grps.contains("GGMax")) {
            result = new GGMax(this.prot, log).buildGroup();
            // An empty result is never stored, so a missing key means the group could not be
            // built. A SetGroup that refers to it will then log it as an invalid subgroup.
            if (result.size() > 0) {
                groupTable.put("GGMax", result);
            } else {
                log.writeErrorLog("The GGMax cannot be created");
            }
        }
        if (grps.contains("PPMax")) {
            result = new PPMax(this.prot, log).buildGroup();
            if (result.size() > 0) {
                groupTable.put("PPMax", result);
            } else {
                log.writeErrorLog("The PPMax cannot be created");
            }
        }
        if (grps.contains("GPMax")) {
            result = new GPMax(this.prot, log).buildGroup();
            if (result.size() > 0) {
                groupTable.put("GPMax", result);
            } else {
                log.writeErrorLog("The GPMax cannot be created");
            }
        }
        if (grps.contains("PGMax")) {
            result = new PGMax(this.prot, log).buildGroup();
            if (result.size() > 0) {
                groupTable.put("PGMax", result);
            } else {
                log.writeErrorLog("The PGMax cannot be created");
            }
        }
        if (grps.contains("GCterMax")) {
            result = new LastGMax(this.prot, log).buildGroup();
            if (result.size() > 0) {
                groupTable.put("GCterMax", result);
            } else {
                log.writeErrorLog("The GCterMax cannot be created");
            }
        }
        if (grps.contains("PCterMax")) {
            result = new LastPMax(this.prot, log).buildGroup();
            if (result.size() > 0) {
                groupTable.put("PCterMax", result);
            } else {
                log.writeErrorLog("The PCterMax cannot be created");
            }
        }
        if (grps.contains("NterGMax")) {
            result = new GMax(this.prot, log).buildGroup();
            if (result.size() > 0) {
                groupTable.put("NterGMax", result);
            } else {
                log.writeErrorLog("The NterGMax cannot be created");
            }
        }
        if (grps.contains("NterPMax")) {
            result = new PMax(this.prot, log).buildGroup();
            if (result.size() > 0) {
                groupTable.put("NterPMax", result);
            } else {
                log.writeErrorLog("The NterPMax cannot be created");
            }
        }
        // Runs last so every predefined and derived group is already in the table.
        if (this.userGroupList != null && !this.userGroupList.isEmpty()) {
            this.createUserGroups(grps);
        }
        return this.groupTable;
    }

    /**
     *
     * @param grps the predefined group list
     *
     * Create the compound groups (NPR, ARM, AHR, UCR, ALR, BSR, PCR, UFR, RTR,
     * PLR, NCR, PRT) from the groups of simple residues
     */
    protected void createCompoundGroups(ArrayList<String> grps) {
        if (grps.contains("NPR")) {
            fillCompoundGroup("NPR", new String[]{"PRO", "ILE", "ALA", "VAL", "LEU", "PHE", "TRP", "MET", "GLY", "XLE"});
        }
        if (grps.contains("ARM")) {
            fillCompoundGroup("ARM", new String[]{"PHE", "TRP", "TYR", "HIS", "PYL"});
        }
        if (grps.contains("AHR")) {
            fillCompoundGroup("AHR", new String[]{"ALA", "LEU", "MET", "CYS", "GLN", "LYS", "HIS", "GLU", "GLX", "SEC", "PYL"});
        }
        if (grps.contains("UCR")) {
            fillCompoundGroup("UCR", new String[]{"ASN", "CYS", "SER", "THR", "TYR", "GLN", "SEC"});
        }
        if (grps.contains("ALR")) {
            fillCompoundGroup("ALR", new String[]{"PRO", "ILE", "ALA", "VAL", "LEU", "MET", "GLY", "XLE"});
        }
        if (grps.contains("BSR")) {
            fillCompoundGroup("BSR", new String[]{"ILE", "VAL", "PHE", "TRP", "THR", "TYR"});
        }
        if (grps.contains("PCR")) {
            fillCompoundGroup("PCR", new String[]{"LYS", "HIS", "ARG", "PYL"});
        }
        if (grps.contains("UFR")) {
            fillCompoundGroup("UFR", new String[]{"PRO", "GLY"});
        }
        if (grps.contains("RTR")) {
            fillCompoundGroup("RTR", new String[]{"PRO", "ASN", "GLY", "SER", "ASP", "ASX"});
        }
        if (grps.contains("PLR")) {
            fillCompoundGroup("PLR", new String[]{"ASN", "CYS", "SER", "THR", "TYR", "GLN", "LYS", "HIS", "ARG",
                "ASP", "GLU", "ASX", "GLX", "SEC", "PYL"});
        }
        if (grps.contains("NCR")) {
            fillCompoundGroup("NCR", new String[]{"ASP", "GLU"});
        }
        if (grps.contains("PRT")) {
            fillCompoundGroup("PRT", new String[]{"ALA", "ARG", "ASN", "ASP", "CYS", "GLN",
                "GLU", "GLY", "HIS", "ILE", "LEU", "LYS", "MET", "PHE", "PRO", "SER", "THR", "TRP", "TYR", "VAL", "ASX", "GLX", "XLE", "SEC", "PYL"});
        }
    }

    /**
     *
     * Creates all (lists of residues ) set of amino acids on the base of the
     * user defined groups.
     */
    protected void createUserGroups(ArrayList<String> grps) throws FileNotFoundException {
        ArrayList<IMonomer> temp = null;
        for (int i = 0; i < userGroupList.size(); i++) {
            Group ugrp = this.userGroupList.get(i);
            // User groups not named in the working list are not built.
            if (grps.indexOf(ugrp.getName()) >= 0) {
                ArrayList<IMonomer> result = new ArrayList();
                if (ugrp instanceof RangeGroup) {
                    RangeGroup rg = (RangeGroup) ugrp;
                    if (rg.getList() != null && rg.getList().size() > 0) {
                        for (Ranges r : rg.getList()) {
                            // Bounds are checked only against the monomer count of the whole
                            // protein, not of the chain. A range that GroupsManipulator cannot
                            // resolve comes back as null and is skipped.
                            if (r.getBegin() <= this.prot.getMonomerCount() && r.getEnd() <= prot.getMonomerCount()) {
                                temp = GroupsManipulator.getAllResidues(this.prot, r.getChainID1(), r.getBegin(), r.getChainID2(), r.getEnd());
                                if (temp != null && temp.size() > 0) {
                                    result.addAll(temp);
                                }
                            }
                        }
                    }
                } else {
                    SetGroup sg = (SetGroup) ugrp;
                    ArrayList<String> list = sg.getList();
                    if (list != null && list.size() > 0) {
                        result = new ArrayList();
                        for (String elem : list) {
                            // The logged message is the only report of a missing subgroup. A
                            // missing subgroup gives a null list, and createGroupByCriteria
                            // returns without touching result. The first member is copied, the
                            // others intersected.
                            if (!groupTable.containsKey(elem)) {
                                log.writeErrorLog("Invalid subgroup " + elem + " for SetGroup " + sg.getName() + " in the protein " + this.prot.getID());
                                result.removeAll(result);
                            }
                            createGroupByCriteria(result, groupTable.get(elem), elem == list.get(0) ? 0 : 1);
                        }
                    }
                }
                // An empty result is not stored.
                if (result.size() > 0) {
                    if (groupTable.containsKey(ugrp.getName())) {
                        groupTable.put(ugrp.getName() + "+U", result);
                    } else {
                        groupTable.put(ugrp.getName(), result);
                    }
                }
            }
        }
    }

    /**
     *
     * @param list the source group for the operation
     * @param newList the other target group
     * @param criteria The criteria use for two groups can be:
     *
     * <p>
     * 0) UNION -- The union between two sets of residues
     * <p>
     * 1) INTERSECTION -- The intersection between two sets of residues
     *
     * Note 1: the result of the operation is stored in list.
     *
     */
    protected void createGroupByCriteria(ArrayList<IMonomer> list, ArrayList<IMonomer> newList, int criteria) {
        // With either list null, the target list is left unchanged.
        if (list == null || newList == null) {
            return;
        }
        ArrayList<IMonomer> temp = null;
        switch (criteria) {
            case 0: {
                //fisrt, add to list all residues without repetition
                for (IMonomer elem : newList) {
                    if (list.indexOf(elem) < 0) {
                        list.add(elem);
                    }
                }
                break;
            }
            case 1: {
                //the Intersection between two sets of residues
                temp = new ArrayList();
                for (IMonomer aa : list) {
                    if (newList.indexOf(aa) >= 0) {
                        temp.add(aa);
                    }
                }
                if (temp.isEmpty()) {
                    list.removeAll(list);
                } else {
                    list.removeAll(list);
                    list.addAll(temp);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills the groups SUP (surface residues) and INT (interior residues)
     * according to the area cutoff given in {@link #parameters parameters}.
     */
    protected void Group_Sup() {
        ArrayList<IMonomer> surface = new ArrayList();
        ArrayList<IMonomer> not_surface = new ArrayList();
        //lets find the PDBStrands and add the non-empty monomers of each PDBMonomer
        Collection<String> strandNames = this.prot.getStrandNames();
        for (String chainID : strandNames) {
            PDBStrand iStrand = (PDBStrand) this.prot.getStrand(chainID);
            //lets get the residues in order of appearance in the sequence
            ArrayList<String> list = (ArrayList) iStrand.getMonomerNamesInSequentialOrder();
            for (int i = 0; i < list.size(); i++) {
                IMonomer monomer = iStrand.getMonomer(list.get(i));
                // Monomers with an empty name, no or an empty type, or the type "XXX", are placed
                // in neither group.
                if (monomer.getMonomerName().isEmpty() || monomer.getMonomerType() == null || monomer.getMonomerType().isEmpty() || monomer.getMonomerType().equals("XXX")) {
                    continue;
                }
                IPDBMonomer temp = (IPDBMonomer) monomer;
                if (ResidueUtility.SuperficialByCutoff(temp, this.parameters.getPercentArea()) == 1) {
                    surface.add(temp);
                } else {
                    not_surface.add(temp);
                }
            }
        }
        // Empty lists are not stored, so SUP or INT may be absent from the table.
        if (surface.size() > 0) {
            this.groupTable.put("SUP", surface);
        }
        if (not_surface.size() > 0) {
            this.groupTable.put("INT", not_surface);
        }
    }

    protected void fillCompoundGroup(String name, String[] residues) {
        ArrayList<IMonomer> temp = new ArrayList();
        for (String r : residues) {
            if (groupTable.containsKey(r)) {
                temp.addAll(groupTable.get(r));
            }
        }
        if (temp.size() > 0) {
            this.groupTable.put(name, temp);
        }
    }
}
