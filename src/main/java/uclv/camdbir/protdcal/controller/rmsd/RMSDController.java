package uclv.camdbir.protdcal.controller.rmsd;

import java.util.ArrayList;
import java.util.Map;

import org.openscience.cdk.Atom;
import org.openscience.cdk.AtomContainer;
import org.openscience.cdk.geometry.alignment.KabschAlignment;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;

/**
 * Class RMSD Controller. it is a set of static methods for configure the 
 * RMSD index. 
 */
public class RMSDController {
    
     /**
     * Fill the atoms from a list of residues.
     * @param atc the container that has fill the atoms.
     * @param aa the residues.
     * @param atomID the id of atom to be used.
     */
    public static void fillAtomsSet(AtomContainer atc, ArrayList<IMonomer> aa, int atomID){        
        // Each case appends in residue order and keeps any atoms already in atc, so callers pass a
        // fresh container. An atomID other than 0, 1 or 2 leaves atc unchanged.
        IMonomer temp = null;
        switch(atomID){
            case 0:
                for(int i = 0; i < aa.size(); i++){
                    temp = aa.get(i);
                    // A residue with an empty name adds no atom in this mode.
                    if(!temp.getMonomerName().isEmpty()) {
                        for(int j = 0; j < temp.getAtomCount(); j++)
                            if(temp.getAtom(j).getSymbol().equalsIgnoreCase("CA")) {
                                atc.addAtom(temp.getAtom(j));                                        
                                // This stops at the first match, so each residue adds at most one
                                // atom. The symbol comparison ignores case.
                                break;
                            }                                    
                    }                   
                }
                break;
            case 1:
                for(int i = 0; i < aa.size(); i++) {
                    temp = aa.get(i);                    
                    for(int j = 0; j < temp.getAtomCount(); j++){
                        // There is no break here, so every matching atom of a residue is added,
                        // and the count per residue depends on its contents.
                        if(temp.getAtom(j).getSymbol().equalsIgnoreCase("CA") || temp.getAtom(j).getSymbol().equalsIgnoreCase("N") || temp.getAtom(j).getSymbol().equalsIgnoreCase("C") || temp.getAtom(j).getSymbol().equalsIgnoreCase("O")) {
                            atc.addAtom(temp.getAtom(j));                                        
                        }
                    }
                }
                break;
            case 2: 
                for(int i = 0; i < aa.size(); i++) {
                    temp = aa.get(i);                    
                    for(int j = 0; j < temp.getAtomCount(); j++){
                        atc.addAtom(temp.getAtom(j));
                    }
                }
                break;
        }
    }
    
