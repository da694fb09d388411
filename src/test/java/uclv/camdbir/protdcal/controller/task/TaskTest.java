/*
 * Runs whole projects through Task and checks the tab-separated _Prot table they write: a header
 * of PDB_NAME and one column per descriptor, then one row per protein. Each test writes a project
 * file into a temporary folder with runProject, loads it, executes it and reads the table back.
 */
package uclv.camdbir.protdcal.controller.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.tool.logging.FileLogTool;

class TaskTest {

    @TempDir
    Path dir;

    /** Writes a project of HP over PRT, loads it and runs it as the console's "project" command does; returns its output lines. */
    private List<String> runProject(String name, String folder, String invariant, String windex) throws Exception {
        Path project = dir.resolve(name + ".prj");
        // Each key line is followed by its value. Only the fourth option field changes between the
        // tests, and it sets the second part of the column name: -1 gives NO, 3 gives IB.
        Files.write(project, List.of("directory:", new File("src/test/resources/data/" + folder).getAbsolutePath(),
                "indices:", "HP", "groups:", "PRT", "invariants:", invariant,
                "parameters:", "4,8,5,9.4,3,50,5,3", "options:", "-1,0,0," + windex + ",pdb,true"));
        // The output folder is the temporary folder, and the table is named after the project
        // file, so run.prj gives run_Prot.txt there.
        Task task = new Task(true, dir.toFile(), new FileLogTool(dir.resolve("log.txt").toFile()));
        assertTrue(task.loadProjectConfiguration(project.toFile()));
        task.execute();
        return Files.readAllLines(dir.resolve(name + "_Prot.txt"));
    }

    @Test
    void projectOverPdbWritesProteinValues() throws Exception {
        List<String> lines = runProject("run", "pdb", "Ar", "-1");
        String[] header = lines.get(0).split("\t");
        String[] row = lines.get(1).split("\t");
        assertEquals("HP_NO_PRT_Ar", header[1]);
        assertEquals("helix.pdb", row[0]);
        // -9999 marks a value that could not be computed.
        assertNotEquals(-9999, Double.parseDouble(row[1]));
    }

    @Test
    void ivanciucBalabanOnStrandsOfThreeAndTwoResidues() throws Exception {
        // the ends of the three-residue strand have both neighbours on one side; the others have none
        List<String> lines = runProject("ib", "project/short", "N1", "3");
        assertEquals("PDB_NAME\tHP_IB_PRT_N1", lines.get(0));
        // The header and one row, since the folder holds one structure.
        assertEquals(2, lines.size());
        assertNotEquals(-9999, Double.parseDouble(lines.get(1).split("\t")[1]));
    }
}
