package uclv.camdbir.protdcal.controller.worker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.task.SpecificPPITask;
import uclv.camdbir.protdcal.controller.task.SpecificTask;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Classics;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Distances;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Means;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Statistics;
import uclv.camdbir.protdcal.descriptor.indices.Index;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.tools.DescriptorTools;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WindexFunctions;
import uclv.camdbir.protdcal.io.input.FASTAReader;
import uclv.camdbir.protdcal.properties.LoadProperties;

/**
 * Computes specific descriptors for protein pairs listed one per line in ppiFile. setPpiFile must
 * be called before run2, and inputReader must be a FASTAReader because run2 casts it.
 */
public class WorkerSpecificPPI extends Worker {
	
	private SpecificPPITask ppiTask;
	private File ppiFile;
	
	public WorkerSpecificPPI(SpecificPPITask task, LoadProperties properties) {
		super(task, properties);
		ppiTask = task;
	}
	
	/**
	 * This function removes from indexEncap the indices that are duplicated
	 * (same name and same weighting).
	 */
	public void removeDuplicates()
	{
		Index index1,index2;
		String idx1,idx2;
		for(int i=0; i<indexEncap.size(); i++)
		{
			index1 = indexEncap.get(i);
			// Two entries count as duplicates when the index name and the weighting of its config
			// line both match; indexEncap has no entry for some lines, so a position is no line key.
			idx1 = index1.getName() + ppiTask.getIndexParameters(index1.getName(), ppiTask.getParameters()).getWindexID();
			for(int j=i+1; j<indexEncap.size();j++)
			{
				if(i!=j)
				{
					index2 = indexEncap.get(j);
					idx2 = index2.getName() + ppiTask.getIndexParameters(index2.getName(), ppiTask.getParameters()).getWindexID();
					if(idx1.equals(idx2))
					{
						indexEncap.remove(j);
						// Stepping j back makes the entry that shifted into slot j get checked on
						// the next pass.
						j--;	
					}
				}
			}
		}
	}
	
