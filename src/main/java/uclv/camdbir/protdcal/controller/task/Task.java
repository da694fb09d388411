/*
 * Holds the settings of one descriptor-calculation run and drives it. loadProjectConfiguration
 * parses a project file of key/value line pairs. It fills the parameter object, the input file
 * list and the selections of indices, weights, groups, invariants, functions, CDK descriptors and
 * user-defined properties, each checked against name lists read from classpath .cfg files.
 * Selections are stored as positions into those name lists, and headerIndices keeps the output
 * column labels in acceptance order. execute counts the proteins, opens <projectName>_Prot.txt in
 * the output directory and passes this task, the data files and an OutputWriter to a Worker;
 * joinData merges partial result files and restore clears the selections for another project.
 */
package uclv.camdbir.protdcal.controller.task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.openscience.cdk.BioPolymer;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.controller.worker.Worker;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.Group;
import uclv.camdbir.protdcal.descriptor.groups.usergroups.SetGroup;
import uclv.camdbir.protdcal.descriptor.indices.IndicesParameters;
import uclv.camdbir.protdcal.descriptor.indices.PropertyIndex;
import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.io.input.FASTAReader;
import uclv.camdbir.protdcal.io.output.OutputWriter;
import uclv.camdbir.protdcal.properties.LoadProperties;
import uclv.camdbir.protdcal.tool.Tools;
import uclv.camdbir.protdcal.tool.filefilter.DirectoryFASTAFilter;
import uclv.camdbir.protdcal.tool.filefilter.DirectoryPDBFilter;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

public class Task {
	/**
	 * Positions into userPropertiesList of the user-defined property indices chosen under the
	 * "user-defined:" key.
	 */
	protected ArrayList<Integer> indices2dPositions;
	/**
	 * Positions into funNames of the selected functions.
	 */
	protected ArrayList<Integer> functions;
	/**
	 * Positions into indexNames of the accepted indices, in the order the project lists them.
	 */
	protected ArrayList<Integer> index;
	/**
	 * Positions into invNames of the selected procedural invariants.
	 */
	protected ArrayList<Integer> invariant;
	/**
	 * Names of the selected groups, either built-in names from group.cfg or names of entries in
	 * userGroupList.
	 */
	protected ArrayList<String> group;
	protected ArrayList<Group> userGroupList;
	/**
	 * Maps each weighted index name, taken from the indices.cfg lines that start with "w", to the
	 * weight names chosen for it.
	 */
	protected Hashtable<String, ArrayList<String>> weightIDX;
	/**
	 * Output column labels in selection order: plain index names, "index(weight)" pairs, CDK
	 * descriptor names and user property names.
	 */
	protected ArrayList<String> headerIndices;
	protected ArrayList<String> indexNames;
	protected ArrayList<String> groupNames;
	protected ArrayList<String> invNames;
	protected ArrayList<String> funNames;
	protected ArrayList<String> idx2dNames;
	/**
	 * Filled once per initializeData by createIndefinitionCombinations.
	 */
	protected ArrayList<String> undefined;
	protected ArrayList<PropertyIndex> userPropertiesList;
	protected ArrayList<String> datasetNames;
	protected IndicesParameters parameters;
	protected FileLogTool log;
	protected CDKProperties cdk = null;
	protected boolean exception;
	protected boolean includeProjectName;
	protected LoadProperties aminoAcidProperties;
	protected boolean pdb, fasta;
	/**
	 * Declared without a type argument; initializeData assigns an ArrayList of Worker.
	 */
	protected ArrayList workerList;
	protected String projectName;
	protected File out;
	/**
	 * Input files: PDB files or FASTA files, picked from the project directory by
	 * loadProjectConfiguration.
	 */
	protected ArrayList<File> data;
	/**
	 * Set to false by initializeData; only the setter changes it in this class.
	 */
	protected boolean isProjectMode;
	/*Order the dataset names*/
	protected boolean sortDatasetNames;
	
	private int inva;
	public static String[] proceduralInvIDs = {"N1", "N2", "N3", "Ar", "P2", "P3", "M", "G", "V", "CV", "Q3", "S", "RA",
			"MN", "K", "Q1", "MX", "DE", "Q2", "I50", "SI", "MI", "TI"};

	public Task() {
		initializeData();
	}
	
	/**
	 * The parameters are assigned before initializeData so that the supplied object is kept and
	 * handed to the CDKProperties built there, rather than a default one.
	 */
	public Task(boolean format, FileLogTool log, File outdir, IndicesParameters param){
		this.pdb = format;
		this.log = log;
		out = outdir;
		parameters = param;
		initializeData();
	}

	/**
	 * Constructor to perform a new task for the client or library execution
	 * 
	 * @param pdb
	 *            indicate the file type, if it's true means that the files are of the PDB type, if the param is false means that the files are FASTA files
	 * @param out
	 *            directory where the results will be written to
	 * @param log
	 *            File Log for the task
	 */
	public Task(boolean pdb, File out, FileLogTool log) throws IOException {
		this.pdb = pdb;
		this.log = log;
		this.out = out;
		initializeData();
	}

