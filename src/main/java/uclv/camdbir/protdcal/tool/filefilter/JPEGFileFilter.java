package uclv.camdbir.protdcal.tool.filefilter;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: folders and JPEG images files (".jpg").
 */
public class JPEGFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Folders are accepted so the chooser can browse into them. ".JPG" is accepted, but
        // ".jpeg" is not.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".jpg");
    }

    @Override
    public String getDescription() {
        return "JPEG images (*.jpg)";
    }
}