	/**
	 * Run method that allows to calculate the descriptors selected by the user 
	 * for each pair of proteins contained in the ppiFile
	 * @param groupTable: Hashtable that contains the groups selected by the user 
	 * for the specific ppi descriptors.
	 */
	public void run2(Hashtable groupTable)
	{
		try 
		{
			writer.header_Prot(ppiTask.isIncludeProjectName(),ppiTask.getProjectName());
			BioPolymer dominio1 = null,dominio2 = null, complejo_dominios=null, complejo2=null;
			BufferedReader brPPI = new BufferedReader(new FileReader(ppiFile));
			String line = brPPI.readLine();
			String[] dominios=null;
			int cont_lines=1;
			while(line!=null)
			{
				// Lines without a name on each side of the separator are skipped without a log entry.
				// String.split treats the separator as a regular expression.
				if(line.split(ppiTask.getPpiSeparator()).length>1)
				{
					dominios = line.split(ppiTask.getPpiSeparator());
					while(dominios[0].endsWith(" "))dominios[0] = dominios[0].substring(0, dominios[0].length()-1); 
					while(dominios[1].endsWith(" "))dominios[1] = dominios[1].substring(0,dominios[1].length()-1);
					//busca ambos dominios
					File dominio1File = getFileFromData(dominios[0]);
					File dominio2File =  getFileFromData(dominios[1]);
					if(dominio1File != null && dominio2File != null)
					{
						String sequence1 = getSequences(dominio1File, dominios[0]);
						String sequence2 = getSequences(dominio2File, dominios[1]);	
						if(sequence1 != null && sequence2 != null && !sequence1.isEmpty() && !sequence2.isEmpty())
						{
							//build polymers
							dominio1 = ((FASTAReader)inputReader).configurePolymer(dominios[0], sequence1);
							dominio2 = ((FASTAReader)inputReader).configurePolymer(dominios[1], sequence2);
							// Both concatenation orders are built because the pair value uses the
							// complex in each order, ab and ba.
							complejo_dominios = ((FASTAReader)inputReader).configurePolymer(dominios[0]+dominios[1], sequence1+sequence2);
							complejo2 = ((FASTAReader)inputReader).configurePolymer(dominios[1]+dominios[0], sequence2+sequence1);
							//configure indexEncap
							ConfigIndices config = new ConfigIndices();
							ArrayList<Integer> indexPositions = new ArrayList<Integer>();
							int pos;
							for(String sidx:ppiTask.getHeaderIndices())
							{
								// Header indices that are not found in the index names are skipped
								// silently.
								pos = ppiTask.getIndexNames().indexOf(sidx);
								if(pos>=0)
									indexPositions.add(pos);
							}
							// An empty header raises an exception. The outer catch only prints it,
							// so the remaining pairs are not processed.
							if(ppiTask.getHeaderIndices().isEmpty())
							{
								throw new Exception("There are not indices defined in the "+((File)ppiTask.getConfigFile()).getName());
							}
							indexEncap.clear();
							config.configIndices(indexEncap, indexPositions, ppiTask.getWeightIDX(), ppiTask.getLog(),
									ppiTask.getCdk(),null,ppiTask.getUserPropertiesIDs(), ppiTask.getUserPropertiesList());
							removeDuplicates();
							//calculate all indexes
							WindexFunctions wndx = new WindexFunctions(null, ppiTask.getLog(), null, true);
							ArrayList<String> procesedIdx = new ArrayList<String>();
							for(int k=0; k<indexEncap.size(); k++)
							{
								Index currentIndex = indexEncap.get(k);
								currentIndex.setParameters(ppiTask.getIndexParameters(currentIndex.getName(), (IndicesParameters) ppiTask.getParametersTable().get(k)));
								// Each index name is calculated only once per pair, even if it
								// appears again in indexEncap.
								if(procesedIdx.indexOf(currentIndex.getName())<0)
								{
									procesedIdx.add(currentIndex.getName());
									calculateIndexes(dominio1,currentIndex,wndx);
									calculateIndexes(dominio2,currentIndex,wndx);
									calculateIndexes(complejo_dominios,currentIndex,wndx);
									calculateIndexes(complejo2,currentIndex,wndx);
								}
							}
							//calculate groups
							Hashtable grupos1 = buildGroups(dominio1File, dominio1, groupTable);
							Hashtable grupos2 = buildGroups(dominio2File, dominio2, groupTable);
							Hashtable grupos_complejo_dominios = buildGroups(null, complejo_dominios, groupTable);
							Hashtable groups_complexD2 = buildGroups(null, complejo2, groupTable);
									
							writer.writeProteinName(complejo_dominios);
							int cant=0,d=0,g=0,v=0,w=0;	
							ArrayList<String> indx=new ArrayList<String>();
							ArrayList<String> wdx=new ArrayList<String>();
							ArrayList<String> grps=new ArrayList<String>();
							ArrayList<String> invProc=new ArrayList<String>();
							List<String>  invariantIDs = Arrays.asList(SpecificTask.proceduralInvIDs);
							IndicesParameters param = null;
							//sortIndices
							ArrayList<Double> sort,sort1,sort2, sort3, sort4;
							sort = sort1 = sort2 = sort3 = sort4 = null;
							
							for(int i=0; i<ppiTask.getIndexTable().size(); i++)
							{
								getElement(ppiTask.getIndexTable(),i,indx);//indices
								getElement(ppiTask.getWindexTable(),i,wdx);
								getElement(ppiTask.getGroupTable(),i,grps);
								getElement(ppiTask.getInvariantsTable(),i,invProc);
								
								param = (IndicesParameters) ppiTask.getParametersTable().get(i);
								
								//procesando
								cant=indx.size()*wdx.size()*grps.size()*invProc.size();
								// reiniciar contadores
								v=g=w=d=0;
								for(int j=0; j< cant; j++)
								{
									String n=indx.get(d),x=wdx.get(w),r=grps.get(g),sinv=invProc.get(v);
									// The property key read on each monomer is the index name plus
									// the suffix "_ES", whatever weighting x names; a "NO" line has
									// no weighting computed and reads the plain index.
									String wdxName=x.equals("NO")?"":"_ES";
									//evaluar reisctricciones validas para ppi
									if(!check2DIdxConstrains(n,r,sinv,x))//metodo restrictivo aplicado usualmente en 2D (copia del de 2D)
									{	
										//evaluar existencia del grupo en cada protein del ppi
										if(grupos1.containsKey(r) && grupos2.containsKey(r))
										{	
											if(isException())
											{
												//manejo del thread
												throw new UnsupportedOperationException();
											}
											int agp = invariantIDs.indexOf(sinv);
											n += wdxName;
											sort1 = getSortIDXs(grupos1,r,n,agp);
											sort2 = getSortIDXs(grupos2,r,n,agp);
											sort3 = getSortIDXs(grupos_complejo_dominios,r,n,agp);
											sort4 = getSortIDXs(groups_complexD2,r,n,agp);
											//calcular indice para cada protein
											double a,b,ab,ba,temp;
											a=calculate_invariants(grupos1,r,n,agp,sort1,i);
											b=calculate_invariants(grupos2,r,n,agp,sort2,i);
											ab=calculate_invariants(grupos_complejo_dominios,r,n,agp,sort3,i);
											ba=calculate_invariants(groups_complexD2,r,n,agp,sort4,i);
											// A missing value from any of the four proteins makes
											// the whole cell missing.
											if(a==Environment.missingValue || b==Environment.missingValue || 
												ab==Environment.missingValue || ba==Environment.missingValue)
												writer.writeProtValue(Environment.delimiter+Environment.missingValueStr);
											else
											{
												// Each pair value is the sum of both concatenation
												// orders minus twice the sum of the single domains.
												// For example, a=2, b=3, ab=6 and ba=7 give
												// 6+7-2*(2+3)=3.
												temp = ab+ba-2*(a+b);
												line = "";
												// A digit count of -1 means the value is written
												// unrounded.
												line+=(param.getCifras()!=-1?DescriptorTools.roundNumber(temp, param.getCifras()):temp);
												writer.writeProtValue(Environment.delimiter+line);
											}
										}
										else
											writer.writeProtValue(Environment.delimiter+Environment.missingValueStr);
									}		
									// The counters advance like an odometer with the
									// invariant fastest, then group, weighting and index, also
									// past a skipped combination, as the header's do.
									// With 2 indices, 1 weighting, 3 groups and 2
									// invariants, cant is 12, and g moves after every 2
									// steps.
									v++;
									if(v>=invProc.size()){ v=0; g++;}
									if(g>=grps.size()) {g=0;w++;}
									if(w>=wdx.size())	{w=0;d++;}
									// After the last combination d wraps to 0, so the
									// counters are back at the start.
									if(d>=indx.size()){ d=0;}	
								}
								// Fresh lists are created because getElement appends to whatever
								// list it receives.
								indx=new ArrayList<String>();
								wdx=new ArrayList<String>();
								grps=new ArrayList<String>();
								invProc=new ArrayList<String>();	
							}
							// A function needs a structure, which a pair of sequences has not: its
							// column, which the header lists last, is missing.
							for(int f=0; f<ppiTask.getFunctionsTable().size(); f++)
								writer.writeProtValue(Environment.delimiter+Environment.missingValueStr);
							// Every branch reads the next line itself; without that the loop would
							// repeat the same line forever. cont_lines counts only pairs that were
							// written.
							line = brPPI.readLine(); 
							writer.newLineProt();
							writer.flush();
							System.out.println("Descriptors calculation for pair "+cont_lines+" done");
							cont_lines++;
						}
						else
						{
							ppiTask.getLog().writeErrorLog("The protein sequences of pair "
									+ "<"+line+"> could not be found on datasets directory.");
							line = brPPI.readLine();//take next line
						}
							
					}
					else
					{
						ppiTask.getLog().writeErrorLog("The pair "
								+ "<"+line+"> could not be found in the datasets files");
						line = brPPI.readLine();//take next line
					}
				}
				else
				{
					//get the next line since the current has a wrong format
					line = brPPI.readLine();
				}
			}//end while
			writer.close();
		} 
		catch (Exception ex1) {
			ex1.printStackTrace();
		}        
	}

