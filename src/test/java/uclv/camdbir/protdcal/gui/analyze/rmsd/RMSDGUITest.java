package uclv.camdbir.protdcal.gui.analyze.rmsd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uclv.camdbir.protdcal.gui.analyze.Gui.answer;
import static uclv.camdbir.protdcal.gui.analyze.Gui.button;
import static uclv.camdbir.protdcal.gui.analyze.Gui.choose;
import static uclv.camdbir.protdcal.gui.analyze.Gui.click;
import static uclv.camdbir.protdcal.gui.analyze.Gui.edt;
import static uclv.camdbir.protdcal.gui.analyze.Gui.find;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.gui.analyze.Gui;
import uclv.camdbir.protdcal.tool.CellEditor;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * The target is an 8-residue helix (N, CA, C, O, CB). "rigid" is the target turned by 0.7 rad
 * about z and shifted; "moved" is the same, after the CA of residue 6 went 2 A further from the
 * centroid of the CAs. Over the CAs, with all CAs of equal mass and that move along the line from
 * the centroid, the best fit leaves the other CAs 2/8 A behind and the moved one 2*7/8 A ahead:
 * RMSD = 2*sqrt(7)/8. Coordinates have 3 decimals, hence the tolerance.
 */
class RMSDGUITest {

    /**
     * About 0.661 A. Every RMSD check allows 2e-3 because the coordinates carry 3 decimals.
     */
    private static final double MOVED_CA = 2 * Math.sqrt(7) / 8;

    @TempDir
    Path dir;

    private File target, rigid, moved;
    private FileLogTool log;

