package uclv.camdbir.protdcal.descriptor.weighting_procedures;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JLabel;

import org.openscience.cdk.BioPolymer;
import org.openscience.cdk.interfaces.IMonomer;
import org.openscience.cdk.interfaces.IStrand;
import org.openscience.cdk.protein.data.PDBPolymer;
import org.openscience.cdk.protein.data.PDBStrand;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.descriptor.agregation_operator.Distances;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.tools.ResidueSort;
import uclv.camdbir.protdcal.properties.ResidueUtility;
import uclv.camdbir.protdcal.tool.logging.LogLinesTool;

/**
 * 
 * This class contains the implementation for all the algorithm used in the Windex process.
 * We implement some weighting algorithm into the descriptor process.
 * The features are read from the residues and then the algorithm is applied.
 *
 */
public class WindexFunctions {
	
	/**Internal parameters for the Windex algorithms.
	 * All the index has the value k to compare the residues and
	 * the Kier Hall uses the numbers of subgraph*/
	private IndicesParameters parameters;
	/** object to have evidence of errors and warnings*/
	private LogLinesTool log;
	/** Message to the user. */
	private JLabel text;
	/**
	 * indicate if the Windex id must be included in the index name when it is created.
	 */
	private boolean includeWindexID;
	
	
	/**
	 * Return the parameters.
	 * @return the current parameters
	 */
	public IndicesParameters getParameters() {
		return parameters;
	}

