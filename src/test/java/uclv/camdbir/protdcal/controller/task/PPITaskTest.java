package uclv.camdbir.protdcal.controller.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.PropertyIndex;
import uclv.camdbir.protdcal.tool.filefilter.DirectoryFASTAFilter;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/** The console's ppi and specific-ppi commands over three FASTA sequences and two pairs. */
class PPITaskTest {

    static final String DATA = "src/test/resources/data/specific/";

    @TempDir
    Path dir;

    /** A folder with one FASTA file holding P1 (A), P2 (B) and both joined (AB, BA). */
    private File singleAndJoined() throws Exception {
        List<String> fasta = Files.readAllLines(Path.of(DATA + "fasta/seqs.fasta"));
        // Each sequence is assumed to be on the single line right after its header.
        String a = fasta.get(fasta.indexOf(">P1") + 1), b = fasta.get(fasta.indexOf(">P2") + 1);
        Path folder = Files.createDirectory(dir.resolve("single"));
        Files.write(folder.resolve("four.fasta"), List.of(">A", a, ">B", b, ">AB", a + b, ">BA", b + a));
        return folder.toFile();
    }

    /** Column col of a Prot file's rows A, B, AB and BA combined as AB+BA-2(A+B). */
    private double interaction(String prot, int col) throws Exception {
        Map<String, Double> value = new HashMap<>();
        // Skips the header row and takes exactly the four data rows. Rows are keyed by name, so
        // their order does not matter.
        for (String line : Files.readAllLines(dir.resolve(prot)).subList(1, 5)) {
            value.put(line.split("\t")[0], Double.parseDouble(line.split("\t")[col]));
        }
        // For example, AB 10, BA 12, A 3 and B 4 give 22 - 2 * 7 = 8.
        return value.get("AB") + value.get("BA") - 2 * (value.get("A") + value.get("B"));
    }

    @Test
    void ppiRowIsAbPlusBaMinusTwiceTheSingles() throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        // a FASTA project: HP over all residues, arithmetic mean, ES windex
        File project = new File(DATA + "pairs.prj");
        PPITask task = new PPITask(new File(DATA + "ppi.txt"), dir.toFile(), log, new IndicesParameters(), false, "pairs.prj");
        assertTrue(task.loadProjectConfiguration(project));
        task.execute();

        List<String> lines = Files.readAllLines(dir.resolve("pairs_PPI.txt"));
        assertEquals("FASTA_NAME\tHP_ES_PRT_Ar", lines.get(0));
        // The header plus one row for each of the two pairs in ppi.txt.
        assertEquals(3, lines.size());
        String[] row = lines.get(1).split("\t");
        assertEquals("P1P2", row[0]);

