package uclv.camdbir.protdcal.tool.filefilter;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: folders and Project files files (".prj").
 */
public class PDBProjectFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Folders are accepted so the chooser can browse into them. ".PRJ" is accepted too.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".prj");
    }

    @Override
    public String getDescription() {
        return "Project files (*.prj)";
    }
}
