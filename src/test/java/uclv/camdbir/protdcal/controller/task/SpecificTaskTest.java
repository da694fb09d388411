package uclv.camdbir.protdcal.controller.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.PropertyIndex;
import uclv.camdbir.protdcal.descriptor.tools.IndexTools;
import uclv.camdbir.protdcal.tool.filefilter.DirectoryFASTAFilter;
import uclv.camdbir.protdcal.tool.filefilter.DirectoryPDBFilter;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/** The console's specific command: one descriptor a config line over a PDB folder. */
class SpecificTaskTest {

    static final String DATA = "src/test/resources/data/specific/";

    @TempDir
    Path dir;

    /** Runs the config over the PDB folder as StartWindow's "specific" case does; returns the output lines. */
    private List<String> runSpecific(File config, String name, PropertyIndex... user) throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        SpecificTask task = new SpecificTask(true, log, dir.toFile(), new IndicesParameters());
        task.getUserPropertiesList().addAll(List.of(user));
        task.setData(new ArrayList<>(Arrays.asList(new File(DATA + "pdb").listFiles(new DirectoryPDBFilter()))));
        task.setProjectName(name);
        // true marks the data as PDB files, and structure-only lines are kept.
        task.execute(config, true);
        log.closeLog();
        return Files.readAllLines(dir.resolve(name + "_Prot.txt"));
    }

    /**
     * Every call overwrites the same rule.cfg in the temporary folder.
     */
    private File config(String... lines) throws Exception {
        return Files.write(dir.resolve("rule.cfg"), List.of(lines)).toFile();
    }

    @Test
    void specificConfigOverPdbWritesOneColumnALine() throws Exception {
        // an index line, a w-index with a windex (F19), a SUP group (F16) and a function (F16, F18)
        List<String> lines = runSpecific(new File(DATA + "spec.cfg"), "spec");

        // A SUP percentage is printed as a decimal: SUP25 becomes SUP25.0 in the header.
        assertEquals(List.of("PDB_NAME", "HP_NO_PRT_Ar", "wSp(HP)_AC3_PRT_N1", "Mw_NO_SUP25.0_N1", "DGfold"),
                Arrays.asList(lines.get(0).split("\t")));
        assertEquals(2, lines.size());
        String[] row = lines.get(1).split("\t");
        assertEquals(5, row.length);
        assertEquals("helix.pdb", row[0]);
        for (int i = 1; i < row.length; i++) {
            // Every column of the one structure must be computed, none missing.
            assertNotEquals(-9999, Double.parseDouble(row[i]), "column " + i);
        }
    }

    @Test
    void supAndIntSplitTheProteinsResidues() throws Exception {
        // at 50% of their reference area some residues of the helix are on the surface, others
        // inside; at 90% fewer are on the surface, and that line must not change the SUP50 column
        List<String> lines = runSpecific(config("Mw_NO_SUP50_N1", "Mw_NO_INT50_N1", "Mw_NO_PRT_N1", "Mw_NO_SUP90_N1"), "rule");

        assertEquals("PDB_NAME\tMw_NO_SUP50.0_N1\tMw_NO_INT50.0_N1\tMw_NO_PRT_N1\tMw_NO_SUP90.0_N1", lines.get(0));
        String[] row = lines.get(1).split("\t");
        double sup = Double.parseDouble(row[1]), in = Double.parseDouble(row[2]), all = Double.parseDouble(row[3]);
        assertTrue(sup > 0 && in > 0 && all > 0, lines.get(1));
        // With N1 the columns add up: the SUP50 and INT50 residues split the PRT ones.
        assertEquals(all, sup + in, 1e-9);
        double sup90 = Double.parseDouble(row[4]);
        // A higher threshold leaves fewer residues on the surface, and must not change the SUP50
        // value already written.
        assertTrue(sup90 > 0 && sup90 < sup, lines.get(1));
    }

    @Test
    void skewnessAndKurtosisAreTheSampleStatistics() throws Exception {
        List<String> lines = runSpecific(config("HP_NO_PRT_S", "HP_NO_PRT_K"), "rule");

        // The twelve residues of helix.pdb in chain order.
        double[] hp = Arrays.stream(new String[]{"ALA", "LYS", "LEU", "GLU", "GLY", "SER", "VAL", "ASP", "LYS", "LEU", "ARG", "PHE"})
                .mapToDouble(residue -> IndexTools.HP[IndexTools.group(residue)]).toArray();
        double n = hp.length, mean = Arrays.stream(hp).average().getAsDouble(), m2 = 0, m3 = 0, m4 = 0;
        for (double v : hp) {
            m2 += Math.pow(v - mean, 2);
            m3 += Math.pow(v - mean, 3);
            m4 += Math.pow(v - mean, 4);
        }
        // The sample variance, dividing by n - 1 = 11.
        double var = m2 / (n - 1);
        String[] row = lines.get(1).split("\t");
        // The adjusted sample skewness, n / ((n - 1)(n - 2)) times the third central sum over s
        // cubed.
        assertEquals(n / ((n - 1) * (n - 2)) * m3 / Math.pow(var, 1.5), Double.parseDouble(row[1]), 1e-9);
        // The sample excess kurtosis. The (n - 3) divisors need at least four residues, and
        // helix.pdb has twelve.
        assertEquals(n * (n + 1) / ((n - 1) * (n - 2) * (n - 3)) * m4 / (var * var) - 3 * (n - 1) * (n - 1) / ((n - 2) * (n - 3)),
                Double.parseDouble(row[2]), 1e-9);
    }

    @Test
    void refusedLineInTheMiddleLeavesTheOthersAsWritten() throws Exception {
        // the middle line's weight XYZ does not exist: the line goes, its windex ES must not stay;
        // an unknown index stays for structures, with missing values
        List<String> lines = runSpecific(config("HP_NO_PRT_Ar", "wSp(XYZ)_ES_PRT_Ar", "Mw_IB_PRT_N1", "Foo_NO_PRT_Ar"), "rule");

        assertEquals("PDB_NAME\tHP_NO_PRT_Ar\tMw_IB_PRT_N1\tFoo_NO_PRT_Ar", lines.get(0));
        String[] row = lines.get(1).split("\t");
        assertEquals(4, row.length);
        // The unknown index Foo keeps its column, filled with the missing value.
        assertEquals("-9999", row[3]);
    }

    @Test
    void headerNamesALineByItsOwnParametersAfterALeftOutLine() throws Exception {
        // the first line has no column (a basic group by a mean); the second keeps its 25 %
        List<String> lines = runSpecific(config("HP_NO_ALA_Ar", "Mw_NO_SUP25_N1"), "rule");
        assertEquals("PDB_NAME\tMw_NO_SUP25.0_N1", lines.get(0));
    }

    @Test
    void aRepeatedIndexLeavesTheNextIndexItsOwnParameters() throws Exception {
        // the second HP line is a duplicate index; wSp must still take the 5 % of its own line, not 90 %
        String alone = runSpecific(config("wSp(HP)_NO_PRT_N1"), "alone").get(1).split("\t")[1];
        List<String> lines = runSpecific(config("HP_NO_PRT_Ar", "HP_NO_SUP90_N1", "wSp(HP)_NO_PRT_N1"), "rule");
        // Column 3 is the wSp line, after the two HP columns.
        assertEquals(alone, lines.get(1).split("\t")[3]);
    }

    @Test
    void aOneLetterWindexRefusesItsLineOnly() throws Exception {
        // "N" is no windex, so only the HP line is refused and Mw still gets its column.
        List<String> lines = runSpecific(config("HP_N_PRT_Ar", "Mw_NO_PRT_N1"), "rule");
        assertEquals(List.of("PDB_NAME", "Mw_NO_PRT_N1"), Arrays.asList(lines.get(0).split("\t")));
        assertEquals(2, lines.get(1).split("\t").length);
    }

    @Test
    void aUserPropertyNamedWithWIsAPlainIndex() throws Exception {
        // wP is no w-index (it has no weight): it comes out as the same property named P1
        ArrayList<Double> values = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            values.add((double) i);
        }
        List<String> lines = runSpecific(config("wP_ES_PRT_Ar", "wP_NO_PRT_Ar", "P1_ES_PRT_Ar", "P1_NO_PRT_Ar"), "rule",
                new PropertyIndex("wP", values), new PropertyIndex("P1", values));
        String[] row = lines.get(1).split("\t");
        // The columns for wP must equal those for P1, property by property, because both have the
        // same values.
        assertEquals(List.of(row[3], row[4]), List.of(row[1], row[2]));
        assertNotEquals(-9999, Double.parseDouble(row[1]));
        assertNotEquals(-9999, Double.parseDouble(row[2]));
    }

    @Test
    void aFunctionThatCannotBeComputedWritesTheMissingValue() throws Exception {
        // a sequence has no structure for DGfold
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        // false marks the data as FASTA files, which have no structure.
        SpecificTask task = new SpecificTask(false, log, dir.toFile(), new IndicesParameters());
        task.setData(new ArrayList<>(Arrays.asList(new File(DATA + "fasta").listFiles(new DirectoryFASTAFilter()))));
        task.setProjectName("rule");
        task.execute(config("HP_NO_PRT_Ar", "DGfold"), false);
        log.closeLog();
        // Column 2 is DGfold. The HP column before it is still computed.
        assertEquals("-9999", Files.readAllLines(dir.resolve("rule_Prot.txt")).get(1).split("\t")[2]);
    }
}
