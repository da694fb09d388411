/*
 * Presents a frame where the user moves weight names between two source tabs, composition weights
 * and TAE descriptor names, and a target list, then stores the chosen names for one weighted index
 * or for all of them. Each constructor disables the start window, copies the fixed list contents
 * from initComponents into mutable DefaultListModels, and shows the frame. The arrow and ALL
 * buttons then move names among those three models. Accept copies the target list into the
 * caller's idx list and closes the frame. Every close path runs formWindowClosing, which either
 * writes the choice into each entry of the start window's weight table or, for a single index,
 * unchecks its box on cancel, and then re-enables the start window.
 */
package uclv.camdbir.protdcal.gui.configuration;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

import uclv.camdbir.protdcal.descriptor.indices.properties.CDKProperties;
import uclv.camdbir.protdcal.descriptor.weighting_procedures.WeightsFunctions;
import uclv.camdbir.protdcal.gui.StartWindow;

/**
 * The constructor used decides how closing applies the result: the first one works on all
 * w_indices at once, and the other two work on a single checkbox item.
 */
public class WeightIndicesGUI extends JFrame{
 
 /**
  * List supplied by the caller. Accept clears it and refills it with the target list's names in
  * order, so the caller sees the choice through the same object. Closing without Accept points
  * this field at a new empty list, leaving the caller's list untouched.
  */
 private ArrayList<String> idx;
 /**
  * Index given to the second constructor and selected in the composition list there.
  */
 private int special;
 /**
  * Toggle for the ALL button: true means the next press moves every source name to the target
  * list, and false means it moves them all back.
  */
 private boolean select;
 /**
  * Set only by a successful Accept. formWindowClosing reads it to tell an accepted close from a
  * cancel.
  */
 private boolean accept;
 /**
  * True only when the first constructor built the frame. It makes formWindowClosing write the
  * result into every key of the start window's weight table instead of handling a single item.
  */
 private boolean allSelect;
 private StartWindow startWindow;
 /**
  * Checkbox of the single index being configured. It is unchecked if the frame closes without
  * Accept in single-index mode.
  */
 private JCheckBox item;
 /**
  * Mutable copy of the Composition tab's names. Names leave it when moved to the target list and
  * are appended back when moved out.
  */
 private DefaultListModel comp; 
 private DefaultListModel cdk; 
 /**
  * Model behind targetList, holding the chosen weights in the order they were added. Accept reads
  * it.
  */
 private DefaultListModel sel;
 /**
  * Supplies the TAE descriptor names used to decide whether a name leaving the target list returns
  * to the TAE tab.
  */
 private CDKProperties descriptor;
 
 /**
  * Checkboxes unchecked when the all-indices frame closes without Accept. Only the first
  * constructor sets this field.
  */
 private ArrayList<JCheckBox> boxes;
 
 /**
  * Checkbox text with each Greek capital delta replaced by the letter D.
  */
 private String idxName;
  

    /** Creates new form WeightIndicesGUI */
    public WeightIndicesGUI(ArrayList<String> idx, StartWindow startWindow, CDKProperties descriptor, ArrayList<JCheckBox> boxes){
      // initComponents must run first, because it creates the lists whose fixed contents are
      // copied below.
      this.initComponents();
      this.idx = idx;
      this.startWindow = startWindow;
      this.descriptor = descriptor; 
      this.boxes = boxes;
      select = true;
      allSelect = true;
      
      // The designer models are read-only AbstractListModels. Their names are copied into
      // DefaultListModels so the move buttons can add to and remove from them.
      comp = new DefaultListModel();
      for (int i = 0; i < composition.getModel().getSize(); i++){
       comp.addElement(composition.getModel().getElementAt(i));
      }
      cdk = new DefaultListModel();
      for (int i = 0; i < cdkList.getModel().getSize(); i++){
       cdk.addElement(cdkList.getModel().getElementAt(i));
      }
      // In this mode the target list starts empty, so no earlier choice is shown.
      sel = new DefaultListModel();
      targetList.setModel(sel);
      
      composition.setModel(comp);
      cdkList.setModel(cdk);
      
      setLocationRelativeTo(this);
      setIconImage(startWindow.getIconImage());
      setTitle("Select weight(s) for all w_indices");
      
      // Disabling the start window makes this frame act like a modal dialog until
      // formWindowClosing enables it again.
      startWindow.setEnabled(false);
      
      this.idx = idx;
      this.setVisible(true);
    }
    
