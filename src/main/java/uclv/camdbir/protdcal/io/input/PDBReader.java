/*
 * Reads the ATOM records of a PDB file into a CDK PDBPolymer of strands, residues and atoms,
 * giving residues amino acid properties from the loaded tables and atoms a van der Waals radius.
 * create() drives the reading: parser() splits each ATOM line into fixed columns,
 * configureResidue() opens a residue the first time its name, chain and number appear in a strand,
 * and configureAtom() builds each kept atom. After reading, a StructureRepair is queried with "H"
 * and may repair the polymer, and when processSurface is set a Surface computes per-atom areas.
 * The numAtomos counter lives across calls to create() and feeds the error messages.
 */
package uclv.camdbir.protdcal.io.input;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.vecmath.Point3d;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.ChemFile;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainerSet;
import org.openscience.cdk.interfaces.IChemModel;
import org.openscience.cdk.interfaces.IChemObject;
import org.openscience.cdk.interfaces.IChemSequence;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBAtom;
import org.openscience.cdk.protein.data.PDBMonomer;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;
import org.openscience.cdk.tools.manipulator.MoleculeSetManipulator;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.io.InputFormat;
import uclv.camdbir.protdcal.io.utils.StructureRepair;
import uclv.camdbir.protdcal.io.utils.Surface;
import uclv.camdbir.protdcal.properties.LoadProperties;
import uclv.camdbir.protdcal.properties.Properties;
import uclv.camdbir.protdcal.properties.VdWRadiusMatcher;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * This class contains the operations required to handle the molecular models of
 * proteins in PDB format.
 */
public class PDBReader extends InputFormat {

    /**
     * Amino Acids Properties
     */
    private LoadProperties lp;

    /**
     * Counter of the atoms read
     */
    private int numAtomos;
    /**
     * Reading dataset
     */
    private BufferedReader pdbReader;

    /**
     * The log file
     */
    private FileLogTool log;

    /**
     * Global Properties
     */
    private IndicesParameters parameters;

    /**
     * Van der Waals radius matcher
     */
    private VdWRadiusMatcher radius;

    /**
     * Structural repair tool for the dataset
     */
    private StructureRepair fixStructure;
    private JTextArea text;

    /**
     * When true, create() runs a surface calculation after reading and stores each atom's area; it
     * is false unless set.
     */
    private boolean processSurface;
    /**
     * When true, create() lets StructureRepair repair the polymer if it reports a missing "H"
     * atom.
     */
    private boolean checkStructure;

    /**
     * Holds the number of atoms built so far plus one, since it starts at 1 and configureAtom
     * raises it after each success; it is not reset inside create(), so numbers in later files'
     * messages continue from earlier ones.
     */
    public int getNumAtomos() {
        return numAtomos;
    }

    /**
     * Lets a caller reset the counter, for example to 1, before reading another file so the atom
     * numbers in log messages restart.
     */
    public void setNumAtomos(int numAtomos) {
        this.numAtomos = numAtomos;
    }

    public void setText(JTextArea text) {
        this.text = text;
    }

    public void setProcessSurface(boolean processSurface) {
        this.processSurface = processSurface;
    }

    public void setCheckStructure(boolean checkStructure) {
        this.checkStructure = checkStructure;
    }

    /**
     * Constructor of the class PDBReader
     *
     * @param lp Amino Acids Properties
     * @param log The log file
     * @param parameters Global Properties
     */
    public PDBReader(LoadProperties lp, FileLogTool log, IndicesParameters parameters) {
        this.lp = lp;
        this.log = log;
        this.parameters = parameters;
        // One radius matcher serves every atom this reader builds.
        this.radius = new VdWRadiusMatcher();
        numAtomos = 1;
        checkStructure = true;
        processSurface = false;
    }

