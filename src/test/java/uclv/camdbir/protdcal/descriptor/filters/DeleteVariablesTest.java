/*
 * Runs the column filter over folders of _Prot tables and checks which descriptor columns remain
 * in the _filter table written beside each input. The arguments are the folder followed by filter
 * names, and Pearson and Spearman each take a threshold after their name. The class comment
 * describes how the columns of the data file relate.
 */
package uclv.camdbir.protdcal.descriptor.filters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * set_Prot.txt: K is constant but for a missing value (0.11, whose mean over five rows is not
 * exact in binary, so its variance is not exactly 0), C = 2B+1, E rises with B but not linearly
 * (Pearson 0.66, Spearman 1), D goes with none of them.
 */
class DeleteVariablesTest {

    static final Path DATA = Path.of("src/test/resources/data/filters/set_Prot.txt");

    @TempDir
    Path dir;

    /**
     * Gives each call its own subfolder with a copy of set_Prot.txt. Returns null when no _filter
     * file was written, which happens when nothing is dropped.
     */
    private List<String> filter(String name, String... args) throws Exception {
        Path folder = Files.createDirectories(dir.resolve(name));
        Files.copy(DATA, folder.resolve("set_Prot.txt"));
        String[] all = new String[args.length + 1];
        all[0] = folder.toString();
        System.arraycopy(args, 0, all, 1, args.length);
        DeleteVariables.main(all);
        Path out = folder.resolve("set_Prot_filter.txt");
        return Files.exists(out) ? Files.readAllLines(out) : null;
    }

    @Test
    void variancePearsonSpearmanDropTheirColumnsInEveryFile() throws Exception {
        Path folder = Files.createDirectories(dir.resolve("two"));
        Files.copy(DATA, folder.resolve("a_Prot.txt"));
        Files.copy(DATA, folder.resolve("b_Prot.txt"));
        DeleteVariables.main(new String[]{folder.toString(), "variance", "pearson", "0.9", "spearman", "0.9"});
        for (String name : new String[]{"a_Prot_filter.txt", "b_Prot_filter.txt"}) {
            List<String> lines = Files.readAllLines(folder.resolve(name));
            // With all three filters only B and D remain in both files, and the rows keep their
            // input order.
            assertEquals(List.of("PDB_NAME\tB\tD", "p1.pdb\t1\t4", "p2.pdb\t2\t1", "p3.pdb\t3\t6",
                    "p4.pdb\t4\t2", "p5.pdb\t5\t5", "p6.pdb\t6\t3"), lines, name);
        }
    }

    @Test
    void eachFilterAloneKeepsWhatItsRuleKeeps() throws Exception {
        // Variance drops only K, although the variance of K is not exactly 0.
        assertEquals("PDB_NAME\tB\tC\tD\tE", filter("variance", "variance").get(0));
        // Pearson keeps B and drops C, the later column of the pair whose correlation is 1. E
        // stays at 0.66.
        assertEquals("PDB_NAME\tK\tB\tD\tE", filter("pearson", "pearson", "0.9").get(0));
        // Spearman also drops E, whose ranks match those of B exactly.
        assertEquals("PDB_NAME\tK\tB\tD", filter("spearman", "spearman", "0.9").get(0));
        // No correlation can exceed 1.5, so nothing is dropped and no file is written.
        assertNull(filter("none", "pearson", "1.5"));
    }

    @Test
    void pearsonCountsOnlyTheRowsItUsesAndSpearmanRanksATieRunOnce() throws Exception {
        // Pearson 0.8 over the four rows both hold; counting the missing last row too gave 0.9.
        Path last = Files.createDirectories(dir.resolve("last"));
        // Worked example over p1 to p4: both columns have mean 2.5, the summed cross products are
        // 4 and the summed squared deviations are 5 each, so r = 4/5 = 0.8, below 0.85.
        Files.writeString(last.resolve("last_Prot.txt"),
                "PDB_NAME\tX\tY\np1\t1\t1\np2\t2\t3\np3\t3\t2\np4\t4\t4\np5\t5\t-9999\n");
        DeleteVariables.main(new String[]{last.toString(), "pearson", "0.85"});
        assertFalse(Files.exists(last.resolve("last_Prot_filter.txt")));
        // X ranks 2.5 2.5 2.5 2.5 5 6 against Y's 1..6: Spearman 0.857.
        Path tie = Files.createDirectories(dir.resolve("tie"));
        Files.writeString(tie.resolve("tie_Prot.txt"),
                "PDB_NAME\tX\tY\np1\t1\t1\np2\t1\t2\np3\t1\t3\np4\t1\t4\np5\t2\t5\np6\t3\t6\n");
        DeleteVariables.main(new String[]{tie.toString(), "spearman", "0.85"});
        // The squared rank differences 2.25, 0.25, 0.25, 2.25, 0 and 0 sum to 5, so 1 − 6·5/(6·35)
        // ≈ 0.857, which passes 0.85, and Y goes.
        assertEquals("PDB_NAME\tX", Files.readAllLines(tie.resolve("tie_Prot_filter.txt")).get(0));
    }
}
