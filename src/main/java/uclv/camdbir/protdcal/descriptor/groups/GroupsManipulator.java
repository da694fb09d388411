/*
 * Collects the residue monomers of a chain range in two forms. The first form addresses chains and
 * residues by position. The second addresses them by chain character and by the residue number
 * inside each monomer key. The second form, like getResidue, finds a monomer by trying each name
 * in aminNames as the prefix of its key. Both forms return null instead of throwing when a chain
 * or an endpoint cannot be found.
 */
package uclv.camdbir.protdcal.descriptor.groups;

import java.util.ArrayList;
import java.util.Collection;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IPDBStructure;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

public class GroupsManipulator {

    /**
     * These are the 20 standard residue codes. Every lookup loop stops at 20, so a code added here
     * would not be searched.
     */
    public static String[] aminNames = {"ALA", "ASN", "ASP", "ARG", "CYS", "GLN", "GLY", "GLU", "HIS", "ILE", "LEU", "LYS", "MET", "PHE", "PRO", "SER", "THR", "TRP", "TYR", "VAL"};

    //monomer keys are built as residue name + strand name + residue number
    private static IMonomer getResidue(IStrand chain, int number) {
        IMonomer result = null;
        for (int pointerName = 0; pointerName < 20; pointerName++) {
            String key = aminNames[pointerName] + chain.getStrandName() + number;
            if (chain.getMonomers().containsKey(key)) {
                return chain.getMonomer(key);
            }
        }
        // This stays null when none of the 20 names gives a key present in the chain's monomer
        // map.
        return result;
    }

    /**
     * chainIdStart and chainIdEnd are positions in the order of the protein's strand-name
     * collection. residueStart and residueEnd are 1-based positions in each chain's residue list.
     * An index past the strand names raises ArrayIndexOutOfBoundsException, a subclass of
     * IndexOutOfBoundsException, so the method returns null.
     */
    public static ArrayList<IMonomer> getAllResidues(BioPolymer protein, int chainIdStart, int residueStart, int chainIdEnd, int residueEnd) {
        ArrayList<IMonomer> all1, result = new ArrayList(), all2;
        try {
            Collection<String> strandNames = protein.getStrandNames();
            Object[] names = strandNames.toArray();
            IStrand ch1 = protein.getStrands().get(String.valueOf(names[chainIdStart]));
            IStrand ch2 = protein.getStrands().get(String.valueOf(names[chainIdEnd]));
            // A missing chain, or a range past a chain's end, is turned into a null result
            // through the catch below.
            if (ch1 == null || ch2 == null) {
                throw new NullPointerException();
            }
            all1 = WindexFunctions.getAllResiduesFromChain(ch1);
            result = new ArrayList();
            if (chainIdStart == chainIdEnd) {
                // On one chain this takes positions residueStart to residueEnd inclusive, so begin
                // 3 and end 5 add list indices 2, 3 and 4. If begin is past end, the list stays
                // empty; a begin of 0 reads index -1 and gives null.
                while (residueStart - 1 < residueEnd) {
                    result.add(all1.get(residueStart - 1));
                    residueStart += 1;
                }
            } else {
                // Across chains this takes residueStart to the first chain's last residue, then
                // the first residueEnd residues of the second chain. For example, a 10-residue
                // first chain with begin 8 and end 2 gives residues 8, 9 and 10, then 1 and 2.
                while (residueStart - 1 < all1.size()) {
                    result.add(all1.get(residueStart - 1));
                    residueStart += 1;
                }
                all2 = WindexFunctions.getAllResiduesFromChain(ch2);
                for (residueStart = 0; residueStart < residueEnd; residueStart++) {
                    result.add(all2.get(residueStart));
                }
            }

        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return null;
        }
        return result;
    }

    /**
     * Here chains are found by their one-character name and residues by the number in their
     * monomer key, not by list position.
     */
    public static ArrayList<IMonomer> getAllResidues(LogLinesTool log, PDBPolymer protein, char chainIdStart, int residueStart, char chainIdEnd, int residueEnd, IPDBStructure struc) {
        PDBStrand ch1, ch2;
        ArrayList<IMonomer> all = new ArrayList();
        IMonomer m1, m2;
        int pointerName = 0;
        try {
            ch1 = (PDBStrand) protein.getStrands().get(String.valueOf(chainIdStart));
            ch2 = (PDBStrand) protein.getStrands().get(String.valueOf(chainIdEnd));
            if (ch1 == null || ch2 == null) {
                throw new NullPointerException();
            }
            // The first chain must hold a standard residue numbered residueStart and the second
            // one numbered residueEnd, otherwise the result is null.
            m1 = getResidue(ch1, residueStart);
            m2 = getResidue(ch2, residueEnd);
            if (m1 == null || m2 == null) {
                throw new NullPointerException();
            }
            //for each residue number, try every amino acid name until a monomer key matches
            if (chainIdStart == chainIdEnd) {
                // Take numbers 5 to 7 where the chain has an ALA at 5 and a GLY at 7 but nothing
                // at 6. Number 5 matches on the first name, 6 fails all 20 names and is skipped,
                // and 7 matches at GLY's index, giving two monomers.
                while (residueStart <= residueEnd) {
                    String key = aminNames[pointerName] + ch1.getStrandName() + residueStart;
                    if (ch1.getMonomers().containsKey(key)) {
                        all.add(ch1.getMonomer(key));
                        residueStart += 1;
                        pointerName = 0;
                    } else if (++pointerName == 20) {
                        residueStart += 1;
                        pointerName = 0;
                    }
                }
            } else {
                ArrayList<String> residues = (ArrayList<String>) ch1.getMonomerNamesInSequentialOrder();
                // The first chain's monomer count is used as its highest residue number, so
                // residues numbered above that count are not collected.
                while (residueStart <= ch1.getMonomerCount()) {
                    String key = aminNames[pointerName] + ch1.getStrandName() + residueStart;
                    if (residues.contains(key)) {
                        all.add(ch1.getMonomer(key));
                        residueStart += 1;
                        pointerName = 0;
                    } else if (++pointerName == 20) {
                        residueStart += 1;
                        pointerName = 0;
                    }
                }
                residues = (ArrayList<String>) ch2.getMonomerNamesInSequentialOrder();
                // The second chain is read from number 1 up to residueEnd.
                residueStart = 1;
                while (residueStart <= residueEnd) {
                    String key = aminNames[pointerName] + ch2.getStrandName() + residueStart;
                    if (residues.contains(key)) {
                        all.add(ch2.getMonomer(key));
                        residueStart += 1;
                        pointerName = 0;
                    } else if (++pointerName == 20) {
                        residueStart += 1;
                        pointerName = 0;
                    }
                }

            }
        } catch (NullPointerException e) {
            return null;
        }
        return all;
    }

}
