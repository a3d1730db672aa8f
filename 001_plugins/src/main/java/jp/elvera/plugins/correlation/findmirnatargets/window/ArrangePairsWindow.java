/*
 * Builds a modal dialog where the user picks which validated and predicted miRNA–target databases
 * supply pairs, and how each group's pair sets are combined. One TargetsDatabaseSetting, created
 * per dialog, is the shared state that the database panels, the three Intersection/Union groups
 * and the three count labels all read. Updates arrive as events. A database property change
 * refreshes the counts and which buttons are enabled, and the setting's three combination
 * listeners refresh their own count label. Each group's Intersection button starts a background
 * task or worker, Save Pairs hands the dialog to SaveArrangeWindowListener, and Cancel only hides
 * the dialog.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsParameter;
import jp.elvera.plugins.a.findmirnatargets.MiRNADatabase;
import jp.elvera.plugins.a.findmirnatargets.PredictionDatabase;
import jp.elvera.plugins.a.findmirnatargets.TargetsCombination;
import jp.elvera.plugins.a.findmirnatargets.TargetsDatabaseSetting;
import jp.elvera.plugins.a.findmirnatargets.ValidationDatabase;

public class ArrangePairsWindow extends JDialog {
	static final Logger logger = Logger.getLogger( ArrangePairsWindow.class.getName() );

	private static final String TITLE = "Arrange miRNA-Target Pairs";

	static final Color BORDER_COLOR = new Color( 172, 172, 172 );
	private static final Color BACKGROUND_COLOR = new Color( 224, 224, 224 );

	/**
	 * Widest preferred check box width, in pixels, over all database display names. It is
	 * package-visible and is set by computeLabelWidth before any panel is built.
	 */
	int labelWidth;

	private static final int WIDTH = 400;
	private static final int BRANCH_WIDTH = 50;

	private static final String SELECT_TEXT = "Select...";

	TargetsDatabaseSetting setting;

	private CountLabel validatedPanel;
	private CountLabel predictedPanel;
	private CountLabel combinedPanel;

	private JRadioButton[] validatedButtons;
	private JRadioButton[] predictedButtons;
	private JRadioButton[] globalButtons;

	FindMiRNATargetsParameter parameter;

	/**
	 * Being modal, setVisible(true) blocks the caller until the dialog is hidden. The setting must
	 * exist before buildLayout, which reads it throughout.
	 */
	ArrangePairsWindow( JFrame parentFrame, FindMiRNATargetsParameter parameter ) {
		super( parentFrame, TITLE );
		setModal( true );

		this.parameter = parameter;

		setting = new TargetsDatabaseSetting();

		buildLayout();
	}

	private void buildLayout() {
		// Runs before any panel is created, so labelWidth already holds its final value when the
		// database panels, which receive this window, are built.
		computeLabelWidth();

		Container contentPane = getContentPane();
		JComponent component = ( JComponent ) contentPane;
		component.setBorder( BorderFactory.createEmptyBorder( 15, 15, 15, 15 ) );
		contentPane.setLayout( new BoxLayout( contentPane, BoxLayout.Y_AXIS ) );

		// Order matters: createGlobalPanel assigns combinedPanel and globalButtons, which the
		// database listeners registered by the first two panels use whenever they fire.
		contentPane.add( createValidatedPanel() );
		contentPane.add( Box.createVerticalStrut( 10 ) );
		contentPane.add( createPredictedPanel() );
		contentPane.add( Box.createVerticalStrut( 10 ) );
		contentPane.add( createGlobalPanel() );
		contentPane.add( createButtonPanel() );

		// Registered last, once validatedPanel, predictedPanel and combinedPanel are all assigned,
		// because each listener writes to one of them.
		addCombinationListeners();
	}

	// Widest check box label over all databases
	private void computeLabelWidth() {
		// Reset so that a repeated call recomputes the maximum instead of keeping an older, larger
		// one.
		labelWidth = 0;

		ValidationDatabase databases[] = setting.getValidationDatabases();
		for ( ValidationDatabase database : databases ) {
			// The check boxes are built only to measure their preferred width in the current look
			// and feel. For example, labels measuring 80 and 120 px leave labelWidth at 120.
			JCheckBox checkBox = new JCheckBox( database.getDisplayName() );
			labelWidth = Math.max( checkBox.getPreferredSize().width, labelWidth );
		}

		PredictionDatabase[] predictionDatabases = setting.getPredictionDatabases();
		for ( PredictionDatabase database : predictionDatabases ) {
			JCheckBox checkBox = new JCheckBox( database.getDisplayName() );
			labelWidth = Math.max( checkBox.getPreferredSize().width, labelWidth );
		}
	}

	private JPanel createValidatedPanel() {
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );
		panel.setBorder( BorderFactory.createLineBorder( BORDER_COLOR ) );

		validatedPanel = createHeaderLabel( "Validated Targets" );
		panel.add( validatedPanel, BorderLayout.NORTH );
		validatedPanel.setCount( setting.getValidationMiRNAGenePairs().length );

		JPanel databasePanel = new JPanel();
		panel.add( databasePanel, BorderLayout.CENTER );
		databasePanel.setLayout( new BoxLayout( databasePanel, BoxLayout.Y_AXIS ) );
		ValidationDatabase[] validationDatabases = setting.getValidationDatabases();
		for ( ValidationDatabase database : validationDatabases ) {
			databasePanel.add( new ValidationDatabasePanel( this, database ) );

			// A change in any validation database affects the validated count, the combined count,
			// this group's buttons and the global buttons. The listener reads combinedPanel and
			// globalButtons, which exist only after buildLayout has finished.
			PropertyChangeListener listener = new PropertyChangeListener() {
				@Override
				public void propertyChange( PropertyChangeEvent event ) {
					validatedPanel.setCount( setting.getValidationMiRNAGenePairs().length );
					combinedPanel.setCount( setting.getMiRNAGenePairs().length );
					updateButtonsEnabled( validatedButtons, setting.getValidationDatabases() );
					updateGlobalButtonsEnabled();
				}
			};
			database.addPropertyChangeListener( listener );
		}

		JPanel comboPanelPanel = new JPanel();
		panel.add( comboPanelPanel, BorderLayout.EAST );
		comboPanelPanel.setLayout( new BorderLayout() );

		// Draws one branch line per validation database, merging them toward the combination box
		// on its right.
		JPanel branchPanel = new BranchPanel( setting.getValidationDatabases().length );
		branchPanel.setPreferredSize( new Dimension( BRANCH_WIDTH, branchPanel.getPreferredSize().height ) );
		comboPanelPanel.add( branchPanel, BorderLayout.WEST );

		JPanel combinationPanel = new JPanel();
		comboPanelPanel.add( combinationPanel, BorderLayout.CENTER );
		combinationPanel.setLayout( new BoxLayout( combinationPanel, BoxLayout.Y_AXIS ) );

		combinationPanel.add( Box.createVerticalGlue() );

		JPanel validatedCombinationPanel = new JPanel();
		combinationPanel.add( validatedCombinationPanel );
		validatedCombinationPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 5, 0, 5, 5 ), BorderFactory.createLineBorder( BORDER_COLOR ) ) );
		validatedCombinationPanel.setLayout( new GridLayout( 3, 1 ) );
		validatedCombinationPanel.add( new JLabel( " Combination: " ) );

		JRadioButton intersection = new JRadioButton( "Intersection" );
		validatedCombinationPanel.add( intersection );
		// Only Intersection gets a listener. The two buttons share a ButtonGroup, so selecting
		// Union deselects Intersection and this listener fires for either choice, starting one
		// task per state change.
		intersection.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged( ItemEvent event ) {
				JRadioButton src = ( JRadioButton ) event.getSource();
				new ArrangeCombinationTask( ArrangePairsWindow.this, src ).execute();
			}
		} );

		JRadioButton union = new JRadioButton( "Union" );
		validatedCombinationPanel.add( union );
		// Caps the height at the preferred height so the vertical glue above and below centres the
		// box instead of stretching it.
		validatedCombinationPanel.setMaximumSize( new Dimension( validatedCombinationPanel.getMaximumSize().width, validatedCombinationPanel.getPreferredSize().height ) );

		ButtonGroup group = new ButtonGroup();
		group.add( intersection );
		group.add( union );

		validatedButtons = new JRadioButton[] {intersection, union};

		// Runs after the listener is attached, so if this call changes Intersection's state it
		// also starts an ArrangeCombinationTask.
		if ( setting.getValidatedTargetsCombination() == TargetsCombination.INTERSECTION ) {
			intersection.setSelected( true );
		}
		else {
			union.setSelected( true );
		}

		combinationPanel.add( Box.createVerticalGlue() );

		// Gives the initial enabled state from the databases selected at construction.
		updateButtonsEnabled( validatedButtons, setting.getValidationDatabases() );

		return panel;
	}

	private JPanel createPredictedPanel() {
		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );
		panel.setBorder( BorderFactory.createLineBorder( BORDER_COLOR ) );

		predictedPanel = createHeaderLabel( "Predicted Targets" );
		panel.add( predictedPanel, BorderLayout.NORTH );
		predictedPanel.setCount( setting.getPredictionMiRNAGenePairs().length );

		JPanel databasePanel = new JPanel();
		panel.add( databasePanel, BorderLayout.CENTER );
		databasePanel.setLayout( new BoxLayout( databasePanel, BoxLayout.Y_AXIS ) );
		PredictionDatabase[] predictionDatabases = setting.getPredictionDatabases();
		for ( PredictionDatabase database : predictionDatabases ) {
			PredictionDatabasePanel p = new PredictionDatabasePanel( this, database );
			databasePanel.add( p );

			// Besides the counts, this listener copies the database's current score max, min and
			// median into its panel, which the validated listener does not do.
			PropertyChangeListener listener = new PropertyChangeListener() {
				public void propertyChange( PropertyChangeEvent event ) {
					predictedPanel.setCount( setting.getPredictionMiRNAGenePairs().length );

					p.setScoreMax( database.getScoreMax() );
					p.setScoreMin( database.getScoreMin() );
					p.setScoreMedian( database.getScoreMedian() );

					combinedPanel.setCount( setting.getMiRNAGenePairs().length );

					updateButtonsEnabled( predictedButtons, setting.getPredictionDatabases() );
					updateGlobalButtonsEnabled();
				}
			};
			database.addPropertyChangeListener( listener );
		}

		JPanel comboPanelPanel = new JPanel();
		panel.add( comboPanelPanel, BorderLayout.EAST );
		comboPanelPanel.setLayout( new BorderLayout() );

		JPanel branchPanel = new BranchPanel( setting.getPredictionDatabases().length );
		branchPanel.setPreferredSize( new Dimension( BRANCH_WIDTH, branchPanel.getPreferredSize().height ) );
		comboPanelPanel.add( branchPanel, BorderLayout.WEST );

		JPanel combinationPanel = new JPanel();
		comboPanelPanel.add( combinationPanel );
		combinationPanel.setLayout( new BoxLayout( combinationPanel, BoxLayout.Y_AXIS ) );

		combinationPanel.add( Box.createVerticalGlue() );

		JPanel predictedCombinationPanel = new JPanel();
		combinationPanel.add( predictedCombinationPanel );
		predictedCombinationPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 5, 0, 5, 5 ), BorderFactory.createLineBorder( BORDER_COLOR ) ) );
		predictedCombinationPanel.setLayout( new GridLayout( 3, 1 ) );
		predictedCombinationPanel.add( new JLabel( " Combination: " ) );

		// Intersection starts selected; the block below then makes the selection match the
		// setting's predicted combination.
		JRadioButton intersection = new JRadioButton( "Intersection", true );
		predictedCombinationPanel.add( intersection );
		intersection.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged( ItemEvent event ) {
				JRadioButton src = ( JRadioButton ) event.getSource();
				// As in the validated group, one listener on Intersection covers both buttons of
				// the ButtonGroup.
				new PredictedCombinationWorker( ArrangePairsWindow.this, src ).execute();
			}
		} );

		JRadioButton union = new JRadioButton( "Union" );
		predictedCombinationPanel.add( union );
		predictedCombinationPanel.setMaximumSize( new Dimension( predictedCombinationPanel.getMaximumSize().width, predictedCombinationPanel.getPreferredSize().height ) );

		ButtonGroup group = new ButtonGroup();
		group.add( intersection );
		group.add( union );

		predictedButtons = new JRadioButton[] {intersection, union};

		if ( setting.getPredictedTargetsCombination() == TargetsCombination.INTERSECTION ) {
			intersection.setSelected( true );
		}
		else {
			union.setSelected( true );
		}

		combinationPanel.add( Box.createVerticalGlue() );

		updateButtonsEnabled( predictedButtons, setting.getPredictionDatabases() );

		return panel;
	}

	// Combining only makes sense with more than one selected database
	private void updateButtonsEnabled( JRadioButton[] buttons, MiRNADatabase[] databases ) {
		// Counts the selected databases; combining is enabled only above one. For example, three
		// databases with one selected give 1, which disables both buttons.
		int selectedCount = 0;
		for ( MiRNADatabase database : databases ) {
			if ( database.isSelected() ) {
				selectedCount++;
			}
		}

		boolean comboEnabled = selectedCount > 1;
		for ( JRadioButton button : buttons ) {
			button.setEnabled( comboEnabled );
		}
	}

	private JPanel createGlobalPanel() {
		JPanel panel = new JPanel();
		panel.setBorder( BorderFactory.createEmptyBorder( 0, 3, 0, 0 ) );
		panel.setLayout( new GridLayout( 2, 1 ) );

		// Unlike the two header labels, this one is neither opaque nor tinted.
		combinedPanel = new CountLabel( "Combination of Validated and Predicted Targets" );
		panel.add( combinedPanel );
		combinedPanel.setCount( setting.getMiRNAGenePairs().length );

		JPanel combinationPanel = new JPanel();
		panel.add( combinationPanel );
		combinationPanel.setLayout( new BoxLayout( combinationPanel, BoxLayout.X_AXIS ) );

		JRadioButton intersection = new JRadioButton( "Intersection", true );
		combinationPanel.add( intersection );
		intersection.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged( ItemEvent event ) {
				JRadioButton src = ( JRadioButton ) event.getSource();
				// One listener covers both global buttons, since Union deselects Intersection;
				// each change starts a GlobalCombinationWorker.
				new GlobalCombinationWorker( ArrangePairsWindow.this, src ).execute();
			}
		} );

		JRadioButton union = new JRadioButton( "Union" );
		combinationPanel.add( union );

		ButtonGroup group = new ButtonGroup();
		group.add( intersection );
		group.add( union );

		globalButtons = new JRadioButton[] {intersection, union};

		if ( setting.getGlobalCombination() == TargetsCombination.INTERSECTION ) {
			intersection.setSelected( true );
		}
		else {
			union.setSelected( true );
		}

		combinationPanel.add( Box.createHorizontalGlue() );

		// Called only after globalButtons has been assigned above, because the method iterates
		// over that array.
		updateGlobalButtonsEnabled();

		return panel;
	}

	// Global combination needs at least one validated and one predicted database
	private void updateGlobalButtonsEnabled() {
		// Both counts must be positive. For example, two validated databases selected and no
		// predicted ones gives 2 and 0, which disables the global buttons.
		int validatedCount = 0;
		int predictedCount = 0;

		ValidationDatabase[] validationDatabases = setting.getValidationDatabases();
		for ( ValidationDatabase database : validationDatabases ) {
			if ( database.isSelected() ) {
				validatedCount++;
			}
		}

		PredictionDatabase[] predictionDatabases = setting.getPredictionDatabases();
		for ( PredictionDatabase database : predictionDatabases ) {
			if ( database.isSelected() ) {
				predictedCount++;
			}
		}

		boolean enabled = validatedCount > 0 && predictedCount > 0;

		for ( JRadioButton button : globalButtons ) {
			button.setEnabled( enabled );
		}
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setBorder( BorderFactory.createEmptyBorder( 5, 0, 0, 0 ) );
		panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );

		panel.add( Box.createHorizontalGlue() );

		JButton saveButton = new JButton( "Save Pairs" );
		panel.add( saveButton );
		// Saving is delegated entirely to the listener, which receives the whole dialog.
		saveButton.addActionListener( new SaveArrangeWindowListener( this ) );

		JButton cancelButton = new JButton( "Cancel" );
		panel.add( cancelButton );
		// Cancel only hides the dialog; it does not call dispose.
		cancelButton.addActionListener( event -> setVisible( false ) );

		return panel;
	}

	private void addCombinationListeners() {
		// Each listener receives the setting as its source, updates one count label from it, and
		// repaints that label.
		setting.addValidationCombinationListener( source -> {
			validatedPanel.setCount( source.getValidationMiRNAGenePairs().length );
			validatedPanel.repaint();
		} );

		setting.addPredictionCombinationListener( source -> {
			predictedPanel.setCount( source.getPredictionMiRNAGenePairs().length );
			predictedPanel.repaint();
		} );

		setting.addGlobalCombinationListener( source -> {
			combinedPanel.setCount( source.getMiRNAGenePairs().length );
			combinedPanel.repaint();
		} );
	}

	private CountLabel createHeaderLabel( String name ) {
		CountLabel label = new CountLabel( name );
		label.setOpaque( true );
		label.setBackground( BACKGROUND_COLOR );
		return label;
	}

	/**
	 * NaN and both infinities format as an empty string; any other value uses Float.toString, so
	 * 0.5f gives "0.5".
	 */
	String formatFloat( float value ) {
		return Float.isNaN( value ) || Float.isInfinite( value ) ? "" :
			Float.toString( value );
	}

	@Override
	public void dispose() {
		// Clears every reference the dialog holds to the setting, parameter, count labels and
		// button arrays before the Swing teardown in super.dispose().
		setting = null;
		parameter = null;

		validatedPanel = null;
		predictedPanel = null;
		combinedPanel = null;

		validatedButtons = null;
		predictedButtons = null;
		globalButtons = null;

		super.dispose();
	}
}