    /**
     * This method reads a PDB file
     *
     * @param pdbFile The dataset to read
     * @return The molecular model of the protein represent by the .pdb file
     */
    @Override
    public PDBPolymer create(File pdbFile) {
        // Everything below sits inside one catch-all, so any exception not handled further in
        // prints a stack trace, is logged and makes the method return null.
        try {
            ChemFile oFile = new ChemFile();
            IChemSequence oSeq = oFile.getBuilder().newInstance(IChemSequence.class, new Object[0]);
            IChemModel oModel = oFile.getBuilder().newInstance(IChemModel.class, new Object[0]);
            IAtomContainerSet oSet = oFile.getBuilder().newInstance(IAtomContainerSet.class, new Object[0]);
            PDBPolymer prot= new PDBPolymer();
            // The file name, not any header record, becomes the polymer ID used in every log
            // message.
            prot.setID(pdbFile.getName());
            String line = new String();
            String key=null;
            // A fresh strand collects residues until a TER record; the placeholder residue is
            // replaced by configureResidue before any atom is added.
            PDBStrand chain= new PDBStrand();
            PDBMonomer residue= new PDBMonomer();
            PDBAtom atom = null;
            // Replaced by parser(), which returns a ten-element array.
            String[] fields = new String[8];
            int residueNumber=0;
            try {
                pdbReader = new BufferedReader(new FileReader(pdbFile));
                line = pdbReader.readLine();
                // Skips header records to the first ATOM line; a file with none makes readLine
                // return null, startsWith then throws, and the outer catch logs that the dataset
                // could not be read and returns null.
                while (!line.startsWith("ATOM")) {
                    line = pdbReader.readLine();
                }

                // The label lets the inner loops end the whole read when the file runs out.
                lines:
                while (true) {
                    // Reading stops at end of file or at the first record starting with END, which
                    // also matches ENDMDL, so only the first model of a multi-model file is read.
                    if (line==null || line.startsWith("END")) {
                        break;
                    }
                    try {
                        // On TER the finished strand is stored under its name; if a strand with
                        // that name is already in the polymer, the stored strand is first added
                        // into the new one, which then replaces it in the map.
                        if (line.startsWith("TER")) { // Change chain if exist.
                            // An empty strand, as after two TER records in a row, is not stored.
                            if (chain.getMonomerCount() != 0) { 
                                if(prot.getStrandNames().contains(chain.getStrandName())){
                                    IStrand strand = prot.getStrand(chain.getStrandName());                           
                                    chain.add(strand);
                                }
                                prot.getStrands().put(chain.getStrandName(), chain);
                            }                           
                            chain=new PDBStrand();
                            // Lines between a TER and the next ATOM or END are skipped, and end of
                            // file ends the whole read.
                            while (true) {
                                line = pdbReader.readLine();
                                if (line == null) {
                                    break lines;
                                }
                                if (line.startsWith("ATOM") || line.startsWith("END")) {
                                    break;
                                }                   
                            }
                            if (line.startsWith("END")) {
                                break;
                            }
                        }
                        if (line.startsWith("ATOM")) {
                           // parser returns null for a line too short for the fixed columns, and
                           // IndexTools.group returning -1 for the residue name also sends the
                           // line to the error branch below.
                           fields = parser(line, prot.getID());
                           // si el átomo es válido
                           if(fields != null && IndexTools.group(fields[2])!=-1){ 
                                // Si el nombre del strand es vacío
                               String id = fields[8].equals(" ") ? "A" : fields[8];
                   
                                // The current strand is renamed to each ATOM line's chain ID; only
                                // a TER record starts a new strand object.
                                chain.setStrandName(id);
                                // The key has the same form as the monomer name set in
                                // configureResidue, residue name plus chain plus number; MET on
                                // chain A numbered 1 gives META1, so the containsKey check below
                                // finds residues already read.
                                key=fields[2]+id+fields[3];
                                // fields[9] is the untrimmed insertion code column; a line with
                                // any insertion code, such as residue 52A, is skipped entirely.
                                if(fields[9].trim().length()>0){
                                    line = pdbReader.readLine();  
                                    continue;
                                }
                                // A residue is built only on its first sighting in this strand; a
                                // later line whose key is already present is logged as already
                                // defined and skipped.
                                if(!chain.getMonomers().containsKey(key)){
                                     residue = configureResidue(chain, fields);
                                     // configureResidue returns null when no properties exist for
                                     // the residue name; then only this line is skipped, and each
                                     // later line of that residue goes through the same check and
                                     // is skipped as well.
                                     if(residue==null){
                                         line = pdbReader.readLine();
                                         continue;
                                     }
                                    residueAtoms:
                                    while(residue.getResSeq().equals(fields[3]) && residue.getICode().equals(fields[9])){
                                        // An empty alternate-location column means a single
                                        // conformation.
                                        if(fields[1].equals("")){
                                            // se descartan los hidrógenos salvo el átomo "H"
                                            if (fields[0].charAt(0) != 'H' || fields[0].trim().equals("H")) {
                                                atom=configureAtom(residue, fields,prot);
                                                // When the atom cannot be built, reading moves on to
                                                // the next line that parses; TER or END ends this
                                                // residue and end of file ends the read.
                                                if (atom == null) {
                                                    do {
                                                        line = pdbReader.readLine();
                                                        if (line == null) {
                                                            break lines;
                                                        }
                                                        if (line.startsWith("TER") || line.startsWith("END")) {
                                                            break residueAtoms;
                                                        }
                                                        fields = parser(line, prot.getID());
                                                    } while (fields == null);
                                                } else {
                                                    // Each atom is registered at three levels, residue,
                                                    // strand and polymer, so all three hold it.
                                                    residue.addAtom(atom);
                                                    chain.addAtom(atom, residue);
                                                    prot.addAtom(atom, residue, chain);
                                                }
                                            }
                                            // avanzo hasta la próxima línea válida
                                            do {
                                                fields = null;
                                                // Only ATOM lines are parsed here; other records
                                                // leave fields null and the loop keeps reading.
                                                line = pdbReader.readLine(); 
                                                if (line == null) {
                                                    break lines;
                                                }
                                                if (line.startsWith("TER") || line.startsWith("END")) {
                                                    break residueAtoms;
                                                }
                                                if (line.startsWith("ATOM")) {
                                                    fields = parser(line, prot.getID());
                                                }   
                                            } while (fields == null);
                                            // Loops back to test whether the new line still
                                            // belongs to this residue.
                                            continue;
                                        }
                                        // caso de conformaciones alternativas
                                        // avanzo hasta que sea un átomo válido
                                        String[]chosen=fields;
                                        // Alternate conformations: the first alternate is held as
                                        // chosen while the following ATOM lines are read.
                                        do {
                                            line = pdbReader.readLine();
                                            if (line == null) {
                                                break lines;
                                            }
                                            if (line.startsWith("TER") || line.startsWith("END")) {
                                                break residueAtoms;
                                            }
                                        } while (!line.startsWith("ATOM"));
                                        fields = parser(line, prot.getID()); 
                                        if ((fields.length == 10) && (fields != null)) {
                                            // The group continues while lines carry an
                                            // alternate-location letter and the same atom name;
                                            // the higher occupancy wins and a tie keeps the
                                            // earlier line, so 0.40 for A and 0.60 for B choose B,
                                            // while 0.50 and 0.50 keep A.
                                            while (!fields[1].equals("") && fields[0].equalsIgnoreCase(chosen[0])) {
                                                // A blank or non-numeric occupancy throws
                                                // NumberFormatException here, which ends create()
                                                // with null.
                                                double probA = Double.parseDouble(chosen[7]);
                                                double probB = Double.parseDouble(fields[7]);      
                                                if (probA < probB) {
                                                    chosen = fields;
                                                }
                                                // Skips to the next ATOM, TER or END record.
                                                do {
                                                    line = pdbReader.readLine();
                                                    if (line == null) {
                                                        break lines;
                                                    }
                                                } while (!line.startsWith("ATOM") && !line.startsWith("TER") && !line.startsWith("END"));
                                                if(line.startsWith("TER") || line.startsWith("END")){
                                                    break residueAtoms;
                                                }
                                                fields = parser(line, prot.getID());
                                            }
                                            // The atom is built from the chosen alternate, while
                                            // fields already holds the line after the group.
                                            atom = configureAtom(residue, chosen, prot);
                                            if (atom == null) {
                                                do {
                                                    line = pdbReader.readLine();
                                                    if (line == null) {
                                                        break lines;
                                                    }
                                                    if (line.startsWith("TER") || line.startsWith("END")) {
                                                        break residueAtoms;
                                                    }
                                                    fields = parser(line, prot.getID());
                                                } while (fields == null);
                                                continue;
                                            }
                                            residue.addAtom(atom);
                                            chain.addAtom(atom, residue);
                                            prot.addAtom(atom, residue, chain);
                                            continue;
                                        }
                                        log.writeErrorLog("parsing the ATOM line: " + line + " in the protein " + pdbFile.getName());
                                }
                                // After the residue loop ends, atom still refers to the last atom
                                // built, and it is passed to the strand with the current residue.
                                if(atom!=null && residue!=null)
                                    chain.addAtom(atom, residue);
                                // No read here: line already holds the TER, END or next-residue
                                // record that ended the loop, and the outer loop handles it.
                                continue;
                             }
                            // substring(0, 40) throws on a line shorter than 40 characters, and
                            // that exception ends create() with null.
                            log.writeRemarkLog("The residue: (" + key + ") at line " +line.substring(0, 40) + " is already defined");
                            line = pdbReader.readLine();
                            continue;
                         }
                          // Lines that parser rejects or whose residue name IndexTools.group does
                          // not recognise are logged and skipped.
                          log.writeErrorLog("parsing the ATOM line: " + line + " in the protein " + pdbFile.getName());
                          line = pdbReader.readLine();
                       }
                  }catch (NumberFormatException formatError) {
                            // The number reported is the atom counter, not the line number in the
                            // file.
                            log.writeErrorLog("Format error in the atom line " + numAtomos + " of the dataset " + pdbFile.getName());
                            return null;
                  }catch (StringIndexOutOfBoundsException indexError) {
                            log.writeErrorLog("Format error in the atom line " + numAtomos + " of the dataset " + pdbFile.getName());
                            return null;
                  }catch (NullPointerException nullError) {
                            // A NullPointerException, such as from a null fields array when parser
                            // rejects a line inside an alternate group, also ends create() with
                            // null.
                            log.writeErrorLog("Format error in the dataset " + pdbFile.getName());
                            return null;
                  }                 
             }
             pdbReader.close();
          }catch (Exception readError) {
                   log.writeErrorLog("The dataset " + pdbFile.getName() + " could not be read");
                   return null;
          }
            // Built after reading so it sees the complete polymer; it repairs only when
            // checkStructure is set and it reports a missing "H" atom.
            fixStructure = new StructureRepair(log, this, prot);
            boolean missingAtom = fixStructure.getMissingAtom("H");
            if (checkStructure && missingAtom) {
                fixStructure.repairStructure(prot);
            }
            // The polymer is placed in a molecule set inside a model, sequence and chem file, and
            // then taken back out of that hierarchy.
            oSet.addAtomContainer(prot);
            oModel.setMoleculeSet(oSet);
            oSeq.addChemModel(oModel);
            oFile.addChemSequence(oSeq);
            PDBPolymer protein = null;
            IChemSequence chemSequence = oFile.getChemSequence(0);
            IChemModel chemModel = chemSequence.getChemModel(0);
            IAtomContainerSet setOfMolecules = chemModel.getMoleculeSet();
            // Every chem object in the set is scanned; the last PDBPolymer found is returned, or
            // null if none is found.
            List<IChemObject> allChemObjects =MoleculeSetManipulator.getAllChemObjects(setOfMolecules);
            for (IChemObject obj : allChemObjects) {
                if (obj instanceof PDBPolymer) {
                    protein =  (PDBPolymer)obj;
                
                }
            }
            
            // The areas are computed on prot and stored as the atomSurface property of each of its
            // atoms; a CDKException from Surface is only logged and the polymer is still returned.
            if (processSurface) {
                try {
                    Surface surf = new Surface(prot);
                    surf.log = log;
                    surf.calculateSurface();
                    for (int i = 0; i < prot.getAtomCount(); i++) {
                        // Surface areas are indexed by position in the Surface's own atom
                        // container, so each polymer atom is first mapped to that position.
                        int pos = atomIdx(prot.getAtom(i), surf);
                        prot.getAtom(i).setProperty(Environment.atomSurface, surf.getSurfaceArea(pos));
                        
                    }
                } catch (CDKException ex) {
                    log.writeErrorLog("Error obtaining the surface for the protein " + pdbFile.getName());
                }
            }
            return protein;
        } catch (Exception e) {
            e.printStackTrace();
            log.writeErrorLog("Error reading the protein " + pdbFile.getName());

        }
        return null;
    }
    