    @BeforeEach
    void copies() throws Exception {
        // The temp folder is new for each test, so the log and the three PDB copies are never
        // shared between tests.
        log = new FileLogTool(dir.resolve("log.txt").toFile());
        List<String> lines = Files.readAllLines(Path.of("src/test/resources/data/analysis/target.pdb"));
        target = write("target.pdb", lines);
        // A distance of 0 leaves residue 6 in place, so rigid differs from the target only by the
        // turn and the shift.
        rigid = write("rigid.pdb", turned(lines, 0, 'A'));
        moved = write("moved.pdb", turned(lines, 2, 'A'));
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    private File write(String name, List<String> lines) throws Exception {
        return Files.write(dir.resolve(name), lines).toFile();
    }

    private static double coordinate(String line, int k) {
        // PDB ATOM records hold x, y and z in fixed 8-character columns from index 30: k = 0 reads
        // 30-38 and k = 2 reads 46-54.
        return Double.parseDouble(line.substring(30 + 8 * k, 38 + 8 * k));
    }

    private static boolean ca(String line) {
        // The atom name is in columns 13-16 of the record and is padded with spaces, hence the
        // trim.
        return line.startsWith("ATOM") && line.substring(12, 16).trim().equals("CA");
    }

    private static boolean ca6(String line, char chain) {
        // The chain id is at index 21 and the residue number is in 22-26.
        return ca(line) && line.charAt(21) == chain && line.substring(22, 26).trim().equals("6");
    }

    /**
     * The lines turned and shifted, after the CA of residue 6 of the chain moved by the distance
     * away from the centroid of the CAs.
     */
    private static List<String> turned(List<String> lines, double distance, char chain) {
        double[] c = new double[3];
        double[] moving = new double[3];
        int n = 0;
        for (String l : lines) {
            if (ca(l)) {
                n++;
                for (int k = 0; k < 3; k++) {
                    c[k] += coordinate(l, k);
                    // The centroid sums the CAs of every chain, not only the chosen one. moving
                    // keeps CA 6 of the chain and stays zero if the chain has none.
                    moving[k] = ca6(l, chain) ? coordinate(l, k) : moving[k];
                }
            }
        }
        double norm = 0;
        for (int k = 0; k < 3; k++) {
            // c turns from the sum into the vector from the centroid to CA 6, and norm is its
            // squared length.
            c[k] = moving[k] - c[k] / n;
            norm += c[k] * c[k];
        }
        List<String> result = new ArrayList<String>();
        for (String l : lines) {
            if (l.startsWith("ATOM")) {
                double[] p = new double[3];
                for (int k = 0; k < 3; k++) {
                    // Only CA 6 of the chain is pushed, by distance along c/|c|. The division is
                    // reached only on that line, so a chain without CA 6 never divides by a zero
                    // norm.
                    p[k] = coordinate(l, k) + (ca6(l, chain) ? distance * c[k] / Math.sqrt(norm) : 0);
                }
                // Turn by 0.7 rad about z, then shift by (5, -3). z only gets +2 in the line
                // below.
                double x = Math.cos(0.7) * p[0] - Math.sin(0.7) * p[1] + 5;
                double y = Math.sin(0.7) * p[0] + Math.cos(0.7) * p[1] - 3;
                // Locale.ROOT keeps the dot decimal, and %8.3f keeps the 8-wide columns that
                // coordinate() reads back. Lines that are not ATOM pass unchanged.
                l = l.substring(0, 30) + String.format(Locale.ROOT, "%8.3f%8.3f%8.3f", x, y, p[2] + 2) + l.substring(54);
            }
            result.add(l);
        }
        return result;
    }

    /**
     * Opens the RMSD window on the files, sets the first as target and the others to compare, picks
     * the atoms, sets the mode, calculates and saves to "rmsd"; returns the result file's lines.
     */
    private List<String> run(String atoms, Gui.Action mode, File... files) throws Exception {
        edt(() -> new RMSDGUI(files, new StartWindow(log), log, new IndicesParameters()));
        // The dataset list is told apart by holding one entry per file.
        JList<?> datasets = find(JList.class, l -> l.getModel().getSize() == files.length);
        edt(() -> datasets.setSelectedIndex(0));
        // Selecting index 0 and then ">" makes the first file the target. "ALL" then moves the
        // rest to compare.
        click(button(">"));
        click(button("ALL"));
        JComboBox<?> selector = find(JComboBox.class, c -> "Carbon Alfa".equals(c.getItemAt(0)));
        edt(() -> selector.setSelectedItem(atoms));
        // The mode clicks come after the atom set is picked and before Calculate.
        mode.run();
        click(button("Calculate"));
        choose(dir.resolve("rmsd").toFile());
        // The message is answered before the thread is joined. The file is read only after that
        // join.
        assertEquals("***  Calculations concluded correctly  ***", answer(JOptionPane.OK_OPTION));
        finish();
        List<String> lines = Files.readAllLines(dir.resolve("rmsd.txt"));
        // ".txt" is added to the chosen name "rmsd". Two header lines come before the rows, one
        // row per compared file.
        assertEquals(List.of("DATASET TARGET: " + files[0].getName(), "DATASETS\tRMSD"), lines.subList(0, 2));
        return lines.subList(2, lines.size());
    }

    /** Waits for the calculation thread to end. */
    private static void finish() throws InterruptedException {
        // The calculation thread is found by its type. join waits at most 10 s per thread and does
        // not fail when the time runs out.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RMSDGUI.MyThread) {
                t.join(10000);
            }
        }
    }

    private static double rmsd(String row, String name) {
        String[] cells = row.split("\t");
        assertEquals(name, cells[0]);
        return Double.parseDouble(cells[1]);
    }

    @Test
    void wholeProteinsOverCarbonAlpha() throws Exception {
        List<String> rows = run("Carbon Alfa", () -> {
        }, target, rigid, moved);
        // The target is not compared with itself: two files, two rows.
        assertEquals(2, rows.size());
        assertEquals(0, rmsd(rows.get(0), "rigid.pdb"), 2e-3);
        assertEquals(MOVED_CA, rmsd(rows.get(1), "moved.pdb"), 2e-3);
    }

    @Test
    void bestResiduesLeaveTheMovedOneOut() throws Exception {
        List<String> rows = run("Carbon Alfa", () -> {
            click(button("Use the best N-residues:"));
            // The N field is the text field whose document is a CellEditor.
            JTextField n = find(JTextField.class, f -> f.getDocument() instanceof CellEditor);
            edt(() -> n.setText("7"));
        }, target, rigid, moved);
        assertEquals(0, rmsd(rows.get(0), "rigid.pdb"), 2e-3);
        assertEquals(0, rmsd(rows.get(1), "moved.pdb"), 2e-3);
        // Each row lists its own 7 atoms; the moved CA (atom 5) is not among the moved copy's.
        List<String> atoms = null;
        for (String row : rows) {
            // "ALIGMENT" is spelled as the output writes it. After the name and the RMSD, the
            // cells are atom numbers.
            String[] cells = row.replace("ALIGMENT WITH ATOMS: ", "").split("\t");
            atoms = Arrays.asList(cells).subList(2, cells.length);
            assertEquals(7, atoms.size(), row);
        }
        // After the loop, atoms holds the atoms of the last row, moved.pdb.
        assertFalse(atoms.contains("5"), rows.get(1));

        // More residues than the 8 CAs: the row is missing.
        rows = run("Carbon Alfa", () -> {
            click(button("Use the best N-residues:"));
            JTextField n = find(JTextField.class, f -> f.getDocument() instanceof CellEditor);
            edt(() -> n.setText("50"));
        }, target, rigid);
        // -9999 is the value written for the row that could not be fitted.
        assertEquals(List.of("rigid.pdb\t-9999"), rows);
    }

    @Test
    void backboneAndAllAtomsCountEveryAtomOfTheirSet() throws Exception {
        // Without a fit the moved CA alone gives 2/sqrt(atoms); the fit takes a little off.
        double backbone = rmsd(run("Backbone", () -> {
        }, target, moved).get(0), "moved.pdb");
        // For the 32 backbone atoms, 4 per residue, the unfitted value is 2/sqrt(32) ≈ 0.354.
        assertTrue(backbone > 0.3 && backbone <= 2 / Math.sqrt(32), "backbone " + backbone);
        List<String> all = run("All Atoms", () -> {
        }, target, rigid, moved);
        assertEquals(0, rmsd(all.get(0), "rigid.pdb"), 2e-3);
        double atoms = rmsd(all.get(1), "moved.pdb");
        // Over the 39 atoms, the unfitted value is 2/sqrt(39) ≈ 0.320.
        assertTrue(atoms > 0.25 && atoms <= 2 / Math.sqrt(39), "all atoms " + atoms);
    }

    @Test
    void rangesAddedWithTheRangeDialog() throws Exception {
        // Chains A, B and C: the target's chain repeated 15 A apart; the CA moves in chain C.
        List<String> chains = new ArrayList<String>();
        for (String chain : List.of("A", "B", "C")) {
            for (String l : Files.readAllLines(target.toPath())) {
                if (l.startsWith("ATOM")) {
                    // Index 21 takes the chain letter. x gets 0, 15 or 30 A added, so the chains
                    // never overlap.
                    chains.add(l.substring(0, 21) + chain + l.substring(22, 30)
                            + String.format(Locale.ROOT, "%8.3f", coordinate(l, 0) + 15 * "ABC".indexOf(chain)) + l.substring(38));
                }
            }
            chains.add("TER");
        }
        File three = write("three.pdb", chains);
        // The push direction uses the centroid of all 24 CAs, but only CA 6 of chain C moves.
        File movedC = write("movedC.pdb", turned(chains, 2, 'C'));
        List<String> rows = run("Carbon Alfa", () -> {
            click(button("Use specific ranges with:"));
            // The combo box is told apart by item 2, "Target+Decoys", which is the one selected.
            JComboBox<?> tables = find(JComboBox.class, c -> "Target+Decoys".equals(c.getItemAt(2)));
            edt(() -> tables.setSelectedIndex(2));
            click(button("Add Range"));
            // The dialog's fields: from, chain, to, chain.
            Container range = ((JDialog) SwingUtilities.getWindowAncestor(find(JSpinner.class, s -> true))).getContentPane();
            edt(() -> {
                ((JSpinner) range.getComponent(1)).setValue(4);
                ((JComboBox<?>) range.getComponent(3)).setSelectedItem("B");
                ((JSpinner) range.getComponent(5)).setValue(8);
                ((JComboBox<?>) range.getComponent(7)).setSelectedItem("B");
            });
            click(button("Add"));
        }, three, movedC);
        // Residues 4 to 8 of chain B in both, which moved only rigidly.
        assertEquals(0, rmsd(rows.get(0), "movedC.pdb"), 2e-3);
    }

    @Test
    void calculateWithoutATargetIsRefused() throws Exception {
        File[] files = {target, rigid};
        edt(() -> new RMSDGUI(files, new StartWindow(log), log, new IndicesParameters()));
        find(JList.class, l -> l.getModel().getSize() == 2);
        // No file was moved to the target with ">", so the input is incomplete.
        click(button("ALL"));
        click(button("Calculate"));
        assertEquals("The data to analyze is not complete", answer(JOptionPane.OK_OPTION));
    }

    @Test
    void refusedTargetsUnreadFilesAndAnUnwritableOutput() throws Exception {
        List<String> lines = Files.readAllLines(target.toPath());
        // Without the CA of residue 3, the target lacks one atom of the CA set.
        lines.removeIf(l -> ca(l) && l.substring(22, 26).trim().equals("3"));
        File broken = write("broken.pdb", lines);
        File empty = write("empty.pdb", List.of("HEADER    NO ATOMS", "END"));
        // A target without an atom of the set or that cannot be read, and an output in no folder.
        Object[][] cases = {{broken, "rmsd", "Format error in the PDB target file"},
            {empty, "rmsd", "Format error in the PDB target file"}, {target, "missing/rmsd", "Error writing in the RMSD output"}};
        for (Object[] c : cases) {
            File[] files = {(File) c[0], rigid};
            edt(() -> new RMSDGUI(files, new StartWindow(log), log, new IndicesParameters()));
            JList<?> datasets = find(JList.class, l -> l.getModel().getSize() == 2);
            edt(() -> datasets.setSelectedIndex(0));
            click(button(">"));
            click(button("ALL"));
            click(button("Calculate"));
            // "missing" is no folder in the temp dir, so the output cannot be written there.
            choose(dir.resolve((String) c[1]).toFile());
            assertEquals(c[2], answer(JOptionPane.OK_OPTION));
            finish();
            // Closing the windows each time keeps find from matching the list of 2 in the window
            // of the case before.
            Gui.closeAll();
        }
        // None of the three cases may leave an output file behind.
        assertFalse(dir.resolve("rmsd.txt").toFile().exists());

        // An unread file to compare gets a row of its own, and the next file's row follows.
        List<String> rows = run("Carbon Alfa", () -> {
        }, target, empty, rigid);
        // The empty file still gets its own row, so rigid's row is second.
        assertEquals(2, rows.size(), rows.toString());
        assertEquals(0, rmsd(rows.get(1), "rigid.pdb"), 2e-3);
    }
}
