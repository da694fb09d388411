package uclv.camdbir.protdcal.gui.analyze.graphic;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import uclv.camdbir.protdcal.Environment;
import uclv.camdbir.protdcal.exception.InvalidDatasetFormat;
import uclv.camdbir.protdcal.gui.StartWindow;
import uclv.camdbir.protdcal.tool.filefilter.JPEGFileFilter;
import uclv.camdbir.protdcal.tool.filefilter.PNGFileFilter;
import uclv.camdbir.protdcal.tool.filefilter.TXTFileFilter;
import uclv.camdbir.protdcal.tool.logging.FileLogTool;

/**
 * A window that loads a ProtDCal *_AA output text file and lists the protein names found in it.
 * For the selected proteins it plots one chosen index column, either as a polygonal line chart or
 * as a histogram. The chart can be saved as a JPEG or PNG image.
 */
public class GraphicGUI extends JFrame {

    // <editor-fold defaultstate="collapsed" desc=" Cariables Inicializadas ">
    private JFileChooser jfc; // Explorador de Archivos
    private ArrayList<String> prot;  // Lista de nombre de las proteinas  
    /**
     * This file is reread on every chart build, not kept in memory.
     */
    private File output; // Archivo de salida (_AA)
    private boolean state; // Controla cuando se carga el archivo de salida
    /**
     * Set when a chart is built and cleared at the end of each plotChart call and after saving. It
     * only controls whether the incomplete-parameters message appears.
     */
    private boolean graph; // Estado del grafico
    /**
     * While true, the caret and selection listeners edit the shown chart, and closing the window
     * asks whether to save.
     */
    private boolean graph_painted; // Controla si ya se pinto el grafico
    private StartWindow startWindow; // Ventana de inicio referenciada
    private ChartPanel visor; // Panel visor del grafico
    private FileLogTool log;
    // </editor-fold>


    /**
     * Crea una instancia GraphicGUI
     */
    public GraphicGUI(StartWindow startWindow, FileLogTool log) {
        //Inicializa los componentes de la interfaz grafica
        initComponents();

        // Centrado de la ventana
        this.setLocationRelativeTo(this);

        // Variable de registro de errores visibles para todos los metodos
        this.log = log;

        // Variable de estado de carga del archivo de salida
        state = false;

        // Variable de estado del grafico
        graph = false;

        // Ventana de inicio referenciada
        this.startWindow = startWindow;

        URL url = getClass().getResource("/uclv/camdbir/protdcal/tool/images/GRAPHIC.png");
        Image img = this.getToolkit().createImage(url);
        this.setIconImage(img);

        // Ventana de tamano fijo
        setResizable(false);

        //Inicializacion de valores por defecto de la ventana
        dataset.setModel(new DefaultListModel());
        // The controls stay disabled until a valid output file has been loaded.
        dataset.setEnabled(false);
        jLabel2.setEnabled(false);
        jLabel3.setEnabled(false);
        graphicType.setEnabled(false);
        idxs.setEnabled(false);

        // Creacion del explorador de archivos
        jfc = new JFileChooser();
        jfc.setApproveButtonText("Accept");
        jfc.setFileFilter(new TXTFileFilter());
        jfc.setDialogTitle("Open a *_AA Output");
        // Both the open and save dialogs start in Environment.outputPath.
        jfc.setCurrentDirectory(new File(Environment.outputPath));

        // No se ha pintado el grafico aun
        graph_painted = false;

        // Creacion del panel vacio del grafico
        visor = new ChartPanel(null);

        // Hacer visible la ventana
        setVisible(true);
    }

