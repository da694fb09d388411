package uclv.camdbir.protdcal.io.utils;

import java.util.Map;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAminoAcid;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IBioPolymer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.interfaces.IChemObjectBuilder;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.templates.AminoAcids;

import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Builds a protein from a one-letter sequence, as CDK's ProteinBuilderTool does, but with the
 * names the descriptors read: one strand "A" of residues named by their one-letter code and
 * 1-based position ("A1", "C2"), typed by their three-letter code, made from CDK's AminoAcids
 * templates and joined by peptide bonds. B, Z, J, U and O are typed ASX, GLX, XLE, SEC and PYL
 * and built from the ASN, GLN, ILE, CYS and LYS templates; any other letter is an unknown residue
 * named "X" plus its position, typed "XXX" and built from the GLY template. Blanks are skipped.
 */
public class ProteinSequenceBuilderTool {

    public ProteinSequenceBuilderTool() {
    }

    /**
     * Whitespace is skipped and does not advance the position, so "A C" gives residues A1 and C2.
     * An empty or all-blank sequence gives a protein with no atoms and no terminal oxygen. log may
     * be null.
     */
    public IBioPolymer createProtein(String name, String sequence, IChemObjectBuilder builder, FileLogTool log)
            throws CDKException {
        // Lookups below always use an upper-case one-letter code, because the letter is
        // upper-cased before it is looked up here.
        Map<String, IAminoAcid> templates = AminoAcids.getHashMapBySingleCharCode();
        IBioPolymer protein = builder.newInstance(IBioPolymer.class);
        protein.setID(name);
        IStrand strand = builder.newInstance(IStrand.class);
        strand.setStrandName("A");
        IAminoAcid previous = null;
        int position = 0;

        for (int i = 0; i < sequence.length(); i++) {
            if (Character.isWhitespace(sequence.charAt(i))) {
                continue;
            }
            // Counts only the residues kept, so monomer names stay consecutive across skipped
            // blanks.
            position++;
            // Lower-case input is read as upper-case, so "ac" builds the same protein as "AC".
            String code = String.valueOf(Character.toUpperCase(sequence.charAt(i)));
            String type;
            String template;
            if (templates.containsKey(code)) {
                type = AminoAcids.convertOneLetterCodeToThreeLetterCode(code).toUpperCase();
                template = code;
            } else {
                type = IndexTools.translateSpecialResidueToThreeLetterCode(code);
                // ASX, GLX, XLE, SEC and PYL take the ASN, GLN, ILE, CYS and LYS templates.
                int special = "BZJUO".indexOf(code);
                template = special >= 0 ? "NQICK".substring(special, special + 1) : "G";
                // Only unknown letters are logged and renamed. B, Z, J, U and O keep their own
                // letter in the monomer name.
                if (type.equals("XXX")) {
                    if (log != null) {
                        log.writeRemarkLog("Unknown residue code '" + code + "' at position " + position
                                + " of the sequence " + name);
                    }
                    // For example, '*' as the third residue becomes monomer "X3" of type XXX.
                    code = "X";
                }
            }

            IAminoAcid residue;
            try {
                // The renaming and typing below act on this clone, not on the template held in the
                // shared map.
                residue = templates.get(template).clone();
            } catch (CloneNotSupportedException e) {
                throw new CDKException("Cannot build the sequence " + name + ": " + e.getMessage(), e);
            }
            residue.setMonomerName(code + position);
            residue.setMonomerType(type);
            // Each atom is added with its residue and strand, so the protein records which monomer
            // it belongs to.
            for (IAtom atom : residue.atoms()) {
                protein.addAtom(atom, residue, strand);
            }
            for (IBond bond : residue.bonds()) {
                protein.addBond(bond);
            }
            // The peptide bond joins the previous residue's C terminus to this N terminus. The
            // first residue has no such bond.
            if (previous != null) {
                protein.addBond(builder.newInstance(IBond.class, previous.getCTerminus(), residue.getNTerminus(),
                        IBond.Order.SINGLE));
            }
            previous = residue;
        }

        // The C terminus of the last residue gets its second oxygen (OXT), as in ProteinBuilderTool.
        if (previous != null) {
            IAtom oxygen = builder.newInstance(IAtom.class, "O");
            IBond bond = builder.newInstance(IBond.class, oxygen, previous.getCTerminus(), IBond.Order.SINGLE);
            // The oxygen goes into the residue as well as the protein, so the last monomer's atoms
            // include it.
            previous.addAtom(oxygen);
            previous.addBond(bond);
            protein.addAtom(oxygen, previous, strand);
            protein.addBond(bond);
        }
        return protein;
    }
}