	/**
	 * Fill the variables with the initial data
	 */
	protected void initializeData() {
		// The collections are created before the name loaders run, because fillIndicesNames adds
		// one key to weightIDX for every weighted index name.
		undefined = new ArrayList<String>();
		group = new ArrayList<String>();
		headerIndices = new ArrayList<String>();
		index = new ArrayList<Integer>();
		functions = new ArrayList<Integer>();
		invariant = new ArrayList<Integer>();
		indices2dPositions = new ArrayList<Integer>();
		userPropertiesList = new ArrayList<PropertyIndex>();
		userGroupList = new ArrayList<Group>();
		weightIDX = new Hashtable<String, ArrayList<String>>();
		workerList = new ArrayList<Worker>();
		data = new ArrayList<File>();
		datasetNames = new ArrayList<String>();

		aminoAcidProperties = new LoadProperties();
		aminoAcidProperties.loadHashTable();
		exception = false;
		isProjectMode = false;
		sortDatasetNames = false;
		fillIndicesNames();
		fillGroupNames();
		fillInvarantsNames();
		fillFunctionsNames();
		// A default IndicesParameters is created only when no constructor supplied one, and it
		// must exist before CDKProperties is built from it.
		if(parameters==null)
			parameters = new IndicesParameters();
		if(cdk==null)
			cdk = new CDKProperties(parameters, log);
		createIndefinitionCombinations();
		Tools.fillUserGroup(userGroupList, log);
	}
	
	/**
	 * Fills datasetNames and returns how many proteins the input holds. For PDB input each file
	 * counts as one protein named by its file name; for FASTA input each sequence in every file
	 * counts and is named by its ID. When a FASTA file cannot be read, the count is set to the
	 * number of files. Entries are appended to datasetNames, which is not cleared first.
	 */
	protected int getProteinCount() {
		int protCant = 0;
		if (pdb) {
			for (File file : data) {
				datasetNames.add(file.getName());
			}
			protCant=data.size();
			
		} else {

			FASTAReader freader = new FASTAReader(log, null,parameters);
			freader.setText(null);

			for (int f = 0; f < data.size(); f++) {
				try {
					for (BioPolymer bioPolymer : freader.createMultiSequences(data.get(f))) {
						datasetNames.add(bioPolymer.getID());
						protCant++;
					}
				} catch (IOException ex) {
					log.writeErrorLog("Error in the percent bar count!!!!");
					// Replaces whatever sequence count was reached with the plain file count.
					protCant=data.size();
				}
			}
		}

		return protCant;
	}

