package uclv.camdbir.protdcal.tool.filefilter;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: folders and PNG images files (".png").
 */
public class PNGFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Folders are accepted so the chooser can browse into them. ".PNG" is accepted too.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".png");
    }

    @Override
    public String getDescription() {
        return "PNG images (*.png)";
    }
}