    /**
     * This method parses a line like ¨ATOM¨ From a PDB dataset
     *
     * @param line The line
     * @param protId The protein name
     * @return arreglo de cadenas con información de la línea
     */
    private String[] parser(String line, String protId) {
        // Splits the fixed PDB columns into ten strings: 0 atom name, 1 alternate location, 2
        // residue name, 3 residue number, 4 to 6 x, y and z, 7 occupancy, 8 chain ID and 9
        // insertion code.
        String[] fields = new String[10];

        // A line shorter than 54 characters throws and yields null; only the occupancy has a
        // fallback, so a line of 54 to 59 characters gets 1.00.
        try {
            fields[0] = line.substring(12, 16).trim();
            // Cadena del nombre
            fields[1] = line.substring(16, 17).trim();
            // Conformación alternativa
            fields[2] = line.substring(17, 20).trim();
            // Nombre del residuo
            fields[3] = line.substring(22, 26).trim();
            // Número de secuencia
            fields[4] = line.substring(30, 38).trim();
            // Coordenada  X
            fields[5] = line.substring(38, 46).trim();
            // Coordenada Y
            fields[6] = line.substring(46, 54).trim();
            // Coordenada Z
            try {
                // Ocupación
                fields[7] = line.substring(54, 60).trim();
            } catch (StringIndexOutOfBoundsException e) {
                // Ocupación por defecto
                fields[7] = "1.00";
            }
            // nombre del strand
            fields[8] = line.substring(21, 22);
            // Chain ID and insertion code are kept untrimmed, so a blank column is a single space;
            // create() relies on that for its " " chain test and for matching residue and atom
            // insertion codes.
            fields[9] = line.substring(26, 27);
        } catch (StringIndexOutOfBoundsException ex1) {
            // The whole line goes to the log; create() treats the null result as a rejected line.
            log.writeErrorLog("The information at line: \"" + line + "\" is wrong.");
            return null;
        }
        return fields;
    }

