/*
 * Drives the distance-matrix window through its buttons and checks the "matrix.txt" it writes from
 * a descriptor table. calculate opens a window, loads the file, clicks the option buttons in the
 * given order, calculates, waits for the calculation thread and returns the output's lines. The
 * parameterised test compares every cell of the symmetric 3x3 matrix with distances worked out by
 * hand from run_Prot.txt. The other tests cover a run stopped because no descriptor is left, a
 * rejected load that disables Calculate, and a constant descriptor.
 */
package uclv.camdbir.protdcal.gui.analyze.rmsd_idx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static uclv.camdbir.protdcal.gui.analyze.Gui.answer;
import static uclv.camdbir.protdcal.gui.analyze.Gui.button;
import static uclv.camdbir.protdcal.gui.analyze.Gui.choose;
import static uclv.camdbir.protdcal.gui.analyze.Gui.click;
import static uclv.camdbir.protdcal.gui.analyze.Gui.edt;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.gui.analyze.Gui;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * run_Prot.txt: p1, p2, p3 with D1 = 1, 2, 3 (standardised -1, 0, 1), D3 = 5, 1, 3 (1, -1, 0) and
 * D2 = 2, 8, missing.
 */
class MatrixDistanceTest {

    @TempDir
    Path dir;

    /**
     * Runs after every test, failed ones too, so a window opened by one test is not left for the
     * next.
     */
    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    /**
     * Each row gives the missing-value button, the distance button and the expected d(p1,p2),
     * d(p1,p3), d(p2,p3). Standardising uses the n-1 deviation: D1 = 1, 2, 3 has mean 2 and
     * deviation 1, giving -1, 0, 1.
     */
    static Stream<Arguments> options() {
        // Mean: D2 = 2, 8, 5, standardised -1, 1, 0. Geometric mean: D2 = 2, 8, 4, standardised
        // (-8, 10, -2) / sqrt(84).
        double g = Math.sqrt(84);
        return Stream.of(
                // D2 deleted: p1 (-1, 1), p2 (0, -1), p3 (1, 0); sums of absolute differences.
                Arguments.of("Delete descriptor", "N1 Manhattan Distance", 3, 3, 2),
                // p1 (-1, -1, 1), p2 (0, 1, -1), p3 (1, 0, 0): root mean square differences.
                Arguments.of("Mean", "N2 Euclidean Distance", Math.sqrt(3), Math.sqrt(2), 1),
                // Cube root of the mean cubed absolute differences.
                Arguments.of("Geometric Mean", "N3 Minkowski Distance", Math.cbrt((1 + Math.pow(18 / g, 3) + 8) / 3),
                        Math.cbrt((8 + Math.pow(6 / g, 3) + 1) / 3), Math.cbrt((1 + Math.pow(12 / g, 3) + 1) / 3)));
    }

    /** Loads the file, clicks the options, calculates into "matrix"; returns the result's lines. */
    private List<String> calculate(File file, String... options) throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        // The window is built and shown through edt, like every other Swing call in these tests.
        edt(() -> new MatrixDistance(new StartWindow(log), new IndicesParameters()).setVisible(true));
        click(button("Load "));
        choose(file);
        for (String option : options) {
            click(button(option));
        }
        click(button("Calculate"));
        choose(dir.resolve("matrix").toFile());
        // The success message is answered first; the loop below then joins each MyThread for at
        // most 10 s before the output is read.
        assertEquals("Calculations concluded correctly!!!!", answer(JOptionPane.OK_OPTION));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof MatrixDistance.MyThread) {
                t.join(10000);
            }
        }
        // Choosing "matrix" gives "matrix.txt", with the extension added.
        return Files.readAllLines(dir.resolve("matrix.txt"));
    }

    @ParameterizedTest
    @MethodSource("options")
    void distancesOfTheStandardisedDescriptors(String missing, String distance, double d12, double d13, double d23)
            throws Exception {
        List<String> lines = calculate(new File("src/test/resources/data/analysis/run_Prot.txt"), missing, distance);
        assertEquals("DATASETS\tp1.pdb\tp2.pdb\tp3.pdb", lines.get(0));
        double[][] expected = {{0, d12, d13}, {d12, 0, d23}, {d13, d23, 0}};
        // A header plus one row per protein; the diagonal is 0 and d(i,j) equals d(j,i).
        assertEquals(4, lines.size());
        for (int i = 0; i < 3; i++) {
            String[] row = lines.get(i + 1).split("\t");
            assertEquals("p" + (i + 1) + ".pdb", row[0]);
            for (int j = 0; j < 3; j++) {
                // The row's text is the failure message, so a wrong cell shows its whole row.
                assertEquals(expected[i][j], Double.parseDouble(row[j + 1]), 1e-9, lines.get(i + 1));
            }
        }
    }

    @Test
    void deletingTheOnlyDescriptorEndsTheRunWithAMessage() throws Exception {
        // D2 is the only descriptor and p2's -9999 is a missing value, so deleting descriptors
        // with gaps leaves none.
        File file = Files.write(dir.resolve("one_Prot.txt"), List.of("PDB_NAME\tD2", "p1.pdb\t2", "p2.pdb\t-9999")).toFile();
        edt(() -> new MatrixDistance(new StartWindow(new FileLogTool(dir.resolve("log.txt").toFile())), new IndicesParameters()).setVisible(true));
        click(button("Load "));
        choose(file);
        click(button("Delete descriptor"));
        click(button("Calculate"));
        assertEquals("No descriptor is left after deleting those with missing values", answer(JOptionPane.OK_OPTION));
        Gui.find(JLabel.class, l -> "The calculation stopped.".equals(l.getText()));
    }

    @Test
    void aRejectedFileAfterAValidOneLeavesCalculateDisabled() throws Exception {
        // The header's first cell is "NAME", not the "PDB_NAME" of the accepted files.
        File bad = Files.write(dir.resolve("bad_Prot.txt"), List.of("NAME\tD1", "p1.pdb\t1")).toFile();
        edt(() -> new MatrixDistance(new StartWindow(new FileLogTool(dir.resolve("log.txt").toFile())), new IndicesParameters()).setVisible(true));
        click(button("Load "));
        choose(new File("src/test/resources/data/analysis/run_Prot.txt"));
        Gui.find(JButton.class, b -> "Calculate".equals(b.getText()) && b.isEnabled());
        click(button("Load "));
        choose(bad);
        assertEquals("Invalid File!!!", answer(JOptionPane.OK_OPTION));
        // The earlier valid table does not keep Calculate enabled once a later load is rejected.
        assertFalse(button("Calculate").isEnabled());
    }

    @Test
    void aConstantDescriptorAddsNothingToTheDistances() throws Exception {
        // D2 is 4 in every row, so its deviation is zero; only D1's -1, 0, 1 count, giving 0, 1
        // and 2 for p1.
        File file = Files.write(dir.resolve("flat_Prot.txt"), List.of("PDB_NAME\tD1\tD2", "p1.pdb\t1\t4", "p2.pdb\t2\t4", "p3.pdb\t3\t4")).toFile();
        // D1 standardised: -1, 0, 1
        assertEquals("p1.pdb\t0.0\t1.0\t2.0", calculate(file, "N1 Manhattan Distance").get(1));
    }
}
