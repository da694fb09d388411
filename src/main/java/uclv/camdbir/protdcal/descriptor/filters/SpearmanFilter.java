package uclv.camdbir.protdcal.descriptor.filters;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class SpearmanFilter extends Filter{

   
    public SpearmanFilter(BufferedReader br, File out, ArrayList<Descriptor> variables, FileLogTool log) {
        super(br, out, variables, log);
        name = "Spearman Filter";
    }
    @Override
    public ArrayList<Descriptor> execute() throws Exception{
         String line="";
        // The variables are WorkerFilter's survivors; each one reads its own column.
        br = new BufferedReader(new FileReader(out));
        br.readLine(); //skip header
        String[] split = null;
        System.out.println("There are " + variables.size() + " variables.");
        line = br.readLine();
            split = line.split(Environment.delimiter);
        // i is the 1-based row number stored in each Case.
        int i = 1;
//Se almacenan los valores de cada elemento de la fila en un descriptor,
//en cada fila ej: D1= {x2,x3,...,xn} D2= {y2,y3,...,yn} Dn={z2,z3,...,zn}
//En list esta el conjunto de valores por variables
        while (split != null) {
            for (Descriptor v : variables) {
                v.list.add(new Case(Double.parseDouble(split[v.column]),i));
            }
            i++;
            line = br.readLine();
            if(line==null)break;
            split = line.split(Environment.delimiter);
        }
        br.close();
//Se ordenan los cinjuntos de valores para cada variables
//de menor a mayor
        for (int j = 0; j < variables.size(); j++) {
            Descriptor dsp = variables.get(j);
            quickSortByNumber(dsp.list);
            for (int k = 0; k < dsp.list.size(); k++) {//para cada valor en list 
                dsp.list.get(k).setOrderpos(k + 1);            //almaceno su pos ordenado
            }
        }
//Se calcula cuando hay valores repetidos en cada una de estas listas, en caso
//existir se le asigna el valor medio de las posiciones de estos 
        ArrayList<Double> pos = new ArrayList<Double>();
        for (int d = 0; d < variables.size(); d++) {
            Descriptor dsp = variables.get(d);
            for (int j = 0; j < dsp.list.size() - 1; j++) {
                Case caseA = dsp.list.get(j);
                int k = j + 1;
                Case caseB = dsp.list.get(k);
                while (caseA.value == caseB.value) {
                    pos.add((double) k + 1);
                    k++;
                    if (k >= dsp.list.size()) {
                        break;
                    }
                    caseB = dsp.list.get(k);
                }
                if (pos.size() > 0) {
                    pos.add(0, (double) j + 1);//agrego el valor que se repite donde empieza a repetirse
                    System.out.println(pos);
                    double sum = 0;
                    for (int l = 0; l < pos.size(); l++) {
                        sum += pos.get(l);
                    }
                    sum = sum / pos.size();

                    System.out.println("sum " + sum);

                    for (int l = 0; l < pos.size(); l++) {
                        String num = String.valueOf(pos.get(l));
                        // The double position becomes an int by cutting the text at the "."; 3.0
                        // gives 3.
                        int position = Integer.parseInt(num.substring(0, num.indexOf(".")));
                        // The index is clamped so a position equal to the list size writes to the
                        // last element.
                        dsp.list.get(position>=dsp.list.size()?dsp.list.size()-1:position - 1).orderpos = sum;
                    }
                    pos.clear();
                    j = k - 1; // the run is ranked: go on after it
                }
            }
            // Back to row order, so that list.get(m) of two variables is the same row.
            dsp.list.sort((a, b) -> Double.compare(a.pos, b.pos));
            for (int j = 0; j < dsp.list.size(); j++) {
                System.out.println(dsp.list.get(j));
            }
        }
     double D=0;
//Spearman's rho = 1 - 6*sum(d^2)/(n(n^2-1)), d the rank difference of a row
        for (int j = 0; j < variables.size(); j++) {
            Descriptor mdi = variables.get(j);
            for (int l = j + 1; l < variables.size(); l++) {
                Descriptor mdj = variables.get(l);
                    for (int m = 0; m < mdi.list.size(); m++) {
                        D+=(mdi.list.get(m).orderpos-mdj.list.get(m).orderpos)*(mdi.list.get(m).orderpos-mdj.list.get(m).orderpos);
                    }
                    // n is the number of cases in mdi, and mdj is read at the same indexes.
                    double n = mdi.list.size();
                    double Spm = 1 - (6*D)/(n*(n*n-1));
                    if(this.checkValue(Spm)){
                        // When the score passes the threshold, the later variable l is removed.
                        // l-- makes the next variable, which shifts into slot l, get checked.
                        variables.remove(l--);
                    }
                  D=0;
            }
        }
        return variables;
    }
//metodos necesarios para el algoritmo del Quicksort para ordenar los valores
    private void quickSortByNumber(ArrayList<Case> a) {
        quickSort(a, 0, a.size() - 1);
    }

    /**
     * Partition around the rightmost value. i stops at the first value ≥ pivot, j moves left to
     * the first value ≤ pivot, and the two swap. Finally the pivot goes to i.
     */
    private void quickSort(ArrayList<Case> a, int left, int right) {
        if (right <= left) {
            return;
        }
        double pivote = a.get(right).value;
        int i = left - 1;
        int j = right;
        while (i < j) {
            do {
                i++;
            } while (a.get(i).value < pivote);
            while (j > left) {
                j--;
                if (!(pivote < a.get(j).value)) {
                    break;
                }
            }
            if (i < j) {
                Case temp = a.get(i);
                a.set(i, a.get(j));
                a.set(j, temp);
            }
        }
        Case temp = a.get(i);
        a.set(i, a.get(right));
        a.set(right, temp);
        int partition = i;
        quickSort(a, left, partition - 1);
        quickSort(a, partition + 1, right);
    }

}
