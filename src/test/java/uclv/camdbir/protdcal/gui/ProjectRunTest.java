/*
 * Writes project files, runs them from the console entry point or through the project window, and
 * checks descriptor values in the resulting _Prot tables against sums over the per-residue tables
 * in IndexTools. The run helper builds the project from key and value lines, adds fixed parameters
 * and options, and turns the output into a map from protein name to column values. Tests that need
 * user groups or properties write groups.gdm and PropertyIndices.idx into the working folder, and
 * the after-each step deletes both so no later test reads them.
 */
package uclv.camdbir.protdcal.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.task.Task;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.gui.analyze.Gui;
import uclv.camdbir.protdcal.gui.project.ProjectGUI;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * Projects run through the console start, as `project <file> <output folder>`.
 */
class ProjectRunTest {

    /**
     * A relative path, so it resolves against the working folder.
     */
    static final String DATA = "src/test/resources/data/";
    /**
     * The residues of helix.pdb and of FASTA entry P1, in order. The expected values sum over
     * them.
     */
    static final String[] HELIX = {"ALA", "LYS", "LEU", "GLU", "GLY", "SER", "VAL", "ASP", "ALA", "LYS"};

    @TempDir
    Path dir;

    @AfterEach
    void removeWorkingFolderFiles() throws Exception {
        Files.deleteIfExists(Path.of("groups.gdm"));
        Files.deleteIfExists(Path.of("PropertyIndices.idx"));
    }

    /**
     * Runs a project over the folder with the given key and value lines and the default
     * parameters; returns each row of the _Prot file by its name, as header to value.
     */
    Map<String, Map<String, String>> run(String folder, String format, String cifras, String... lines) throws Exception {
        // The directory line goes first. Callers pass the indices, groups and invariants lines,
        // and the parameters and options lines go last.
        List<String> project = new ArrayList<>(List.of("directory:", new File(DATA + folder).getAbsolutePath()));
        project.addAll(Arrays.asList(lines));
        // The first option is the number of decimals: -1 in most tests, 2 where rounding is
        // checked. The fifth option is the input format.
        project.addAll(List.of("parameters:", "4,8,5,9.4,3,50,5,3", "options:", cifras + ",0,0,-1," + format + ",true"));
        Files.write(dir.resolve("run.prj"), project);
        // Outputs go to the temporary folder and are named after run.prj, so each call overwrites
        // the previous run_Prot.txt.
        StartWindow.main(new String[]{"project", dir.resolve("run.prj").toString(), dir.toString()});
        List<String> out = Files.readAllLines(dir.resolve("run_Prot.txt"));
        String[] header = out.get(0).split("\t");
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        // The first cell of each row names the protein: the file name for PDB input, the header
        // name for FASTA input.
        for (String row : out.subList(1, out.size())) {
            String[] cells = row.split("\t");
            Map<String, String> values = new LinkedHashMap<>();
            for (int i = 1; i < header.length; i++) {
                values.put(header[i], cells[i]);
            }
            rows.put(cells[0], values);
        }
        return rows;
    }

    static double sum(Double[] table, String... residues) {
        double sum = 0;
        for (String residue : residues) {
            // IndexTools.group gives the residue's position in each per-residue table.
            sum += table[IndexTools.group(residue)];
        }
        return sum;
    }

    @Test
    void pdbAndFastaProjectsGiveTheMeanOfTheResidueValues() throws Exception {
        Map<String, String> pdb = run("pdb", "pdb", "-1", "indices:", "HP", "groups:", "PRT", "invariants:", "Ar").get("helix.pdb");
        // With invariant Ar the value is the mean over the ten residues.
        assertEquals(sum(IndexTools.HP, HELIX) / 10, Double.parseDouble(pdb.get("HP_NO_PRT_Ar")), 1e-9);

        Map<String, Map<String, String>> fasta = run("project/fasta", "fasta", "-1", "indices:", "HP", "groups:", "PRT", "invariants:", "Ar");
        assertEquals(sum(IndexTools.HP, HELIX) / 10, Double.parseDouble(fasta.get("P1").get("HP_NO_PRT_Ar")), 1e-9);
        // P2 holds two of each of five residues, and its mean is taken the same way.
        assertEquals(sum(IndexTools.HP, "GLY", "GLY", "SER", "SER", "TRP", "TRP", "TYR", "TYR", "ALA", "ALA") / 10,
                Double.parseDouble(fasta.get("P2").get("HP_NO_PRT_Ar")), 1e-9);
    }