    /**
     * This method creates a new atom based in a line of information
     *
     * @param residue The residue to which the atom belongs
     * @param prop The line information
     * @param prot The protein where the atom belongs too
     * @return The atom
     */
    private PDBAtom configureAtom(PDBMonomer residue, String[] prop, PDBPolymer prot) {
        PDBAtom atom = null;
        try {
            // CDK 2 takes only an element symbol here (the name's first letter); the symbol is
            // set to the name below.
            atom = new PDBAtom(prop[0].substring(0, 1));
            // The type name joins residue type and atom name, so ALA and CB give ALA.CB.
            atom.setAtomTypeName(residue.getMonomerType() + "." + prop[0]);
            // A non-numeric coordinate throws here and is caught below, so the atom is logged and
            // null is returned.
            double x = Double.parseDouble(prop[4]);
            double y = Double.parseDouble(prop[5]);
            double z = Double.parseDouble(prop[6]);
            atom.setPoint3d(new Point3d(x, y, z));
            atom.setResSeq(residue.getResSeq());
            // Only the name CA is changed, to Ca; every other name is used as the symbol
            // unchanged.
            atom.setSymbol(prop[0].equals("CA") ? "Ca" : prop[0]);
            atom.setICode(prop[9]);
            atom.setName(prop[0]);
            atom.setResName(residue.getMonomerName());
            atom.setChainID(residue.getChainID());
            atom.setProperty("vdwrad", radius.getVdwRadius(atom));
            // Raised only on success, so after n atoms it reads n+1, the number of the next atom,
            // which the error message below reports.
            numAtomos++;
            return atom;
        } catch (Exception e) {
            log.writeErrorLog("parsing the atom number " + numAtomos + " in the protein " + prot.getID());
        }
        return null;
    }

