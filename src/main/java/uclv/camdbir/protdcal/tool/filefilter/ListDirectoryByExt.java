package uclv.camdbir.protdcal.tool.filefilter;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists the project files of a folder: the files whose name ends with ".prj", in any case.
 */
public class ListDirectoryByExt implements FileFilter {

    @Override
    public boolean accept(File f) {
        // Folders are refused. ".PRJ" is accepted as well as ".prj".
        return f.isFile() && f.getName().toLowerCase().endsWith(".prj");
    }
}