    public WeightIndicesGUI(JCheckBox item, int special, StartWindow startWindow, String title, ArrayList<String> idx, CDKProperties cdkdesc){
     this.initComponents();
     this.startWindow = startWindow;
     // Selects the entry at position special in the composition list, using the designer model
     // installed by initComponents.
     composition.setSelectedIndex(special);
     this.special = special;
      
     descriptor = cdkdesc;
     select = true;
     
     comp = new DefaultListModel();
     for (int i = 0; i < composition.getModel().getSize(); i++){
      comp.addElement(composition.getModel().getElementAt(i));
     }
     cdk = new DefaultListModel();
     for (int i = 0; i < cdkList.getModel().getSize(); i++){
      cdk.addElement(cdkList.getModel().getElementAt(i));
     }
     // The target list starts empty here, unlike in the third constructor, which preloads it from
     // idx.
     sel = new DefaultListModel();
     
     targetList.setModel(sel);
     composition.setModel(comp);
     cdkList.setModel(cdk);
     
     idxName = item.getText().replace('\u0394','D');
     
     setLocationRelativeTo(this);
     setIconImage(startWindow.getIconImage());
     setTitle(title);
     
     startWindow.setEnabled(false);
     
     this.item = item;
     this.idx = idx;
     select = true;
     this.setVisible(true);
    }
    
    public WeightIndicesGUI(JCheckBox item, StartWindow startWindow, String title, ArrayList<String> idx, CDKProperties cdkdesc){
     this.initComponents();
     this.startWindow = startWindow;
      
     descriptor = cdkdesc;
     select = true;
     
     comp = new DefaultListModel();
     for (int i = 0; i < composition.getModel().getSize(); i++){
      comp.addElement(composition.getModel().getElementAt(i));
     }
     cdk = new DefaultListModel();
     for (int i = 0; i < cdkList.getModel().getSize(); i++){
      cdk.addElement(cdkList.getModel().getElementAt(i));
     }
     sel = new DefaultListModel();
     // Preloads the target list with the names already in idx and drops each one from whichever
     // source list holds it, so no name shows on both sides. A name found in neither source list
     // still appears in the target list.
     for (Iterator iterator = idx.iterator(); iterator.hasNext();) {
       String w = (String) iterator.next();
       sel.addElement(w);
       if (comp.contains(w)) comp.removeElement(w);
       if (cdk.contains(w)) cdk.removeElement(w);
     }
     composition.setModel(comp);
     cdkList.setModel(cdk);
     targetList.setModel(sel);
     idxName = item.getText().replace('\u0394','D');
     
     setLocationRelativeTo(this);
     setIconImage(startWindow.getIconImage());
     setTitle(title);
     
     startWindow.setEnabled(false);
     
     // This is the same list object the caller passed. Accept later clears and refills it.
     this.idx = idx;
     this.item = item;
     this.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents(){
        jop = new javax.swing.JOptionPane();
        acceptButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        composition = new javax.swing.JList();
        jScrollPane2 = new javax.swing.JScrollPane();
        cdkList = new javax.swing.JList();
        fromToButton = new javax.swing.JButton();
        toFromButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        targetList = new javax.swing.JList();
        allButton = new javax.swing.JButton();

        // A title-bar close disposes the frame, but the listener below first routes windowClosing
        // to formWindowClosing, so the result is applied and the start window re-enabled.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Keeps the frame above the start window, which the constructors disable.
        setAlwaysOnTop(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        acceptButton.setFont(new java.awt.Font("Dialog", 1, 11));
        acceptButton.setText("Accept");
        acceptButton.setToolTipText("Accept");
        acceptButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acceptButtonActionPerformed(evt);
            }
        });

