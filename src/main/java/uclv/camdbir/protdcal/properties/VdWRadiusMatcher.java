/*
 * Builds a fixed table of van der Waals radii for protein residue atoms and water, then answers
 * one lookup per atom from it. The constructor calls fillData to fill the table, and getVdwRadius
 * reads it using the CDK atom's type name as the key. The caller's atoms must therefore carry type
 * names in the same residue-dot-atom form the table uses, such as "ALA.CA". Nothing changes the
 * table after construction, so every lookup on one instance sees the same entries. An atom whose
 * type name has no entry gets 0 rather than an error.
 */
package uclv.camdbir.protdcal.properties;

import java.util.Hashtable;

import org.openscience.cdk.interfaces.IAtom;

/**
 *
 * Matches an atom ( bond partner) with the van der Waals radius of the atom
 *
 */
public class VdWRadiusMatcher {

    /**
     * Holds one value per distinct residue-dot-atom key, and every stored value lies between 1.2
     * and 1.9. Since no real entry is 0, the 0 returned on a miss never collides with a stored
     * radius. Keys match exactly and case-sensitively, so "ala.CA", or "ALA.CA" with a trailing
     * space, does not find the "ALA.CA" entry.
     */
    private Hashtable<String, Double> table = new Hashtable<String, Double>();

    /**
     * Fills the table before the object can be used, so getVdwRadius never runs against an empty
     * table. Each new instance repeats the whole fill and keeps its own table; sharing one
     * instance avoids rebuilding the same entries.
     */
    public VdWRadiusMatcher() {
        this.fillData();
    }

    /**
     * Looks the atom's type name up directly, with no parsing, trimming or fallback by element.
     * For example, an atom typed "LYS.NZ" gives 1.7 and one typed "HOH.O" gives 1.4. The table is
     * a Hashtable, which rejects null keys, so an atom with a null type name makes containsKey
     * throw a NullPointerException instead of returning 0.
     */
    public double getVdwRadius(IAtom atom) {
        // The containsKey check comes first so that get is only reached for a present key and
        // never yields null here. Unboxing a null Double into the double return type would throw.
        if (table.containsKey(atom.getAtomTypeName())) {
            return table.get(atom.getAtomTypeName());
        } else {
            // Any unmatched name ends up here, for example "PRO.H", which has no entry, or an atom
            // from a residue code the table does not list. Callers that sum or compare radii will
            // treat such atoms as having zero size, with nothing to tell them apart from a real
            // entry except the 0 itself.
            return 0;
        }
    }

