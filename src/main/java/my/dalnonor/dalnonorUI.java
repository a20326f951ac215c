/*
 * Runs a desktop window that collects file names for a relap5 run and starts the executable with
 * them. Choosing an input file fills the restart and output names from it. Create Strip File shows
 * a fourth name and sets the shared static flag that adds the strip arguments to later runs. Run
 * Relap reads the text fields as they are at that moment, deletes old result files, checks for a
 * license file beside the program's code location, and then starts the process without waiting for
 * it. Other buttons and menu items open, copy or launch files through the desktop.
 */
package my.dalnonor;

import java.awt.Desktop;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The program's single window. Every widget is a field or a local created in initComponents, and
 * each handler below reads the widgets' current text rather than a copy kept elsewhere.
 */
public class dalnonorUI extends javax.swing.JFrame {


    /**
     * initComponents must run first because it creates every component. The strip row is then
     * hidden, so it appears only after Create Strip File is pressed.
     */
    public dalnonorUI()
    {
        initComponents();
        stripFileNamePanel.setVisible(false);
    }
    /**
     * Only the Create Strip File handler sets this to true, and Run Relap reads it. Nothing in
     * this class sets it back to false. Being static, it is shared by every instance of the
     * window.
     */
    static boolean StripFileIsClicked = false;
    /** The last extension of a path, dot included; the derived names swap it for their own. */
    static final String LAST_EXTENSION = "\\.[^./\\\\]*$";
    private javax.swing.JButton btnChooseIntdta;
    private javax.swing.JButton btnOpenIntdta;
    private javax.swing.JButton btnOpenOutdta;
    private javax.swing.JButton btnRunRelap;
    private javax.swing.JCheckBox cb3DGui;
    private javax.swing.JCheckBox cbDelRstplt;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jmiOnlineActivation;
    private javax.swing.JMenuItem jmiOfflineActivation;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton jbtnChooserst;
    /**
     * Each chooser is a separate instance, so choosing a restart file, choosing an input and
     * saving a restart copy each remember their own last directory between uses.
     */
    private javax.swing.JFileChooser jfcChooserst;
    private javax.swing.JFileChooser jfcIntdta;
    private javax.swing.JFileChooser jfcSaverst;
    private javax.swing.JMenuItem jmiInputMan;
    private javax.swing.JLabel lblInput;
    private javax.swing.JLabel lblRstplt;
    private javax.swing.JLabel lblStpdta;
    private javax.swing.JLabel lbloutdta;
    private javax.swing.JPanel stripFileNamePanel;
    private javax.swing.JTextField tfIntdta;
    private javax.swing.JTextField tfOutdta;
    private javax.swing.JTextField tfRstplt;
    private javax.swing.JTextField tfStpdta;


