package uclv.camdbir.protdcal.tool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class Splash {

    private static SplashScreen mySplash; // the splash screen object
    private static Rectangle2D splashTextArea; // area where we draw the text
    private static Graphics2D splashGraphics; // graphics context for splash

    /**
     * Initialize the splash screen
     */
    public static void splashInit(URL url) throws NullPointerException, MalformedURLException, IOException {
        // getSplashScreen returns null when the JVM started without a splash image; nothing is
        // shown then.
        mySplash = SplashScreen.getSplashScreen();
        // A null url falls back to the bundled splash.png.
        if (url == null) {
            url = Splash.class.getResource("/uclv/camdbir/protdcal/tool/images/splash.png");
        }
        if (mySplash != null) { // if there is a splash ...
            mySplash.setImageURL(url);
            // set up to draw the text
            Dimension ssDim = mySplash.getSize();
            int height = ssDim.height; // get the dimensions out
            int width = ssDim.width;
            // stake out some area for our status information
            splashTextArea = new Rectangle2D.Double(15., height * 0.88, width * 0.45, 25.);

            // create the Graphics environment for drawing status info
            splashGraphics = mySplash.createGraphics();
            Font font = new Font("Dialog", Font.BOLD, 10);
            splashGraphics.setFont(font);

            // initialize the status info
            splashText("Starting.....");
        }
    }

    /**
     * Display text in status area of Splash.
     *
     * @param s - String to be displayed
     */
    public static void splashText(String s) {
        // Once the splash has closed, isVisible is false and nothing is drawn.
        if (mySplash != null && mySplash.isVisible()) {
            splashGraphics.setPaint(new Color(247, 33, 10));
            // The box is drawn 60 px above the area's y, and the text baseline 50 px above it, so
            // the text sits inside the box. With y = 264, the box spans 204 to 229 and the
            // baseline is at 214.
            splashGraphics.fillRect((int) splashTextArea.getX(), (int) splashTextArea.getY() - 60, (int) splashTextArea.getWidth(), (int) splashTextArea.getHeight());
            splashGraphics.setPaint(java.awt.Color.WHITE);
            splashGraphics.drawString(s, (int) splashTextArea.getX(),
                    (int) (splashTextArea.getY() - 50));
            // update is needed to push what was drawn onto the screen.
            mySplash.update();
        }
    }
}