	/**
	 * Needs projectName to contain a dot: everything from the last dot on is dropped, so
	 * "demo.prot" gives the output file demo_Prot.txt. A null name or one without a dot throws,
	 * and the catch below only prints the stack trace.
	 */
	public void execute() {
		try {
			projectName = projectName.substring(0, projectName.lastIndexOf("."));

			// The return value is not used; the call matters because it fills datasetNames, whose
			// size is printed next.
			getProteinCount();
			System.out.println(datasetNames.size() + " proteins will be processed....");
				Worker wk = new Worker(this, aminoAcidProperties);
				// The output file is written directly inside the out directory, and the writer is
				// handed to the Worker through an OutputWriter.
				BufferedWriter bw = new BufferedWriter(new FileWriter(new File(out + "/" + projectName + "_Prot.txt")));
				wk.setWriter(new OutputWriter(null, bw, this, log, null));
				wk.setData(data);
				wk.run2();
			
				System.gc();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	} 

	/**
	 * Merges several result files into out/<projectName>_Prot.txt. The first line of each input is
	 * read and dropped as a header, and only the last file's first line is written to the output.
	 * After that, every non-empty line of each file follows in array order. With two files, each
	 * holding header H and rows r1 and r2, the output is H, then both rows of the first file, then
	 * both rows of the second. With an empty array, the output starts with an empty line.
	 */
	public void joinData(File[] list) throws Exception {
		File finalOutput = new File(out, projectName + "_Prot.txt");
		ArrayList<BufferedReader> blist = new ArrayList<BufferedReader>();
		BufferedWriter bw = new BufferedWriter(new FileWriter(finalOutput));

		String line = "";

		// All readers are opened and advanced past their first line before any body line is
		// copied, so the second loop starts each file at its first data row.
		for (int i = 0; i < list.length; i++) {
			blist.add(new BufferedReader(new FileReader(list[i])));
			line = blist.get(i).readLine();
		}
		bw.write(line);
		bw.newLine();

		for (int i = 0; i < blist.size(); i++) {
			BufferedReader buf = blist.get(i);
			line = buf.readLine();
			while (line != null) {
				if (!line.isEmpty()) {
					bw.write(line);
					bw.newLine();
				}
				line = buf.readLine();
			}
			buf.close();
		}
		bw.close();
	}

	/**
	 * Deletes only the direct children of the directory and then the directory itself. File.delete
	 * returns false for a non-empty subdirectory, and in that case the parent delete fails as
	 * well; the results are not checked. listFiles returns null when the path is not a directory.
	 */
	public void removeFiles(File list) {
		File[] listFiles = list.listFiles();
		for (File listFile : listFiles) {
			listFile.delete();
		}
		list.delete();
	}

	/**
	 * Load the configuration parameters for the project
	 * 
	 * @param file
	 *            ProtDCalLite project File
	 * @return if true means that the file have been loaded correctly
	 */
	public boolean loadProjectConfiguration(File file) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		BufferedReader br;
		// Counts the lines consumed so far, so an IOException message can point to where reading
		// stopped.
		int line = 0;
		String[] temp;
		projectName = file.getName();
		String idx = null;
		String key = null;
		String value = null;

		// The name lists are reloaded only when missing or empty. idx2dNames is not loaded by
		// initializeData, so this is where it first gets filled.
		if (indexNames == null || indexNames.isEmpty())
			fillIndicesNames();
		if (idx2dNames == null || idx2dNames.isEmpty())
			fill2dIndicesNames();
		if (groupNames == null || groupNames.isEmpty())
			fillGroupNames();
		if (invNames == null || invNames.isEmpty())
			fillInvarantsNames();
		if (funNames == null || funNames.isEmpty())
			fillFunctionsNames();

		try {
			br = new BufferedReader(new FileReader(file));

			// Reads at least one pair even from an empty file. A missing value line makes readLine
			// return null, so trim throws, and the NullPointerException handler reports a format
			// error.
			do {
				key = br.readLine().trim();
				value = br.readLine().trim();
				map.put(key, value);
				line += 2;
			} while (br.ready());
			br.close();

			temp = null;
			Set<String> keySet = map.keySet();
			Iterator<String> it = keySet.iterator();
			key = "";

			// Hashtable iteration order is unspecified, so when several keys start with
			// "parameter" there is no defined rule for which one is used.
			while (it.hasNext()) {
				key = it.next();

				if (key.startsWith("parameter"))
					break;
			}
			// The value must hold at least eight comma-separated numbers in this order: T_cont,
			// S_cont, percent area, dHSG, N, intervals, K, subgraph number. Fewer fields cause an
			// ArrayIndexOutOfBoundsException, which the final generic handler reports as an
			// invalid parameter value.
			temp = map.get(key).split(",");

			parameters.setT_cont(Double.parseDouble(temp[0]));

			parameters.setS_cont(Double.parseDouble(temp[1]));

			parameters.setPercentArea(Double.parseDouble(temp[2]));

			parameters.setdHSG(Double.parseDouble(temp[3]));

			parameters.setN(Double.parseDouble(temp[4]));

			parameters.setIntervals(Integer.parseInt(temp[5]));

			parameters.setK(Integer.parseInt(temp[6]));

			parameters.setSubgraphNumber(Integer.parseInt(temp[7]));
			
			it = keySet.iterator();

			while (it.hasNext()) {
				key = it.next();

				if (key.startsWith("option"))
					break;
			}
			// Option fields are: digits (-1 allowed), geometric mean option, harmonic mean option,
			// W index ID, input format, output order. For example, "3,1,0,2,pdb,true" sets 3
			// digits, options 1 and 0, index ID 2, PDB input and output ordering on.
			temp = map.get(key).split(",");
			if(temp[0].equals("-1"))
				parameters.setCifras(-1);
			else		
				parameters.setCifras(Integer.parseInt(temp[0]));
			parameters.setGeometricMeanOption(Integer.parseInt(temp[1]));

			parameters.setArmonicMeanOption(Integer.parseInt(temp[2]));

			parameters.setWindexID(Integer.parseInt(temp[3]));

			parameters.setOutputOrder(temp[5].equals("true"));

			// Any format text other than "pdb" selects FASTA input. This flag also decides which
			// index and group names are accepted later in this method.
			pdb = temp[4].equals("pdb");
			// A missing "directory:" key gives a null path, and new File(null) throws a
			// NullPointerException, which is reported as a format error.
			File dir = new File(map.get("directory:"));
			File[] arr = null;
			if (pdb) {
				arr = dir.listFiles(new DirectoryPDBFilter());
			} else {
				arr = dir.listFiles(new DirectoryFASTAFilter());
			}
			// listFiles returns null when the path is missing or is not a directory. The
			// FileNotFoundException handler below logs the path and refuses the project.
			if(arr==null)
				throw new FileNotFoundException();
			data.addAll(Arrays.asList(arr));
			if (map.containsKey("indices:")) {
				idx = map.get("indices:");
				int pos;
				// Each listed index is checked in order. A name absent from indices.cfg is logged.
				// A CDK descriptor name is refused with a remark, because those belong under the
				// "cdk:" key. For sequence input the name must also appear in 2dIndex.cfg.
				temp = (idx.endsWith(","))?idx.substring(0, idx.length()).split(","):idx.split(",");
				for (String str : temp) {
					str = str.trim();
					pos = indexNames.indexOf(str);
					if (pos < 0) {
						log.writeErrorLog(" the index " + str + " is not defined in this ProtDCal version");						
					}
					else if(cdk.getDescriptorNames().indexOf(str)>=0)
					{
						log.writeRemarkLog("The index " + str + " is a CDK index, you must configure the cdk tag in the project "+file.getName());
					}
						
					else if(!pdb && idx2dNames.indexOf(str)<0)
					{
						log.writeErrorLog(" the index " + str + " is not defined for sequences.");
					}
					else {
						index.add(pos);
						// A weighted index adds no header of its own. Its columns come from the
						// "<name>:" weight list, one "name(weight)" label per accepted weight. For
						// example, "wSp" reads the "wSp:" entry and goes through config("wsp"),
						// which returns 1.
						if (str.startsWith("w")) {
							String weights = map.get(str + ":");
							if (weights != null && !weights.isEmpty())
								fillConfiguration(weights, config(str.toLowerCase()));
							else
								log.writeErrorLog("There are not weights defined for index: " + str);
						} else
							headerIndices.add(str);
					}
				}
			}
			if (map.containsKey("functions:"))
				fillConfiguration(map.get("functions:"), config("functions:"));
			// A fresh CDKProperties with an empty index list is built before the "cdk:" entries
			// are parsed, so case 21 of fillConfiguration starts from a clean selection. The index
			// check above still used the CDK descriptor names of the previous instance.
			if (map.containsKey("cdk:")) {
				cdk = new CDKProperties(parameters, log);
				cdk.setIndices(new ArrayList<Integer>());
				fillConfiguration(map.get("cdk:"), config("cdk:"));
			}
			if (map.containsKey("user-defined:")) {
				// Reset so that case 22 records only the positions listed by this project.
				indices2dPositions = new ArrayList<Integer>();
				fillConfiguration(map.get("user-defined:"), config("user-defined:"));
			}
			if (map.containsKey("groups:")) {
				fillConfiguration(map.get("groups:"), config("groups:"));
			}
			if (map.containsKey("invariants:")) {
				fillConfiguration(map.get("invariants:"), config("invariants:"));
			}
			// The project is rejected when it selects no index of any kind, no group or no
			// invariant.
			boolean noIndex = (index.isEmpty() && functions.isEmpty() && cdk.getIndices().isEmpty() && indices2dPositions.isEmpty());
			if (arr==null || noIndex || group.isEmpty() || invariant.isEmpty()) {
				System.out.println("The dataset defined for project " + file.getName() + " are wrong.");
				return false;
			}
			System.out.println("The project " + file.getName() + " has been loaded correctly!!!!");
			return true;
		} catch (FileNotFoundException notFoundEx) {
			log.writeErrorLog("Invalid path for input files in the project: "+projectName);
			return false;
		} catch (IOException ioEx) {
			log.writeErrorLog("Error reading the project " + file.getName() + " in the line " + line);
			return false;
		}catch (NullPointerException nullEx) {
			log.writeErrorLog("Format error in the project " + file.getName());
			return false;
		}catch (NumberFormatException numberEx) {
			log.writeErrorLog("Invalid parameter value in the project "+ file.getName());
			return false;
		} catch (Exception ex) {
			log.writeErrorLog("Invalid parameter value in the project "+ file.getName());
			return false;
		}
	}
	
	