	/**
	 * Gets the sequence of a domain from a file in which the domain name is contained.
	 * @param file: the file where the sequence is searched. This File is previously searched using getFileFromData().
	 * @param name: the name of the domain
	 * @return the sequence of the domain, empty if it was not found.
	 */
	public String getSequences(File file, String name) throws FileNotFoundException, IOException
	{
		// The header line must equal name exactly.
		BufferedReader br = new BufferedReader(new FileReader(file));
		String line = br.readLine();
		String sequence = "";
		while(line!=null)
		{
			if(line.equals(name))
			{
				line = br.readLine();
				break;
			}
			line = br.readLine();
		}
		// Sequence lines are joined without separators until the next ">" header. If name is never
		// found, line is already null here and "" is returned.
		while((line!=null) && (!line.startsWith(">")))
		{
			sequence += line;
			line = br.readLine();
		}
		br.close();
		return sequence;
	}
	
	/**
	 * Searches the File where the domain is contained.
	 * @param name: the name of the domain 
	 * @return the data File containing the domain, or null if none contains it.
	 */
	public File getFileFromData(String name) throws FileNotFoundException, IOException
	{
		BufferedReader br = null;
		String line = "";
		// Data files are searched in list order, and the first one with a line exactly equal to
		// name is returned.
		for(int i=0; i<data.size();i++)
		{
			br = new BufferedReader(new FileReader(data.get(i)));
			line = "";
			while(line!=null)
			{
				if(line.equals(name))
				{
					br.close();
					return data.get(i);//return File
				}
				line = br.readLine();
			}
			br.close();
		}
		return null;
	}
	
