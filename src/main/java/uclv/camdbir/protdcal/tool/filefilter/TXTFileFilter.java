package uclv.camdbir.protdcal.tool.filefilter;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: folders and Text files files (".txt").
 */
public class TXTFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Folders are accepted so the chooser can browse into them. ".TXT" is accepted too.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
    }

    @Override
    public String getDescription() {
        return "Text files (*.txt)";
    }
}
