package rentetia;

import javax.swing.JOptionPane;

public class UpThread extends Thread
{
    private String list[] = null;
    
    /**
     * Starts the thread at once, so names must be complete when passed in.
     */
    public UpThread(String names[])
    {   list = names;
        start();
    }
    
    public void run()
    {
               
        String msg = "Unable to execute command put!";
         
        for (int i=0; i<list.length; i++)
        {
            try 
            {
                // Runs one "put" process per name, given whole as its one argument; put's
                // output goes to the program's own.
                new ProcessBuilder("put", list[i]).inheritIO().start();
            } 
            catch (Exception e) 
            {
              // Any failure to launch ends the whole application, skipping remaining names.
              JOptionPane.showMessageDialog(null, msg, "Error!", JOptionPane.ERROR_MESSAGE); 
              System.exit(0);
            }  
     
        }
    }
    
}