	/**
	 * Given a Hashtable with indexEncap names or windex indexEncap, this method allows to 
	 * return the information as a ArrayList of string.
	 * @param table
	 * @param key
	 * @param list
	 */
	private void getElement(Hashtable table, int key, ArrayList<String> list)
	{
		// A table entry is either a single String or an ArrayList of them. A key with no entry
		// reaches addAll with null and fails.
		if(table.get(key) instanceof String)
		{
			list.add((String)table.get(key));
		}
		else
		{
			list.addAll((ArrayList)table.get(key));
		}
	}
	
	/**
	 * Gets the sort of an index from a protein.
	 * @param groups: groupTable to be sort
	 * @param elem: the property/group to which the protein belongs 
	 * @param idx: the name of the index
	 * @param inv: the id of the invariant
	 * @return ArrayList<Double>
	 */
	private ArrayList<Double> getSortIDXs(Hashtable groups, String elem, String idx, int inv)
	{
		ArrayList<Double> sort=null;
		ArrayList<IMonomer> elements = (ArrayList<IMonomer>) groups.get(elem);
		
		if(elements != null)
		{
			if(!elements.isEmpty())
			{
				// Only these invariants work on sorted values. For every other invariant, and for
				// an absent or empty group, null is returned.
				if(inv==10 ||inv==12 ||inv==13 ||inv==15 ||inv==16 ||
					inv==18 ||inv==19 ||inv==20 ||inv==21 ||inv==22 )
					sort = Statistics.Sort(elements, idx);
			}
		}
		return sort;
	}
	
	/**
	 * Given a protein this method allows to calculate all the index
	 * information needed.
	 * @param prot
	 * @param ind
	 * @param wdx
	 */
	private void calculateIndexes(BioPolymer prot, Index ind, WindexFunctions wdx)
	{	
		// Checked before each calculation so a stopped thread interrupts run2 through its catch.
		if(isException())
		{
			//manejo del thread
			throw new UnsupportedOperationException();
		}
		if(ind instanceof CDKProperties)
		{
			ind.execute(prot);
			// CDK properties weight each selected descriptor, like the other indices, by the
			// electrotopological state, the weighting the pair rows read for any windex but NO.
			if(ind.getParameters().getWindexID()>=0)
			{
				CDKProperties propCDK = (CDKProperties)ind;
				ArrayList<Integer> indcdk = propCDK.getIndices();//posiciones
				for(Integer pos:indcdk)
				{
					wdx.computeWindex(prot, propCDK.getDescriptorNames().get(pos), Environment.WindexElectrotopologicalState);
				}
			}
		}
		else
		{
			ind.execute(prot);
			if(ind.getParameters().getWindexID()>=0)
			{
				wdx.computeWindex(prot, ind.getName(), Environment.WindexElectrotopologicalState);
			}
		}
	}
	
	/**
	 * Restriction method that allows to evaluate if a calculation is allowed.
	 * This is based on restricicciones applied to 1-2D descriptors
	 * @param idx
	 * @param grp
	 * @param iv
	 * @param wdx
	 * @return
	 */
	private boolean check2DIdxConstrains(String idx, String grp, String iv, String wdx)
	{
		// A true result means the combination is skipped and nothing is written for it. Only the
		// "NO" weighting can be restricted.
		if(wdx.equals("NO"))
		{
			if(ppiTask.getUndefined().contains(idx+grp))	return true;
			
			int pos1,pos2,pos3,pos4;
			pos1=Arrays.asList(Environment.restrictedIDX2DNames).indexOf(idx);
			pos2=ppiTask.getCdk().getDescriptorNames().indexOf(idx);//restringidos com cdk pq estan incluidos en windex
			pos4=Arrays.asList(Environment.basicGRPNames).indexOf(grp);
			pos3=Arrays.asList(Environment.restrictedProcInvNames).indexOf(iv);

			// The combination is restricted when the index is a restricted 2D name or a CDK
			// descriptor, the group is basic, and the invariant is restricted.
			if( ((pos1>=0)||(pos2>=0) ) && (pos4>=0) && (pos3>=0))
			    return true;	
		}	
		return false;
	}
	