        cancelButton.setFont(new java.awt.Font("Dialog", 1, 11));
        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jTabbedPane1.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        composition.setFont(new java.awt.Font("Dialog", 0, 11));
        composition.setModel(new javax.swing.AbstractListModel() {
            // Fixed names for the Composition tab. Each constructor copies them into comp before
            // showing the frame.
            String[] strings = { "Ap", "Xi", "DHf", "ECI", "HP", "IP", "ISA", "Mw", "None", "NumAtoms", "TopDist", "L1-9", "Z1", "Z2", "Z3" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane1.setViewportView(composition);

        jTabbedPane1.addTab("Composition", jScrollPane1);

        cdkList.setModel(new javax.swing.AbstractListModel() {
            // Fixed names for the TAE tab. Each constructor copies them into cdk.
            String[] strings = { "Del(G)NA1", "Del(G)NA10", "Del(G)NA2", "Del(G)NA3", "Del(G)NA4", "Del(G)NA5", "Del(G)NA6", "Del(G)NA7", "Del(G)NA8", "Del(G)NA9", "Del(G)NIA", "Del(G)NMax", "Del(G)NMin", "Del(K)IA", "Del(K)Max", "Del(K)Min", "Del(K)NA1", "Del(K)NA10", "Del(K)NA2", "Del(K)NA3", "Del(K)NA4", "Del(K)NA5", "Del(K)NA6", "Del(K)NA7", "Del(K)NA8", "Del(K)NA9", "Del(Rho)NA1", "Del(Rho)NA10", "Del(Rho)NA2", "Del(Rho)NA3", "Del(Rho)NA4", "Del(Rho)NA5", "Del(Rho)NA6", "Del(Rho)NA7", "Del(Rho)NA8", "Del(Rho)NA9", "Del(Rho)NIA", "Del(Rho)NMax", "Del(Rho)NMin", "EP1", "EP10", "EP2", "EP3", "EP4", "EP5", "EP6", "EP7", "EP8", "EP9", "Energy", "Fuk", "Fuk1", "Fuk10", "Fuk2", "Fuk3", "Fuk4", "Fuk5", "Fuk6", "Fuk7", "Fuk8", "Fuk9", "FukMax", "FukMin", "Lapl", "Lapl1", "Lapl10", "Lapl2", "Lapl3", "Lapl4", "Lapl5", "Lapl6", "Lapl7", "Lapl8", "Lapl9", "LaplMax", "LaplMin", "PIP1", "PIP10", "PIP11", "PIP12", "PIP13", "PIP14", "PIP15", "PIP16", "PIP17", "PIP18", "PIP19", "PIP2", "PIP20", "PIP3", "PIP4", "PIP5", "PIP6", "PIP7", "PIP8", "PIP9", "PIPAvg", "PIPMax", "PIPMin", "Population", "SIDel(G)N", "SIDel(K)N", "SIDel(Rho)N", "SIEP", "SIEPA1", "SIEPA10", "SIEPA2", "SIEPA3", "SIEPA4", "SIEPA5", "SIEPA6", "SIEPA7", "SIEPA8", "SIEPA9", "SIEPIA", "SIEPMax", "SIEPMin", "SIG", "SIGA1", "SIGA10", "SIGA2", "SIGA3", "SIGA4", "SIGA5", "SIGA6", "SIGA7", "SIGA8", "SIGA9", "SIGIA", "SIGMax", "SIGMin", "SIK", "SIKA1", "SIKA10", "SIKA2", "SIKA3", "SIKA4", "SIKA5", "SIKA6", "SIKA7", "SIKA8", "SIKA9", "SIKIA", "SIKMax", "SIKMin", "SurfArea", "VOLTAE" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane2.setViewportView(cdkList);

        jTabbedPane1.addTab("TAE", jScrollPane2);

        fromToButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/delante16.png")));
        fromToButton.setToolTipText("Select the current options selected");
        fromToButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fromToButtonActionPerformed(evt);
            }
        });

        toFromButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/atras16.png")));
        toFromButton.setToolTipText("Unselect all current selected options");
        toFromButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toFromButtonActionPerformed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true), "Selected Weigths:", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 1, 11)));
        targetList.setModel(new javax.swing.AbstractListModel() {
            // Placeholder entries. Every constructor replaces this model with sel before the frame
            // is shown.
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPane3.setViewportView(targetList);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 153, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 351, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        allButton.setFont(new java.awt.Font("Dialog", 1, 11));
        allButton.setText("ALL");
        allButton.setToolTipText("Select all existing options ");
        allButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(acceptButton, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(allButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fromToButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(toFromButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 371, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(102, 102, 102)
                        .addComponent(fromToButton)
                        .addGap(32, 32, 32)
                        .addComponent(allButton)
                        .addGap(35, 35, 35)
                        .addComponent(toFromButton))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(acceptButton)
                    .addComponent(cancelButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    private void acceptButtonActionPerformed(ActionEvent evt){
     // Clears the caller's list in place rather than replacing it, so the new names reach the
     // caller through the shared reference.
     if (!this.idx.isEmpty()) this.idx.clear();
     // An empty target list is refused with an error dialog and the frame stays open.
     if (sel.size() > 0)
     {
      for (int i = 0; i < sel.size(); i++){
       idx.add((String)sel.get(i));
      }   
      startWindow.setEnabled(true);
      // accept must be true before closing so that formWindowClosing keeps idx instead of
      // discarding it.
      accept = true;
      // formWindowClosing does not read its event argument, so null is passed.
      formWindowClosing(null);
     }
     else JOptionPane.showMessageDialog(this, "There is nothing selected", "ProtDCal", JOptionPane.ERROR_MESSAGE);  
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
     // Cancel leaves accept false, so the closing step discards the selection.
     formWindowClosing(null);
    }

    /**
     * Runs after dispose through the window listener. All closing work has already happened in
     * formWindowClosing.
     */
    private void formWindowClosed(WindowEvent evt) {
    }

    private void fromToButtonActionPerformed(ActionEvent evt) {
     int[] selidx; 
     int x; 
     // Tab 0 is Composition and tab 1 is TAE. The model and list chosen here serve both for
     // reading the selected names and for removing them.
     int tab = jTabbedPane1.getSelectedIndex();
     DefaultListModel model = null;
     JList jlist = null;
     if (tab == 0) {
      model = this.comp;
      jlist = this.composition;
     }
     if (tab == 1) {
      model = this.cdk;
      jlist = this.cdkList;
     }
      
     selidx = jlist.getSelectedIndices();
     if (selidx.length != 0){
      // Names are copied to the target list first, while the selected indices still point at them.
      for (int i = 0; i < selidx.length; i++){
       sel.addElement(model.get(selidx[i]));    
      }
      // each removal shifts the remaining selected indices one place left
      x = 1;
      model.remove(selidx[0]);
      // For selected indices 2, 5, 7 the removals are 2, then 5-1=4, then 7-2=5, which hit the
      // original items 5 and 7 after the earlier removals.
      for (int i = 1; i < selidx.length; i++){
       selidx[i] = ((selidx[i] - x) < 0)? selidx[i] : (selidx[i] - x);
       model.remove(selidx[i]);
       x++;
      }   
     }
     else JOptionPane.showMessageDialog(this, "There is nothing selected", "PROTDCAL", JOptionPane.ERROR_MESSAGE);  
    }

    private void toFromButtonActionPerformed(ActionEvent evt) {
     // Moves the selected target names back to the source tab they belong to.
     int[] selidx = targetList.getSelectedIndices();
     int pos = 0;

     List<String> weightNames = Arrays.asList(WeightsFunctions.weightNames);
     if (selidx.length != 0){
      for (int i = 0; i < selidx.length; i++){
       // A name listed in WeightsFunctions.weightNames goes back to the Composition tab, and one
       // found among the descriptor names goes to the TAE tab. A name in both lists is added to
       // both, and one in neither is only removed. Returned names are appended at the end, not at
       // their old position.
       if (weightNames.indexOf(sel.get(selidx[i])) >= 0){
        comp.addElement(sel.get(selidx[i]));      
       }
       if (descriptor.getDescriptorNames().indexOf(sel.get(selidx[i])) >= 0){
        cdk.addElement(sel.get(selidx[i]));      
       }
      }
      // Same index shifting as when moving names to the target list. With selected 0, 1, 3 the
      // removals are 0, then 1-1=0, then 3-2=1.
      int x = 1;
      sel.remove(selidx[0]);
      for (int i = 1; i < selidx.length; i++){
       selidx[i] = ((selidx[i] - x) < 0)? selidx[i] : (selidx[i] - x);
       sel.remove(selidx[i]);
       x++;
      }   
     }
     else JOptionPane.showMessageDialog(this, "There is nothing selected", "PROTDCAL", JOptionPane.ERROR_MESSAGE);  
    }

    private void allButtonActionPerformed(ActionEvent evt) {
     // First press: every remaining source name is appended to the target list, composition names
     // before TAE names.
     if (select){
      if (comp.size() > 0){
       for (int i = 0; i < comp.size(); i++){
        sel.addElement(comp.get(i));
       }
       comp.removeAllElements();
      }
      if (cdk.size() > 0){
       for (int i = 0; i < cdk.size(); i++){
        sel.addElement(cdk.get(i));
       }
       cdk.removeAllElements();
      }
      // The toggle flips on each press, whatever the arrow buttons moved in between.
      select = false;
     }
     else {
      // Second press: the whole target list is returned, including names preloaded from idx. Each
      // name goes to the Composition tab if it is in WeightsFunctions.weightNames and to the TAE
      // tab otherwise.
      for (int i = 0; i < sel.size(); i++){
       if (Arrays.asList(WeightsFunctions.weightNames).indexOf(sel.get(i)) >= 0) comp.addElement(sel.get(i)); 
       else cdk.addElement(sel.get(i));
      }
      sel.removeAllElements();
      select = true;
     }  
    }

    private void formWindowClosing(WindowEvent evt) {
     if (allSelect){
      if (!accept){
       // Cancelled in all-indices mode: every checkbox passed to the first constructor is
       // unchecked, and idx becomes a new empty list, so the loop below sets every entry to an
       // empty list.
       for (int i = 0; i < boxes.size(); i++) boxes.get(i).setSelected(false);
       idx = new ArrayList();
      }
      
      // Each key of the start window's weight table receives the result, whether accepted or
      // emptied.
      Hashtable<String, ArrayList<String>> weigths = this.startWindow.getWeigths();
      // Every key gets its own copy, so a later change made through one key leaves the others.
      for (String key: weigths.keySet()){
       weigths.put(key, new ArrayList<String>(idx));
      }    
     }
     else {
      // Single-index mode writes nothing to the weight table. An accepted choice already lives in
      // the caller's list, and a cancel only unchecks the item.
      if (!accept){
       idx = new ArrayList();
       item.setSelected(false);
      }
     }
     // Re-enabled on every path before dispose, undoing the constructor's setEnabled(false).
     startWindow.setEnabled(true);
     // Disposing fires windowClosed, which reaches the empty formWindowClosed.
     dispose();
    }

    private javax.swing.JButton acceptButton;
    private javax.swing.JButton allButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JList cdkList;
    private javax.swing.JList composition;
    private javax.swing.JButton fromToButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    /**
     * The tab order fixes the indices that fromToButtonActionPerformed tests: Composition is 0 and
     * TAE is 1.
     */
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JOptionPane jop;
    private javax.swing.JList targetList;
    private javax.swing.JButton toFromButton;

}