	/**
	 * Empties the index, function, invariant, header and group selections and resets the
	 * parameters to their defaults. Each weight list is replaced by an empty one, but the keys
	 * stay, so the weightIDX.get calls in fillConfiguration still find them. data, datasetNames,
	 * indices2dPositions and the CDK index list keep their contents.
	 */
	public void restore() {
		this.index = new ArrayList<Integer>();
		this.functions = new ArrayList<Integer>();
		this.invariant = new ArrayList<Integer>();
		this.headerIndices = new ArrayList<String>();
		this.group = new ArrayList<String>();
		parameters.resetDefaultConfig();
		for (String key : weightIDX.keySet()) {
			weightIDX.put(key, new ArrayList<String>());
		}
	}

	/**
	 * Splits a comma-separated value and handles each token according to the case number that
	 * config gives for the entry's key. Accepted tokens go into the matching selection list and,
	 * where they produce a column, into headerIndices. Rejected tokens are logged and skipped, so
	 * one bad name does not drop the rest. Case 23, or any number without a case, ignores every
	 * token.
	 */
	private void fillConfiguration(String value, int c) {
		int pos;		
		String temp[] = (value.endsWith(","))?value.substring(0, value.length()).split(","):value.split(",");

		for (int i = 0; i < temp.length; i++) {
			String weight = temp[i].trim();
			switch (c) {
			case 0:
				// Case 0 records the position in indexNames. Only non-weighted names become
				// headers, with the character Δ replaced by D in the label.
				pos = indexNames.indexOf(temp[i]);
				if (pos >= 0) {
					index.add(pos);
					if (!temp[i].startsWith("w")) {
						headerIndices.add(temp[i].replace('Δ', 'D'));						
					}
				}else
					log.writeErrorLog("the index " + temp[i] + " is not defined in this ProtDCal version");
				break;
			// Cases 1 to 16 and 20 share one rule. A weight is accepted when
			// WeightsFunctions.isWeightIDX returns a value of zero or more, or when the name is a
			// CDK descriptor. The trimmed weight is then appended to that index's list in
			// weightIDX and a label such as wSp(X) is added. Each case needs its key in weightIDX,
			// which only exists if indices.cfg has that line.
			case 1:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i]))
				{
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wSp");
					break;
				}
				weightIDX.get("wSp").add(weight);
				headerIndices.add("wSp(" + weight + ")");
				break;
			case 2:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wNc");
					break;
				}
				weightIDX.get("wNc").add(weight);
				headerIndices.add("wNc(" + weight + ")");
				break;
			case 3:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wCO");
					break;
				}
				weightIDX.get("wCO").add(weight);
				headerIndices.add("wCO(" + weight + ")");
				break;
			case 4:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wCTP");
					break;
				}
				weightIDX.get("wCTP").add(weight);
				headerIndices.add("wCTP(" + weight + ")");
				break;
			case 5:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wFLC");
					break;
				}
				weightIDX.get("wFLC").add(weight);
				headerIndices.add("wFLC(" + weight + ")");
				break;
			case 6:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wLCO");
					break;
				}
				weightIDX.get("wLCO").add(weight);
				headerIndices.add("wLCO(" + weight + ")");
				break;
			case 7:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wR2");
					break;
				}
				weightIDX.get("wR2").add(weight);
				headerIndices.add("wR2(" + weight + ")");
				break;
			case 8:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wNLC");
					break;
				}
				weightIDX.get("wNLC").add(weight);
				headerIndices.add("wNLC(" + weight + ")");
				break;
			case 9:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wRWCO");
					break;
				}
				weightIDX.get("wRWCO").add(weight);
				headerIndices.add("wRWCO(" + weight + ")");
				break;
			case 10:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wCLQ");
					break;
				}
				weightIDX.get("wCLQ").add(weight);
				headerIndices.add("wCLQ(" + weight + ")");
				// The error text spells the index as wPhi_H, while the weightIDX key and the
				// column label use wPhiH; the same pattern applies to the five cases that follow.
				break;
			case 11:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wPhi_H");
					break;
				}
				weightIDX.get("wPhiH").add(weight);
				headerIndices.add("wPhiH(" + weight + ")");
				break;
			case 12:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wPhi_S");
					break;
				}
				weightIDX.get("wPhiS").add(weight);
				headerIndices.add("wPhiS(" + weight + ")");
				break;
			case 13:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wPhi_I");
					break;
				}
				weightIDX.get("wPhiI").add(weight);
				headerIndices.add("wPhiI(" + weight + ")");
				break;
			case 14:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wPsi_H");
					break;
				}
				weightIDX.get("wPsiH").add(weight);
				headerIndices.add("wPsiH(" + weight + ")");
				break;
			case 15:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wPsi_S");
					break;
				}
				weightIDX.get("wPsiS").add(weight);
				headerIndices.add("wPsiS(" + weight + ")");
				break;
			case 16:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wPsi_I");
					break;
				}
				weightIDX.get("wPsiI").add(weight);
				headerIndices.add("wPsiI(" + weight + ")");
				break;
			case 17:
				// Built-in names come from group.cfg. The structure-based groups HEX, SHT, TRN,
				// RCL, INT and SUP are refused unless the input is PDB.
				pos = groupNames.indexOf(temp[i]);
				if (pos >= 0) {	
					if (!pdb && (temp[i].equals("HEX") || temp[i].equals("SHT") || temp[i].equals("TRN")|| temp[i].equals("RCL") || temp[i].equals("INT") || temp[i].equals("SUP"))){
						log.writeErrorLog("The group <"+temp[i] +  "> is not defined for sequences.");
					}						
					else 
						group.add(temp[i]);
				}else{
					// unknown stays true only when no user group has this name. A matched group,
					// whether added or refused, clears it, so only unknown names get the "not
					// valid" message. A SetGroup holding a structure-only subgroup is refused for
					// sequence input.
					boolean unknown=true;
					for(Group grp : userGroupList){
						if(grp.getName().equals(temp[i])){
							if(grp instanceof SetGroup){
								ArrayList<String> slist = ((SetGroup)grp).getList();
								if (!pdb && (slist.contains("HEX") || slist.contains("SHT") || slist.contains("TRN")|| slist.contains("RCL") || slist.contains("INT") || slist.contains("SUP"))){
									log.writeErrorLog("The group <"+temp[i] +  "> is not defined for sequences, because contains subgroup for protein structures.");
									unknown=false;
									break;
								}
							}
							group.add(temp[i]);
							unknown=false;
							break;
						}
					}
					if(unknown){
						log.writeErrorLog(" the group "+temp[i] +" is not valid");
					}
				}
					break;
			// Stores the invariant's position in invariants.cfg; unknown names are only logged.
			case 18:
				if(invNames.indexOf(temp[i])>=0)
				{
					invariant.add(invNames.indexOf(temp[i]));
				}else{
					log.writeErrorLog(" the procedural invariant "+temp[i]+" is not valid");
				}
				break;
			// Stores the function's position in functions.cfg; unknown names are only logged.
			case 19:
				if(funNames.indexOf(temp[i])>=0)
				{
					functions.add(funNames.indexOf(temp[i]));
				}else{
					log.writeErrorLog(" the function "+temp[i]+" is not valid");
				}
				break;
			case 20:
				if(WeightsFunctions.isWeightIDX(temp[i])<0 && !cdk.getDescriptorNames().contains(temp[i])){
					log.writeErrorLog(" the weight "+temp[i]+" is not valid for index wDHBd");
					break;
				}
				weightIDX.get("wDHBd").add(weight);
				headerIndices.add("wDHBd(" + weight + ")");
				break;
			// Stores the descriptor's position in the CDK descriptor name list into the CDK
			// object's own index list, and adds the descriptor name as a column label.
			case 21:
				if (cdk.getDescriptorNames().indexOf(temp[i]) >= 0) {
					pos = cdk.getDescriptorNames().indexOf(temp[i]);
					cdk.getIndices().add(pos);
					headerIndices.add(temp[i]);
				}else{
					log.writeErrorLog(" the TAE index "+temp[i]+" is not valid");
				}
				break;
			// Stores the position in userPropertiesList of the first property with this exact
			// name. With an empty list, missing stays true and the name is logged as undefined.
			case 22: 
				boolean missing=true;
				for (int j=0; j<userPropertiesList.size(); j++) {
					PropertyIndex prop =userPropertiesList.get(j);
					if (prop.getName().equals(temp[i])) {
						indices2dPositions.add(j);
						headerIndices.add(temp[i]);
						missing=false;
						break;
					}else{
						missing=true;
					}
				}
				if(missing){
					log.writeErrorLog(" the property index "+temp[i]+" is not defined for this ProtDCal version");
				}
				break;
			}			
		}
	}

	/**
	 * Maps an entry key to its case number in fillConfiguration. The weighted index names must
	 * match exactly, ignoring case, while "ind", "gro", "inv", "fun", "wdh", "cdk" and "user" are
	 * prefix tests. For example, "groups:" gives 17, "user-defined:" gives 22, "wphis" gives 12,
	 * and any other text gives 23. The "wdh" prefix is tested only after the exact weight names,
	 * so "wdhbd" reaches it and maps to 20.
	 */
	private int config(String s) {
		return s.startsWith("ind") ? 0
				: s.equalsIgnoreCase("wsp") ? 1
						: s.equalsIgnoreCase("wnc") ? 2
								: s.equalsIgnoreCase("wco") ? 3
										: s.equalsIgnoreCase("wctp") ? 4
												: s.equalsIgnoreCase("wflc") ? 5
														: s.equalsIgnoreCase("wlco") ? 6
																: s.equalsIgnoreCase("wr2") ? 7
																		: s.equalsIgnoreCase("wnlc") ? 8
																				: s.equalsIgnoreCase("wrwco") ? 9
																						: s.equalsIgnoreCase("wclq") ? 10
																								: s.equalsIgnoreCase("wphih") ? 11
																										: s.equalsIgnoreCase("wphis") ? 12
																												: s.equalsIgnoreCase("wphii") ? 13
																														: s.equalsIgnoreCase("wpsih") ? 14
																																: s.equalsIgnoreCase("wpsis") ? 15
																																		: s.equalsIgnoreCase("wpsii") ? 16
																																				: s.startsWith("gro") ? 17
																																						: s.startsWith("inv") ? 18
																																								: s.startsWith("fun") ? 19
																																										: s.startsWith("wdh") ? 20
																																												: s.startsWith("cdk") ? 21
																																														: s.startsWith("user") ? 22 : 23;
	}

	/**
	 * Appends a fixed list of 37 names to undefined. The list is not cleared first, so a second
	 * call adds duplicates.
	 */
	protected void createIndefinitionCombinations() {
		undefined.add("wSpINT");
		undefined.add("W(F)INT");
		undefined.add("DGwINT");
		undefined.add("DGwUFR");
		undefined.add("DGwPRO");
		undefined.add("DGwILE");
		undefined.add("DGwALA");
		undefined.add("DGwVAL");
		undefined.add("DGwLEU");
		undefined.add("DGwPHE");
		undefined.add("DGwMET");
		undefined.add("DGwGLY");
		undefined.add("DGwCYS");
		undefined.add("DGwALR");
		undefined.add("Gw(F)INT");
		undefined.add("Gw(F)UFR");
		undefined.add("Gw(F)PRO");
		undefined.add("Gw(F)ILE");
		undefined.add("Gw(F)ALA");
		undefined.add("Gw(F)VAL");
		undefined.add("Gw(F)LEU");
		undefined.add("Gw(F)PHE");
		undefined.add("Gw(F)MET");
		undefined.add("Gw(F)GLY");
		undefined.add("Gw(F)CYS");
		undefined.add("Gw(F)ALR");
		undefined.add("Gw(U)ILE");
		undefined.add("Gw(U)ALA");
		undefined.add("Gw(U)VAL");
		undefined.add("Gw(U)LEU");
		undefined.add("Gw(U)PHE");
		undefined.add("Gw(U)MET");
		undefined.add("Gw(U)GLY");
		undefined.add("Gw(U)CYS");
		undefined.add("Gw(U)ALR");
		undefined.add("Gw(U)PRO");
		undefined.add("Gw(U)UFR");
	}

	/**
	 * Load the indices names from the file indices.cfg
	 */
	protected void fillIndicesNames() {
		// Each line of the classpath resource becomes one name, and its line position is the
		// number stored in the index list. If the resource is missing, the error is logged and
		// indexNames keeps its previous value, which is null on first use.
		String filename = Environment.cfgFilePath + "indices.cfg";
		InputStream ins = getClass().getClassLoader().getResourceAsStream(filename);

		String idx = "";

		if (ins == null) {
			log.writeErrorLog("Indices names configuration file could not be load");
			return;
		}

		indexNames = new ArrayList<String>();
		try {
			BufferedReader breader = new BufferedReader(new InputStreamReader(ins));

			while (idx != null) {
				idx = breader.readLine();
				if (idx != null) {
					indexNames.add(idx);
					// Every weighted name gets a fresh empty list. put replaces an existing list,
					// so reloading after weights were chosen discards them.
					if (idx.startsWith("w"))
						weightIDX.put(idx, new ArrayList<String>());
				}
			}
			breader.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.out.println("Error reading the indices names file");
		}
	}
	
	/**
	 * Load the groups names from the file group.cfg
	 */
	protected void fillGroupNames() {
		// Same scheme as fillIndicesNames: one group name per line, with the list left unchanged
		// when the resource cannot be found.
		String filename = Environment.cfgFilePath + "group.cfg";
		InputStream ins = getClass().getClassLoader().getResourceAsStream(filename);

		String grp = "";

		if (ins == null) {
			log.writeErrorLog("Group names configuration file could not be load");
			return;
		}

		groupNames = new ArrayList<String>();
		try {
			BufferedReader breader = new BufferedReader(new InputStreamReader(ins));

			while (grp != null) {
				grp = breader.readLine();
				if (grp != null)
					groupNames.add(grp);
			}
			breader.close();
		} catch (IOException ioe) {
			System.out.println("Error reading the group names file");
		}
	}
	/**
	 * Load the invariants names from the file invariants.cfg
	 */
	protected void fillInvarantsNames() {
		// Line positions in invariants.cfg are the numbers stored in invariant.
		String filename = Environment.cfgFilePath + "invariants.cfg";
		InputStream ins = getClass().getClassLoader().getResourceAsStream(filename);

		String inv = "";

		if (ins == null) {
			log.writeErrorLog("Indices names configuration file could not be load");
			return;
		}

		invNames = new ArrayList<String>();
		try {
			BufferedReader breader = new BufferedReader(new InputStreamReader(ins));

			while (inv != null) {
				inv = breader.readLine();
				if (inv != null)
					invNames.add(inv);
			}
			breader.close();
		} catch (IOException ioe) {
			System.out.println("Error reading the procedural invariants names file");
		}
	}
	/**
	 * Load the functions names from the file functions.cfg
	 */
	protected void fillFunctionsNames() {
		// Line positions in functions.cfg are the numbers stored in functions.
		String filename = Environment.cfgFilePath + "functions.cfg";
		InputStream ins = getClass().getClassLoader().getResourceAsStream(filename);

		String fun = "";

		if (ins == null) {
			log.writeErrorLog("Indices names configuration file could not be load");
			return;
		}

		funNames = new ArrayList<String>();
		try {
			BufferedReader breader = new BufferedReader(new InputStreamReader(ins));

			while (fun != null) {
				fun = breader.readLine();
				if (fun != null)
					funNames.add(fun);
			}
			breader.close();
		} catch (IOException ioe) {
			System.out.println("Error reading the functions names file");
		}
	}
	
	/**
	 * Load the 2D Indices names from the file 2dIndex.cfg
	 */
	protected void fill2dIndicesNames() {
		// Called only from loadProjectConfiguration. For sequence input, an index from indices.cfg
		// must also appear here before it is accepted.
		String filename = Environment.cfgFilePath + "2dIndex.cfg";
		InputStream ins = getClass().getClassLoader().getResourceAsStream(filename);

		String idx = "";

		if (ins == null) {
			log.writeErrorLog("2D Indices names configuration file could not be load");
			return;
		}

		idx2dNames = new ArrayList<String>();
		try {
			BufferedReader breader = new BufferedReader(new InputStreamReader(ins));

			while (idx != null) {
				idx = breader.readLine();
				if (idx != null)
					idx2dNames.add(idx);
			}
			breader.close();
		} catch (IOException ioe) {
			System.out.println("Error reading the 2dIndex names file");
		}
	}

	/**
	 * The getters return the live field objects, so changes a caller makes to a returned list
	 * alter this task's selections directly.
	 */
	public ArrayList<String> getIndexNames() {
		return indexNames;
	}

	public void setIndexNames(ArrayList<String> indexNames) {
		this.indexNames = indexNames;
	}

	public ArrayList<String> getGroupNames() {
		return groupNames;
	}

	public void setGroupNames(ArrayList<String> groupNames) {
		this.groupNames = groupNames;
	}
	
	public ArrayList<String> getInvNames() {
		return invNames;
	}

	public void setInvNames(ArrayList<String> invNames) {
		this.invNames = invNames;
	}
	
	public ArrayList<String> getFunNames() {
		return funNames;
	}

	public void setFunNames(ArrayList<String> funNames) {
		this.funNames = funNames;
	}

	public File getOut() {
		return out;
	}

	public void setOut(File out) {
		this.out = out;
	}

	public boolean isPdb() {
		return pdb;
	}

	public void setPdb(boolean pdb) {
		this.pdb = pdb;
	}

	public ArrayList<Integer> getIndices2dPositions() {
		return indices2dPositions;
	}

	public void setIndices2dPositions(ArrayList<Integer> indices2dPositions) {
		this.indices2dPositions = indices2dPositions;
	}

	public ArrayList<Integer> getFunctions() {
		return functions;
	}

	public void setFunctions(ArrayList<Integer> functions) {
		this.functions = functions;
	}

	public ArrayList<Integer> getIndex() {
		return index;
	}

	/**
	 * Replacing the list does not update headerIndices, which was built alongside it during
	 * parsing.
	 */
	public void setIndex(ArrayList<Integer> index) {
		this.index = index;
	}

	public ArrayList<Integer> getInvariant() {
		return invariant;
	}

	public void setInvariant(ArrayList<Integer> invariant) {
		this.invariant = invariant;
	}

	public ArrayList<String> getGroup() {
		return group;
	}

	public void setGroup(ArrayList<String> group) {
		this.group = group;
	}

	public ArrayList<Group> getUserGroupList() {
		return userGroupList;
	}

	public void setUserGroupList(ArrayList<Group> userGroupList) {
		this.userGroupList = userGroupList;
	}

	/**
	 * The same map is read by fillConfiguration, which expects a key for every weighted index name
	 * it handles.
	 */
	public Hashtable<String, ArrayList<String>> getWeightIDX() {
		return weightIDX;
	}

	public void setWeightIDX(Hashtable<String, ArrayList<String>> weightIDX) {
		this.weightIDX = weightIDX;
	}

	public ArrayList<String> getHeaderIndices() {
		return headerIndices;
	}

	public void setHeaderIndices(ArrayList<String> headerIndices) {
		this.headerIndices = headerIndices;
	}

	public ArrayList<String> getUndefined() {
		return undefined;
	}

	public void setUndefined(ArrayList<String> undefined) {
		this.undefined = undefined;
	}

	public ArrayList<PropertyIndex> getUserPropertiesList() {
		return userPropertiesList;
	}

	public void setUserPropertiesList(ArrayList<PropertyIndex> userPropertiesList) {
		this.userPropertiesList = userPropertiesList;
	}

	public IndicesParameters getParameters() {
		return parameters;
	}

	public void setParameters(IndicesParameters parameters) {
		this.parameters = parameters;
	}

	public FileLogTool getLog() {
		return log;
	}

	public void setLog(FileLogTool log) {
		this.log = log;
	}

	public CDKProperties getCdk() {
		return cdk;
	}

	public void setCdk(CDKProperties cdk) {
		this.cdk = cdk;
	}

	public boolean isIncludeProjectName() {
		return includeProjectName;
	}

	public void setIncludeProjectName(boolean includeProjectName) {
		this.includeProjectName = includeProjectName;
	}

	public String getProjectName() {
		return projectName;
	}

	/**
	 * execute strips everything from the last dot on, so a name passed here should keep a file
	 * extension.
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public ArrayList<File> getData() {
		return data;
	}

	public void setData(ArrayList<File> data) {
		this.data = data;
	}

	public boolean isIsProjectMode() {
		return isProjectMode;
	}

	public void setIsProjectMode(boolean isProjectMode) {
		this.isProjectMode = isProjectMode;
	}

	public boolean isSortDatasetNames() {
		return sortDatasetNames;
	}

	public void setSortDatasetNames(boolean sortDatasetNames) {
		this.sortDatasetNames = sortDatasetNames;
	}
	
	/**
	 * initializeData sets this to false; in this class only the setter changes it.
	 */
	public boolean isException() {
		return exception;
	}
	
	public void setException(boolean exception) {
		this.exception = exception;
	}
}
