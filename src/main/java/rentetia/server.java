/*
 * Runs a daemon thread that serves files from the "shared" directory over TCP port 10000. Each
 * client sends one line naming a file. If that name resolves inside "shared" and is a regular
 * file, the reply is "OK" followed by the file's raw bytes. Otherwise the connection closes with
 * no reply.
 */
package rentetia;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JOptionPane;

public class server extends Thread
{
    ServerSocket connection;
    Socket socket;
    private final int port = 10000;
    private boolean first_thread = true;
    File in_file = null;
    DataInputStream in_stream = null;

    public server()
    {   setDaemon(true);
        start();
    }

    public void run()
    {
        String file = null;

        if (first_thread)
        {   
            try // Attempt to create Server Socket.
            { 
                connection = new ServerSocket(port);
            } 
            catch (Exception e) 
            {
                JOptionPane.showMessageDialog(null, "Unable to establish network connection!", "Error!", JOptionPane.ERROR_MESSAGE);
                // Failing to bind the port, for example because it is already in use, ends the
                // whole program.
                System.exit(0);
            }
        
            first_thread = false;   
        }
       
        // Connections are served one after another, each closed after its reply or with none.
        while (true)
        try
        {   
            socket = connection.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            byte[] buffer = new byte[4096];
            file = in.readLine(); 

            if (file!=null)         
            {
                if (file.length()==0)  continue;
                in_file = new File("shared"+File.separator+file);

                // Only serve files that lie inside the shared directory
                File shared_dir = new File("shared").getCanonicalFile();
                // The canonical form resolves ".." and symlinks, so a request such as "../secret"
                // lands outside "shared" and is refused.
                if (!in_file.getCanonicalFile().toPath().startsWith(shared_dir.toPath()))  continue;

                in_stream = new DataInputStream(new FileInputStream(in_file));
                int bytes_read;

                if (!in_file.isFile())  continue;
                
                // writeChars sends two bytes per char, so "OK" arrives as four bytes before the
                // file data.
                out.writeChars("OK");

                while ( (bytes_read = in_stream.read(buffer)) != -1 ) 
                    out.write(buffer, 0, bytes_read);
            }

            else continue;
        }
       catch (Exception e)
       {
           continue;
       }
       finally
       {
           // This also runs after each continue inside the try, so every accepted socket is
           // closed.
           try { socket.close(); } catch (Exception e) {}
           try { in_stream.close(); } catch (Exception e) {}
       }
    }
}