    @Test
    void weightedIndexGivesOneColumnAWeight() throws Exception {
        Map<String, String> row = run("pdb", "pdb", "-1", "indices:", "wSp", "wSp:", "HP,Mw", "groups:", "PRT", "invariants:", "N1").get("helix.pdb");
        // Two columns, one for each index listed after wSp:.
        assertEquals(2, row.size(), row.toString());
        for (String value : row.values()) {
            assertNotEquals(-9999, Double.parseDouble(value), row.toString());
        }
    }

    @Test
    void userGroupsAndUserPropertiesFromTheWorkingFolder() throws Exception {
        // By the expected sums below, R1 takes residues 8 to 10 of chain A and 1 to 3 of chain B,
        // and S1 takes the non-polar residues of both chains. RX and S2 give no residue and come
        // out as -9999.
        Files.write(Path.of("groups.gdm"), List.of("Range R1", "end of A and start of B", "8 0 3 1", "END",
                "Range RX", "past the end of B", "5 1 12 1", "END",
                "Sub S1", "non-polar residues", "1", "NPR PRT", "-",
                "Sub S2", "nothing in common", "1", "ALA GLY LYS", "-", "FIN"));
        // P1 gives the values 1 to 20 in the order of the residue tables, so each residue adds
        // group(residue) + 1.
        Files.write(Path.of("PropertyIndices.idx"), List.of("name values",
                "P1 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 20"));
        Map<String, String> row = run("project/ab", "pdb", "-1", "indices:", "HP", "user-defined:", "P1",
                "groups:", "PRT,R1,S1,S2,RX", "invariants:", "N1").get("ab.pdb");
        // With invariant N1 the value is a sum, not a mean.
        assertEquals(sum(IndexTools.HP, "ASP", "ALA", "LYS", "ALA", "LYS", "LEU"), Double.parseDouble(row.get("HP_NO_R1_N1")), 1e-9);
        // ab.pdb carries the helix residues on both chains, hence the factor 2 here and in the P1
        // sum.
        assertEquals(2 * sum(IndexTools.HP, "ALA", "LEU", "GLY", "VAL", "ALA"), Double.parseDouble(row.get("HP_NO_S1_N1")), 1e-9);
        assertEquals(-9999, Double.parseDouble(row.get("HP_NO_S2_N1")));
        assertEquals(-9999, Double.parseDouble(row.get("HP_NO_RX_N1")));
        double p1 = 0;
        for (String residue : HELIX) {
            p1 += 2 * (IndexTools.group(residue) + 1);
        }
        assertEquals(p1, Double.parseDouble(row.get("P1_NO_PRT_N1")), 1e-9);
    }

    @Test
    void functionsAndWRwcoGiveNumbersOnTwoChains() throws Exception {
        Map<String, String> row = run("project/ab", "pdb", "-1", "indices:", "wRWCO", "wRWCO:", "HP",
                "functions:", "DGfold,DGpack,DGscr", "groups:", "PRT", "invariants:", "N1").get("ab.pdb");
        // Four columns, the weighted index and one for each function, and each must be nonzero and
        // not -9999.
        assertEquals(4, row.size(), row.toString());
        for (String value : row.values()) {
            assertTrue(Double.parseDouble(value) != 0 && Double.parseDouble(value) != -9999, row.toString());
        }
    }

    @Test
    void pairWeightsAndFunctionsOnStrandsOfThreeAndTwoResidues() throws Exception {
        // chain A is ALA LYS LEU, chain B GLU GLY: the one wNLC pair is ALA-LEU, all residues are on the surface
        Map<String, String> row = run("project/short", "pdb", "-1", "indices:", "Ap,wNLC,wSp", "wNLC:", "Ap", "wSp:", "Ap",
                "functions:", "DGconf", "groups:", "PRT,ALA,LEU", "invariants:", "N1").get("short.pdb");
        double ala = Double.parseDouble(row.get("Ap_NO_ALA_N1")), leu = Double.parseDouble(row.get("Ap_NO_LEU_N1"));
        // The only wNLC pair gives the product of the two residue values.
        assertEquals(ala * leu, Double.parseDouble(row.get("wNLC(Ap)_NO_PRT_N1")), 1e-6);
        // wSp(Ap) equals the unweighted Ap here.
        assertEquals(Double.parseDouble(row.get("Ap_NO_PRT_N1")), Double.parseDouble(row.get("wSp(Ap)_NO_PRT_N1")), 1e-9);
        // DGconf only has to be a number here.
        assertFalse(Double.isNaN(Double.parseDouble(row.get("DGconf"))), row.toString());
    }

