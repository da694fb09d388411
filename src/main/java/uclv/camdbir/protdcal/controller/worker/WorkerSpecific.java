/*
 * Computes descriptors for a specific task and writes one output line per protein. run2 matches
 * the task's header indices to index names and passes the inherited index list to ConfigIndices
 * with those positions. It then drops repeated name-and-weighting pairs and reads each dataset
 * file into proteins. For each protein it executes every index, once per weight for weighted
 * names, then applies the weighting procedures listed in the task's windex table, builds groups
 * and writes and flushes that protein's line. An error inside one protein's processing is printed
 * and the loop goes on; other errors end the run.
 */
package uclv.camdbir.protdcal.controller.worker;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.protein.data.PDBPolymer;

import uclv.camdbir.protdcal.controller.task.SpecificTask;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.io.input.FASTAReader;
import uclv.camdbir.protdcal.io.output.OutputWriterSpecific;
import uclv.camdbir.protdcal.properties.LoadProperties;

public class WorkerSpecific extends Worker {
    
    /**
     * Kept with its specific type beside the superclass copy, so SpecificTask methods are called
     * without casts.
     */
    SpecificTask stask;
    /**
     * Only read in the "no indices defined" error, where it is cast to File, so it must hold a
     * File when the task has no header indices.
     */
    Object configFile;
    
    public WorkerSpecific()
    {
    }

    public WorkerSpecific(SpecificTask stask, LoadProperties properties) {
        super(stask, properties);
        this.stask=stask;
    }
    
	public WorkerSpecific(ArrayList<File> data, SpecificTask stask,LoadProperties properties) {
        super(data,stask,properties);
        this.stask=stask;
    }
    
    /**
     * Removes indices whose name combined with their weighting entry repeats an earlier one.
     */
    public void removeDuplicates(){
        
        // Keeps the first occurrence of each key and removes later ones; for two entries named
        // "ABC" whose config lines both give weighting ID 3, the key is "ABC3" for both and the
        // second entry is dropped.
        for(int i=0;i<indexEncap.size();i++){
            
            Index index1=indexEncap.get(i);
            // The weighting is that of the index's config line: indexEncap has no entry for some
            // lines, so a position is no line key.
            String idx1=index1.getName()+stask.getIndexParameters(index1.getName(), stask.getParameters()).getWindexID();
            for(int j=i+1;j<indexEncap.size();j++)
                
                if(i!=j){
            
                    Index index2=indexEncap.get(j);
                    String idx2=index2.getName()+stask.getIndexParameters(index2.getName(), stask.getParameters()).getWindexID();
                    if(idx1.equals(idx2)){
                        indexEncap.remove(j);
                        // Removal shifts the next entry into slot j, so j steps back to compare
                        // that entry too.
                        j--;
                    }
                }
        }
    }

