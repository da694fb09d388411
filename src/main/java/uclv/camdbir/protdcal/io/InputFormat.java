package uclv.camdbir.protdcal.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.protein.data.PDBPolymer;

/**
 * This abstract class contains the operations required to handle the molecular
 * models of proteins in different formats.
 */
public abstract class InputFormat {
    
    /**
     * Each subclass supports one of these operations and throws UnsupportedOperationException from
     * the other.
     */
    protected abstract PDBPolymer create(File f);
    protected abstract ArrayList<BioPolymer> createMultiSequences(File f)throws IOException;
 }
