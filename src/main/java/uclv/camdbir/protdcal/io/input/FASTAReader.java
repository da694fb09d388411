package uclv.camdbir.protdcal.io.input;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.swing.JLabel;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.DefaultChemObjectBuilder;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAminoAcid;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.templates.AminoAcids;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.io.InputFormat;
import uclv.camdbir.protdcal.io.utils.ProteinSequenceBuilderTool;
import uclv.camdbir.protdcal.properties.LoadProperties;
import uclv.camdbir.protdcal.properties.Properties;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * This class contains the operations required to handle the simple sequences models of
 * proteins on FASTA format.
 */
public class FASTAReader  extends InputFormat{

    /**
     * The log file
     */
    FileLogTool log;

    /**
     * The Amino acids Properties
     */
    LoadProperties lp;

    /**
     * The Global Properties
     */
    IndicesParameters parameters;
    /**
     * Optional progress label; every use checks it for null, so the reader also works without a
     * user interface.
     */
    JLabel text;

    public void setText(JLabel text) {
        this.text = text;
    }
    
    /**
     * Constructor of the class FASTAReader
     * 
     * @param log
     *            The log file
     * @param lp
     *            The loaded properties
     * @param parameters
     *            The configuration properties
     */
    public FASTAReader(FileLogTool log, LoadProperties lp, IndicesParameters parameters) {
        this.log = log;
        this.lp = lp;
        this.parameters = parameters;
    }

    @Override
    protected PDBPolymer create(File file) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * This method initiates a sequence of atoms and residuals in their respective structures
     * @param sequence
     *            The sequence
     * @param protName
     *            The protein name
     * @param protein
     *            The protein to configure
     * @return The configured polymer
     */
    private BioPolymer createPolymer(String sequence, String protName, BioPolymer protein) {
        // Unknown residues (type "XXX" or a name starting with 'X') get this placeholder for every
        // numeric property.
        double missingValue = Environment.missingValue;
        
        try {
            if(text!=null)
                text.setText("Configuring sequence: "+ protName + " \n");
            ProteinSequenceBuilderTool pt= new ProteinSequenceBuilderTool();
            // The protein passed in is not used; the builder's result replaces it and gets the
            // protein name as its ID.
            protein =  (BioPolymer)pt.createProtein(protName,sequence,DefaultChemObjectBuilder.getInstance(),log);
            protein.setID(protName);
            Collection<String> strandNames = protein.getStrandNames();
            for (String chainId : strandNames) {               
                IStrand iStrand = protein.getStrand(chainId);
                Collection<String> monomerNames = iStrand.getMonomerNames();
                for (String aa : monomerNames) {
                    IMonomer monomer = iStrand.getMonomer(aa);
                    // Monomers with an empty name get no properties at all, and this check also
                    // keeps charAt(0) below from throwing.
                    if (monomer.getMonomerName().isEmpty()) {
                        continue;
                    }
                    if ((monomer.getMonomerType().equals("XXX")) || (monomer.getMonomerName().charAt(0) == 'X')) {
                        monomer.setProperty(Environment.aminoAcidArea, missingValue);
                        monomer.setProperty(Environment.NonPolarSurface, missingValue);
                        monomer.setProperty(Environment.atomNumber, missingValue);
                        // Here waterMol takes the integer placeholder, while the other three
                        // properties take the double one.
                        monomer.setProperty(Environment.waterMolecules, Environment.missingValueInt);
                    } else {
                        // Properties are looked up by residue type with the atom "C"; with no
                        // match the monomer keeps no properties and only an error is logged.
                        Properties matchAtom = lp.matchAtom(monomer.getMonomerType(), "C");
                        if (matchAtom != null) {
                            monomer.setProperty(Environment.aminoAcidArea, matchAtom.getAreaAmin());
                            monomer.setProperty(Environment.NonPolarSurface, matchAtom.getAnp());
                            monomer.setProperty(Environment.atomNumber, matchAtom.getNumA());
                            monomer.setProperty(Environment.waterMolecules, matchAtom.getWaterMoleculeNumber());
                        } else {
                            log.writeErrorLog("Unkwon amino acid type: " + monomer.getMonomerName()
                                    + " in the protein " + protName);
                        }
                    }
                }
            }
        } catch (CDKException ex) {
            // If the builder throws, the protein argument is returned as it came in.
            log.writeErrorLog(ex.getMessage());
        }

        return protein;
    }
    