    /**
     * Builds every widget, connects each listener to its handler method, arranges the content pane
     * with GroupLayout and sizes the window. All components are created before any listener or
     * layout refers to them. pack comes last, so the frame takes the preferred size of the
     * finished layout.
     */
    private void initComponents() {
        jfcIntdta = new javax.swing.JFileChooser();
        jfcSaverst = new javax.swing.JFileChooser();
        jfcChooserst = new javax.swing.JFileChooser();
        jPanel1 = new javax.swing.JPanel();
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // This label, the save and strip buttons and the Quit item are locals. After this method
        // they are reachable only through the layout or menu that holds them and the listeners
        // attached below.
        javax.swing.JLabel lblTitle = new javax.swing.JLabel();
        lblInput = new javax.swing.JLabel();
        lblRstplt = new javax.swing.JLabel();
        lbloutdta = new javax.swing.JLabel();
        btnOpenIntdta = new javax.swing.JButton();
        btnOpenOutdta = new javax.swing.JButton();
        btnRunRelap = new javax.swing.JButton();
        cb3DGui = new javax.swing.JCheckBox();
        cbDelRstplt = new javax.swing.JCheckBox();
        tfIntdta = new javax.swing.JTextField();
        btnChooseIntdta = new javax.swing.JButton();
        tfRstplt = new javax.swing.JTextField();
        tfOutdta = new javax.swing.JTextField();
        javax.swing.JButton btnSaveRstplt = new javax.swing.JButton();
        javax.swing.JButton btnCreateStpdta = new javax.swing.JButton();
        jbtnChooserst = new javax.swing.JButton();
        stripFileNamePanel = new javax.swing.JPanel();
        lblStpdta = new javax.swing.JLabel();
        tfStpdta = new javax.swing.JTextField();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        javax.swing.JMenuItem jmiQuit = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        jmiInputMan = new javax.swing.JMenuItem();
        jmiOnlineActivation = new javax.swing.JMenuItem();
        jmiOfflineActivation = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();

        // Closing the window ends the Java process, the same as the Quit menu item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(new java.awt.Color(153, 204, 255));
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setForeground(new java.awt.Color(153, 204, 255));
        setName("mainWindow"); // NOI18N

        lblTitle.setFont(new java.awt.Font("Times New Roman", java.awt.Font.BOLD, 36)); // NOI18N
        lblTitle.setText("RELAP/SCDAPSIM GUI");

        lblInput.setText("Input File Name");

        lblRstplt.setText("Restart File Name");

        lbloutdta.setText("Output File Name");

        btnOpenIntdta.setText("Open Input FIle");
        // Each listener only forwards its event to a private handler below, so behaviour is
        // changed in the handlers, not here.
        btnOpenIntdta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOpenIntdtaActionPerformed(evt);
            }
        });

        btnOpenOutdta.setText("Open Output FIle");
        btnOpenOutdta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOpenOutdtaActionPerformed(evt);
            }
        });

        btnRunRelap.setFont(new java.awt.Font("Times New Roman", java.awt.Font.BOLD, 24)); // NOI18N
        btnRunRelap.setText("Run Relap");
        btnRunRelap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRunRelapActionPerformed(evt);
            }
        });

        cb3DGui.setText("Use 3-D GUI");
        cb3DGui.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cb3DGuiActionPerformed(evt);
            }
        });

        cbDelRstplt.setText("Delete Restart FIle");

        // This prompt is real field text. If Run Relap is pressed before a file is chosen, it is
        // passed as the input path, and Create Strip File derives its name from it too.
        tfIntdta.setText("Choose your input file");

        btnChooseIntdta.setText("Choose Input FIle");
        btnChooseIntdta.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnChooseIntdtaMouseClicked(evt);
            }
        });
        btnChooseIntdta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnChooseIntdtaActionPerformed(evt);
            }
        });

        tfRstplt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfRstpltActionPerformed(evt);
            }
        });

        btnSaveRstplt.setText("Save a copy of Restart File");
        btnSaveRstplt.setToolTipText("");
        btnSaveRstplt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveRstpltActionPerformed(evt);
            }
        });

        btnCreateStpdta.setText("Create Strip File");
        btnCreateStpdta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCreateStpdtaActionPerformed(evt);
            }
        });

        jbtnChooserst.setText("Choose Restart File");
        jbtnChooserst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnChooserstActionPerformed(evt);
            }
        });

        stripFileNamePanel.setName("stripFileNamePanel"); // NOI18N

        lblStpdta.setText("Strip File Name");

        tfStpdta.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tfStpdtaMouseClicked(evt);
            }
        });
        tfStpdta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfStpdtaActionPerformed(evt);
            }
        });

        // The strip row holds only its label and a 402-pixel text field, the same width as the
        // other name fields. Hiding the panel in the constructor hides both.
        javax.swing.GroupLayout stripFileNamePanelLayout = new javax.swing.GroupLayout(stripFileNamePanel);
        stripFileNamePanel.setLayout(stripFileNamePanelLayout);
        stripFileNamePanelLayout.setHorizontalGroup(
            stripFileNamePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, stripFileNamePanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(lblStpdta)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tfStpdta, javax.swing.GroupLayout.PREFERRED_SIZE, 402, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        stripFileNamePanelLayout.setVerticalGroup(
            stripFileNamePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(stripFileNamePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(stripFileNamePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(tfStpdta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblStpdta))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jMenu1.setText("File");

        jmiQuit.setText("Quit");
        jmiQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiQuitActionPerformed(evt);
            }
        });
        jMenu1.add(jmiQuit);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Manual");

        jMenu3.setText("License Activation");

        jmiInputMan.setText("Input Manual");
        jmiInputMan.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiInputManActionPerformed(evt);
            }
        });
        jMenu2.add(jmiInputMan);

        jmiOnlineActivation.setText("Online License Activation");
        jmiOnlineActivation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiOnlineActivationActionPerformed(evt);
            }
        });
        jMenu3.add(jmiOnlineActivation);

        jmiOfflineActivation.setText("Offline License Activation");
        jmiOfflineActivation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jmiOfflineActivationActionPerformed(evt);
            }
        });
        jMenu3.add(jmiOfflineActivation);

        jMenuBar1.add(jMenu2);

        jMenuBar1.add(jMenu3);

        setJMenuBar(jMenuBar1);

        // Horizontally, each name row is a label, a 402-pixel field, then its buttons. The title
        // is indented 183 pixels and the check boxes are pushed to the right. The three action
        // buttons share the bottom row, with Run Relap fixed at 218 pixels wide.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(cb3DGui)
                    .addComponent(cbDelRstplt))
                .addGap(13, 13, 13))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(btnOpenIntdta)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnOpenOutdta)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnRunRelap, javax.swing.GroupLayout.PREFERRED_SIZE, 218, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lbloutdta)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfOutdta, javax.swing.GroupLayout.PREFERRED_SIZE, 402, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCreateStpdta))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblInput)
                        .addGap(18, 18, 18)
                        .addComponent(tfIntdta, javax.swing.GroupLayout.PREFERRED_SIZE, 402, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnChooseIntdta))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblRstplt)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tfRstplt, javax.swing.GroupLayout.PREFERRED_SIZE, 402, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(btnSaveRstplt)
                            .addComponent(jbtnChooserst)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(183, 183, 183)
                        .addComponent(lblTitle))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addComponent(stripFileNamePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(59, Short.MAX_VALUE))
        );
        // Vertically, the strip panel sits in parallel with the column that runs from the title to
        // the output row, behind a stretchable gap. It therefore sits at the bottom of that
        // column, in the space left by the 44-pixel gap under the output row, instead of adding a
        // row of its own.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblTitle)
                        .addGap(47, 47, 47)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lblInput)
                            .addComponent(tfIntdta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnChooseIntdta))
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jbtnChooserst)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnSaveRstplt))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(22, 22, 22)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                    .addComponent(tfRstplt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblRstplt))))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(tfOutdta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(lbloutdta)
                            .addComponent(btnCreateStpdta))
                        .addGap(44, 44, 44))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(stripFileNamePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addComponent(cbDelRstplt)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cb3DGui)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnRunRelap, javax.swing.GroupLayout.PREFERRED_SIZE, 37, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnOpenOutdta)
                    .addComponent(btnOpenIntdta))
                .addGap(32, 32, 32))
        );

        pack();
    }

    /**
     * Cancelling or closing the dialog returns before any field changes. The filter only narrows
     * what the dialog lists; a name with another extension still gets its derived names by the
     * same rule.
     */
    private void btnChooseIntdtaActionPerformed(java.awt.event.ActionEvent evt) 
    {
        jfcIntdta.setFileFilter(new FileNameExtensionFilter(".i & .txt","i","txt"));
        if (jfcIntdta.showOpenDialog(null) != javax.swing.JFileChooser.APPROVE_OPTION)
            return;
        // The full path from the chooser is stored, so the derived restart and output names land
        // in the same directory as the input.
        String indta = jfcIntdta.getSelectedFile().getPath();
        tfIntdta.setText(indta);
        //Set Restart File Name Based on user's input
        // Only the last extension is swapped, or ".r" is added when there is none: "/data/case.i"
        // and "/data/case.txt" give "/data/case.r", so no derived name equals the input's.
        tfRstplt.setText(indta.replaceFirst(LAST_EXTENSION, "") + ".r");
        //Set Output File Name Based on user's input
        // Same rule as for the restart name: "/data/case.i" gives "/data/case.o".
        tfOutdta.setText(indta.replaceFirst(LAST_EXTENSION, "") + ".o");
    }
    
    private void btnChooseIntdtaMouseClicked(java.awt.event.MouseEvent evt) {
    }
    
    /**
     * Opens the input file with the desktop's associated application. A missing file or a failed
     * open shows its message.
     */
    private void btnOpenIntdtaActionPerformed(java.awt.event.ActionEvent evt) {
        // The field is read when the button is pressed, so an edited path is used. A relative path
        // resolves against the working directory.
        File file = new File(tfIntdta.getText());
        try {
            //Open and edit input file
            Desktop desktop = Desktop.getDesktop();
            desktop.open(file);
        } catch (IOException | IllegalArgumentException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }                                             
    
    /**
     * Same as opening the input, but uses the output field; failures show their message too.
     */
    private void btnOpenOutdtaActionPerformed(java.awt.event.ActionEvent evt) {   
        File file = new File(tfOutdta.getText());
        try {
            //Open output file
            Desktop desktop = Desktop.getDesktop();
            desktop.open(file);
        } catch (IOException | IllegalArgumentException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }    

    private void cb3DGuiActionPerformed(java.awt.event.ActionEvent evt) {                                               
 
    }                                              

    /**
     * Steps run in a fixed order: read the four fields, pick the executable name from the
     * operating system, delete the old output, optionally delete the restart file, build the
     * argument array, check the license, then start the process.
     */
    private void btnRunRelapActionPerformed(java.awt.event.ActionEvent evt) {  
        String in = tfIntdta.getText();
        String rst = tfRstplt.getText();
        String out = tfOutdta.getText();
        String strip = tfStpdta.getText();
        // The match is by substring. "Windows 10" contains "Windows" and selects relap5.exe, while
        // "Mac OS X" and Linux names select relap5.x.
        String osver = System.getProperty("os.name");
        String exec = "";

        
        // Only a bare file name is used, with no directory, so which executable runs depends on
        // how the operating system resolves that name when the process starts.
        if(osver.contains("Mac OS"))
        {
            exec = "relap5.x";
        }
        else if(osver.contains("Linux"))  
        {
            exec = "relap5.x";
        }
        else if(osver.contains("Windows"))
        {
            exec = "relap5.exe";
        } 
       
        String[] cmd;
        try
        {
            // The path comes from the output field at press time, so an edited output name is the
            // one deleted.
            File fileout = new File(out);

            // The previous output file is removed on every run, before the license check, so it is
            // gone even when the run is then refused. A failed delete is shown and stops the run.
            if (fileout.exists()) //if output file exists, delete
            { 
                if (!fileout.delete()) {
                    JOptionPane.showMessageDialog(null, "Could not delete old output file " + out);
                    return;
                }
            }       
        }
        catch(Exception e) {}      
        
        // This runs only when the check box is ticked. Like the output deletion, it happens before
        // the license check, so a refused run has still removed the file. It deletes whatever path
        // the restart field holds, including one picked with Choose Restart File.
        if(cbDelRstplt.isSelected()) 
        {
            File filerst = new File(rst);

            if (filerst.exists()) //if restart file exists, delete
            { 
               if (!filerst.delete()) {
                   JOptionPane.showMessageDialog(null, "Could not delete restart file " + rst);
                   return;
               }
            }
        }

        // The strip arguments are added to every run once Create Strip File has been pressed,
        // because the flag is never cleared. The name passed is the field's text at run time, so
        // edits to it take effect.
        if(StripFileIsClicked)
        {
            // Each flag and each value is a separate array element, so the process gets them as
            // separate arguments. The flags keep their trailing space, e.g. "-i " followed by
            // "/data/case.i".
            cmd = new String[] { 
                exec, 
                "-i ", in, 
                "-r ", rst, 
                "-o ", out,
                "-s ", strip };      
        }
        else
        {
            // Without the strip flag, three flag-value pairs follow the executable: "-i ", "-r "
            // and "-o ", each with the path from its field.
            cmd = new String[] { 
                exec, 
                "-i ", in, 
                "-r ", rst, 
                "-o ", out };      
        }
        // When the 3-D GUI box is ticked, this array replaces whichever one was built above. The
        // strip arguments are then left out and "-n " followed by "gui" is passed instead.
        if(cb3DGui.isSelected())
        {
            cmd = new String[] { 
                exec, 
                "-i ", in, 
                "-r ", rst, 
                "-o ", out,
                "-n ", "gui" };      
        }
        // Prints the strip field to standard output on every run, whether or not the strip
        // arguments are passed.
        System.out.println(strip);

        // JOptionPane throws HeadlessException where no display is available. It is caught and
        // ignored here, so no message is shown in that case.
        try { 
            try {
                // The license test reruns on each press, so a license file added while the window
                // is open is found on the next run.
                if(fileLicenceExists())
                {
                    try { 
                        // start returns once the process has started; nothing here waits for it.
                        // Its output and errors are discarded, so no full pipe can block it.
                        new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                    }
                    catch (IOException ex) {
                        JOptionPane.showMessageDialog(null, ex.getMessage());
                    }
                }
                else
                JOptionPane.showMessageDialog(null, "Need to activate license, please see README file");
            } catch (URISyntaxException ex) {
                // A code location that cannot be turned into a URI is only logged; no dialog is
                // shown and nothing starts.
                Logger.getLogger(dalnonorUI.class.getName()).log(Level.SEVERE, null, ex);
            } 
        } 
        catch (HeadlessException e) {}
    }   
    
    /**
     * Looks for at least one file whose name ends in ".lic" in the directory that holds this
     * program's code, not in the working directory used by the menu items. Only presence counts;
     * no file is opened or read. Worked case: code at "/opt/relap/gui.jar" gives the directory
     * "/opt/relap", and a file "/opt/relap/site.lic" there makes the result true.
     */
    public static boolean fileLicenceExists() throws URISyntaxException 
    {
        File exeFile = new File(dalnonorUI.class.getProtectionDomain().getCodeSource().getLocation()
        .toURI());
        String absolutePath = exeFile.getAbsolutePath();
        // Cutting at the last separator drops the final path element, so "/opt/relap/gui.jar"
        // becomes "/opt/relap". When the code runs from a class directory such as
        // "/opt/relap/classes", the result is that directory's parent.
        String path = exeFile.getAbsolutePath().substring(0, absolutePath.lastIndexOf(File.separator));
        File license = new File(path);
        
        // MyFilter keeps only names ending in ".lic", compared case-sensitively, so "SITE.LIC" is
        // not counted.
        String[] allFiles = license.list(new MyFilter());
        
        // Returns true for one or more matches. A directory with no ".lic" names gives false.
        if(allFiles.length > 0){
            return true; 
        }
        else 
            return false; 
    }
    
    /**
     * Shows the strip row and proposes a CSV name from the input name, using the same extension
     * rule: "/data/case.i" gives "/data/case.csv". From then on the run passes "-s" and this name.
     */
    private void btnCreateStpdtaActionPerformed(java.awt.event.ActionEvent evt) {        
        // The name is derived from the input field as it is now, not from when a file was chosen.
        // Pressing this before choosing an input gives "Choose your input file.csv", since the
        // prompt has no extension to remove.
        stripFileNamePanel.setVisible(true);
        //Set strip File Name Based on user's input
        tfStpdta.setText(tfIntdta.getText().replaceFirst(LAST_EXTENSION, "") + ".csv");
        StripFileIsClicked = true;
    }                                               

    private void jmiQuitActionPerformed(java.awt.event.ActionEvent evt) {                                        
       // Exits at once with status 0; a relap5 process already started is not waited for.
       System.exit(0);
    }                                       

    /**
     * Builds the manual path from the working directory, user.dir, rather than from the code
     * location the license check uses. The manual is therefore found only when the program is
     * started from the folder that holds "Reference Manuals". Windows gets backslash separators
     * and every other system gets forward slashes. An IOException from opening is printed to
     * standard error and no dialog is shown.
     */
    private void jmiInputManActionPerformed(java.awt.event.ActionEvent evt) {                                            
        String wd = System.getProperty("user.dir");
        String oschk = System.getProperty("os.name");

        if(oschk.contains("Windows"))
        {
            File file = new File(wd+"\\Reference Manuals\\ISS Input Manual.pdf");
            try{
                //Open input manual
                Desktop desktop = Desktop.getDesktop();
                desktop.open(file);
                }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
            return;
        }
        File file = new File(wd+"/Reference Manuals/ISS Input Manual.pdf");
            try{
                //Open input manual
                Desktop desktop = Desktop.getDesktop();
                desktop.open(file);
                }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
    }                                           

    private void tfRstpltActionPerformed(java.awt.event.ActionEvent evt) {                                         
        
    }                                        

    /**
     * No file filter is set, so any file can be chosen. The chosen path replaces the derived
     * restart name; Run Relap passes it after "-r " and deletes it when Delete Restart File is
     * ticked. Cancelling leaves the field as it was.
     */
    private void jbtnChooserstActionPerformed(java.awt.event.ActionEvent evt) 
    {   
        if (jfcChooserst.showOpenDialog(null) != javax.swing.JFileChooser.APPROVE_OPTION)
            return;
        String rstplt = jfcChooserst.getSelectedFile().getPath();
        tfRstplt.setText(rstplt);
    }                                             

    /**
     * Copies the file named in the restart field to the file chosen in the save dialog, replacing
     * a file already there. Cancelling does nothing; a failed copy shows its message.
     */
    private void btnSaveRstpltActionPerformed(java.awt.event.ActionEvent evt) 
    {   
        if (jfcSaverst.showSaveDialog(null) != javax.swing.JFileChooser.APPROVE_OPTION)
            return;
        try {
            // The source is read from the restart field at press time. If that file does not exist
            // yet, for example before any run has written it, the copy fails and its message is
            // shown.
            Files.copy(new File(tfRstplt.getText()).toPath(), jfcSaverst.getSelectedFile().toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }                                             

    private void tfStpdtaMouseClicked(java.awt.event.MouseEvent evt) {                                      
        
    }                                     

    private void tfStpdtaActionPerformed(java.awt.event.ActionEvent evt) {       
    }        
    
    /**
     * Switches to the Nimbus look and feel when it is installed; otherwise the default stays. Any
     * failure to set it is logged and startup continues. The window is then created on the event
     * dispatch thread through invokeLater.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(dalnonorUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(dalnonorUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(dalnonorUI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(dalnonorUI.class.getName()).log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(() -> {
            new dalnonorUI().setVisible(true);
        });
    }

    /**
     * Looks for online_activation.exe in the working directory, user.dir; File accepts the forward
     * slash on Windows as well. Existence is checked first, so a missing file gives a message
     * instead of the IllegalArgumentException that Desktop.open throws for it. An IOException
     * while opening is only printed to standard error.
     */
    private void jmiOnlineActivationActionPerformed(java.awt.event.ActionEvent evt) {                                           
      
        File file = new File(System.getProperty("user.dir") + "/online_activation.exe");
       
           if(!file.exists()) 
           {
               JOptionPane.showMessageDialog(null, "online activation file does not exist!");
               return;
           }
           Desktop desktop = Desktop.getDesktop();
           try{
           desktop.open(file);
           }
           catch(IOException e)
           {
               e.printStackTrace();
           }
 
    }                                          

    /**
     * Same steps as online activation, for offline_activation.exe in the working directory.
     */
    private void jmiOfflineActivationActionPerformed(java.awt.event.ActionEvent evt) {                                           

        File file = new File(System.getProperty("user.dir") + "/offline_activation.exe");
       
           if(!file.exists()) 
           {
               JOptionPane.showMessageDialog(null, "offline activation file does not exist!");
               return;
           }
           Desktop desktop = Desktop.getDesktop();
           try{
           desktop.open(file);
           }
           catch(IOException e)
           {
               e.printStackTrace();
           }
            

    }                                          


}
