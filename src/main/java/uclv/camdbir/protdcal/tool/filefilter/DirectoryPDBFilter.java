package uclv.camdbir.protdcal.tool.filefilter;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists the PDB files of a folder: the files whose name ends with ".pdb", in any case.
 */
public class DirectoryPDBFilter implements FileFilter {

    @Override
    public boolean accept(File f) {
        // Folders are refused. ".PDB" is accepted, but ".ent" is not.
        return f.isFile() && f.getName().toLowerCase().endsWith(".pdb");
    }
}