	/**
	 * Gets the value of an invariant index for a protein.
	 * @param grupos: groupTable
	 * @param elem: the property/group to which the protein belongs 
	 * @param idx: the complete name of an index
	 * @param inv: the invariant ID
	 * @param sort: the groupTable sorted by index
	 * @return
	 */
	public double calculate_invariants(Hashtable grupos,String elem, String idx, 
							int inv, ArrayList<Double> sort, int idxID)
	{
		double temp=0;
		IndicesParameters param = null;
		ArrayList<IMonomer> elements = (ArrayList<IMonomer>) grupos.get(elem);
		if(elements != null)
		{
			if(!elements.isEmpty())
			{
				// Without a sorted list, the invariants that need one yield the missing value.
				if(sort==null && (inv==10 ||inv==12 ||inv==13 ||inv==15 ||inv==16 ||
							inv==18 ||inv==19 ||inv==20 ||inv==21 ||inv==22) )
					return Environment.missingValue;
				
				try
				{
					// inv is the position of the invariant in proceduralInvIDs.
					switch(inv)
					{
						case 0: temp=Distances.N1_Dist_Manhattan(elements,idx);		break;
						case 1: temp=Distances.N2_Dist_Euclid(elements,idx);		break;
						case 2: temp=Distances.N3_Dist_Minkowski(elements,idx);		break;
						case 3: temp=Means.A_Med_Aritmetica(elements,idx); 			break;	 
						case 4: temp=Means.P2_Med_Cuadratica(elements,idx);			break; 	 
						case 5: temp=Means.P3_Med_Potencial(elements,idx);			break;
						// A harmonic or geometric mean option outside 0 to 2 leaves temp at 0.
						case 6:
							switch (ppiTask.getParameters().getArmonicMeanOption())
							{
								case 0: temp=Means.M_Med_Armonica_2(elements,idx); 		break; 
								case 1: temp=Means.M_Med_Armonica_1(elements,idx); 		break;   	
								case 2: temp=Means.M_Med_Armonica_3(elements,idx);		break; 
								default:
							}//switch M
						break;
						case 7: 
							switch (ppiTask.getParameters().getGeometricMeanOption())
							{
								case 0: temp=Means.G_Med_Geometrica_2(elements,idx); 	break;  	
								case 1: temp=Means.G_Med_Geometrica_1(elements,idx); 	break; 	
								case 2: temp=Means.G_Med_Geometrica_3(elements,idx);	break;
								default:
							} //switch G
						break;
						case 8: temp=Statistics.V_Varianza(elements,idx);				break;
						case 9: temp=Statistics.CV_Coef_Variacion(elements,idx);		break;
						case 10: temp=Statistics.Q3_Percentile_75(sort);				break;
						case 11: temp=Statistics.S_Skewness(elements,idx);				break;
						case 12: temp=Statistics.RA_rango(sort);						break;
						case 13: temp=Statistics.MN_Min(sort);							break;
						case 14: temp=Statistics.K_Kurtosis(elements,idx);				break;
						case 15: temp=Statistics.Q1_Percentile_25(sort);				break;
						case 16: temp=Statistics.MX_Max(sort);							break;
						case 17: temp=Statistics.DE_Desv_Estandar(elements,idx);		break;
						case 18: temp=Statistics.Q2_Percentile_50(sort);				break;
						case 19: temp=Statistics.I50(sort);								break;
						case 20: 
							// The information invariants take their interval count from the
							// parameters of the current index-table row.
							param = (IndicesParameters) ppiTask.getParametersTable().get(idxID);
							temp=Classics.StandarizedInformation(sort, param.getIntervals());	break;
						case 21: 
							param = (IndicesParameters) ppiTask.getParametersTable().get(idxID);
							temp=Classics.MeanInformation(sort,param.getIntervals());			break;
						case 22: 
							param = (IndicesParameters) ppiTask.getParametersTable().get(idxID);
							temp=Classics.TotalInformation(sort,param.getIntervals());			break;
							
						default:
					} //switch
					// NaN and infinite results are stored as the missing value.
					if(Double.isNaN(temp) || temp==Double.POSITIVE_INFINITY
							|| temp==Double.NEGATIVE_INFINITY)
					{
						temp = Environment.missingValue;
					}
				}
				catch (Exception e)
				{
					// Operator exceptions are logged here and not rethrown; the cell is missing.
					ppiTask.getLog().writeErrorLog("Error-> "+idx+ " " + elem + " " + SpecificTask.proceduralInvIDs[inv]);
					temp = Environment.missingValue;
				}	
				return temp;
			}
		}
		return Environment.missingValue;
	}
	
	//////////////////////////////////
	//////GETs AND SETs///////////////
	//////////////////////////////////
	public SpecificPPITask getPpiTask() {
		return ppiTask;
	}
	public void setPpiTask(SpecificPPITask ppiTask) {
		this.ppiTask = ppiTask;
	}
	public File getPpiFile() {
		return ppiFile;
	}
	public void setPpiFile(File ppiFile) {
		this.ppiFile = ppiFile;
	}
}