        // the same project run over P1, P2 and the two joined sequences
        List<String> settings = new ArrayList<>(Files.readAllLines(project.toPath()));
        settings.set(1, singleAndJoined().getPath());
        Task single = new Task(false, dir.toFile(), log);
        assertTrue(single.loadProjectConfiguration(Files.write(dir.resolve("single.prj"), settings).toFile()));
        single.execute();
        log.closeLog();
        // The PPI column must equal the interaction computed from the four plain rows, within
        // 1e-9.
        assertEquals(interaction("single_Prot.txt", 1), Double.parseDouble(row[1]), 1e-9);
    }

    @Test
    void specificPpiRowIsAbPlusBaMinusTwiceTheSingles() throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        SpecificPPITask task = new SpecificPPITask(false, log, dir.toFile(), new IndicesParameters());
        task.setPpiFile(new File(DATA + "ppi.txt"));
        // listFiles gives no fixed order, so the sequences are found by name, not by position.
        task.setData(new ArrayList<>(Arrays.asList(new File(DATA + "fasta").listFiles(new DirectoryFASTAFilter()))));
        task.setProjectName("seq.cfg");
        task.execute(new File(DATA + "seq.cfg"), false);

        // the last line, a CDK descriptor over one residue type by a mean, has no column (F20)
        List<String> lines = Files.readAllLines(dir.resolve("seq_PPI.txt"));
        assertEquals("FASTA_NAME\tHP_NO_PRT_Ar\tHP_ES_PRT_N2\tMw_ES_PRT_MI5", lines.get(0));
        assertEquals(3, lines.size());
        assertEquals("P2P3", lines.get(2).split("\t")[0]);
        String[] row = lines.get(1).split("\t");
        // The pair name plus three values: the fourth config line has no column.
        assertEquals(List.of("P1P2", 4), List.of(row[0], row.length));

        // the same lines run by the specific command over P1, P2 and the two joined sequences;
        // a NO line reads the plain index, a windex line its ES weighting (F22), even after a NO
        // line of the same index
        SpecificTask single = new SpecificTask(false, log, dir.toFile(), new IndicesParameters());
        single.setData(new ArrayList<>(Arrays.asList(singleAndJoined().listFiles(new DirectoryFASTAFilter()))));
        single.setProjectName("single");
        single.execute(new File(DATA + "seq.cfg"), false);
        log.closeLog();
        // Every kept column must match, including the windex line after the NO line of the same
        // index.
        for (int col = 1; col <= 3; col++) {
            assertEquals(interaction("single_Prot.txt", col), Double.parseDouble(row[col]), 1e-9, "column " + col);
        }
    }

    /** Runs the specific-ppi command on these config lines and pairs over seqs.fasta; returns the output lines. */
    private List<String> specificPpi(List<String> config, List<String> pairs, PropertyIndex... user) throws Exception {
        FileLogTool log = new FileLogTool(dir.resolve("log.txt").toFile());
        SpecificPPITask task = new SpecificPPITask(false, log, dir.toFile(), new IndicesParameters());
        // User properties are added before execute so config lines can name them.
        task.getUserPropertiesList().addAll(List.of(user));
        // Each pairs line ">X;>Y" names one pair, and its output row is named XY.
        task.setPpiFile(Files.write(dir.resolve("pairs.txt"), pairs).toFile());
        task.setData(new ArrayList<>(Arrays.asList(new File(DATA + "fasta").listFiles(new DirectoryFASTAFilter()))));
        task.setProjectName("rule.cfg");
        task.execute(Files.write(dir.resolve("rule.cfg"), config).toFile(), false);
        log.closeLog();
        return Files.readAllLines(dir.resolve("rule_PPI.txt"));
    }

    @Test
    void specificPpiHeaderNamesALineByItsOwnParametersAfterASkippedLine() throws Exception {
        // the first line has no column (a basic group by a mean); the second keeps its 5 intervals
        List<String> lines = specificPpi(List.of("HP_NO_ALA_Ar", "Mw_ES_PRT_MI5"), List.of(">P1;>P2"));
        assertEquals("FASTA_NAME\tMw_ES_PRT_MI5", lines.get(0));
    }

    @Test
    void specificPpiCdkLineAfterARepeatedIndexKeepsItsWeighting() throws Exception {
        // the second HP line is a duplicate index; the CDK line must still get its ES weighting
        String alone = specificPpi(List.of("Energy_ES_PRT_Ar"), List.of(">P1;>P2")).get(1).split("\t")[1];
        List<String> lines = specificPpi(List.of("HP_NO_PRT_Ar", "HP_NO_PRT_N1", "Energy_ES_PRT_Ar"), List.of(">P1;>P2"));
        assertNotEquals("-9999", alone);
        // Column 3 follows the two HP columns and must hold the value the CDK line gives alone.
        assertEquals(alone, lines.get(1).split("\t")[3]);
    }

    @Test
    void specificPpiRefusedUserPropertyLineLeavesNoIndexBehind() throws Exception {
        // the user property's line has an unknown group and goes; the pairs are still computed
        PropertyIndex p1 = new PropertyIndex("P1", new ArrayList<>(List.of(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0,
                8.0, 9.0, 10.0, 11.0, 12.0, 13.0, 14.0, 15.0, 16.0, 17.0, 18.0, 19.0, 20.0)));
        List<String> lines = specificPpi(List.of("P1_NO_BAD_Ar", "HP_NO_PRT_Ar"), List.of(">P1;>P2"), p1);
        // Only the HP line gives a column, and the first pair row is still written.
        assertEquals(List.of("FASTA_NAME\tHP_NO_PRT_Ar", "P1P2"), List.of(lines.get(0), lines.get(1).split("\t")[0]));
    }

    @Test
    void specificPpiLineWithOneNameIsSkippedAndTheNextPairsFollow() throws Exception {
        // ">P1;" names one sequence and gives no row: the header plus the P1P2 and P2P3 rows.
        List<String> lines = specificPpi(List.of("HP_NO_PRT_Ar"), List.of(">P1;>P2", ">P1;", ">P2;>P3"));
        assertEquals(3, lines.size());
        assertEquals("P2P3", lines.get(2).split("\t")[0]);
    }

    @Test
    void specificPpiCdkLineWithAnotherWindexReadsItsEsWeighting() throws Exception {
        String es = specificPpi(List.of("Energy_ES_PRT_Ar"), List.of(">P1;>P2")).get(1).split("\t")[1];
        // A CDK line reads the ES weighting whatever windex it names, so AC3 must equal ES.
        assertEquals(es, specificPpi(List.of("Energy_AC3_PRT_Ar"), List.of(">P1;>P2")).get(1).split("\t")[1]);
    }

    @Test
    void specificPpiFunctionLineGetsAMissingCellInEachRow() throws Exception {
        List<String> lines = specificPpi(List.of("HP_NO_PRT_Ar", "DGfold"), List.of(">P1;>P2"));
        assertEquals("FASTA_NAME\tHP_NO_PRT_Ar\tDGfold", lines.get(0));
        // The function line keeps its column in the header, but each pair's cell is the missing
        // value.
        assertEquals("-9999", lines.get(1).split("\t")[2]);
    }
}
