/*
 * Finds backbone atoms (CA, C, N, O) and amide hydrogens that are absent from the named residues
 * of a PDB protein, and rebuilds the hydrogens when every backbone atom is present. A scan over
 * each strand and residue sets five shared flags; the three-argument constructor and each
 * checkBackBoneIntegrity call run it, and getMissingAtom and repairStructure only read it. A
 * repair fits a fixed N/CA/C template with a known H onto the residue's real backbone by Kabsch
 * alignment. The new atom is then added to both the residue and the polymer, and the reader's atom
 * count goes up by one. Repair uses the reader and the log, so both must be set, through that
 * constructor or the setters, before repairing.
 */
package uclv.camdbir.protdcal.io.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.vecmath.Point3d;

import org.openscience.cdk.AtomContainer;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.geometry.alignment.KabschAlignment;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.io.input.PDBReader;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class StructureRepair {
    private FileLogTool log;
    private PDBReader reader;
    private int atomsCa;
    private int atomsC;
    private int atomN;
    private int atomsO;
    private int atomsH;
    /**
     * Each flag is true when at least one residue found in the last scan lacks that atom.
     * checkMissingAtoms writes the flags; getMissingAtom, checkBackBoneIntegrity and
     * repairStructure read them.
     */
    private boolean CA;
    private boolean C;
    private boolean N;
    private boolean O;
    private boolean H;

    /**
     * Leaves log and reader null and every flag false until a scan runs, so repairStructure
     * returns false until checkBackBoneIntegrity has been called.
     */
    public StructureRepair() {
        atomsH = 0;
        atomsO = 0;
        atomN = 0;
        atomsC = 0;
        atomsCa = 0;
        H = false;
        O = false;
        N = false;
        C = false;
        CA = false;

    }
    /**
     * Scans prot at once so the flags are ready before getMissingAtom or repairStructure is
     * called.
     */
    public StructureRepair(FileLogTool log, PDBReader reader, PDBPolymer prot) {
        this.log = log;
        this.reader = reader;
        atomsH = 0;
        atomsO = 0;
        atomN = 0;
        atomsC = 0;
        atomsCa = 0;
        H = false;
        O = false;
        N = false;
        C = false;
        CA = false;
        checkMissingAtoms(prot);
    }

    /**
     * Case-insensitive; any unknown type returns false. A flag is true when at least one named
     * residue lacks that atom.
     */
    public boolean getMissingAtom(String type) {
        if (type.equalsIgnoreCase("ca")) {
            return CA;
        }
        if (type.equalsIgnoreCase("c")) {
            return C;
        }
        if (type.equalsIgnoreCase("o")) {
            return O;
        }
        if (type.equalsIgnoreCase("h")) {
            return H;
        }
        if (type.equalsIgnoreCase("n")) {
            return N;
        }
        return false;
    }
    /**
     * Rescans prot first, so the answer reflects its current atoms. "Backbone" ORs the four
     * heavy-atom flags. Any unmatched string, "H" included, ORs all five flags.
     */
    public boolean checkBackBoneIntegrity(PDBPolymer prot, String type) {
        checkMissingAtoms(prot);

        if (type.equalsIgnoreCase("CA")) {
            return CA;
        } else {
            if (type.equalsIgnoreCase("C")) {
                return C;
            } else {
                if (type.equalsIgnoreCase("N")) {
                    return N;
                } else {
                    if (type.equalsIgnoreCase("O")) {
                        return O;
                    } else {
                        if (type.equalsIgnoreCase("Backbone")) {
                            return (CA || C || N || O);
                        } else {
                            return (CA || C || N || O || H);
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the flags from the last scan and does not rescan. It repairs only when no backbone
     * atom is missing but some H is, and returns true when that repair ran. The flags are not
     * refreshed afterwards; call checkBackBoneIntegrity to rescan.
     */
    public boolean repairStructure(PDBPolymer prot) {
        boolean backbone = (CA || C || N || O);
        if (!backbone) {
            if ((H)) {
                repairHidrogenAtoms(prot);
                return true;
            }
        }

        return false;

    }

    /**
     * Clears all five flags first, so one clean structure resets a flag that a previous protein
     * had set.
     */
    private void checkMissingAtoms(PDBPolymer prot) {
        H = false;
        O = false;
        N = false;
        C = false;
        CA = false;
        Collection<String> strandNames = prot.getStrandNames();
        for (String id : strandNames) {
            PDBStrand strand = (PDBStrand) prot.getStrand(id);
            Collection<String> aalist = strand.getMonomerNamesInSequentialOrder();

            for (String name : aalist) {
                try {
                    IMonomer residue = strand.getMonomer(name);
                    // Residues with an empty name are not checked, so they can never raise a flag.
                    if (!(residue.getMonomerName().isEmpty())) {
                        if (!isAtomPresent(prot.getID(), "Ca", residue)) {
                            CA = true;
                        }
                        if (!isAtomPresent(prot.getID(), "C", residue)) {
                            C = true;
                        }
                        if (!isAtomPresent(prot.getID(), "N", residue)) {
                            N = true;
                        }
                        if (!isAtomPresent(prot.getID(), "O", residue)) {
                            O = true;
                        }
                        if (!isAtomPresent(prot.getID(), "H", residue)) {
                            H = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // Returns true when the atom is present; callers negate it to flag a missing atom.
    private boolean isAtomPresent(String prot, String type, IMonomer aminoacid) {
        PDBAtom atom = ResidueUtility.getAtomByType(type, aminoacid);
        return (atom != null);
    }


    @SuppressWarnings("unchecked")
    private void repairHidrogenAtoms(PDBPolymer prot) {
        AtomContainer pdbSet = null;
        String id;
        PDBMonomer aminoacid = null;
        IMonomer monomer = null;
        PDBAtom atomByType = null;
        Collection<String> strandNames = prot.getStrandNames();
        Iterator<String> it = strandNames.iterator();
        // Assumes each strand holds at least one residue, since list.get(0) is read without a size
        // check.
        while (it.hasNext()) {
            id = it.next();
            PDBStrand iStrand = (PDBStrand) prot.getStrand(id);
            ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
            // The first residue has no preceding residue, so its template uses its own N, CA and
            // C. There are no null checks here, and proline is not skipped at this position.
            monomer = iStrand.getMonomer(list.get(0));
            aminoacid = (PDBMonomer) monomer;
            atomByType = ResidueUtility.getAtomByType("H", aminoacid);

            if (atomByType == null) {
                pdbSet = new AtomContainer();

                atomByType = ResidueUtility.getAtomByType("N", aminoacid);

                // The order N, CA, C matters: Kabsch pairs atoms by index with the template, which
                // uses the same order.
                pdbSet.addAtom(atomByType);
                atomByType = ResidueUtility.getAtomByType("CA", aminoacid);

                pdbSet.addAtom(atomByType);
                atomByType = ResidueUtility.getAtomByType("C", aminoacid);

                pdbSet.addAtom(atomByType);
                Point3d hydrogenPosition = fitHydrogen(pdbSet, aminoacid, prot, true);
                PDBAtom atomh = new PDBAtom("H", hydrogenPosition);
                atomh.setSymbol("H");
                atomh.setAtomTypeName(aminoacid.getMonomerType() + ".H");
                atomh.setResSeq(aminoacid.getResSeq());
                atomh.setResName(aminoacid.getMonomerName());
                atomh.setChainID(aminoacid.getChainID());
                atomh.setProperty("vdwrad", 1.2);
                aminoacid.addAtom(atomh);
                prot.addAtom(atomh, aminoacid, iStrand);
                // Keeps the reader's atom total in step with the added hydrogen.
                reader.setNumAtomos(reader.getNumAtomos() + 1);
            }

            // Each later residue pairs its own N and CA with the carbonyl C of the residue before
            // it, the atom across the peptide bond.
            for (int i = 1; i < list.size(); i++) {
                monomer = iStrand.getMonomer(list.get(i));
                // Proline has no amide hydrogen; unnamed residues are skipped too
                if (monomer.getMonomerName().equals("PRO") || monomer.getMonomerName().isEmpty() || monomer.getMonomerName().isEmpty()) {
                } else {
                    aminoacid = (PDBMonomer) monomer;
                    try {
                        atomByType = ResidueUtility.getAtomByType("H", aminoacid);
                        if (atomByType == null) {
                            pdbSet = new AtomContainer();
                            atomByType = ResidueUtility.getAtomByType("N", aminoacid);

                            if (atomByType == null) {
                                // Throwing sends control to the catch below, so a residue without
                                // a full N/CA/C triple is logged and skipped while the loop
                                // continues.
                                throw new Exception("Missing Nitrogen atom in the residue " + list.get(i) + " in the protein " + prot.getID());
                            }
                            pdbSet.addAtom(atomByType);
                            atomByType = ResidueUtility.getAtomByType("CA", aminoacid);

                            if (atomByType == null) {
                                throw new Exception("Missing Carbon Alfa atom in the residue " + list.get(i)
                                        + " in the protein " + prot.getID());
                            }
                            pdbSet.addAtom(atomByType);
                            atomByType = ResidueUtility.getAtomByType("C", iStrand.getMonomer(list.get(i - 1)));
                            if (atomByType == null) {
                                throw new Exception("Missing Carbon atom in the residue " + list.get(i - 1) + " at the protein " + prot.getID());
                            }

                            pdbSet.addAtom(atomByType);
                            Point3d hydrogenPosition = fitHydrogen(pdbSet, aminoacid, prot, false);
                            PDBAtom atomh = new PDBAtom("H", hydrogenPosition);
                            atomh.setSymbol("H");
                            atomh.setAtomTypeName(aminoacid.getMonomerType() + ".H");
                            atomh.setResSeq(aminoacid.getResSeq());
                            atomh.setResName(aminoacid.getMonomerName());
                            atomh.setProperty("vdwrad", 1.2);
                            aminoacid.addAtom(atomh);
                            prot.addAtom(atomh, aminoacid, iStrand);
                            reader.setNumAtomos((reader.getNumAtomos()) + 1);
                        }

                    } catch (Exception e) {
                        // Only a message is logged; the residue keeps no hydrogen, and the loop
                        // goes on.
                        log.writeErrorLog("repairing the missing hydrogen atom for residue " + aminoacid.getMonomerName() + " in the protein " + prot.getID());
                    }
                }
            }
        }
    }


    private Point3d hydrogenPoint(AtomContainer staticSet, AtomContainer pdbSet, Point3d hydro, IMonomer residue, PDBPolymer prot) {
        Point3d point = null;
        try {
            // U is the rotation that best superimposes the template triple onto the residue
            // triple.
            KabschAlignment kab = new KabschAlignment(pdbSet, staticSet);
            kab.align();
            double[][] U = kab.getRotationMatrix();
            Point3d N = new Point3d(U[0][0] * staticSet.getAtom(0).getPoint3d().x
                    + U[0][1] * staticSet.getAtom(0).getPoint3d().y
                    + U[0][2] * staticSet.getAtom(0).getPoint3d().z,
                    U[1][0] * staticSet.getAtom(0).getPoint3d().x
                    + U[1][1] * staticSet.getAtom(0).getPoint3d().y
                    + U[1][2] * staticSet.getAtom(0).getPoint3d().z,
                    U[2][0] * staticSet.getAtom(0).getPoint3d().x
                    + U[2][1] * staticSet.getAtom(0).getPoint3d().y
                    + U[2][2] * staticSet.getAtom(0).getPoint3d().z);
            double x = N.x - pdbSet.getAtom(0).getPoint3d().x;
            double y = N.y - pdbSet.getAtom(0).getPoint3d().y;
            double z = N.z - pdbSet.getAtom(0).getPoint3d().z;
            Point3d H = new Point3d(U[0][0] * hydro.x + U[0][1] * hydro.y + U[0][2] * hydro.z,
                    U[1][0] * hydro.x + U[1][1] * hydro.y + U[1][2] * hydro.z,
                    U[2][0] * hydro.x + U[2][1] * hydro.y + U[2][2] * hydro.z);
            // A rotation keeps lengths, so the N–H distance equals the template's. For the
            // first-residue template, h − n = (−0.510, 0.883, 0), about 1.02 Å.
            point = new Point3d(H.x - x, H.y - y, H.z - z);
            return point;

        } catch (CDKException ex) {
            log.writeErrorLog("Error calculating the hydrogen coordinates for the residue " + residue.getMonomerName()
                    + " in the protein " + prot.getID());
        }
        // Reached only after a CDKException. The caller then builds the H atom with a null
        // position.
        return null;
    }

    // Template N, CA, C coordinates with the amide hydrogen, aligned onto the residue's backbone
    private Point3d fitHydrogen(AtomContainer pdbSet, IMonomer residue, PDBPolymer prot, boolean isFirstResidue) {

        // The returned point depends only on the N→H vector of the chosen template and on the
        // rotation fitted to its three atoms.
        Point3d hydro = null;
        PDBAtom temp = null;
        AtomContainer staticSet = new AtomContainer();

        if (isFirstResidue) {
            // CDK 2 takes only element symbols here; the symbols are set below.
            temp = new PDBAtom("N", new Point3d(-1.397, -0.696, -0.000));
            temp.setSymbol("N");
            staticSet.addAtom(temp);

            temp = new PDBAtom("C", new Point3d(0.041, -0.696, -0.000));
            temp.setSymbol("Ca");
            staticSet.addAtom(temp);

            temp = new PDBAtom("C", new Point3d(0.544, 0.726, -0.000));
            temp.setSymbol("C");
            staticSet.addAtom(temp);
            // In this template N–CA is 1.438 Å and CA–C is about 1.51 Å, all within one residue.
            hydro = new Point3d(-1.907, 0.187, -0.000);
        } else {
            // The third atom stands for the previous residue's C. It lies about 1.37 Å from N, a
            // peptide-bond length, and the N→H vector (0.657, −0.770, 0) is about 1.01 Å long.
            temp = new PDBAtom("N", new Point3d(0.986, -0.232, -0.355));
            temp.setSymbol("N");
            staticSet.addAtom(temp);
            temp = new PDBAtom("Ca", new Point3d(1.470, 1.135, -0.355));
            temp.setSymbol("Ca");
            staticSet.addAtom(temp);
            temp = new PDBAtom("C", new Point3d(-0.360, -0.481, -0.355));
            temp.setSymbol("C");
            staticSet.addAtom(temp);
            hydro = new Point3d(1.643, -1.002, -0.355);
        }
        return hydrogenPoint(staticSet, pdbSet, hydro, residue, prot);
    }

    /**
     * The log receives the repair and alignment errors, and the reader's atom count is incremented
     * per added hydrogen. Both are used only during repair.
     */
    public FileLogTool getLog() {
        return log;
    }

    public void setLog(FileLogTool log) {
        this.log = log;
    }

    public PDBReader getReader() {
        return reader;
    }

    public void setReader(PDBReader reader) {
        this.reader = reader;
    }
}
