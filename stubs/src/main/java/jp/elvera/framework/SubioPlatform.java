// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework;

import javax.swing.JFrame;

import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IRegionManager;
import jp.elvera.framework.model.ISeriesManager;

/** The platform singleton: the main frame and the managers a launcher installs. */
public class SubioPlatform {
    private static final SubioPlatform INSTANCE = new SubioPlatform();

    private JFrame mainFrame;
    private ISeriesManager seriesManager;
    private IRegionManager regionManager;
    private IBiologicalTableManager biologicalTableManager;

    public static SubioPlatform getInstance() { return INSTANCE; }

    public JFrame getMainFrame() { return mainFrame; }
    public ISeriesManager getSeriesManager() { return seriesManager; }
    public IRegionManager getRegionManager() { return regionManager; }
    public IBiologicalTableManager getBiologicalTableManager() { return biologicalTableManager; }

    /** Installs the managers (done by the launcher after loading a series). */
    public void install(ISeriesManager seriesManager, IRegionManager regionManager, IBiologicalTableManager biologicalTableManager) {
        this.seriesManager = seriesManager;
        this.regionManager = regionManager;
        this.biologicalTableManager = biologicalTableManager;
    }

    public void setMainFrame(JFrame mainFrame) { this.mainFrame = mainFrame; }
}
