package uclv.camdbir.protdcal.tool.filefilter;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists the FASTA files of a folder: the files whose name ends with ".fasta", in any case.
 */
public class DirectoryFASTAFilter implements FileFilter {

    @Override
    public boolean accept(File f) {
        // Folders are refused even when named "x.fasta". ".FASTA" is accepted, but ".fa" is not.
        return f.isFile() && f.getName().toLowerCase().endsWith(".fasta");
    }
}