	/**
	 * Put the parameters.
	 * @param parameters
	 */
	public void setParameters(IndicesParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * Create a invocable object to compute a particular algorithm in the Windex process.
	 * @param parameters parameters for each index.
	 * @param log object to manage the warning and errors
	 * @param text     The object for the notifications to the user.
	 * @param includeWindexID whether the Windex id is appended to the new index name
	 */
	public WindexFunctions(IndicesParameters parameters, LogLinesTool log,
			JLabel text,boolean includeWindexID) {
		this.parameters = parameters;
		this.log = log;
		this.text = text;		
		this.includeWindexID=includeWindexID;
	}
	
	/**
	 * Invoke the computation for a particual Windex
	 * @param prot protein computed
	 * @param idx index in the original list where is the target weighting feature
	 * @param windexOption an id of the particular algorithm
	 */
	public void computeWindex(BioPolymer prot, String idx, int windexOption){
		// Only ids 0 to 4 do anything. Any other value computes nothing.
		switch (windexOption) {
		case 0:
			Autocorrelation(prot, idx,parameters.getK());
			break;
		case 1:
			Gravitational(prot, idx,parameters.getK());
			break;
		case 2:
			KierHall(prot, idx,parameters.getSubgraphNumber());
			break;
		case 3:
			IvanciucBalaban(prot, idx);
			break;
		case Environment.WindexElectrotopologicalState:
			ElectroTopologicalState(prot, idx);
			break;			
		}
		System.gc();
	}
	
	/**
	 * Invoke the computation for a particual Windex
	 * @param prot protein computed
	 * @param idx index in the original list where is the target weighting feature
	 * @param windexOption an id of the particular algorithm
	 */
	public void computeWindex(BioPolymer prot, String idx, String windexOption){
		// Each prefix is checked on its own, and a string matching none of them computes nothing.
		if (windexOption.startsWith("AR")){
			Autocorrelation(prot, idx,parameters.getK());
					}
		if (windexOption.startsWith("GR")){
			Gravitational(prot, idx,parameters.getK());
					}
		if (windexOption.startsWith("KH")){
			KierHall(prot, idx,parameters.getSubgraphNumber());
					}
		if (windexOption.startsWith("IB")){
			IvanciucBalaban(prot, idx);
					}
		if (windexOption.startsWith("ES")){
			ElectroTopologicalState(prot, idx);
					}
		System.gc();
	}
	
	/**
	 * Extract fromn a chain the residues in sequential order from a chain. For PDBpolymer is needed to extract them in
	 * sequential order according with the chain.
	 * @param chain The chain of residues. 
	 * @return  The list of residues in a chain (strand) in the correct order
	 */	
	public static ArrayList<IMonomer> getAllResiduesFromChain(IStrand chain)
	{
		ArrayList<IMonomer> list = new ArrayList<IMonomer>();	
		// PDB strands give their residues in sequential order. Other strands are sorted by residue
		// number after collection. Residues with an empty name are dropped in both cases.
		if (chain instanceof PDBStrand){
			Collection<String> residues;
			PDBStrand strand=(PDBStrand)chain;
			residues=strand.getMonomerNamesInSequentialOrder();
			Iterator<String> it=residues.iterator();
			IMonomer monomer;
			while(it.hasNext()){
				String name =it.next();
				monomer=strand.getMonomer(name);
				if(monomer.getMonomerName().isEmpty())continue;
				list.add(monomer);
			}
		}
		else{
			Collection<String> monomerNames = chain.getMonomerNames();
			IMonomer monomer;
			Iterator<String> it = monomerNames.iterator();
			while(it.hasNext()){
				String name = it.next();
				monomer = chain.getMonomer(name);
				if(monomer.getMonomerName().isEmpty())continue;
				list.add(monomer);
			}
			ResidueSort.quickSortByNumber(list);
		}
		return list;
	}
	
	
	/**
	 * Extract all the residues in a protein discarding the empty residues. It included all the chain in the protein.
	 * For PDB polymers the residues with an empty name or an empty type are discarded.
	 * @param prot The protein.
	 * @return the list of residues in the order specified by IBioPolymer interface
	 */
	public static ArrayList<IMonomer> getAllResidues(BioPolymer prot)
	{
		ArrayList<IMonomer> list = new ArrayList<IMonomer>();
			
		Collection<String> strandNames = null;
		IStrand iStrand = null;
		if (prot instanceof PDBPolymer){
			strandNames = prot.getStrandNames();
			String id =null;
			Iterator<String> it;
			for(it = strandNames.iterator();it.hasNext();){
				id =it.next();
				iStrand=prot.getStrand(id);
				// Every strand of a PDBPolymer is cast to PDBStrand. For PDB input, residues with
				// an empty name or an empty type are dropped.
				PDBStrand strand=(PDBStrand)iStrand;
				Collection<String> all=strand.getMonomerNamesInSequentialOrder();
				Iterator<String> it1=all.iterator();
				String name;
				while (it1.hasNext()) {
					name = it1.next();
					IMonomer iMonomer = iStrand.getMonomer(name);
					if((iMonomer.getMonomerName().isEmpty())||(iMonomer.getMonomerType().isEmpty())) continue;
					list.add(iMonomer);
				}
			}	
		}
		else{
			strandNames = prot.getStrandNames();
			Iterator<String> it = strandNames.iterator();
			while(it.hasNext()){
				String id = it.next();
				iStrand = prot.getStrand(id);
				Collection<String> monomerNames = iStrand.getMonomerNames();
				Iterator<String> it1 = monomerNames.iterator();
				while(it1.hasNext()){
					String name = it1.next();
					IMonomer iMonomer = iStrand.getMonomer(name);
					if(iMonomer.getMonomerName().isEmpty())continue;
					list.add(iMonomer);
				}						
			}
			// Residues from all strands are sorted together into one list.
			ResidueSort.quickSortByNumber(list);
		}
		return list;	
	}
	
	/**
	 * Extract the Ri weigth based in nearest residues 
	 * @param list the residues of the chain
	 * @param i the target residue
	 * @param idx index in the original list where is the target weighting feature
	 * @param k  level of the space to analyze
	 * @return the weighted value of the residue
	 */
	private double getValue(ArrayList<IMonomer> list, IMonomer i, String idx, int k){
		double result=0;
		int pos = list.indexOf(i);

		//if input represents a missing value, return it...
		if ((Double)(i.getProperty(idx))==Environment.missingValue)
			return Environment.missingValue;

		IMonomer b,a; 
		try{
			// An index past either end of the list throws IndexOutOfBoundsException, and the
			// neighbour is then treated as absent. With k=2 at pos 0 in a 5-residue chain, only
			// list[2] is used.
			b = list.get(pos+k);
		}catch(Exception e){
			b = null;
		}

		try{
			a = list.get(pos-k);
		}catch(Exception e){
			a = null;
		}

		// A residue with no neighbour at distance k keeps its raw value.
		if (a==null && b==null)
			return  (Double)(i.getProperty(idx));

		// When both neighbours are missing, the raw value is also kept.
		if (a!=null && b!=null && 
				(Double)(a.getProperty(idx))==Environment.missingValue && 
				(Double)(b.getProperty(idx))==Environment.missingValue)
			return (Double)(i.getProperty(idx));

		if (b!=null &&
				((Double)(b.getProperty(idx)))!=Environment. missingValue){
			result+=(Double)(b.getProperty(idx));
		}

		if (a!=null &&
				((Double)(a.getProperty(idx)))!=Environment. missingValue){
			result+=(Double)(a.getProperty(idx));
		}

		// The own value is multiplied by the sum of the neighbours that are present and not
		// missing. With own value 3 and neighbours 1 and 2, the result is 9.
		return (Double)(i.getProperty(idx))*result;
	}
	
	/**
	 *
	 * Send a new message for the user
	 * @param txt
	 */
	private void writeMessage(String txt){
		if (text!=null)
			text.setText(txt);
	}

	/**
	 * @param prot the protein
	 * @param idx the property to weight
	 * @param k level of the space to analyze
	 */
	public void Autocorrelation(BioPolymer prot,String idx, int k) {
		ArrayList<IMonomer> list = null;
		ArrayList<Double> values = new ArrayList<Double>();

		writeMessage("Calculating AutoCorrelation in the protein "+prot.getID()+" for index "+idx+" ...");

		Collection<String> strandNames = prot.getStrandNames();
		for(String c:strandNames){
			list = getAllResiduesFromChain(prot.getStrand(c));

			//compute the new prop
			for (IMonomer m:list){
				values.add(getValue(list, m, idx, k));
			}

			//add the new value for each amino acid
			String newIdx=this.includeWindexID?idx+"_AC"+k:idx;

			// All values are computed before any is stored. When includeWindexID is false, newIdx
			// equals idx and overwrites the input property, so later residues must still read
			// their neighbours' original values. The same order is kept in every method below.
			for (int i=0;i<values.size();i++)
				list.get(i).setProperty(newIdx, (double)values.get(i));		
			
			values.clear();
			list.clear();
		}		
	}
	
	/**
	 * @param prot the protein
	 * @param idx the property to weight
	 * @param k level of the space to analyze
	 */
	public void Gravitational(BioPolymer prot,String idx, int k) {
		ArrayList<IMonomer> aminList = null;
		ArrayList<Double> values = new ArrayList<Double>();
		
		Collection<String> strandNames = prot.getStrandNames();			
		
		writeMessage("Calculating Gravitational in the protein "+prot.getID()+" for index "+idx+" ...");

		for(String c:strandNames){
			aminList = getAllResiduesFromChain(prot.getStrand(c));
			
			//the length of the residue list
			double chainLength = aminList.size()*k;

			//compute the new prop
			for (IMonomer amino:aminList){
				double tmp = getValue(aminList, amino, idx, k);
				//If the value was computed, normalize it
				if (tmp != (Double) amino.getProperty(idx))
					tmp = (tmp / chainLength);
				values.add (tmp);
			}

			//add the new value for each amino acid
			String newIdx=this.includeWindexID?idx+"_GR"+k:idx;
			for (int i=0;i<values.size();i++)
				aminList.get(i).setProperty(newIdx, (double)values.get(i));
			
			values.clear();
			aminList.clear();			
		}		
	}
	
	/**
	 * 
	 * @param prot the protein
	 * @param idx the property to weight
	 * @param subGraphLevel The number of subgraph used 
	 */
	public void KierHall(BioPolymer prot, String idx, int subGraphLevel) {
		ArrayList<Double> values = new ArrayList<Double>();	
		double result=0;

		try{
			writeMessage("Calculating the Kier Hall in the protein "+prot.getID()+" for index "+idx+" ...");
			Collection<String> strandNames = prot.getStrandNames();
			for(String id:strandNames){
				ArrayList<IMonomer> list = getAllResiduesFromChain(prot.getStrand(id));
				
				//buid the subgraph
				writeMessage("Building the Kier Hall subgraphs in the protein "+prot.getID()+" ...");
				java.util.Hashtable<Integer, ArrayList<IMonomer>> subgraphs=getAllSubGraphs(list,subGraphLevel);

				//compute the KierHall
				Iterator<IMonomer> it = list.iterator();
				IMonomer act;
				while(it.hasNext()){
					act = it.next();
					
					// compute applying a summatory
					for (int i=0;i<subgraphs.size();i++){
						ArrayList<IMonomer> subgraph = subgraphs.get(i);
						if (subgraph.indexOf(act)>=0)
							result+=productoriaRoot(subgraph,idx );
					}

					values.add(result);			
					// The per-residue sum is reset here, because it is declared outside the loop.
					result=0;
				}

				String newIdx=this.includeWindexID?idx+"_KH"+subGraphLevel:idx;
				//set the new property
				for (int i=0;i<list.size();i++)
					list.get(i).setProperty(newIdx, (double)values.get(i));
						
				list.clear();
				subgraphs.clear();
				values.clear();				
			}			
		}catch(Exception ex){
			//inform this to the log file
			log.writeRemarkLog("The windex process Kier Hall dont be apply in the protein: "+
					prot.getID()+" because the residues lenght is short.");
		}
	}

	/**
	 * Computes the square root of the geometric mean of the absolute values in a subgraph.
	 * @param array the residues of the subgraph
	 * @param idx the property to use
	 * @return the computed value
	 */
	private double productoriaRoot(ArrayList<IMonomer> array, String idx){
		double result=0;
		double value=0;

		boolean anyNonZero=Distances.nonZeros(array, idx);

		if (!anyNonZero)
			return 0;

		for(IMonomer act:array){
			value=(Double)act.getProperty(idx);
			
			if ((value==0) ||
					(value==Environment.missingValue) ||
					(value==Environment.missingValueInt)) continue;

			result+=Math.log(Math.abs(value));
		}

		// The log sum is divided by the full subgraph size, so skipped zero or missing entries
		// still count. For values 4 and 9, exp((ln4+ln9)/2) = 6 and the result is sqrt(6) ≈ 2.449;
		// for values 4 and 0 it is sqrt(2) ≈ 1.414.
		return Math.sqrt(Math.exp(result/array.size()));
	}

	/**
	 * Builds all the contiguous subgraphs of the residues up to the given length.
	 * @param list the residues of the chain
	 * @param level the maximum subgraph length
	 * @return the subgraphs, keyed by consecutive integers
	 */
	private Hashtable<Integer, ArrayList<IMonomer>> getAllSubGraphs(ArrayList<IMonomer> list,int level) throws Exception{

		// The thrown exception is caught in KierHall, which logs a remark. Because that catch
		// wraps the whole strand loop, every strand after this one is skipped. Strands already
		// done keep their new property.
		if (level > list.size())
			throw new Exception();

		Hashtable<Integer, ArrayList<IMonomer>> result = new Hashtable<Integer, ArrayList<IMonomer>>();

		//for first level
		int cap=list.size();
		int to;
		ArrayList<IMonomer> subgraph = new ArrayList<IMonomer>();
		int key=0;

		for (int i=0;i<level;i++){//sublevel
			for (int j=0;j<cap;j++){//one subgraph

				// This builds every contiguous run of length i+1 that fits in the chain. For 4
				// residues at level 2 it gives 4 singles and 3 pairs, under keys 0 to 6.
				if ((to=i+j+1)>cap)
					continue;

				subgraph.addAll(list.subList(j, to ));
				// Keys start at 0 and go up by one, so KierHall can look them up with 0..size()-1.
				result.put(key++, subgraph);
				subgraph = new ArrayList<IMonomer>();
			}
		}

		return result;
	}

	
	/**
	 *
	 * @param prot the protein
	 * @param idx the property to weight
	 */
	public void IvanciucBalaban(BioPolymer prot, String idx)  {
		int capacity=0;
		ArrayList<Double> values = new ArrayList<Double>();	
		writeMessage("Calculating the Ivanciuc-Balaban in the protein "+prot.getID()+" for index "+idx+" ...");		
		Collection<String> strandNames = prot.getStrandNames();
		ArrayList<IMonomer> list = null;
		for(String id:strandNames){
			list = getAllResiduesFromChain(prot.getStrand(id));
			capacity=list.size();
			//compute the value
			for (int i=0;i<capacity;i++){
				values.add(getValueIvanciuc(list,list.get(i),idx));
			}
			
			// This is the factor (n-1)/2. For 5 residues it is 2. Missing values stay missing and
			// are not scaled.
			double IB =(capacity-1.0)/2.0;
			if (text!=null)
				text.setText("Setting the new values...");

			//add the new value for each amino acid
			String newIdx=this.includeWindexID?idx+"_IB":idx;
			for (int i=0;i<capacity;i++){
				list.get(i).
				setProperty(newIdx,values.get(i)==Environment.missingValue?Environment.missingValue:
					IB*values.get(i));
			}
			
			values.clear();
			list.clear();
		}		
	}
	
	/**
	 * Compute the Ivanciuc-Balaban value of a residue
	 * @param list the residues of the chain
	 * @param i target residue
	 * @param idx the property to use
	 * @return the computed value
	 */
	private double getValueIvanciuc(ArrayList<IMonomer> list,IMonomer i,String idx){
		// A one-residue chain returns its raw value. IvanciucBalaban then multiplies it by (1-1)/2
		// = 0.
		if (list.size()==1)
			return (Double)i.getProperty(idx);

		int pos = list.indexOf(i);

		double result = (Double)i.getProperty(idx);
		if ((result==Environment.missingValue)||
				(result==Environment.missingValueInt))
			return Environment.missingValue;

		// The result starts as the missing marker. Residues whose neighbours are missing or past an
		// end of a strand of two or three residues, or which are all zero together with their
		// neighbours, are returned as missing.
		result=Environment.missingValue;

		if (pos>=2 && pos<=list.size()-3){
			//to get this value to residue before this..
			IMonomer b1 = list.get(pos+1);
			IMonomer a1 = list.get(pos-1);
			IMonomer b2 = list.get(pos+2);		
			IMonomer a2 = list.get(pos-2);

			//control for null value in the visualization
			if (((Double)i.getProperty(idx))==0  &&
					(Double)a1.getProperty(idx)==0 &&
					(Double)b1.getProperty(idx)==0 &&
					(Double)a2.getProperty(idx)==0 &&
					(Double)b2.getProperty(idx)==0)
				return result;

			if ((a1!=null && b1!=null && a2!=null && b2!=null )  &&
					((Double)a1.getProperty(idx))!=Environment.missingValue &&
					((Double)b1.getProperty(idx))!=Environment.missingValue &&
					((Double)a2.getProperty(idx))!=Environment.missingValue &&
					((Double)b2.getProperty(idx))!=Environment.missingValue){
				
				// In the interior, each edge term uses the three-residue sums. At the chain ends,
				// SumVertex2 stands in for the side that has no second neighbour.
				result=((1.0/(Math.sqrt(SumVertex3(b1,i,a1,idx))))*
						((1.0/(Math.sqrt(SumVertex3(i,a1,a2,idx)))) +
								(1.0/(Math.sqrt(SumVertex3(i,b1,b2,idx))))));
			}
		}

		if (pos==0 && list.size()>2){
			//the only thing that we can do i this:
			IMonomer b1 = list.get(pos+1);
			IMonomer b2 = list.get(pos+2);

			//control for null value in the visualization
			if ((Double)i.getProperty(idx)==0 &&
					(Double)b1.getProperty(idx)==0)
				return result;	

			if ((b1!=null && b2!=null) &&
					((Double)b1.getProperty(idx))!=Environment.missingValue &&
					((Double)b2.getProperty(idx))!=Environment.missingValue){
				result=(1.0/( Math.sqrt(SumVertex2(b1,i,idx))*
						Math.sqrt(SumVertex3(i,b1,b2,idx))));
			}

		}

		if (pos==1 && list.size()>3){
			IMonomer b1 = list.get(pos+1);
			IMonomer a1 = list.get(pos-1);
			IMonomer b2 = list.get(pos+2);		

			//control for null value in the visualization
			if (((Double)i.getProperty(idx))==0  &&
					(Double)a1.getProperty(idx)==0 &&
					(Double)b1.getProperty(idx)==0)
				return result;

			if ((a1!=null && b1!=null && b2!=null) &&
					((Double)a1.getProperty(idx))!=Environment.missingValue &&
					((Double)b1.getProperty(idx))!=Environment.missingValue &&
					((Double)b2.getProperty(idx))!=Environment.missingValue){
				result=(1.0/Math.sqrt(SumVertex3(b1,i,a1,idx)))*
				((1.0/Math.sqrt(SumVertex2(i,a1,idx))) +
						(1.0/(Math.sqrt(SumVertex3(i,b1,b2,idx)))));
			}
		}

		if (pos==list.size()-2 && pos>=2){
			//to get this value to residue before this..
			IMonomer b1 = list.get(pos+1);
			IMonomer a1 = list.get(pos-1);
			IMonomer a2 = list.get(pos-2);		

			//control for null value in the visualization
			if (((Double)i.getProperty(idx))==0  &&
					(Double)a1.getProperty(idx)==0 &&
					(Double)b1.getProperty(idx)==0)
				return result;

			if ((a1!=null && b1!=null && a2!=null) &&
					((Double)a1.getProperty(idx))!=Environment.missingValue &&
					((Double)b1.getProperty(idx))!=Environment.missingValue &&
					((Double)a2.getProperty(idx))!=Environment.missingValue){
				result=(1.0/Math.sqrt(SumVertex3(b1,i,a1,idx)))*
				((1.0/Math.sqrt(SumVertex3(i,a1,a2,idx))) +
						(1.0/(Math.sqrt(SumVertex2(i,b1,idx)))));
			}
		}

		if (pos==list.size()-1 && pos>=2){
			//to get this value to residue before this..
			IMonomer a1 = list.get(pos-1);
			IMonomer a2 = list.get(pos-2);		

			//control for null value in the visualization
			if (((Double)i.getProperty(idx))==0  &&
					(Double)a1.getProperty(idx)==0)
				return result;

			if ((a1!=null & a2!=null) &&
					((Double)a1.getProperty(idx))!=Environment.missingValue &&
					((Double)a2.getProperty(idx))!=Environment.missingValue){
				result=1.0/Math.sqrt(SumVertex2(i,a1,idx))/
				Math.sqrt(SumVertex3(i,a1,a2,idx));
			}
		}

		return result;
	}

	/**
	 * Sum of the absolute property values of three residues.
	 * @param i
	 * @param a
	 * @param b
	 * @return the sum, or 1 when it is zero
	 */
	private double SumVertex3(IMonomer i,IMonomer a, IMonomer b, String idx){
		//we have to control for a zero division
		double result=Math.abs((Double) i.getProperty(idx)) +
				Math.abs((Double)a.getProperty(idx)) +
				Math.abs((Double)b.getProperty(idx)); 

		// A zero sum becomes 1 so the callers' 1/sqrt(...) never divides by zero.
		return result==0.0? 1.0:result;
	}

	/**
	 * Sum of the absolute property values of two residues.
	 * @param i
	 * @param a
	 * @return the sum, or 1 when it is zero
	 */
	private double SumVertex2(IMonomer i,IMonomer a, String idx){
		//we have to control for a zero division
		double result=Math.abs((Double) i.getProperty(idx)) +
		Math.abs((Double)a.getProperty(idx));

		// Same zero guard as SumVertex3.
		return result==0.0? 1.0:result;
	}

	/**
	 * @param prot the protein
	 * @param idx the property to weight
	 */
	public void ElectroTopologicalState(BioPolymer prot, String idx) {
		ArrayList<IMonomer> list = null;
		ArrayList<Double> values = new ArrayList<Double>();
		double Ii = 0, DIi = 0, Ij=0;

		writeMessage("Calculating the ElectroTopological State in the protein "+prot.getID()+" for index "+idx+" ...");

		Collection<String> strandNames = prot.getStrandNames();
		for(String c:strandNames){
			list = getAllResiduesFromChain(prot.getStrand(c));

			//set to the new property the value ("Ii + DIi)
			for (IMonomer i:list){				
				// Missing input stays missing in the output, and no sum is made for it.
				if ((Ii = (Double)i.getProperty(idx))==Environment.missingValue ||
						(Ii == Environment.missingValueInt)){
					values.add(Environment.missingValue);
					continue;
				}	
				
				for (IMonomer j:list){
					// Non-Double values are read by parsing their text as an Integer. Text that is
					// not an integer throws NumberFormatException.
					if(j.getProperty(idx)instanceof Double)
						Ij=(Double) j.getProperty(idx);
					else
						Ij=new Integer(""+ j.getProperty(idx)).intValue();

					if (i.equals(j) || Ij==Environment.missingValue) 
						continue;

					int tdist=ResidueUtility.topologicalDistance(i, j, prot instanceof PDBPolymer);

					if (tdist!=-1){						
						// Each reachable residue adds (Ii-Ij)/(d+1)^2. For Ii=2, Ij=1 and distance
						// d=1, this adds 0.25. Residues at distance -1 contribute nothing.
						DIi+=(Ii-Ij)/((tdist+1)*(tdist+1));						
					}
				}

				//compute Ii + DIi
				values.add((Ii+DIi));
				// DIi is reset for each residue, because it is declared outside the loop.
				DIi = 0;
			}

			String newIdx=this.includeWindexID?idx+"_ES":idx;			
			
			//set the new property
			for (int i=0;i<list.size();i++){
				list.get(i).setProperty(newIdx, values.get(i));
			}
			
			values = new ArrayList<Double>();
			list.clear();
		}		
	}		
}
