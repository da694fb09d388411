package uclv.camdbir.protdcal.controller.conversion;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JLabel;

import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;
import org.openscience.cdk.templates.AminoAcids;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.io.input.PDBReader;
import uclv.camdbir.protdcal.properties.LoadProperties;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * The class have static methods to convert between differents dataset formats
 * (PDB/FASTA/MultiFASTA)
 */
public class DatasetHandler {

    /**
     * Convert the contents in PDB file to fasta string line
     *
     * @param pdb the pdb file
     * @param fasta output file
     * @param log to write logs process.
     * @param state the jLabel state of information of progress bar.
     * @param residues how many residues are going to be grouped before saving
     * on fasta file.
     */
    public static void convertPDBtoFASTA(File pdb, File fasta, FileLogTool log, JLabel state, int residues) {
        try {
            LoadProperties lp = new LoadProperties();
            lp.loadHashTable();
            IndicesParameters idxs = new IndicesParameters();
            state.setText("Loading the dataset...");
            PDBReader reader = new PDBReader(lp, log, idxs);
            // Structure checks and surface processing are turned off because only the residue
            // names are read here.
            reader.setCheckStructure(false);
            reader.setProcessSurface(false);
            PDBPolymer protein = reader.create(pdb);
            if (protein != null) {
                // Opened in append mode, so converting into the same output twice adds a second
                // record.
                BufferedWriter out = new BufferedWriter(new FileWriter(fasta.getPath() + ".fasta", true));
                // The header is the file name up to the first dot, e.g. "1abc.pdb" gives ">1abc";
                // a name without a dot is taken whole.
                String code = ">" + pdb.getName().split("\\.", 2)[0];
                out.write(code);
                out.newLine();
                out.flush();
                code = "";
                int cant = 0;
                state.setText("");
                // Strands in the order of their first residue in the file: a monomer name is the
                // residue name, the chain and the number ("ALAA12").
                Set<String> strands = new LinkedHashSet<String>();
                for (String monomer : protein.getMonomerNamesInSequentialOrder()) {
                    strands.add(monomer.substring(3, 4));
                }
                strands.addAll(protein.getStrandNames());
                // All strands go into one record and the count carries across strands, so one line
                // can hold residues from two chains.
                for (String name : strands) {
                    PDBStrand iStrand = (PDBStrand) protein.getStrand(name);
                    ArrayList<String> list = (ArrayList<String>) iStrand.getMonomerNamesInSequentialOrder();
                    for (String aa : list) {
                        // Null names are skipped and do not count toward the group.
                        if (aa == null) {
                            continue;
                        }
                        state.setText("Converting to FASTA lines...");
                        // A line is written only when the next residue arrives. With residues =
                        // 60, a chain of 130 gives lines of 60, 60 and 10 letters, and a count
                        // that divides evenly leaves no empty line.
                        if (cant == residues) {
                            out.write(code);
                            out.newLine();
                            out.flush();
                            code = "";
                            cant = 0;
                        }
                        // Only the first three characters of the monomer name are used.
                        code += AminoAcids.convertThreeLetterCodeToOneLetterCode(aa.substring(0, 3));
                        cant++;
                    }
                }
                if (code.length() > 0) {
                    out.write(code);
                    out.newLine();
                    out.flush();
                }
                state.setText("Saving the changes...");
                out.close();
            } else {
                log.writeErrorLog("Error in " + pdb.getName());
            }
        } catch (IOException e) {
            log.writeErrorLog("converting the pdb file " + pdb.getName() + " to the fasta file " + fasta.getName() + ".fasta");
        }
    }

    /**
     * Convert the contents in FASTA file to MultiFASTA file format
     *
     * @param fasta the fasta file.
     * @param out output multifasta file
     * @param log to write logs process.
     * @param state the jLabel state of information of progress bar.
     */
    public static void convertFASTAtoMultiFASTA(File fasta, File out, FileLogTool log, JLabel state) {
        state.setText("Loading the dataset...");
        try {
            // Append mode, so calling this once per input file merges them all into out.
            BufferedWriter fout = new BufferedWriter(new FileWriter(out, true));
            BufferedReader reader = new BufferedReader(new FileReader(fasta));
            String temp = null;

            while (reader.ready()) {
                state.setText("Merging FASTA lines...");
                temp = reader.readLine();
                if (temp != null) {
                    fout.write(temp);
                    fout.newLine();
                }
            }
            state.setText("Saving the changes...");
            reader.close();
            fout.close();

        } catch (IOException ex) {
            log.writeErrorLog("reading the fasta line in the file: " + fasta.getName());
        }
    }

    /**
     * Convert the contents in MultiFASTA file to FASTA file format
     *
     * @param out the fasta output directory for all sequences
     * @param name is the fasta header
     * @param sequence is the fasta sequence .
     * @param log to write logs process.
     * @param state the jLabel state of information of progress bar.
     */
    public static void convertMultiFASTAtoFASTA(File out, String name, String sequence, FileLogTool log, JLabel state) {
        state.setText("Loading the dataset...");
        try {
            // The leading character of the header, normally '>', is dropped: ">P12345" is written
            // to P12345.fasta.
            File target = new File(out, name.substring(1) + ".fasta");
            // The file name comes from the header, so separators or ".." in it could point outside
            // out. Canonical paths catch that, and the header is logged instead of written.
            if (!isInsideDirectory(out, target)) {
                log.writeErrorLog("writing the fasta file, invalid header: " + name);
                return;
            }
            // Not appending, so an existing file with the same name is overwritten.
            BufferedWriter fout = new BufferedWriter(new FileWriter(target));
            fout.write(name);
            fout.newLine();
            fout.write(sequence);
            fout.newLine();
            state.setText("Saving the changes...");
            fout.close();

        } catch (IOException ex) {
            log.writeErrorLog("writing the fasta file.");
        }
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Adding the separator keeps a sibling such as /data/out2 from passing as inside
        // /data/out. A base that already ends with one, like a root, is used as is.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }
}
