package rentetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The program's three jobs, through the one window and server that Main starts
 * (a JVM may bind port 10000 only once). Runs under a display, with stubs/ on PATH.
 */
public class MainTest
{
    @Test
    public void startShowsTheWindow() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer before it is read below.
        System.setOut(new PrintStream(printed, true));
        try
        {
            Main.main(new String[0]);
        }
        finally
        {
            // Restoring in finally keeps a failing main from leaving later tests writing into the
            // buffer.
            System.setOut(out);
        }
        // Trimming drops the line ending, so the check holds under any line separator.
        assertEquals("Application initialized successfuly!", printed.toString().trim());
        assertTrue(Main.main_frame.isShowing());
    }

    @Test
    public void shareCopiesEachFileIntoShared() throws Exception
    {
        Path dir = Files.createTempDirectory("share");
        Path one = Files.writeString(dir.resolve("up1.txt"), "first");
        // The space in this name checks that a path containing a blank is handed on intact.
        Path two = Files.writeString(dir.resolve("up 2.txt"), "second");
        new UpThread(new String[] { one.toString(), two.toString() });

        for (Path file : new Path[] { one, two })
        {
            Path shared = Paths.get("shared", file.getFileName().toString());
            // put runs as its own process: wait for its copy, for five seconds at most.
            for (int i=0; i<50 && !(Files.exists(shared) && Files.size(shared) == Files.size(file)); i++)
                Thread.sleep(100);
            assertEquals(Files.readString(file), Files.readString(shared));
        }
    }

    @Test
    public void serveSendsOkThenTheFileForEachRequest() throws Exception
    {
        Files.createDirectories(Paths.get("shared"));
        Files.writeString(Paths.get("shared", "a.txt"), "abc");
        Files.writeString(Paths.get("shared", "b.txt"), "hello");
        // Each reply is the four bytes "\0O\0K" followed directly by the file's bytes.
        assertArrayEquals("\0O\0Kabc".getBytes(), request("a.txt"));
        assertArrayEquals("\0O\0Khello".getBytes(), request("b.txt"));
    }

    @Test
    public void serveClosesWithNoReplyForRefusedNames() throws Exception
    {
        // Empty, parent-escaping and absent names all get a close with zero bytes. The name
        // doubles as the assertion message.
        for (String name : new String[] { "", "../pom.xml", "missing.txt" })
            assertEquals(name, 0, request(name).length);
    }

    /**
     * Sends one request line to the program's server, waiting for it to listen,
     * and reads the reply to end of stream.
     */
    private static byte[] request(String line) throws Exception
    {
        // This throws NullPointerException if Main has not been started yet, since only Main
        // starts the window and server.
        Main.main_frame.getClass();
        for (int i=0; ; i++)
        {
            try (Socket socket = new Socket("localhost", 10000))
            {
                // A server that never closes makes readAllBytes throw after five seconds instead
                // of hanging the test.
                socket.setSoTimeout(5000);
                socket.getOutputStream().write((line + "\n").getBytes());
                return socket.getInputStream().readAllBytes();
            }
            catch (java.net.ConnectException e)
            {
                // After 51 refused attempts, about five seconds, the connection error is rethrown.
                if (i == 50)  throw e;
                Thread.sleep(100);
            }
        }
    }
}
