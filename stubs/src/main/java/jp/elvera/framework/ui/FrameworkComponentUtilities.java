// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/** Static UI helpers. */
public class FrameworkComponentUtilities {
    public static final String ELLIPSIS = "...";

    /** Root panes whose glass pane currently blocks the mouse. */
    private static final List<JRootPane> intercepted = new ArrayList<>();

    public static Border createDefaultButtonBorder() {
        return BorderFactory.createLineBorder(Color.GRAY);
    }

    /** A "Tutorial" link that opens the given address in the desktop browser. */
    public static JLabel createOpenTutorialLink(String url) {
        JLabel link = new JLabel("<html><u>Tutorial</u></html>");
        link.setForeground(Color.BLUE);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        link.setToolTipText(url);
        link.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    Desktop.getDesktop().browse(new URI(url));
                } catch (Exception ex) {
                    // no browser or not an address: nothing to open
                }
            }
        });
        return link;
    }

    public static Rectangle2D getStringBounds(String text, Graphics2D g2d) {
        return g2d.getFontMetrics().getStringBounds(text, g2d);
    }

    /** Shows a busy cursor over the component's window and blocks its mouse input. */
    public static void showMouseInterceptor(Component component) {
        onEdt(() -> {
            JRootPane rootPane = component instanceof RootPaneContainer ? ((RootPaneContainer) component).getRootPane()
                    : SwingUtilities.getRootPane(component);
            if (rootPane == null || intercepted.contains(rootPane)) {
                return;
            }
            JPanel glass = new JPanel();
            glass.setOpaque(false);
            glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            glass.addMouseListener(new MouseAdapter() {
            });
            rootPane.setGlassPane(glass);
            glass.setVisible(true);
            intercepted.add(rootPane);
        });
    }

    public static void hideMouseInterceptor() {
        onEdt(() -> {
            for (JRootPane rootPane : intercepted) {
                rootPane.getGlassPane().setVisible(false);
            }
            intercepted.clear();
        });
    }

    /** True when the platform's menu shortcut key (Ctrl, or Command on macOS) is held. */
    public static boolean isShortcutModifier(InputEvent event) {
        int mask = GraphicsEnvironment.isHeadless() ? InputEvent.CTRL_DOWN_MASK
                : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        return (event.getModifiersEx() & mask) != 0;
    }

    /** Escape closes the window as its close button would. */
    public static void makeClosableWithEscapeKey(RootPaneContainer container) {
        JRootPane rootPane = container.getRootPane();
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeWithEscape");
        rootPane.getActionMap().put("closeWithEscape", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Window window = SwingUtilities.getWindowAncestor(rootPane);
                if (window != null) {
                    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
    }

    private static void onEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