       /**
     * This method reads the primary structure from a FASTA file
     * @param prot
     *            The empty protein
     * @param file
     *            The file name where is the information about the sequence
     * @return The configured polymer
     */
    public BioPolymer configurePolymer(BioPolymer prot, File file) {
        // Sequence lines are trimmed and joined, so "MKV \n LLA" becomes "MKVLLA".
        String sequence = "";
        int lineNumber = 0;
        
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            String temp = in.readLine();
            // The header after ">" must equal the ID once trimmed, as createMultiSequences makes it;
            // ">P1 kinase" does not match the ID "P1".
            while ((temp != null) && !(temp.startsWith(">") && temp.substring(1).trim().equals(prot.getID()))) {
                temp = in.readLine();
                lineNumber++;
            }
            temp = in.readLine();
            // The sequence ends at the next header or at the end of the file.
            while ((temp != null) && (!temp.startsWith(">")) && (in != null)) {
                sequence += temp.trim();
                temp = in.readLine();
                lineNumber++;
                if (temp==null) {
                    break;
                }
            }

            prot = createPolymer(sequence, prot.getID(), prot);
            in.close();
        } catch (IOException ex) {
            // lineNumber counts the lines read after the first one.
            log.writeErrorLog("Error reading the FASTA dataset: " + file.getName() + " in line " + lineNumber);
        }
        return prot;
    }
    
     /**
     * This method reads the primary structure from a FASTA file
     * @param protName
     *            The Protein Name
     * @param file
     *            The file name where is the information about the sequence
     * @return The configured polymer
     */
    public BioPolymer configurePolymer(String protName, File file) {
        int lineNumber = 0;
        // prot stays null unless createPolymer returns a protein.
        BioPolymer prot=null;
        
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            String sequence = in.readLine();
            // The header after ">" must equal the name once trimmed, as in the other overload.
            while ((sequence != null) && !(sequence.startsWith(">") && sequence.substring(1).trim().equals(protName))) {
                sequence = in.readLine();
                lineNumber++;
            }
            sequence="";
            String temp = in.readLine();
            // Lines are appended untrimmed here, unlike in the File and BioPolymer overload.
            while ((temp != null) && !temp.startsWith(">")) {
                sequence += temp;   
                temp = in.readLine();
                if (temp == null) {
                    break;
                }
                lineNumber++;
            }

            prot = createPolymer(sequence, protName, prot);

            in.close();
        } catch (IOException ex) {
            // This message names the protein, not the file.
            log.writeErrorLog("Error reading the FASTA dataset: " + protName + " in line " + lineNumber);
        }
        
        return prot;
    }
     /**
     * This method create a new polymer 
     * @param name
     *            The Protein Name
     * @param sequence
     *            The sequence
     * @return BioPolymer
     *            The polymer
     */
     public BioPolymer configurePolymer(String name,String sequence){
         BioPolymer prot=null;
         try{
             // Any exception, runtime ones included, is logged and null is returned.
             prot=createPolymer(sequence, name, prot);
             
         }catch(Exception ex){
             log.writeErrorLog("Error creating protein: "+name);
         }
         return prot;
     }

    @Override
    public ArrayList<BioPolymer> createMultiSequences(File file)throws IOException {
        // Only headers are read: each polymer gets an ID and no residues, so the sequences are
        // built later through configurePolymer.
        String fileName=file.getName();
        ArrayList<BioPolymer> sequences=new ArrayList<>();
        ArrayList<String> residus=new ArrayList<>();
        int lineNumber =0;
        if(text!=null)
            text.setText("Reading sequences...\n");
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            String temp = in.readLine();
            while ( (temp != null)) {
                if (temp.startsWith(">")){
                    BioPolymer pol=new BioPolymer();
                    // The ID is the whole header after '>', trimmed, so "> sp|P1 desc " gives
                    // "sp|P1 desc".
                    pol.setID(temp.substring(1).trim());
                    sequences.add(pol);
                }
                temp = in.readLine();
                lineNumber++;
                if (temp==null) {
                    break;
                }
            }
            in.close();
        } catch (IOException ex) {
            // On a read error the headers collected so far are still returned.
            log.writeErrorLog("Error reading the FASTA dataset: " + fileName + " in line " + lineNumber);
        }
        return sequences;
    }
    /**
     * Every code with no single-letter amino acid template has all its occurrences replaced by a
     * space; if 'J' has none, "MJK" becomes "M K".
     */
    private void cleanInvalidAminoAcids(String sequence,String name) {
        Map<String, IAminoAcid> templates = AminoAcids.getHashMapBySingleCharCode();
        String aminoAcidCode = "";
        boolean seqChange=false;
        
        for (int i = 0; i < sequence.length(); i++) {
            aminoAcidCode = sequence.charAt(i)+"";
            if (aminoAcidCode.equals("")) {
                continue;
            }
            IAminoAcid aminoAcid = templates.get(aminoAcidCode);
            if (aminoAcid == null) {
                seqChange=true;
                sequence = sequence.replaceAll(sequence.charAt(i)+"", " ");
                
            }
        }
        // The remark is written once, however many codes were replaced.
        if(seqChange)
            log.writeRemarkLog("The sequence " + name + " has been change because contains invalid residues code.");        
    }
}
