package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

import jp.elvera.framework.ui.OpenBrowserHyperlinkListener;

import org.apache.commons.lang3.StringUtils;

/**
 * WebsiteLinkPane class
 * This class is miRNA-Target link button.
 */
class WebsiteLinkPane extends JEditorPane {

    private static final String WEBSITE_LABEL = "Website";

    /**
     * Create a link button for miRNA website or Targets website.
     * @param url       The website URL to be link.
     */
    WebsiteLinkPane(String url) {

        setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // Initializing setting.
        setEditable(false);
        // A pane that is not opaque shows the parent's background, so it looks like a label.
        setOpaque(false);
        // The pane follows the label font set below instead of the HTML default font.
        putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setFont(new JLabel().getFont());

        // If no valid link URL, leaving this empty.
        if (url == null || StringUtils.isEmpty(url) || !isValidUrl(url)) {
            return;
        }

        // Setting HTML.
        setContentType("text/html");

        // Setting Hyperlink event.
        addHyperlinkListener(new OpenBrowserHyperlinkListener());
        // The URL is placed into the href as it is, without escaping.
        String anchor = String.format("<a href=\"%s\">%s</a>", url, WEBSITE_LABEL);
        setText(String.format("<body>%s</body>", anchor));

        // Limiting the height to one line.
        int height = getFontMetrics(getFont()).getHeight();
        // The width may grow to Short.MAX_VALUE while the height stays one line of the label font.
        setMaximumSize(new Dimension(Short.MAX_VALUE, height));
    }

    /**
     * Return whether the url string is available.
     * @param url       The URL string to check.
     * @return          Valid -> true, Invalid -> false.
     */
    private boolean isValidUrl(String url) {

        try {
            new URL(url);
        } catch (MalformedURLException ex) {
            return false;
        }

        return true;
    }

}
