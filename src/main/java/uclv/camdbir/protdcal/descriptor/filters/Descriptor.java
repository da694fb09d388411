/*
 * Holds one data column's name, its index in the file and the running totals that WorkerFilter and
 * the filters build for it. sum and cases come from WorkerFilter's first pass, varianceSum from
 * VarianceFilter, and list collects one Case per row for SpearmanFilter. Mean and variance are
 * worked out on demand from these totals, so they are only right once the counts are complete.
 */
package uclv.camdbir.protdcal.descriptor.filters;

import java.util.ArrayList;

public class Descriptor {
    String name;
    int column;
    double sum;
    double sumGM;
    double sumSD;
    double varianceSum;
    int cases;
    int missingCases;
    ArrayList<Case> list;
    
    public Descriptor(String name){
        this.name = name;
        cases = 0;
        missingCases = 0;
        sum = 0;
        list = new ArrayList();
    }
    
    @Override
    public boolean equals(Object obj){
        // Compares names, either with another Descriptor's name or with obj itself, so a String
        // equal to the name also matches.
        return this.name.equals(obj instanceof Descriptor ? ((Descriptor) obj).name : obj);
    }
    
    public void setCount(int count){
        cases = count;
    }
    
    @Override
    public String toString(){
        return this.name;
    }
    
    public String getName(){
        return this.name;
    }
    
    public double getMean(){
        return this.sum/this.cases;
    }
    public double getVariance(){
        // Divides by cases-1 (sample variance), so a single case gives 0/0, which is NaN.
        return this.varianceSum /(this.cases-1);
    }
    
    public double getSum(){
        return this.sum;
    }
    public void setSum(double sum){
        this.sum = sum;
    }
    public void sum(double sum){
        this.sum += sum;
    }
    public void sumGeometricMean(double sum){
        sumGM += Math.log(Math.abs(sum));
    }
    public void sumStandardDesviation(double sum){
        this.varianceSum += (sum);
    }
    public double getGeometricMean(){
        // Exponent of the mean log of absolute values: the values 2 and 8 give exp(ln16/2) = 4.
        return Math.exp(this.sumGM/cases);
    }
    public double getStandardDesviationGM() {
        return Math.sqrt(this.sumGM/(cases-1));
    }
    public double getStandardDesviation() {
        return Math.sqrt(getVariance());
    }
    public void addCase(){
        cases++;
    }
    
}