    @Test
    void cdkValuesOfAmbiguousAndRareResidueCodes() throws Exception {
        // B, Z and J take the mean of their two residues, U and O the values of CYS and LYS
        Map<String, Map<String, String>> rows = run("project/special", "fasta", "-1", "cdk:", "Energy",
                "groups:", "PRT", "invariants:", "N1");
        // Only the ratio is checked: the value for P1 is half the value for P2.
        assertEquals(Double.parseDouble(rows.get("P2").get("Energy_NO_PRT_N1")) / 2,
                Double.parseDouble(rows.get("P1").get("Energy_NO_PRT_N1")), 1e-6);
    }

    @Test
    void surfacesOfNamedChainsWithAnisouRecords() throws Exception {
        Map<String, String> alone = run("pdb", "pdb", "-1", "indices:", "DA", "groups:", "PRT", "invariants:", "N1").get("helix.pdb");
        // buried surface: the folded residues expose less than their tabulated areas
        assertTrue(Double.parseDouble(alone.get("DA_NO_PRT_N1")) < 0, alone.toString());

        String ab = run("project/ab", "pdb", "-1", "indices:", "A", "groups:", "PRT", "invariants:", "N1").get("ab.pdb").get("A_NO_PRT_N1");
        String cd = run("project/cd", "pdb", "-1", "indices:", "A", "groups:", "PRT", "invariants:", "N1").get("cd.pdb").get("A_NO_PRT_N1");
        // The values are compared as text, so both runs must agree to the last printed digit.
        assertEquals(ab, cd);
    }

    @Test
    void roundedValuesHaveNoGroupingAndProjectsWithoutIndexOrFolderAreRefused() throws Exception {
        Map<String, String> row = run("project/ab", "pdb", "2", "indices:", "Mw", "groups:", "PRT", "invariants:", "N1").get("ab.pdb");
        // Two decimals in US form with no thousands separator, so 2·sum(Mw) over ten residues is
        // printed as plain digits.
        assertEquals(String.format(java.util.Locale.US, "%.2f", 2 * sum(IndexTools.Mw, HELIX)), row.get("Mw_NO_PRT_N1"));

        Task task = new Task(true, dir.toFile(), new FileLogTool(dir.resolve("log.txt").toFile()));
        Files.write(dir.resolve("none.prj"), List.of("directory:", new File(DATA + "pdb").getAbsolutePath(),
                "groups:", "PRT", "invariants:", "Ar", "parameters:", "4,8,5,9.4,3,50,5,3", "options:", "-1,0,0,-1,pdb,true"));
        // A project without an indices line is refused when it is loaded.
        assertFalse(task.loadProjectConfiguration(dir.resolve("none.prj").toFile()));
        Files.write(dir.resolve("nofolder.prj"), List.of("directory:", dir.resolve("missing").toString(), "indices:", "HP",
                "groups:", "PRT", "invariants:", "Ar", "parameters:", "4,8,5,9.4,3,50,5,3", "options:", "-1,0,0,-1,pdb,true"));
        // So is a project whose directory does not exist.
        assertFalse(new Task(true, dir.toFile(), new FileLogTool(dir.resolve("log2.txt").toFile()))
                .loadProjectConfiguration(dir.resolve("nofolder.prj").toFile()));
    }

    @Test
    void setGroupsOfSecondaryStructureOnAHomodimer() throws Exception {
        // helices A2-5 and B2-5, a strand A7-9 and a turn B7-9: the coil is 1, 6 and 10 of each chain
        Files.write(Path.of("groups.gdm"), List.of("Sub S1", "coil", "1", "RCL PRT", "-",
                "Sub S2", "non-polar helix", "1", "HEX NPR", "-", "FIN"));
        Map<String, String> row = run("project/dimer", "pdb", "-1", "indices:", "HP", "groups:", "S1,S2", "invariants:", "N1").get("dimer.pdb");
        // Coil positions 1, 6 and 10 of each chain are ALA, SER and LYS.
        assertEquals(2 * sum(IndexTools.HP, "ALA", "SER", "LYS"), Double.parseDouble(row.get("HP_NO_S1_N1")), 1e-9);
        // Of helix positions 2 to 5 (LYS LEU GLU GLY), only LEU and GLY are non-polar.
        assertEquals(2 * sum(IndexTools.HP, "LEU", "GLY"), Double.parseDouble(row.get("HP_NO_S2_N1")), 1e-9);
    }