    /**
     * Fill the atoms from the residues.
     * @param atc the container that has fill the atoms.
     * @param prot the protein whose residues are used.
     * @param atomID the id of atom to be used.
     */
    public static void fillAtomsSet(AtomContainer atc, PDBPolymer prot, int atomID) {       
        // Strands are visited in the map's iteration order and residues in sequential order. Two
        // proteins yield atoms that pair up by position only if they share this layout.
        IMonomer temp = null;
        Map<String, IStrand> strands = prot.getStrands();
        switch(atomID){
            case 0:
                for (Map.Entry<String, IStrand> entry : strands.entrySet()) {
                    PDBStrand ch = (PDBStrand)entry.getValue();
                    ArrayList<String> list = (ArrayList<String>) ch.getMonomerNamesInSequentialOrder();
                    for(String aa: list){
                        temp = ch.getMonomer(aa);
                        // A name with no monomer behind it is skipped rather than failing.
                        if(temp == null){
                           continue;
                        }
                        for(int i = 0; i < temp.getAtomCount(); i++)
                            if(temp.getAtom(i).getAtomTypeName().endsWith("CA")){
                                atc.addAtom(temp.getAtom(i));
                            }
                    }
                }
                break;
            case 1:
                for (Map.Entry<String, IStrand> entry : strands.entrySet()) {
                    PDBStrand ch = (PDBStrand)entry.getValue();
                    ArrayList<String> list = (ArrayList<String>) ch.getMonomerNamesInSequentialOrder();
                    for(String aa: list){
                        temp = ch.getMonomer(aa);
                        if(temp == null){
                           continue;
                        }
                        // The suffixes are matched case-sensitively, exactly as written.
                        for(int i = 0; i < temp.getAtomCount(); i++)
                            if(temp.getAtom(i).getAtomTypeName().endsWith("N") ||
                                    temp.getAtom(i).getAtomTypeName().endsWith("CA")||
                                    temp.getAtom(i).getAtomTypeName().endsWith("C")||
                                    temp.getAtom(i).getAtomTypeName().endsWith("O")
                                    ){
                                atc.addAtom(temp.getAtom(i));
                            }
                    }
                }
                break;
            case 2: //All Atoms
                for (Map.Entry<String, IStrand> entry : strands.entrySet()) {
                    PDBStrand ch = (PDBStrand)entry.getValue();
                    ArrayList<String> list = (ArrayList<String>) ch.getMonomerNamesInSequentialOrder();
                    for(String aa: list){
                        temp = ch.getMonomer(aa);
                        if(temp == null){
                           continue;
                        }
                        for(int i = 0; i < temp.getAtomCount(); i++)                            
                                atc.addAtom(temp.getAtom(i));                            
                    }
                }
                break;
        }        
    }
    
    
    /**
     * CDK's Kabsch alignment weighs each atom by the mass of its element symbol, while the PDB
     * reader keeps a symbol made from the atom name ("Ca" for CA, "R" for CB, which has no mass):
     * the alignment gets copies at the same points, with the element of the name's first letter.
     * @param atc atoms filled by one of the fillAtomsSet methods.
     * @return the copies, in the same order.
     */
    public static AtomContainer elements(AtomContainer atc) {
        AtomContainer copy = new AtomContainer();
        for (IAtom atom : atc.atoms()) {
            copy.addAtom(new Atom(((PDBAtom) atom).getName().substring(0, 1), atom.getPoint3d()));
        }
        return copy;
    }

    /**
     * Calculate the RMSD value of the two proteins in parameters.
     * This calculation is based on the CDK Kabsch alignment.
     * @param p1 protein number 1.
     * @param p2 protein number 2.
     * @param id id atoms of each of the proteins.
     * @return RMSD value of the protein.
     */
    public static double RMSD(PDBPolymer p1, PDBPolymer p2, int id){
        // The Kabsch alignment pairs atoms by index, so both containers must be filled by the same
        // rule and in the same order.
        AtomContainer al1 = new AtomContainer();
        AtomContainer al2 = new AtomContainer();
        fillAtomsSet(al1, p1, id); //Fill the atoms in function of an atom index.
        fillAtomsSet(al2, p2, id);
        KabschAlignment kab = null;
        try{
            kab= new KabschAlignment(elements(al1), elements(al2));
            kab.align();
        }catch(Exception ex){
            return Environment.missingValue;
        }        
        return kab.getRMSD();    
    }
    /**
     * Calculate the RMSD value of two lists of residues.
     * @param p1 residues number 1.
     * @param p2 residues number 2.
     * @param id id atoms of each of the lists.
     * @return RMSD value, or the missing value if the alignment fails.
     */
    public static double RMSD_by_List(ArrayList<IMonomer> p1, ArrayList<IMonomer> p2, int id){
        // Filling happens inside the try, so an exception while reading residues (for example, a
        // null symbol) also yields Environment.missingValue.
        KabschAlignment kab = null;
        try{
            AtomContainer al1 = new AtomContainer();
            fillAtomsSet(al1, p1, id);
            AtomContainer al2 = new AtomContainer();
            fillAtomsSet(al2, p2, id);
            kab = new KabschAlignment(elements(al1), elements(al2));
            kab.align();
        }catch(Exception ex){
            
            return Environment.missingValue;
        }        
        return kab.getRMSD();    
    }
}
