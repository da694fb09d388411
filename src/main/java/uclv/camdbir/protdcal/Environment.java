package uclv.camdbir.protdcal;

/**
 * Constants shared by the whole program: the missing value markers, the column delimiter of the
 * outputs, the property keys stored on residues and atoms, the resource and working folders, and
 * the name lists used to filter descriptors. Nothing assigns them.
 */
public class Environment {

    /**
     * Value stored on a residue or returned by a calculation when a descriptor cannot be computed.
     * It is a primitive double, so it can be compared with == and passed to
     * ArrayList&lt;Double&gt;.remove(Object) and contains after boxing.
     */
    public static final double missingValue = -9999;

    /**
     * Text written in an output cell whose value is missing.
     */
    public static final String missingValueStr = "-9999";

    /**
     * Missing marker for integer properties, such as the number of water molecules.
     */
    public static final int missingValueInt = -9999;

    /**
     * Column delimiter of the output files. It is also passed to String.split, so it is read as a
     * regular expression.
     */
    public static final String delimiter = "\t";

    /**
     * Residue property: area of the residue type (the same value the readers store as "area").
     */
    public static final String aminoAcidArea = "area";

    /**
     * Residue property: non-polar area of the residue type (stored as "anp").
     */
    public static final String NonPolarSurface = "anp";

    /**
     * Residue property: number of atoms of the residue type.
     */
    public static final String atomNumber = "atomNumber";

    /**
     * Residue property: number of water molecules of the residue type (an Integer).
     */
    public static final String waterMolecules = "waterMol";

    /**
     * Atom property: solvent accessible surface of the atom, set by the PDB reader.
     */
    public static final String atomSurface = "surface";

    /**
     * Atom property: volume of the atom, read by ResidueUtility.volumen. No reader sets it.
     */
    public static final String volumen = "volume";

    /**
     * Classpath folder of the .cfg name lists (no leading "/", read with getResourceAsStream).
     */
    public static final String cfgFilePath = "uclv/camdbir/protdcal/cfg/";

    /**
     * Folder, relative to the working directory, that holds the project files.
     */
    public static final String projectPath = "projects";

    /**
     * Folder, relative to the working directory, where the outputs are written by default.
     */
    public static final String outputPath = "outputs";

    /**
     * Windex code of the electrotopological state (WindexFunctions.computeWindex case 4).
     */
    public static final int WindexElectrotopologicalState = 4;

    /**
     * Indices that need no 3D structure, the only ones allowed for sequences (same list as
     * 2dIndex.cfg).
     */
    public static final String[] idx2dNames = {"Gw(U)", "Gs(U)", "W(U)", "Mw", "HP", "IP", "ECI",
        "L1-9", "DHf", "Z1", "Z2", "Z3", "ISA", "Xi", "Ap", "Pa", "Pb", "Pt"};

    /**
     * Indices whose value on a residue depends only on the residue type.
     */
    public static final String[] restrictedIDX2DNames = {"Gs(U)", "Mw", "HP", "IP", "ECI", "L1-9",
        "DHf", "Z1", "Z2", "Z3", "ISA", "Xi", "Ap", "Pa", "Pb", "Pt"};

    /**
     * Groups made of a single residue type.
     */
    public static final String[] basicGRPNames = {"ALA", "ARG", "ASN", "ASP", "CYS", "GLN", "GLU",
        "GLY", "HIS", "ILE", "LEU", "LYS", "MET", "PHE", "PRO", "SER", "THR", "TRP", "TYR", "VAL",
        "ASX", "GLX", "XLE", "SEC", "PYL"};

    /**
     * Invariants whose value on a list of equal values does not depend on its length (all but the
     * norms N1, N2 and N3).
     */
    public static final String[] restrictedProcInvNames = {"Ar", "P2", "P3", "M", "G", "V", "CV",
        "Q3", "S", "RA", "MN", "K", "Q1", "MX", "DE", "Q2", "I50", "SI", "MI", "TI"};
}