    /**
     * Execute this worker task.
     */
	@Override
    public void run2() {

        try{
            
            if (data == null) {
               
               throw new Exception("Dataset path is wrong...");
            
            }
            
            
            ((OutputWriterSpecific)writer).header_Prot(false,null);
            int pos;
            // One WindexFunctions serves all proteins and keys; parameters set on it below stay
            // until another key replaces them.
            WindexFunctions wdx=new WindexFunctions(stask.getParameters(),stask.getLog(),null,true);
            ConfigIndices config=new ConfigIndices();
            ArrayList<Integer> indexPositions=new ArrayList();
            
            for(String sidx:stask.getHeaderIndices()){
                
                // A header starting with "w" is looked up without its "(...)" suffix, so "wABC(x)"
                // matches "wABC"; one without "(" (a user property) is looked up whole.
                if(sidx.startsWith("w") && sidx.indexOf("(")>0)   pos=stask.getIndexNames().indexOf(sidx.substring(0,sidx.indexOf("(")));            
                else pos=stask.getIndexNames().indexOf(sidx);
                // Header names with no matching index name are skipped, so indexPositions can be
                // shorter than the header list.
                if(pos>=0){
                    
                    indexPositions.add(pos);
                }
            }
            
            // Tested after the matching loop, which does nothing on an empty header list.
            if(stask.getHeaderIndices().isEmpty())
                
                throw(new Exception("There are not indices defined in the "+((File)configFile).getName()));
            
            // Must run before removeDuplicates, which reads the indexEncap list this call is
            // handed.
            config.configIndices(indexEncap, indexPositions,stask.getWeightIDX(), stask.getLog(), stask.getCdk(), stask.getParameters(), stask.getUserPropertiesIDs(), stask.getUserPropertiesList());
            removeDuplicates();    
            BioPolymer protein=null;
            ArrayList<BioPolymer> proteinList;
            for (int j = 0; j < data.size(); j++) {
                File dataset = data.get(j);
                proteinList = readProtein(dataset);
                // The inherited exception flag set while reading stops the whole run through the
                // outer catch, not just this file.
                if (exception) {
                    throw new UnsupportedOperationException();
                }
                for(BioPolymer prot:proteinList){
                    
                    protein=prot;
                    // Null entries from the reader are skipped without output.
                    if(protein==null)   continue;
                    // Proteins not read as PDB are completed by the FASTA reader using their
                    // source file; inputReader must then be a FASTAReader.
                    if (!(protein instanceof PDBPolymer)) {
                        protein = ((FASTAReader)inputReader).configurePolymer(protein, dataset);
                    }
                    // Errors from here on affect only this protein; it gets no output line and the
                    // next protein is processed.
                    try {
                        for (int k = 0; k < indexEncap.size(); k++) {
                            Index currentIndex = indexEncap.get(k);
                            // Parameters are those of the index's config line; position k serves
                            // only an index that no line names.
                            currentIndex.setParameters(stask.getIndexParameters(currentIndex.getName(), (IndicesParameters)stask.getParametersTable().get(k)));
                            if (exception) {
                                throw new UnsupportedOperationException();
                            }
                            // Names starting with 'w' run once per weight and store each result as
                            // "name(weight)"; a name with no weight list (a user property) is
                            // computed as a plain index.
                            if (currentIndex.getName().charAt(0) == 'w' && stask.getWeigthsTable().get(currentIndex.getName()) != null) {
                                List<String> wlist = (List) stask.getWeigthsTable().get(currentIndex.getName());
                                if(wlist!=null)
                                for (String widx : wlist) {
                                    // Each weight's result is stored under its own name, e.g.
                                    // index "wABC" with weight "x" gives "wABC(x)", the form the
                                    // weighting step below looks up.
                                    currentIndex.execute(protein, widx, currentIndex.getName() + "(" + widx + ")");
                                }
                            } else {
                                currentIndex.execute(protein);
                            }
                        }
                        
                        // Runs after all indices so the weighting procedures find every computed
                        // value; each integer key is a config line shared by the windex, index and
                        // parameters tables.
                        final Set windexKeys = stask.getWindexTable().keySet();
                        int key, wdex;
                        String actualIdx,nwdx;
                        ArrayList<String> procesedIdx=new ArrayList();
                        for (final Iterator it = windexKeys.iterator(); it.hasNext();) {
                            key = (Integer) it.next();
                            nwdx=(String)stask.getWindexTable().get(key);
                            // "NO" marks a line whose index gets no weighting procedure.
                            if(nwdx.equals("NO"))    continue;
                            wdex = stask.getWindex(nwdx);
                            actualIdx=(String)stask.getIndexTable().get(key);
                            // A w-index line keeps "wSp(HP)"; its weights are listed under "wSp".
                            if(actualIdx.charAt(0)=='w' && actualIdx.indexOf("(")>0) actualIdx=actualIdx.substring(0,actualIdx.indexOf("("));
                            // Only procedures whose ID starts with AC, GR or KH take the line's
                            // parameters; others run with whatever parameters wdx last received.
                            if(nwdx.startsWith("AC")||nwdx.startsWith("GR")||nwdx.startsWith("KH"))
                                wdx.setParameters((IndicesParameters)stask.getParametersTable().get(key));
                            // A plain index and procedure pair is applied once per protein;
                            // weighted names pass here and are filtered per weight instead.
                            if(procesedIdx.indexOf(actualIdx+nwdx)>=0&&actualIdx.charAt(0)!='w'){
                                
                                continue;
                            }
                            procesedIdx.add(actualIdx+nwdx);
                            
                            if(actualIdx.charAt(0)=='w' && stask.getWeigthsTable().get(actualIdx)!=null){
                                
                                List<String> wlist=(List)stask.getWeigthsTable().get(actualIdx);
                                for(String widx:wlist){
                                    
                                    // Lines "wSp(HP)" and "wSp(X)" both reduce to "wSp", so with
                                    // the same procedure each "wSp(weight)" pair would otherwise
                                    // be computed twice.
                                    if(procesedIdx.indexOf(actualIdx+"("+widx+")"+nwdx)>=0) continue;
                                    procesedIdx.add(actualIdx+"("+widx+")"+nwdx);
                                    wdx.computeWindex(protein,actualIdx+"("+widx+")",wdex);
                                }
                            }
                            else wdx.computeWindex(protein,actualIdx,wdex);
                        }
                        
                        // Flushing per protein leaves earlier lines written if a later protein
                        // fails.
                        Hashtable groups=stask.buildGroups(dataset, protein);
                        ((OutputWriterSpecific)writer).writeProteinName(protein);                    
                        ((OutputWriterSpecific)writer).printProtOutputLine(groups, protein);
                        ((OutputWriterSpecific)writer).flush();
                    } catch (Exception ex) {
                        // protein is the current entry, possibly replaced by the FASTA-configured
                        // polymer.
                        System.out.println("Unexpected error procesing the protein " + protein.getID());
                        ex.printStackTrace();
                    }                                    
                } 
            }                       
            ((OutputWriterSpecific)writer).close();
            
        }catch(Exception ex){
            // Reached when data is null, no header indices exist or a read sets the exception
            // flag; the writer is then not closed.
            ex.printStackTrace();
        }
    }
    
    public Object getConfigFile() {
        return configFile;
    }

    public void setConfigFile(Object configFile) {
        this.configFile = configFile;
    }
}
