package rentetia;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class mainFrame extends JFrame
{
    /**
     * Builds the main window and starts the file server.
     */
    public mainFrame()
    {
        super("Rentetia");
        // The constructor keeps no reference to the server it starts. A second mainFrame in one
        // JVM would start a second server, and the tests say port 10000 can be bound only once.
        new server();
        JButton share = new JButton("Share files...");
        share.addActionListener(e -> shareFiles());
        getContentPane().add(share);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(300, 100);
    }

    /**
     * Lets the user pick files and hands all their full paths to UpThread at once.
     */
    private void shareFiles()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        // Cancel or a dialog error returns here, so nothing is shared.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)  return;
        File files[] = chooser.getSelectedFiles();
        String names[] = new String[files.length];

        // Absolute paths name the same files whatever working directory they are later resolved
        // against.
        for (int i=0; i<files.length; i++)
            names[i] = files[i].getAbsolutePath();
        new UpThread(names);
    }
}