    // <editor-fold defaultstate="collapsed" desc=" Data Members ">
    private JPanel configPanel; // Panel de Configuracion del Grafico
    private JList dataset; // Lista de las proteinas
    private JTextField ejex; // Nombre de la Etiqueta del eje X
    private JTextField ejey; // Nombre de la Etiqueta del eje Y
    private JComboBox graphicType; // Tipos de Graficos
    private JScrollPane graphicView; // Area de Graficacion
    private JComboBox idxs; // Indices de AA
    private JButton saveButton; // Boton para Salvar el grafico (Save graph...)
    private JButton loadButton; // Boton para cargar el archivo para graficar(Load Data...)
    private JLabel jLabel1; // Etiqueta Graphic Title
    private JLabel jLabel2; // Etiqueta Select the type of graphic
    private JLabel jLabel3; // Etiqueta Select the index to graphic
    private JLabel jLabel4; // Etiqueta Vertical Title (Axis Y)
    private JLabel jLabel5; // Etiqueta Horizontal Title (Axis X)
    private JPanel jPanel1; // Panel (Opciones del Grafico)
    private JPanel jPanel2; // Panel (Proteinas)
    private JScrollPane jScrollPane1; // ScroollPane para el JList
    private JTextField title; // Titulo del Grafico
    // </editor-fold>