    /**
     * This method adds to a residue a line of information based on a PDB file
     *
     * @param chain The actual chain
     * @param prop The line information
     * @return The residue
     */
    private PDBMonomer configureResidue(PDBStrand chain, String[] prop) {       
        PDBMonomer residue = new PDBMonomer();
        residue.setChainID(chain.getStrandName());
        residue.setResSeq(prop[3]);
        residue.setMonomerType(prop[2]);
        // GLY on chain B numbered 10 gives GLYB10, the same form as the key create() checks before
        // building a residue.
        residue.setMonomerName(prop[2] + chain.getStrandName() + prop[3]);
        residue.setICode(prop[9]);
        // Properties are matched on the residue type with "C" as the second argument; without a
        // match the residue is logged and null is returned instead of a residue.
        Properties result=lp.matchAtom(residue.getMonomerType(), "C");
        if (result!=null){
            residue.setProperty(Environment.aminoAcidArea, result.getAreaAmin());
            residue.setProperty(Environment.NonPolarSurface, result.getAnp());
            residue.setProperty(Environment.atomNumber, result.getNumA());
            residue.setProperty(Environment.waterMolecules, result.getWaterMoleculeNumber());
            return residue;
        }
        log.writeRemarkLog("The residue <" + residue.getMonomerName() + "> don't contains properties.");
        return null;
    }
    
    /**
     * Returns the atom's position in the Surface's atom container, which is the index
     * getSurfaceArea expects.
     */
    private int atomIdx(IAtom atom, Surface surface) {
        return surface.atoms.getAtomNumber(atom);
    }

    @Override
    protected ArrayList<BioPolymer> createMultiSequences(File f)throws IOException {
       // PDB input offers only single-structure reading through create(); this operation always
       // throws UnsupportedOperationException.
       throw new UnsupportedOperationException("Not supported yet.");
    }
}
