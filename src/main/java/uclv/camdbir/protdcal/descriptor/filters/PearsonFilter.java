/*
 * Drops one column from each pair whose Pearson correlation reaches the threshold in absolute
 * value. For each pair (i, j) with i < j it re-reads the whole file and accumulates sums over the
 * rows where both values are present. When the pair passes, it removes the later variable j from
 * the shared list and keeps i.
 */
package uclv.camdbir.protdcal.descriptor.filters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class PearsonFilter extends Filter {
    public PearsonFilter(double threshold){
        name = "Pearson Filter";
        this.threshold = threshold;
    }
    public PearsonFilter(BufferedReader br, File out, ArrayList<Descriptor> variables, FileLogTool log,double threshold) {
        super(br, out, variables, log);
        name = "Pearson Filter";
        this.threshold = threshold;
    }

    @Override
    public ArrayList<Descriptor> execute() throws Exception {
        double covXY = 0, stdX = 0, stdY = 0, meanX = 0, meanY = 0;
        int cant = this.variables.size();
        String[] linea = null;
        for (int i = 0; i < cant; i++) { //variable i
            for (int j = i + 1; j < cant; j++) {// variable j
                // realCases counts the rows used; the means are taken over the same rows.
                int realCases=0;
                // The sums restart for every pair, since each pair has its own set of usable rows.
                stdX = stdY = covXY = meanX = meanY = 0.0;
                br = new BufferedReader(new FileReader(out));
                br.readLine();//primera linea se la salto
                linea = br.readLine().split(Environment.delimiter);
                while(linea != null) {
                   // A row missing either value is skipped for this pair only, so different pairs
                   // may use different row counts.
                   if(linea[variables.get(i).column].equals(Environment.missingValueStr) || linea[variables.get(j).column].equals(Environment.missingValueStr)) {
                     String txt = br.readLine();
                     if (txt != null) {
                         linea = txt.split(Environment.delimiter);
                         continue;
                     }
                     break;
                 } else {
                   double x = Double.parseDouble(linea[variables.get(i).column]),  y = Double.parseDouble(linea[variables.get(j).column]);
                   covXY += x * y;
                   stdX += (x * x);
                   stdY += (y * y);
                   meanX += x;
                   meanY += y;
                   realCases++;
                   String txt = br.readLine();
                   if (txt != null) {
                        linea = txt.split(Environment.delimiter);
                        continue;
                   }
                   break;
                 }
                }//while
                // Population moments: std = sqrt(E[x²] - mean²) and cov = E[xy] - meanX·meanY. For
                // x = 1,2,3 and y = 2,4,6 the means are 2 and 4, stdX = sqrt(14/3 - 4), stdY =
                // sqrt(56/3 - 16) and cov = 28/3 - 8 = 4/3, so corr = 1. With no usable row,
                // realCases is 0, corr is NaN and nothing is removed.
                meanX /= realCases;
                meanY /= realCases;
                stdX /= realCases;
                stdY /= realCases;
                stdX -= meanX * meanX;
                stdY -= meanY * meanY;
                stdX = Math.sqrt(stdX);
                stdY = Math.sqrt(stdY);
                covXY /= realCases;
                covXY -= meanX * meanY;
                double corr = covXY / (stdX * stdY);
                br.close();
                if (checkValue(corr)) {
                    log.writeRemarkLog("PearsonFilter: Variable " + variables.get(j).name + " will be deleted.");
                    System.out.println("PearsonFilter: Variable " + variables.get(j).name + " will be deleted.");
                    // After j is removed, cant and j step back so the variable that shifted into
                    // slot j is compared with i next.
                    variables.remove(j);
                    cant--;
                    j--;
                }
            }
        }

        return variables;
    }
}
