/*
 * First-start dialog that asks for the interface language and then starts the application. The
 * combo lists the countries from CL_Languages.selectAll() in order and preselects the language
 * whose code is in the LANG parameter. Save stores the chosen code in LANG, sets FIRSTSTART to
 * "false", hides the dialog and calls start(). Closing the window ends the program instead, so the
 * application only starts through Save. Combo positions and language IDs are treated as the same
 * number.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * CL_StartLangDialog
 */
public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{
	private static final long serialVersionUID = 4790804931016682934L;
	
    // ========================================================================================
    private CL_Application m_application = null;
    private JButton m_btnSave = null;
    /**
     * Item i shows the country of the i-th language returned by selectAll.
     */
    private JComboBox<String> m_cboLang = null;
    
    // ========================================================================================
    public CL_StartLangDialog(CL_Application _application)
    {
        super();
        
        // Font
        setFont(FONT_ARIAL_PLAIN_13);
        
        // Title
        setTitle(CL_Translations.translateByID(91, CL_Application.m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
        
        // ---------------------------------------------------------------------
        m_application = _application;
        
        // ---------------------------------------------------------------------
        JPanel pnlDatas = new JPanel();
        // One row of two cells with 3-pixel gaps: label, then combo.
        pnlDatas.setLayout(new GridLayout(1, 2, 3, 3));
        
        // ---------------------------------------------------------------------
        m_cboLang = CL_AWT.createCombo120();
        
        // Retrieve languages
        ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
        
        for (int i = 0; i < al.size(); i++)
        {
            // Positions follow list order; restoreParameters and updateParameters assume the
            // language with ID i sits at position i.
            m_cboLang.addItem(al.get(i).getCountry());
        }
        
        pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID( 8, CL_Application.m_sLang)));
        pnlDatas.add(m_cboLang);
        
        getContentPane().add(pnlDatas, BorderLayout.CENTER);
        
        // ---------------------------------------------------------------------
        // BUTTONS PANEL
        // ---------------------------------------------------------------------
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(24, CL_Application.m_sLang)));
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        
        addWindowListener(new WindowHandler());
        
        // Runs after the combo is filled, since it selects by index.
        restoreParameters();
        
        pack();
        setResizable(false);
        setLocationRelativeTo(null);
        setVisible(false);
    }

    // ==========================================================================
    // WINDOW HANDLER
    // ==========================================================================
    class WindowHandler extends WindowAdapter
    {
        /**
         * Windows handling on closing
         */
        @Override
        public void windowClosing(WindowEvent e)
        {
        	// Closing without saving exits with status 0 and leaves LANG and FIRSTSTART unchanged.
        	System.exit(0);
        }
    }
	
    // ========================================================================================
    /**
     * restoreParameters
     */
    private void restoreParameters()
    {
        // Example: if LANG matches the language with ID 2, position 2 is selected. An ID not below
        // the item count makes setSelectedIndex throw IllegalArgumentException.
        m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
    }

    // ========================================================================================
    /**
     * updateParameters
     */
    private void updateParameters()
    {
    	// The reverse mapping: the selected position is used as an ID, so position 1 stores the
    	// code of the language with ID 1.
    	CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
    	// Marks the first start as done.
    	CL_Parameters.set("FIRSTSTART", "false");
    }
    
    // ========================================================================================
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	if (e.getSource() == m_btnSave)
        {
    		updateParameters();
            setVisible(false);
            // start() runs only after the parameters are written and the dialog is hidden.
            m_application.start();
        }
    }
}