    /** Este metodo es llamado desde el diseno de la inicializacion */
    private void initComponents() {

        configPanel = new JPanel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        dataset = new JList();
        jPanel1 = new JPanel();
        idxs = new JComboBox();
        graphicType = new JComboBox();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel1 = new JLabel();
        title = new JTextField();
        jLabel4 = new JLabel();
        ejey = new JTextField();
        jLabel5 = new JLabel();
        ejex = new JTextField();
        loadButton = new JButton();
        saveButton = new JButton();
        graphicView = new JScrollPane();

        // Inicializacion de la ventana
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Plotting indices");
        // The window stays above the start window, which is re-enabled when this window is closed
        // with No.
        setAlwaysOnTop(true);
        addWindowListener(new java.awt.event.WindowAdapter() {

            /**
             * Este metodo es llamado cuando el usuario trata de cerrar la ventana
             */
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Panel con las proteina cargadas
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Proteins", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 1, 11)));

        // Inicializacion de la Lista de Proteinas con valores por defecto
        dataset.setFont(new Font("Dialog", Font.BOLD, 11));
        // These placeholder items are never shown, because the constructor replaces this model
        // right after initComponents.
        dataset.setModel(new javax.swing.AbstractListModel() {

            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });

        // Una vez que cargue la lista con las proteinas seleccionadas
        dataset.setDragEnabled(true);
        dataset.setSelectedIndices(new int[]{0});
        dataset.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(ListSelectionEvent evt) {
                datasetValueChanged(evt);
            }
        });

        // Seteo del viewPort de la lista de proteinas
        jScrollPane1.setViewportView(dataset);

        GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        //<editor-fold defaultstate="collapsed" desc="Diseno de los componentes">
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                jPanel2Layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1).addContainerGap()));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addComponent(jScrollPane1,
                javax.swing.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE).addContainerGap()));

        // Seteo de las propiedades de jPanel1 (Opciones del Grafico)
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Plot options", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 11)));

        // Seteo de las propiedades del ComboBox de los indices
        idxs.setFont(new Font("Dialog", Font.BOLD, 11));
        idxs.setToolTipText("");

        // Eventos controlador sobre la taza de cambio de valor de un item seleccionado
        idxs.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                idxsItemStateChanged(evt);
            }
        });

        // ComboBox de los tipos de Graficos
        graphicType.setFont(new Font("Dialog", Font.BOLD, 11));
        graphicType.setModel(new DefaultComboBoxModel(new String[]{"Poligonal Graphic", "Histogram Graphic"}));
        graphicType.setToolTipText("");
        graphicType.setMinimumSize(new java.awt.Dimension(30, 20));
        graphicType.setPreferredSize(new java.awt.Dimension(30, 20));

        // Eventos controlador sobre la taza de cambio de valor de un item seleccionado
        graphicType.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                graphicTypeItemStateChanged(evt);
            }
        });

        // Etiqueta (Tipo de Grafico)
        jLabel2.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel2.setText(" Select the type of graphic:");

        // Etiqueta (Indices)
        jLabel3.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel3.setText("Select the index to graphic:");

        // Etiqueta (Titulo)
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel1.setText("Graphic Title :");

        // Campo de texto donde se ingresara el Titulo del Grafico
        title.setFont(new Font("Dialog", Font.BOLD, 11));
        title.setText("Index Distribution");

        // Evento controlador sobre el cambio de valor del campo
        title.addCaretListener(new javax.swing.event.CaretListener() {

            public void caretUpdate(CaretEvent evt) {
                titleCaretUpdate(evt);
            }
        });

        // Etiqueta (Etiqueta de Eje Y)
        jLabel4.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel4.setText("Vertical Title (Axis Y) :");

        // Campo de texto donde se ingresa el nombre de la etiqueta de Y
        ejey.setFont(new Font("Dialog", Font.BOLD, 11));
        ejey.setText("Indices Values");

        // Evento controlador sobre el cambio de valor del campo
        ejey.addCaretListener(new javax.swing.event.CaretListener() {

            public void caretUpdate(CaretEvent evt) {
                ejeyCaretUpdate(evt);
            }
        });

        // Etiqueta (Etiqueta de Eje X)
        jLabel5.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel5.setText("Horizontal Title (Axis X ) :  ");

        // Campo de texto donde se ingresa el nombre de la etiqueta de X
        ejex.setFont(new Font("Dialog", Font.BOLD, 11));
        ejex.setText("Aminoacids");

        // Evento controlador sobre el cambio de valor del campo
        ejex.addCaretListener(new javax.swing.event.CaretListener() {

            public void caretUpdate(CaretEvent evt) {
                ejexCaretUpdate(evt);
            }
        });

        GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        //<editor-fold defaultstate="collapsed" desc="Diseno de los componentes">
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addComponent(ejey).addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(ejex).addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(13, 13, 13)).addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addComponent(graphicType, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.TRAILING).addComponent(idxs, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                jPanel1Layout.createSequentialGroup().addComponent(title).addContainerGap()))));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(
                jLabel2).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
                graphicType, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(idxs, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel1).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(title, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel4).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(ejey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel5).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                ejex, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // Configuracion del Boton para cargar se carga el Dataset a graficar
        loadButton.setFont(new Font("Dialog", Font.BOLD, 11));
        loadButton.setIcon(new ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/loadataset32.png")));
        loadButton.setText("Load Data...");
        loadButton.setToolTipText("Load the output to plot (*_AA.txt)");
        loadButton.setHorizontalAlignment(SwingConstants.LEFT);
        loadButton.setIconTextGap(30);

        // Evento controlador de la Accion del Boton
        loadButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        // Configuracion del Boton para salvar el Plot en una imagen en disco
        saveButton.setFont(new Font("Dialog", Font.BOLD, 11));
        saveButton.setIcon(new ImageIcon(getClass().getResource("/uclv/camdbir/protdcal/tool/images/SAVE.png")));
        saveButton.setText("Save graph...");
        saveButton.setHorizontalAlignment(SwingConstants.LEADING);
        saveButton.setIconTextGap(30);

        // Evento controlador de la Accion del Boton
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        GroupLayout configPanelLayout = new javax.swing.GroupLayout(configPanel);
        //<editor-fold defaultstate="collapsed" desc="Diseno de los componentes">
        configPanel.setLayout(configPanelLayout);
        configPanelLayout.setHorizontalGroup(
                configPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(configPanelLayout.createSequentialGroup().addContainerGap().addGroup(configPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false).addComponent(
                jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(loadButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(saveButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        
        configPanelLayout.setVerticalGroup(
                configPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(configPanelLayout.createSequentialGroup().addGap(6, 6, 6).addComponent(
                loadButton).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(
                saveButton).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        
        // Seteo de la propiedades del area d grafico
        graphicView.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(0, 0, 0), 1, true), "Plot Area:", 0, 0, new Font("Dialog", 1, 11)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(
                configPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
                graphicView, javax.swing.GroupLayout.DEFAULT_SIZE, 756, Short.MAX_VALUE).addContainerGap()));
        
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(
                configPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(graphicView)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // </editor-fold>
        pack();
    }


    private void formWindowClosing(WindowEvent evt) {
        // The save prompt appears only while a chart is painted. On Cancel, or when the dialog is
        // closed, the window stays open. On No, the window closes and the start window is enabled
        // again.
        if (graph_painted) {
            int Val = JOptionPane.showConfirmDialog(this, "Do you wish to save the graphic?",
                    "ProtDCal", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            if (Val == JOptionPane.YES_OPTION) {
                savePlotChart();
                this.dispose();
            } else {
                if (Val == JOptionPane.NO_OPTION) {
                    dispose();
                    startWindow.setEnabled(true);
                }
            }
        } else {
            dispose();
        }
    }

    /**
     * Caret events fire on every edit or caret move. The change is applied straight to the shown
     * chart, but only once a chart is painted, because until then visor holds no chart.
     */
    private void titleCaretUpdate(CaretEvent evt) {
        if (graph_painted) {
            visor.getChart().setTitle(title.getText());
        }
    }

    private void ejeyCaretUpdate(CaretEvent evt) {
        if (graph_painted) {
            visor.getChart().getXYPlot().getRangeAxis().setLabel(ejey.getText());
        }
    }

    private void ejexCaretUpdate(CaretEvent evt) {
        if (graph_painted) {
            visor.getChart().getXYPlot().getDomainAxis().setLabel(ejex.getText());
        }
    }

    private void graphicTypeItemStateChanged(ItemEvent evt) {

        // Position 0 is the line chart and 1 is the histogram. The model holds only these two
        // entries. Changing the type resets title and axis texts to that type's defaults and then
        // rebuilds the chart.
        switch (this.graphicType.getSelectedIndex()) {
            case 0:
                title.setText("Index Distribution");
                ejey.setText("Index Values");
                ejex.setText("Residues");
                break;
            case 1:
                title.setText("Frequency");
                ejey.setText("Residues");
                ejex.setText("Absolute Frequency");
                break;
            case 2:
                break;
        }
        plotChart();
    }

    /**
     * The title is overwritten with "<index> Distribution" on every index change, even before any
     * chart exists. Item listeners get both a deselect and a select event for one change, so a
     * painted chart is rebuilt twice.
     */
    private void idxsItemStateChanged(ItemEvent evt) {
        String idx = (String) idxs.getSelectedItem();
        title.setText(idx + " Distribution");
        if (graph_painted) {
            int graphic = graphicType.getSelectedIndex();
            try {
                if (graphic == 0) {
                    //Grafico de puntos poligonales
                    visor.setChart(createXY(dataset.getSelectedValuesList(), idxs.getSelectedIndex()));
                } else {
                    //Grafico de Histograma
                    visor.setChart(createHisto(dataset.getSelectedValuesList(), idxs.getSelectedIndex()));
                }
                graphicView.setViewportView(visor);

            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, "The dataset to plot is not complete",
                        "ProtDCal", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * This rebuilds the chart from the current protein selection, type and index. It reuses the
     * existing panel with setChart instead of creating a new one.
     */
    private void datasetValueChanged(ListSelectionEvent evt) {
        if (graph_painted) {
            //Lista de proteinas seleccionadas
            List proteinas = dataset.getSelectedValuesList();
            //Tipo de Grafico seleccionado
            int graphic = graphicType.getSelectedIndex();
            //Indice seleccionado
            int idx = idxs.getSelectedIndex();

            JFreeChart jf = null;
            try {
                if (graphic == 0) {
                    //****************Grafico de XY********************************************
                    jf = createXY(proteinas, idx);
                } else {
                    //****************Grafico del Histograma************************************
                    jf = createHisto(proteinas, idx);
                }

                visor.setChart(jf);
                graph_painted = true;
                graph = true;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, "The bin is incorrect!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, "Error reading the dataset!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void loadButtonActionPerformed(ActionEvent evt) {
        int val = jfc.showOpenDialog(this);
        String temp = null;
        if (val == JFileChooser.APPROVE_OPTION) {
            output = jfc.getSelectedFile();
            try (BufferedReader br = new BufferedReader(new FileReader(output))) {
                // The file must begin with the PARAMETERS banner. Any other first line raises
                // InvalidDatasetFormat. An empty file gives a null line, and that ends in the
                // general "File error" message.
                if (!br.readLine().startsWith("****************************PARAMETERS************************************")) {
                    throw new InvalidDatasetFormat();
                } else {
                    prot = new ArrayList<String>();

                    //Cabecera del archivo de salida de proteinas
                    ArrayList<String> cabecera = new ArrayList<String>();
                    temp = br.readLine();
                    // Everything up to the first line starting with "AA" is skipped. The fields of
                    // that line after the first become the index names. Combo position i therefore
                    // maps to data column i + 1. With no "AA" line the scan reaches end of file
                    // and the list stays empty.
                    while (temp != null) {
                        if (temp.startsWith("AA")) {
                            String[] c = temp.split(Environment.delimiter);
                            for (int i = 1; i < c.length; i++) {
                                cabecera.add(c[i]);
                            }
                            break;
                        }
                        temp = br.readLine();
                    }

                    //--------------------------------------NOMBRES DE LAS PROTEINAS (LISTA IZQUIERDA)-------------------------
                    temp = br.readLine();
                    // The data rows start right after the "AA" line.
                    prot.add(protein(temp));
                    while (br != null) {
                        // Names already seen are skipped, so the list holds each protein once, in
                        // order of first appearance.
                        if (prot.indexOf(protein(temp)) < 0) {
                            prot.add(protein(temp));
                        }

                        temp = br.readLine();
                        if (temp == null) {
                            break;
                        }
                    }
                    dataset.setListData(prot.toArray());
                    // Selecting the first name fires datasetValueChanged. That handler only
                    // redraws when a chart is already painted, so on a first load the chart comes
                    // from plotChart below.
                    dataset.setSelectedIndex(0);

                    //-------------INDICES PARA GRAFICAR--------------------
                    idxs.setModel(new DefaultComboBoxModel(cabecera.toArray()));
                    dataset.setEnabled(true);
                    jLabel2.setEnabled(true);
                    jLabel3.setEnabled(true);
                    graphicType.setEnabled(true);
                    idxs.setEnabled(true);
                    // The first chart is drawn only here, once the protein list, chart type and
                    // index all have a selection.
                    plotChart();
                }
            } catch (InvalidDatasetFormat ex1) {
                JOptionPane.showMessageDialog(this, "This file is not a ProtDCal AA output",
                        "ProtDCal", JOptionPane.ERROR_MESSAGE);
            } catch (Exception ex2) {
                JOptionPane.showMessageDialog(this, "File error!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            }
        }
        state = true;
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        if (graph_painted) {
            savePlotChart();
        }
    }

    private void savePlotChart() {
        //***********************Menu Para Escoger el Formato********************************
        String[] option = {"JPEG", "PNG"};
        int op = JOptionPane.showOptionDialog(this, "Select the format to save the graphic",
                "ProtDCal", JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, option, option[0]);
        // -1 is what the option dialog returns when it is closed without a choice. Nothing is
        // saved in that case.
        if (op != JOptionPane.CLOSED_OPTION) {
            try {
                // The array order, JPEG then PNG, must match the cases in chooseSaveFile and in
                // the switch below.
                File f = chooseSaveFile(op);
                if (f != null) {
                    switch (op) {
                        case 0:
                            // The image is always rendered at 600x400 pixels, whatever size the
                            // panel has on screen.
                            ChartUtilities.saveChartAsJPEG(f, visor.getChart(), 600, 400);
                            break;
                        case 1:
                            ChartUtilities.saveChartAsPNG(f, visor.getChart(), 600, 400);
                            break;
                    }
                    JOptionPane.showMessageDialog(this, "The graphic has been saved!!!",
                            "ProtDCal", JOptionPane.INFORMATION_MESSAGE);
                }
                // graph is cleared after any pass through the save dialog, including when it is
                // cancelled; graph_painted stays, so the listeners keep the chart up to date and it
                // can be saved again.
                graph = false;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, "The bin is incorrect!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, "Error saving the graphic!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void plotChart() {
        //Lista de proteinas seleccionadas
        List proteinas = dataset.getSelectedValuesList();
        //Tipo de Grafico seleccionado
        int graphic = graphicType.getSelectedIndex();
        //Indice seleccionado
        int idx = idxs.getSelectedIndex();

        JFreeChart jf = null;
        // No chart is built unless at least one protein, a chart type and an index are selected.
        if (proteinas != null && proteinas.size() > 0 && graphic >= 0 && idx >= 0) {
            try {
                if (graphic == 0) {
                    //****************Grafico de XY********************************************
                    jf = createXY(proteinas, idx);
                } else {
                    //****************Grafico del Histograma************************************
                    jf = createHisto(proteinas, idx);
                }
                // A new panel replaces the one in the viewport on every call. The listeners then
                // work on this new panel through visor.
                visor = new ChartPanel(jf);
                visor.setBounds(0, 0, 600, 800);
                visor.setVisible(true);
                graphicView.setViewportView(visor);
                graph_painted = true;
                graph = true;
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, "The bin is incorrect!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, "Error reading the dataset!!!", "ProtDCal", JOptionPane.ERROR_MESSAGE);
            }
        } else if (graph) {
            JOptionPane.showMessageDialog(this, "The parameters to graphic are not complete",
                    "ProtDCal", JOptionPane.ERROR_MESSAGE);
        }
        if (graph) {
            graph = false;
        }
    }    /***********************Metodo para generar el grafico de distribucion poligonal**************************************************************/

    /**
     * The output file is reopened and read from the top once per selected protein, so it must
     * still exist whenever a chart is rebuilt.
     */
    private JFreeChart createXY(List proteinas, int idx) throws IOException {
        //Serie de datos en el grafico
        XYSeriesCollection data = new XYSeriesCollection();
        XYSeries series = null;
        String temp = null;
        //Valor de X de la coordenadas
        double cont = 1.0;
        for (int i = 0; i < proteinas.size(); i++) {
            try (BufferedReader br = new BufferedReader(new FileReader(output))) {
                // Each series is keyed by the protein name, which also becomes its legend entry.
                series = new XYSeries((String) proteinas.get(i));
                //Alcanzar la zona de interes del archivo
                temp = br.readLine();//****************************PARAMETERS************************************
                temp = br.readLine();
                temp = br.readLine();
                temp = br.readLine();
                String currentDataset = (String) proteinas.get(i);
                // Rows for one protein must be contiguous. This skips to the first row whose
                // protein equals the selected one, starting from the fourth line. The br.ready()
                // guard stops the skip at end of file.
                while (br.ready() && !protein(temp).equals(currentDataset)) {
                    temp = br.readLine();
                }
                // Reading stops at the first row with another protein, or at end of file. A row
                // with fewer than three '_' makes substring throw, and the catch below handles it.
                while (temp != null && protein(temp).equals(currentDataset)) {
                    String[] line = temp.split(Environment.delimiter);
                    // X is the row's position inside the protein, counted from 1, so series of
                    // different proteins line up by position. The column is idx + 1 because field
                    // 0 holds the row name and the index names were taken from the "AA" header
                    // starting at its second field. Example: with idx 1, the row "P1_A_ALA_1",
                    // "0.5", "1.2" plots the point (1, 1.2).
                    series.add(cont, Double.parseDouble(line[idx + 1]));
                    temp = br.readLine();
                    cont++;
                }
                data.addSeries(series);
                cont = 1.0;
            } catch (Exception e) {
                // Any failure for one protein is logged and its series is left out, and the other
                // proteins are still charted. Such failures include an unreadable file, a
                // non-numeric field, a missing column or an empty match. Because of this, a bad
                // value in a row never reaches the callers as an exception.
                log.writeErrorLog("The protein " + proteinas.get(i) + " is not in the data " + output.getName());
            }
        }
        //*****************Creacion del objeto JFreeChart************************************
        JFreeChart chart = ChartFactory.createXYLineChart(title.getText(), //Titulo del Grafico
                ejex.getText(), //Etiqueta Eje X
                ejey.getText(), //Etiqueta Eje Y
                data,  //Serie de datos para el grafico
                PlotOrientation.VERTICAL, //Orientacion
                true, //Mostrar leyenda
                true, //ToolTip
                true  //URL
);
        //Modificaciones sobre el Chart Resultante
        chart.getXYPlot().setForegroundAlpha(0.85f);
        NumberAxis numberaxis = (NumberAxis) chart.getXYPlot().getRangeAxis();
        // Ticks on the range axis are limited to whole numbers.
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        //Devolver el Grafico de Puntos Poligonales
        return chart;
    }   /********Metodo para generar el Histograma**************************************************************/

    private JFreeChart createHisto(List proteinas, int idx) throws IOException {
        //Serie de datos en el grafico
        IntervalXYDataset data = null;
        // Each series added to this dataset keeps its own bin count and value range.
        HistogramDataset series = new HistogramDataset();
        //Cantidad de bar del Histograma
        int bin = 0;
        String temp = null;
        String currentDataset = null;
        for (int i = 0; i < proteinas.size(); i++) {
            try (BufferedReader br = new BufferedReader(new FileReader(output))) {
                //Alcanzar la zona de interes del arhivo
                temp = br.readLine();
                temp = br.readLine();
                temp = br.readLine();
                temp = br.readLine();
                //Extraer los datos del archivo
                currentDataset = (String) proteinas.get(i);
                while (br.ready() && !protein(temp).equals(currentDataset)) {
                    temp = br.readLine();
                }
                ArrayList<Double> value = new ArrayList<Double>();
                // Same contiguous-row rule as in createXY: one value is collected per row of the
                // selected protein, from field idx + 1.
                while (temp != null && protein(temp).equals(currentDataset)) {
                    String[] line = temp.split(Environment.delimiter);
                    value.add(Double.parseDouble(line[idx + 1]));
                    temp = br.readLine();
                    // The bin count equals the number of rows read for this protein. For example,
                    // 20 rows give 20 bars spread between that protein's minimum and maximum.
                    bin++;
                }
                //Conversion de los valores a un arreglo
                double[] values = new double[value.size()];
                for (int j = 0; j < values.length; j++) {
                    values[j] = (value.get(j));
                }
                series.addSeries((Comparable) proteinas.get(i), //Titulo 
                        values,  //Valores
                        bin,  //Bin
                        Collections.min(value), //Valor min
                        Collections.max(value));//Valor max
                // The count is reset so that each protein's bin count covers only its own rows.
                bin = 0;
            } catch (Exception e) {
                log.writeErrorLog("The protein " + proteinas.get(i) + " is not in the data " + output.getName());
            }
        }
        data = series;
        JFreeChart chart = ChartFactory.createHistogram(title.getText(), //Titulo del Grafico
                ejex.getText(), //Etiqueta eje X
                ejey.getText(), //Etiqueta eje Y
                data, //Serie de datos para el grafico
                PlotOrientation.VERTICAL, //Orientacion del grafico
                true,    //Mostrar la leyenda del grafico
                true,    //Mostrar Tooltips
                true); //Mostrar enlaces URLs
        //*****Modificacion sobre el grafico***********************************************
        chart.getXYPlot().setForegroundAlpha(0.85f);
        NumberAxis numberaxis = (NumberAxis) chart.getXYPlot().getRangeAxis();
        // Bar heights are counts, so ticks on the range axis are limited to whole numbers.
        numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        return chart;
    }

    /**
     * The protein of an AA row "<prot>_<chain>_<RES>_<num>", then the values: the row's first cell
     * without its last three '_' fields, so a protein name may hold '_' itself.
     */
    private static String protein(String row) {
        String name = row.split(Environment.delimiter)[0];
        for (int i = 0; i < 3; i++) {
            name = name.substring(0, name.lastIndexOf('_'));
        }
        return name;
    }

    /**
     * Position 0 gives a .jpg name and 1 a .png name, matching the option order in savePlotChart.
     */
    private File chooseSaveFile(int format) {
        JFileChooser jj = new JFileChooser();
        jj.resetChoosableFileFilters();
        jj.setCurrentDirectory(new File(Environment.outputPath));
        jj.setApproveButtonText("Save");
        jj.setDialogTitle("Save the graphic");
        String suffix = null;
        switch (format) {
            case 0:
                suffix = ".jpg";
                jj.setFileFilter(new JPEGFileFilter());
                break;
            case 1:
                suffix = ".png";
                jj.setFileFilter(new PNGFileFilter());
                break;
        }
        int result = jj.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            //Nombre del archivo seleccionado
            return new File(jj.getSelectedFile().getPath() + suffix);
        }
        // A null result means the dialog was cancelled, and the caller then writes nothing.
        return null;
    }
}
