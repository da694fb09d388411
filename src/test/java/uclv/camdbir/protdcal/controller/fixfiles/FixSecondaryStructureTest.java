/*
 * Checks how DSSP output becomes PDB secondary-structure records. One test runs the console's dssp
 * command on a helix and then a project whose HEX group must read those records; the other feeds a
 * prepared DSSP file to FixSecondaryStructure, parses its lines back with SheetRanges and
 * TurnRanges, and checks that a PDB without HEADER makes the command fail and write nothing.
 */
package uclv.camdbir.protdcal.controller.fixfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openscience.cdk.protein.data.PDBStructure;

import uclv.camdbir.protdcal.controller.task.Task;
import uclv.camdbir.protdcal.descriptor.groups.secondary_structure.SheetRanges;
import uclv.camdbir.protdcal.descriptor.groups.secondary_structure.TurnRanges;
import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/** Needs mkdssp on the PATH (Debian's package dssp). */
class FixSecondaryStructureTest {

    /**
     * The tests read helix.pdb and letters.dssp from here.
     */
    static final Path DATA = Path.of("src/test/resources/data/dssp");

    @TempDir
    Path dir;

    @Test
    void dsspCommandWritesHelixLinesThatMakeTheHexGroup() throws Exception {
        // The fixed file goes into a folder of its own, which is the folder the project's
        // directory entry names.
        Path set = Files.createDirectories(dir.resolve("set"));
        Path pdb = set.resolve("helix.pdb");
        StartWindow.main(new String[]{"dssp", DATA.resolve("helix.pdb").toString(), pdb.toString()});
        List<String> lines = Files.readAllLines(pdb);
        assertTrue(lines.get(0).startsWith("HEADER"));
        assertTrue(lines.get(1).startsWith("HELIX"), lines.get(1));

        Path project = dir.resolve("run.prj");
        // Each key line ending in ':' is followed by its value line; the groups HEX and PRT give
        // the two columns checked below.
        Files.write(project, List.of("directory:", set.toString(), "indices:", "HP", "groups:", "HEX,PRT",
                "invariants:", "Ar", "parameters:", "4,8,5,9.4,3,50,5,3", "options:", "-1,0,0,-1,pdb,true"));
        Task task = new Task(true, dir.toFile(), new FileLogTool(dir.resolve("log.txt").toFile()));
        assertTrue(task.loadProjectConfiguration(project.toFile()));
        task.execute();
        List<String> prot = Files.readAllLines(dir.resolve("run_Prot.txt"));
        assertEquals("PDB_NAME\tHP_NO_HEX_Ar\tHP_NO_PRT_Ar", prot.get(0));
        String[] row = prot.get(1).split("\t");
        // -9999 is the missing value, so a number here shows the HEX group found residues.
        assertNotEquals(-9999, Double.parseDouble(row[1]));
        // the helix leaves out the end residues
        assertNotEquals(row[2], row[1]);
    }

    @Test
    void strandsMakeSheetsTurnsMakeTurnsAndAFailedRunLeavesNothingToRead() throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        File pdb = DATA.resolve("helix.pdb").toFile();
        // letters.dssp is copied to DSSP/out.dssp under the working directory, where
        // readDsspStructure, given no path, takes its input; REPLACE_EXISTING lets the test rerun
        // over an earlier copy.
        Files.createDirectories(Path.of("DSSP"));
        Files.copy(DATA.resolve("letters.dssp"), Path.of("DSSP", "out.dssp"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        FixSecondaryStructure fix = new FixSecondaryStructure(log);
        fix.readDsspStructure();
        List<String> ss = fix.getSecodaryStructureLines(pdb);
        // E 2-4 a sheet, T 5-7 a turn, the bridges B 8-10 nothing; element 0 is the HEADER
        assertEquals(3, ss.size());
        assertTrue(ss.get(0).startsWith("HEADER"));
        Path lines = dir.resolve("ss.pdb");
        // The sheet and turn lines are followed by an ATOM line, as in a PDB file, so the range
        // readers parse a file shaped like their usual input.
        Files.write(lines, List.of(ss.get(1), ss.get(2), "ATOM"));
        ArrayList<PDBStructure> sheets = new ArrayList<>();
        // SheetRanges and TurnRanges fill the list passed to them.
        new SheetRanges(sheets, lines.toFile(), log, null, null);
        ArrayList<PDBStructure> turns = new ArrayList<>();
        new TurnRanges(turns, lines.toFile(), log, null, null);
        assertEquals(1, sheets.size());
        assertEquals(List.of(2, 4), List.of(sheets.get(0).getStartSequenceNumber(), sheets.get(0).getEndSequenceNumber()));
        assertEquals(1, turns.size());
        assertEquals(List.of(5, 7), List.of(turns.get(0).getStartSequenceNumber(), turns.get(0).getEndSequenceNumber()));
        // The chain identifier comes back as a char.
        assertEquals('A', turns.get(0).getStartChainID());

        Path noHeader = dir.resolve("noheader.pdb");
        List<String> atoms = new ArrayList<>(Files.readAllLines(DATA.resolve("helix.pdb")));
        // Dropping the fixture's first line gives a file without HEADER.
        atoms.remove(0);
        Files.write(noHeader, atoms);
        Path out = dir.resolve("out.pdb");
        // Without a HEADER the command throws FileNotFoundException, and the following check shows
        // the output file is never created.
        assertThrows(FileNotFoundException.class, () -> StartWindow.main(new String[]{"dssp", noHeader.toString(), out.toString()}));
        assertFalse(Files.exists(out));
    }
}