    /**
     * Radii keyed by "RESIDUE.ATOM" type names.
     */
    private void fillData() {

        // Water has a single entry, for its oxygen, and none for its hydrogens, so a water
        // hydrogen's type name falls through to 0.
        table.put("HOH.O", 1.4);

        // Each residue block lists its hydrogens first, all at 1.2, then its heavy atoms. Here the
        // "1H", "2H" and "3H" names cover extra amine hydrogens alongside the backbone "H", so any
        // of the four resolves to 1.2.
        table.put("ALA.H", 1.2);
        table.put("ALA.1H", 1.2);
        table.put("ALA.2H", 1.2);
        table.put("ALA.3H", 1.2);
        table.put("ALA.HA", 1.2);
        table.put("ALA.1HB", 1.2);
        table.put("ALA.2HB", 1.2);
        table.put("ALA.3HB", 1.2);
        // The same hydrogens appear in two naming styles, number first ("1HB") and number last
        // ("HB1"). An atom therefore matches whichever style its type name uses. The two forms
        // carry equal values here and in every later block.
        table.put("ALA.HB1", 1.2);
        table.put("ALA.HB2", 1.2);
        table.put("ALA.HB3", 1.2);
        table.put("ALA.C", 1.7);
        // The backbone carbonyl carbon C is 1.7 while CA and CB are 1.9. Nitrogens are 1.7, and
        // oxygens, including the terminal OXT, are 1.4. This pattern repeats in every residue
        // block, so "GLY.C" gives 1.7 but "GLY.CA" gives 1.9.
        table.put("ALA.CA", 1.9);
        table.put("ALA.CB", 1.9);
        table.put("ALA.N", 1.7);
        table.put("ALA.O", 1.4);
        table.put("ALA.OXT", 1.4);

        // Arginine lists its guanidinium hydrogens in both styles, e.g. "ARG.1HH1" next to
        // "ARG.HH11", plus the shorter "ARG.1HH" and "ARG.2HH".
        table.put("ARG.H", 1.2);
        table.put("ARG.HA", 1.2);
        table.put("ARG.1HB", 1.2);
        table.put("ARG.2HB", 1.2);
        table.put("ARG.3HB", 1.2);
        table.put("ARG.1HG", 1.2);
        table.put("ARG.2HG", 1.2);
        table.put("ARG.3HG", 1.2);
        table.put("ARG.1HD", 1.2);
        table.put("ARG.2HD", 1.2);
        table.put("ARG.3HD", 1.2);
        table.put("ARG.HB1", 1.2);
        table.put("ARG.HB2", 1.2);
        table.put("ARG.HB3", 1.2);
        table.put("ARG.HG1", 1.2);
        table.put("ARG.HG2", 1.2);
        table.put("ARG.HG3", 1.2);
        table.put("ARG.HD1", 1.2);
        table.put("ARG.HD2", 1.2);
        table.put("ARG.HD3", 1.2);
        table.put("ARG.HE", 1.2);
        table.put("ARG.1HH", 1.2);
        table.put("ARG.1HH1", 1.2);
        table.put("ARG.1HH2", 1.2);
        table.put("ARG.2HH", 1.2);
        table.put("ARG.2HH1", 1.2);
        table.put("ARG.2HH2", 1.2);
        // "ARG.1HH" here, and "ARG.2HH" three lines below, are put a second time. Hashtable.put
        // replaces the earlier value with the same 1.2, so each key still has one entry and
        // lookups are unchanged.
        table.put("ARG.1HH", 1.2);
        table.put("ARG.HH11", 1.2);
        table.put("ARG.HH21", 1.2);
        table.put("ARG.2HH", 1.2);
        table.put("ARG.HH12", 1.2);
        table.put("ARG.HH22", 1.2);
        table.put("ARG.C", 1.7);
        table.put("ARG.CA", 1.9);
        table.put("ARG.CB", 1.9);
        table.put("ARG.CG", 1.9);
        table.put("ARG.CD", 1.9);
        // CZ takes 1.7, below the 1.9 given to CB, CG and CD in this residue. So "ARG.CZ" returns
        // 1.7 while "ARG.CD" returns 1.9.
        table.put("ARG.CZ", 1.7);
        table.put("ARG.N", 1.7);
        table.put("ARG.NE", 1.7);
        table.put("ARG.NH1", 1.7);
        table.put("ARG.NH2", 1.7);
        table.put("ARG.O", 1.4);
        table.put("ARG.OXT", 1.4);

        table.put("ASN.H", 1.2);
        table.put("ASN.HA", 1.2);
        table.put("ASN.1HB", 1.2);
        table.put("ASN.2HB", 1.2);
        table.put("ASN.HB1", 1.2);
        table.put("ASN.HB2", 1.2);
        table.put("ASN.HB3", 1.2);
        table.put("ASN.1HD2", 1.2);
        table.put("ASN.2HD2", 1.2);
        table.put("ASN.HD21", 1.2);
        table.put("ASN.HD22", 1.2);
        table.put("ASN.C", 1.7);
        table.put("ASN.CA", 1.9);
        table.put("ASN.CB", 1.9);
        // ASN.CG takes 1.7, the same as the backbone C. ASP.CG, GLU.CD and GLN.CD below get the
        // same 1.7, while the other side-chain carbons in these residues are 1.9.
        table.put("ASN.CG", 1.7);
        table.put("ASN.N", 1.7);
        table.put("ASN.ND2", 1.7);
        table.put("ASN.O", 1.4);
        table.put("ASN.OD1", 1.4);
        table.put("ASN.OXT", 1.4);

        table.put("ASP.H", 1.2);
        table.put("ASP.HA", 1.2);
        table.put("ASP.1HB", 1.2);
        table.put("ASP.2HB", 1.2);
        table.put("ASP.HB1", 1.2);
        table.put("ASP.HB2", 1.2);
        table.put("ASP.HB3", 1.2);
        table.put("ASP.HD2", 1.2);
        table.put("ASP.C", 1.7);
        table.put("ASP.CA", 1.9);
        table.put("ASP.CB", 1.9);
        table.put("ASP.CG", 1.7);
        table.put("ASP.N", 1.7);
        table.put("ASP.O", 1.4);
        table.put("ASP.OD1", 1.4);
        table.put("ASP.OD2", 1.4);
        table.put("ASP.OXT", 1.4);
        
        table.put("CYS.H", 1.2);
        table.put("CYS.HA", 1.2);
        table.put("CYS.1HB", 1.2);
        table.put("CYS.2HB", 1.2);
        table.put("CYS.3HB", 1.2);
        table.put("CYS.HB1", 1.2);
        table.put("CYS.HB2", 1.2);
        table.put("CYS.HB3", 1.2);
        table.put("CYS.HG", 1.2);
        table.put("CYS.C", 1.7);
        table.put("CYS.CA", 1.9);
        table.put("CYS.CB", 1.9);
        table.put("CYS.N", 1.7);
        table.put("CYS.O", 1.4);
        // Only three entries use 1.8: the sulfur atoms CYS.SG and MET.SD, and TYR.CZ.
        table.put("CYS.SG", 1.8);
        table.put("CYS.OXT", 1.4);

        table.put("GLU.H", 1.2);
        table.put("GLU.HA", 1.2);
        // Glutamate lists its terminal hydrogens both as "H1" to "H3" and as "1H" to "3H". MET,
        // SER and VAL below carry only the "H1" to "H3" form, so "SER.1H" returns 0 while "SER.H1"
        // returns 1.2.
        table.put("GLU.H1", 1.2);
        table.put("GLU.H2", 1.2);
        table.put("GLU.H3", 1.2);
        table.put("GLU.1H", 1.2);
        table.put("GLU.2H", 1.2);
        table.put("GLU.3H", 1.2);
        table.put("GLU.1HB", 1.2);
        table.put("GLU.2HB", 1.2);
        table.put("GLU.3HB", 1.2);
        table.put("GLU.HB1", 1.2);
        table.put("GLU.HB2", 1.2);
        table.put("GLU.HB3", 1.2);
        table.put("GLU.1HG", 1.2);
        table.put("GLU.2HG", 1.2);
        table.put("GLU.3HG", 1.2);
        table.put("GLU.HG1", 1.2);
        table.put("GLU.HG2", 1.2);
        table.put("GLU.HG3", 1.2);
        table.put("GLU.HE2", 1.2);
        table.put("GLU.C", 1.7);
        table.put("GLU.CA", 1.9);
        table.put("GLU.CB", 1.9);
        table.put("GLU.CG", 1.9);
        table.put("GLU.CD", 1.7);
        table.put("GLU.N", 1.7);
        table.put("GLU.O", 1.4);
        table.put("GLU.OE1", 1.4);
        table.put("GLU.OE2", 1.4);
        table.put("GLU.OXT", 1.4);

        table.put("GLN.H", 1.2);
        table.put("GLN.HA", 1.2);
        table.put("GLN.1HB", 1.2);
        table.put("GLN.2HB", 1.2);
        table.put("GLN.3HB", 1.2);
        table.put("GLN.1HG", 1.2);
        table.put("GLN.2HG", 1.2);
        table.put("GLN.3HG", 1.2);
        table.put("GLN.1HE2", 1.2);
        table.put("GLN.2HE2", 1.2);
        table.put("GLN.HB1", 1.2);
        table.put("GLN.HB2", 1.2);
        table.put("GLN.HB3", 1.2);
        table.put("GLN.HG1", 1.2);
        table.put("GLN.HG2", 1.2);
        table.put("GLN.HG3", 1.2);
        table.put("GLN.HE21", 1.2);
        table.put("GLN.HE22", 1.2);
        table.put("GLN.C", 1.7);
        table.put("GLN.CA", 1.9);
        table.put("GLN.CB", 1.9);
        table.put("GLN.CG", 1.9);
        table.put("GLN.CD", 1.7);
        table.put("GLN.N", 1.7);
        table.put("GLN.NE2", 1.7);
        table.put("GLN.O", 1.4);
        table.put("GLN.OE1", 1.4);
        table.put("GLN.OXT", 1.4);

        // Glycine has no CB or side chain, so only backbone atoms and alpha hydrogens appear.
        // "GLY.HA3" is listed alongside HA1, HA2, 1HA and 2HA, so any of these five names gives
        // 1.2.
        table.put("GLY.H", 1.2);
        table.put("GLY.1HA", 1.2);
        table.put("GLY.2HA", 1.2);
        table.put("GLY.HA1", 1.2);
        table.put("GLY.HA2", 1.2);
        table.put("GLY.HA3", 1.2);
        table.put("GLY.C", 1.7);
        table.put("GLY.CA", 1.9);
        table.put("GLY.N", 1.7);
        table.put("GLY.O", 1.4);
        table.put("GLY.OXT", 1.4);

        table.put("HIS.H", 1.2);
        table.put("HIS.HA", 1.2);
        table.put("HIS.1HB", 1.2);
        table.put("HIS.2HB", 1.2);
        table.put("HIS.3HB", 1.2);
        table.put("HIS.1HD", 1.2);
        table.put("HIS.2HD", 1.2);
        table.put("HIS.1HE", 1.2);
        table.put("HIS.2HE", 1.2);
        table.put("HIS.HB1", 1.2);
        table.put("HIS.HB2", 1.2);
        table.put("HIS.HB3", 1.2);
        table.put("HIS.HD1", 1.2);
        table.put("HIS.HD2", 1.2);
        table.put("HIS.HE1", 1.2);
        table.put("HIS.HE2", 1.2);
        table.put("HIS.C", 1.7);
        table.put("HIS.CA", 1.9);
        table.put("HIS.CB", 1.9);
        table.put("HIS.CG", 1.9);
        table.put("HIS.CD2", 1.9);
        table.put("HIS.CE1", 1.9);
        table.put("HIS.N", 1.7);
        table.put("HIS.ND1", 1.7);
        table.put("HIS.NE2", 1.7);
        table.put("HIS.O", 1.4);
        table.put("HIS.OXT", 1.4);

        table.put("ILE.H", 1.2);
        table.put("ILE.HA", 1.2);
        // Isoleucine lists a single HB with no numbered variants, so only the exact name "ILE.HB"
        // matches that hydrogen.
        table.put("ILE.HB", 1.2);
        table.put("ILE.1HG1", 1.2);
        table.put("ILE.2HG1", 1.2);
        table.put("ILE.3HG1", 1.2);
        table.put("ILE.1HG2", 1.2);
        table.put("ILE.2HG2", 1.2);
        table.put("ILE.3HG2", 1.2);
        table.put("ILE.1HD1", 1.2);
        table.put("ILE.2HD1", 1.2);
        table.put("ILE.3HD1", 1.2);
        table.put("ILE.HG11", 1.2);
        table.put("ILE.HG12", 1.2);
        table.put("ILE.HG13", 1.2);
        table.put("ILE.HG21", 1.2);
        table.put("ILE.HG22", 1.2);
        table.put("ILE.HG23", 1.2);
        table.put("ILE.HD11", 1.2);
        table.put("ILE.HD12", 1.2);
        table.put("ILE.HD13", 1.2);
        table.put("ILE.C", 1.7);
        table.put("ILE.CA", 1.9);
        table.put("ILE.CB", 1.9);
        table.put("ILE.CG1", 1.9);
        table.put("ILE.CG2", 1.9);
        table.put("ILE.CD1", 1.9);
        table.put("ILE.N", 1.7);
        table.put("ILE.O", 1.4);
        table.put("ILE.OXT", 1.4);

        table.put("LEU.H", 1.2);
        table.put("LEU.HA", 1.2);
        table.put("LEU.1HB", 1.2);
        table.put("LEU.2HB", 1.2);
        table.put("LEU.3HB", 1.2);
        table.put("LEU.1HD1", 1.2);
        table.put("LEU.2HD1", 1.2);
        table.put("LEU.3HD1", 1.2);
        table.put("LEU.1HD2", 1.2);
        table.put("LEU.2HD2", 1.2);
        table.put("LEU.3HD2", 1.2);
        table.put("LEU.HB1", 1.2);
        table.put("LEU.HB2", 1.2);
        table.put("LEU.HB3", 1.2);
        table.put("LEU.HG", 1.2);
        table.put("LEU.HG1", 1.2);
        table.put("LEU.HD1", 1.2);
        table.put("LEU.HD11", 1.2);
        table.put("LEU.HD12", 1.2);
        table.put("LEU.HD13", 1.2);
        table.put("LEU.HD21", 1.2);
        table.put("LEU.HD22", 1.2);
        table.put("LEU.HD23", 1.2);
        table.put("LEU.HE1", 1.2);
        table.put("LEU.C", 1.7);
        table.put("LEU.CA", 1.9);
        table.put("LEU.CB", 1.9);
        table.put("LEU.CG", 1.9);
        table.put("LEU.CD1", 1.9);
        table.put("LEU.CD2", 1.9);
        table.put("LEU.N", 1.7);
        table.put("LEU.O", 1.4);
        table.put("LEU.OXT", 1.4);

        table.put("LYS.H", 1.2);
        table.put("LYS.HA", 1.2);
        table.put("LYS.1H", 1.2);
        table.put("LYS.2H", 1.2);
        table.put("LYS.3H", 1.2);
        table.put("LYS.1HB", 1.2);
        table.put("LYS.2HB", 1.2);
        table.put("LYS.3HB", 1.2);
        table.put("LYS.1HG", 1.2);
        table.put("LYS.2HG", 1.2);
        table.put("LYS.3HG", 1.2);
        table.put("LYS.1HD", 1.2);
        table.put("LYS.2HD", 1.2);
        table.put("LYS.3HD", 1.2);
        table.put("LYS.1HE", 1.2);
        table.put("LYS.2HE", 1.2);
        table.put("LYS.3HE", 1.2);
        table.put("LYS.1HZ", 1.2);
        table.put("LYS.2HZ", 1.2);
        table.put("LYS.3HZ", 1.2);
        table.put("LYS.HB1", 1.2);
        table.put("LYS.HB2", 1.2);
        table.put("LYS.HB3", 1.2);
        table.put("LYS.HG1", 1.2);
        table.put("LYS.HG2", 1.2);
        table.put("LYS.HG3", 1.2);
        table.put("LYS.HD1", 1.2);
        table.put("LYS.HD2", 1.2);
        table.put("LYS.HD3", 1.2);
        table.put("LYS.HE1", 1.2);
        table.put("LYS.HE2", 1.2);
        table.put("LYS.HE3", 1.2);
        table.put("LYS.HZ1", 1.2);
        table.put("LYS.HZ2", 1.2);
        table.put("LYS.HZ3", 1.2);
        table.put("LYS.C", 1.7);
        table.put("LYS.CA", 1.9);
        table.put("LYS.CB", 1.9);
        table.put("LYS.CG", 1.9);
        table.put("LYS.CD", 1.9);
        table.put("LYS.CE", 1.9);
        table.put("LYS.N", 1.7);
        table.put("LYS.NZ", 1.7);
        table.put("LYS.O", 1.4);
        table.put("LYS.OXT", 1.4);

        table.put("MET.H", 1.2);
        table.put("MET.HA", 1.2);
        table.put("MET.H1", 1.2);
        table.put("MET.H2", 1.2);
        table.put("MET.H3", 1.2);
        table.put("MET.HB1", 1.2);
        table.put("MET.HB2", 1.2);
        table.put("MET.HB3", 1.2);
        table.put("MET.HG1", 1.2);
        table.put("MET.HG2", 1.2);
        table.put("MET.HG3", 1.2);
        table.put("MET.HE1", 1.2);
        table.put("MET.HE2", 1.2);
        table.put("MET.HE3", 1.2);
        table.put("MET.C", 1.7);
        table.put("MET.CA", 1.9);
        table.put("MET.CB", 1.9);
        table.put("MET.CG", 1.9);
        // The methionine carbons CB, CG and CE all take 1.9, and the SD between them takes 1.8.
        table.put("MET.CE", 1.9);
        table.put("MET.N", 1.7);
        table.put("MET.O", 1.4);
        table.put("MET.SD", 1.8);
        table.put("MET.OXT", 1.4);

        table.put("PHE.H", 1.2);
        table.put("PHE.HA", 1.2);
        table.put("PHE.1HB", 1.2);
        table.put("PHE.2HB", 1.2);
        table.put("PHE.3HB", 1.2);
        table.put("PHE.HB1", 1.2);
        table.put("PHE.HB2", 1.2);
        table.put("PHE.HB3", 1.2);
        table.put("PHE.1HD", 1.2);
        table.put("PHE.2HD", 1.2);
        table.put("PHE.1HE", 1.2);
        table.put("PHE.2HE", 1.2);
        table.put("PHE.HD1", 1.2);
        table.put("PHE.HD2", 1.2);
        table.put("PHE.HE1", 1.2);
        table.put("PHE.HE2", 1.2);
        table.put("PHE.HZ", 1.2);
        table.put("PHE.C", 1.7);
        table.put("PHE.CA", 1.9);
        table.put("PHE.CB", 1.9);
        table.put("PHE.CG", 1.9);
        table.put("PHE.CD1", 1.9);
        table.put("PHE.CD2", 1.9);
        table.put("PHE.CE1", 1.9);
        table.put("PHE.CE2", 1.9);
        table.put("PHE.CZ", 1.9);
        table.put("PHE.N", 1.7);
        table.put("PHE.O", 1.4);
        table.put("PHE.OXT", 1.4);

        // Proline has no "PRO.H" or "PRO.H1" entry, only "PRO.H2" and "PRO.H3". A proline atom
        // typed "PRO.H" or "PRO.H1" therefore returns 0.
        table.put("PRO.H2", 1.2);
        table.put("PRO.H3", 1.2);
        table.put("PRO.HA", 1.2);
        table.put("PRO.1HB", 1.2);
        table.put("PRO.2HB", 1.2);
        table.put("PRO.3HB", 1.2);
        table.put("PRO.1HG", 1.2);
        table.put("PRO.2HG", 1.2);
        table.put("PRO.3HG", 1.2);
        table.put("PRO.1HD", 1.2);
        table.put("PRO.2HD", 1.2);
        table.put("PRO.3HD", 1.2);
        table.put("PRO.HB1", 1.2);
        table.put("PRO.HB2", 1.2);
        table.put("PRO.HB3", 1.2);
        table.put("PRO.HG1", 1.2);
        table.put("PRO.HG2", 1.2);
        table.put("PRO.HG3", 1.2);
        table.put("PRO.HD1", 1.2);
        table.put("PRO.HD2", 1.2);
        table.put("PRO.HD3", 1.2);
        table.put("PRO.C", 1.7);
        table.put("PRO.CA", 1.9);
        table.put("PRO.CB", 1.9);
        table.put("PRO.CG", 1.9);
        table.put("PRO.CD", 1.9);
        table.put("PRO.N", 1.7);
        table.put("PRO.O", 1.4);
        table.put("PRO.OXT", 1.4);

        table.put("SER.H", 1.2);
        table.put("SER.H1", 1.2);
        table.put("SER.H2", 1.2);
        table.put("SER.H3", 1.2);
        table.put("SER.HA", 1.2);
        table.put("SER.1HB", 1.2);
        table.put("SER.2HB", 1.2);
        table.put("SER.3HB", 1.2);
        table.put("SER.HB1", 1.2);
        table.put("SER.HB2", 1.2);
        table.put("SER.HB3", 1.2);
        table.put("SER.HG", 1.2);
        table.put("SER.C", 1.7);
        table.put("SER.CA", 1.9);
        table.put("SER.CB", 1.9);
        table.put("SER.N", 1.7);
        table.put("SER.O", 1.4);
        // The serine side-chain oxygen OG is 1.4, like the backbone O. THR.OG1 and TYR.OH below
        // also take 1.4, so every oxygen key in the table maps to 1.4.
        table.put("SER.OG", 1.4);
        table.put("SER.OXT", 1.4);

        table.put("THR.H", 1.2);
        table.put("THR.HA", 1.2);
        table.put("THR.HB", 1.2);
        table.put("THR.1HG", 1.2);
        table.put("THR.1HG2", 1.2);
        table.put("THR.2HG2", 1.2);
        table.put("THR.3HG2", 1.2);
        table.put("THR.HG1", 1.2);
        table.put("THR.HG21", 1.2);
        table.put("THR.HG22", 1.2);
        table.put("THR.HG23", 1.2);
        table.put("THR.C", 1.7);
        table.put("THR.CA", 1.9);
        table.put("THR.CB", 1.9);
        table.put("THR.CG2", 1.9);
        table.put("THR.N", 1.7);
        table.put("THR.O", 1.4);
        table.put("THR.OG1", 1.4);
        table.put("THR.OXT", 1.4);

        table.put("TRP.H", 1.2);
        table.put("TRP.HA", 1.2);
        table.put("TRP.1HB", 1.2);
        table.put("TRP.2HB", 1.2);
        table.put("TRP.HB1", 1.2);
        table.put("TRP.HB2", 1.2);
        table.put("TRP.HB3", 1.2);
        table.put("TRP.HD1", 1.2);
        table.put("TRP.HE1", 1.2);
        table.put("TRP.HE3", 1.2);
        table.put("TRP.HZ2", 1.2);
        table.put("TRP.HZ3", 1.2);
        table.put("TRP.HH2", 1.2);
        table.put("TRP.C", 1.7);
        table.put("TRP.CA", 1.9);
        table.put("TRP.CB", 1.9);
        table.put("TRP.CG", 1.9);
        table.put("TRP.CD1", 1.9);
        table.put("TRP.CD2", 1.9);
        table.put("TRP.CE2", 1.9);
        table.put("TRP.CE3", 1.9);
        table.put("TRP.CZ2", 1.9);
        table.put("TRP.CZ3", 1.9);
        table.put("TRP.CH2", 1.9);
        table.put("TRP.N", 1.7);
        table.put("TRP.NE1", 1.7);
        table.put("TRP.O", 1.4);
        table.put("TRP.OXT", 1.4);

        table.put("TYR.H", 1.2);
        table.put("TYR.HA", 1.2);
        table.put("TYR.1HB", 1.2);
        table.put("TYR.2HB", 1.2);
        table.put("TYR.3HB", 1.2);
        table.put("TYR.1HD", 1.2);
        table.put("TYR.2HD", 1.2);
        table.put("TYR.1HE", 1.2);
        table.put("TYR.2HE", 1.2);
        table.put("TYR.HB1", 1.2);
        table.put("TYR.HB2", 1.2);
        table.put("TYR.HB3", 1.2);
        table.put("TYR.HD1", 1.2);
        table.put("TYR.HD2", 1.2);
        table.put("TYR.HE1", 1.2);
        table.put("TYR.HE2", 1.2);
        table.put("TYR.HH", 1.2);
        table.put("TYR.C", 1.7);
        table.put("TYR.CA", 1.9);
        table.put("TYR.CB", 1.9);
        table.put("TYR.CG", 1.9);
        table.put("TYR.CD1", 1.9);
        table.put("TYR.CD2", 1.9);
        table.put("TYR.CE1", 1.9);
        table.put("TYR.CE2", 1.9);
        // TYR.CZ is 1.8 while the other ring carbons in this block are 1.9. PHE.CZ above is 1.9,
        // so the same atom name in the two residues gives different radii: "TYR.CZ" returns 1.8
        // and "PHE.CZ" returns 1.9.
        table.put("TYR.CZ", 1.8);
        table.put("TYR.N", 1.7);
        table.put("TYR.O", 1.4);
        table.put("TYR.OH", 1.4);
        table.put("TYR.OXT", 1.4);

        table.put("VAL.H", 1.2);
        table.put("VAL.HA", 1.2);
        table.put("VAL.HB", 1.2);
        table.put("VAL.1HG1", 1.2);
        table.put("VAL.2HG1", 1.2);
        table.put("VAL.3HG1", 1.2);
        table.put("VAL.1HG2", 1.2);
        table.put("VAL.2HG2", 1.2);
        table.put("VAL.3HG2", 1.2);
        table.put("VAL.H1", 1.2);
        table.put("VAL.H2", 1.2);
        table.put("VAL.H3", 1.2);
        // As in isoleucine, valine's methyl hydrogens appear both as "HG11" to "HG23" and as
        // "1HG1" to "3HG2". A type name in either style returns 1.2.
        table.put("VAL.HG11", 1.2);
        table.put("VAL.HG12", 1.2);
        table.put("VAL.HG13", 1.2);
        table.put("VAL.HG21", 1.2);
        table.put("VAL.HG22", 1.2);
        table.put("VAL.HG23", 1.2);
        table.put("VAL.C", 1.7);
        table.put("VAL.CA", 1.9);
        table.put("VAL.CB", 1.9);
        table.put("VAL.CG1", 1.9);
        table.put("VAL.CG2", 1.9);
        table.put("VAL.N", 1.7);
        table.put("VAL.O", 1.4);
        // Final entry: the table now covers twenty residue codes plus HOH. Any other residue code,
        // such as a modified residue or a ligand, yields 0 for every one of its atoms.
        table.put("VAL.OXT", 1.4);

    }
}
