// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** JFileChooser that can append a required extension to the file chosen on saving. */
public class AdvancedFileChooser extends JFileChooser {
    private FileNameExtensionFilter requiredFilter;

    public AdvancedFileChooser() {
        super();
    }

    public AdvancedFileChooser(File currentDirectory) {
        super(currentDirectory);
    }

    public void setExtensionFilterRequiredOnSaving(FileNameExtensionFilter filter) {
        this.requiredFilter = filter;
    }

    @Override
    public void approveSelection() {
        File file = getSelectedFile();
        if (getDialogType() == SAVE_DIALOG && requiredFilter != null && file != null) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            boolean hasExtension = false;
            for (String extension : requiredFilter.getExtensions()) {
                hasExtension |= name.endsWith("." + extension.toLowerCase(Locale.ROOT));
            }
            if (!hasExtension) {
                setSelectedFile(new File(file.getParentFile(), file.getName() + "." + requiredFilter.getExtensions()[0]));
            }
        }
        super.approveSelection();
    }

    /** True when the name can be one component of a file path (no separators or reserved characters). */
    public static boolean isValidPathComponentName(String name) {
        if (name == null || name.trim().isEmpty() || ".".equals(name) || "..".equals(name)) {
            return false;
        }
        return name.chars().noneMatch(c -> c < 32 || "/\\:*?\"<>|".indexOf(c) >= 0);
    }
}