    @Test
    void pdbFilesWithoutEndRecordsOrWithInsertedResiduesAreRead() throws Exception {
        Map<String, String> helix = run("pdb", "pdb", "-1", "indices:", "HP,A", "groups:", "PRT", "invariants:", "N1").get("helix.pdb");
        // helix.pdb as noend.pdb without TER and END, ending on a residue the reader leaves out; as
        // altend.pdb without TER, ending on two alternate CB atoms; as ins.pdb with a residue 10A
        // after 10, which the reader leaves out
        Map<String, Map<String, String>> ends = run("project/ends", "pdb", "-1", "indices:", "HP,A", "groups:", "PRT", "invariants:", "N1");
        // noend.pdb and ins.pdb match helix.pdb in every column.
        assertEquals(helix, ends.get("noend.pdb"));
        // altend.pdb is compared on HP only.
        assertEquals(helix.get("HP_NO_PRT_N1"), ends.get("altend.pdb").get("HP_NO_PRT_N1"));
        assertEquals(helix, ends.get("ins.pdb"));
    }

    @Test
    void fastaFilesWithSpacedHeadersOrEmptyAreRead() throws Exception {
        // "> P1", and ">P2 " with a trailing space; and an empty file
        assertEquals(run("project/fasta", "fasta", "-1", "indices:", "HP", "groups:", "PRT", "invariants:", "Ar"),
                run("project/spaced", "fasta", "-1", "indices:", "HP", "groups:", "PRT", "invariants:", "Ar"));
    }

    @Test
    void projectListRunsAProjectWithDotsInItsNameAndAnAddedFileWithoutExtension() throws Exception {
        List<String> lines = List.of("directory:", new File(DATA + "pdb").getAbsolutePath(), "indices:", "HP", "groups:", "PRT",
                "invariants:", "Ar", "parameters:", "4,8,5,9.4,3,50,5,3", "options:", "-1,0,0,-1,pdb,true");
        // Files in Environment.projectPath appear in the project list. This one is removed in the
        // finally block.
        File project = new File(Environment.projectPath, "set.v2.prj");
        project.getParentFile().mkdirs();
        Files.write(project.toPath(), lines);
        File plain = Files.write(dir.resolve("plain"), lines).toFile();
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        StartWindow window = new StartWindow(log);
        // The private out field is set by reflection so that the run writes into the temporary
        // folder.
        Field out = StartWindow.class.getDeclaredField("out");
        out.setAccessible(true);
        out.set(window, dir.toFile());
        try {
            Gui.edt(() -> new ProjectGUI(window, true, new IndicesParameters(), log));
            Gui.click(Gui.find(JButton.class, b -> "Add a new project".equals(b.getToolTipText())));
            JFileChooser chooser = Gui.find(JFileChooser.class, c -> true);
            Gui.edt(() -> {
                chooser.setSelectedFiles(new File[] {plain});
                // The file has no extension, and the list shows it as plain.
                chooser.approveSelection();
            });
            // Waits until the added file is the last entry in the list.
            JList<?> list = Gui.find(JList.class, l -> l.getModel().getSize() > 0 && "plain".equals(l.getModel().getElementAt(l.getModel().getSize() - 1)));
            // the added file's settings are shown
            java.awt.EventQueue.invokeLater(() -> list.setSelectedValue("plain", false));
            // Waits for a text pane that shows HP, the index of the selected file's project.
            Gui.find(JTextPane.class, p -> p.getText().contains("HP"));
            Gui.edt(() -> {
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    // Both projects are selected so that one Run executes them together.
                    if (List.of("set.v2", "plain").contains(list.getModel().getElementAt(i))) {
                        list.addSelectionInterval(i, i);
                    }
                }
            });
            Gui.click(Gui.button("Run"));
            // The Finished label marks the end of the run.
            Gui.find(JLabel.class, l -> "Finished".equals(l.getText()));
        } finally {
            Files.deleteIfExists(project.toPath());
            Gui.closeAll();
        }
        // Output names keep everything before .prj, so set.v2 gives set.v2_Prot.txt.
        assertTrue(Files.exists(dir.resolve("set.v2_Prot.txt")) && Files.exists(dir.resolve("plain_Prot.txt")));
    }
}
