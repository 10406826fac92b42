package rentetia;

public class Main 
{
    /**
     * The frame is built when Main is first loaded, before main runs.
     */
    static mainFrame main_frame = new mainFrame();
    
    /**
     * Main routine
     * @param args the command line arguments
     */
    public static void main(String[] args) 
    {
        System.out.println("Application initialized successfuly!");   
        main_frame.show();
    }
   
}
