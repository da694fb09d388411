package uclv.camdbir.protdcal.io.utils;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.geometry.surface.NumericalSurface;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IPDBAtom;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.tools.periodictable.PeriodicTable;

import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Solvent accessible surface area of each atom of a protein, computed by CDK's NumericalSurface
 * (probe radius 1.4 Å, van der Waals radii by element). PDB atoms carry their atom name as symbol
 * ("CB", or "Ca" for CA), so NumericalSurface is given copies whose symbol is the element, the
 * first letter of the atom name. getSurfaceArea(i) is the area of atoms.getAtom(i).
 */
public class Surface {

    /**
     * Log for atoms whose element is unknown; may be left null.
     */
    public FileLogTool log;

    /**
     * The protein's atoms; an atom's index here is the index passed to getSurfaceArea.
     */
    public IAtomContainer atoms;

    private NumericalSurface surface;

    /**
     * calculateSurface must run before getSurfaceArea. Until then, getSurfaceArea throws.
     */
    public Surface(PDBPolymer prot) {
        this.atoms = prot;
    }

    /**
     * Computes the surface of every atom; an atom without 3D coordinates throws CDKException. An
     * atom of unknown element is taken as a carbon and written to log as a remark.
     */
    public void calculateSurface() throws CDKException {
        // The copies are added in the order of atoms, so index i here is atom i of the protein.
        IAtomContainer elements = atoms.getBuilder().newInstance(IAtomContainer.class);
        for (IAtom atom : atoms.atoms()) {
            IAtom copy = atoms.getBuilder().newInstance(IAtom.class, element(atom));
            // Only the element and the coordinates reach NumericalSurface. Atom names and residues
            // stay on the originals.
            copy.setPoint3d(atom.getPoint3d());
            elements.addAtom(copy);
        }
        try {
            // NumericalSurface reports bad input, such as an atom without coordinates, as
            // IllegalArgumentException. It is rethrown as CDKException so callers handle one
            // checked exception.
            surface = new NumericalSurface(elements);
        } catch (IllegalArgumentException e) {
            throw new CDKException(e.getMessage(), e);
        }
    }

    /**
     * Surface area (Å²) of the atom at index atomIdx of atoms; throws CDKException when the index
     * is out of range or calculateSurface has not run.
     */
    public double getSurfaceArea(int atomIdx) throws CDKException {
        // surface stays null until calculateSurface succeeds.
        if (surface == null) {
            throw new CDKException("The surface has not been calculated");
        }
        if (atomIdx < 0) {
            throw new CDKException("Atom index was out of bounds");
        }
        return surface.getSurfaceArea(atomIdx);
    }

    /**
     * The element symbol of a protein atom: the first letter of its PDB name (its symbol for
     * other atoms), or "C" when that letter is no element with a van der Waals radius.
     */
    private String element(IAtom atom) {
        // The PDB name is preferred because the symbol of a PDB atom holds its atom name. Other
        // atoms, or PDB atoms without a name, use their symbol.
        String name = atom instanceof IPDBAtom && ((IPDBAtom) atom).getName() != null
                ? ((IPDBAtom) atom).getName() : atom.getSymbol();
        String element = "";
        // The first letter is taken and leading digits are skipped: "1HB" gives H and "CA" gives
        // C, not calcium.
        for (int i = 0; name != null && i < name.length(); i++) {
            if (Character.isLetter(name.charAt(i))) {
                element = String.valueOf(Character.toUpperCase(name.charAt(i)));
                break;
            }
        }
        // A name with no letter, or a null name, leaves the element empty and falls back to
        // carbon.
        Double radius = element.isEmpty() ? null : PeriodicTable.getVdwRadius(element);
        if (radius == null || radius <= 0) {
            if (log != null) {
                log.writeRemarkLog("The atom " + name + " has no known element; its surface is computed as a carbon's");
            }
            element = "C";
        }
        return element;
    }
}
