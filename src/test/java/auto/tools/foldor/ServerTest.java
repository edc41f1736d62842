/*
 * Starts a Server on a fresh port with password pw and talks to it through a Client, collecting
 * each received line in a queue. Each test starts its own server, waits briefly for it to listen,
 * then sends commands. Replies are read with a ten-second timeout, so a missing reply yields null
 * instead of hanging. dropped is set when the client reports a network error, which is how a
 * rejected request shows. Files live under a data folder in the working directory.
 */
package auto.tools.foldor;

import static org.junit.Assert.*;

import auto.net.chat.Client;
import auto.net.chat.ClientAble;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class ServerTest {
    /**
     * Filled by the client's thread and read by the test thread; the blocking queue hands lines
     * between them.
     */
    final LinkedBlockingQueue<String> in = new LinkedBlockingQueue<String>();
    boolean dropped;

    Client connect(int port) throws Exception {
        Client c = new Client("localhost", port, new ClientAble() {
            public void clientConnected(boolean connected) { }
            public void clientNetError() { dropped = true; }
            public void clientTreat(String s) { in.add(s); }
        });
        new Thread(c).start();
        // Waits up to about 5 seconds for the connection and returns the client even if it never
        // connected.
        for (int i = 0; i < 100 && !c.connected; i++) Thread.sleep(50);
        return c;
    }

    String next() throws Exception {
        return in.poll(10, TimeUnit.SECONDS);
    }

    /**
     * Port 0 lets the system pick a free port, which is released again for the server to bind.
     */
    static int freePort() throws Exception {
        ServerSocket ss = new ServerSocket(0);
        int port = ss.getLocalPort();
        ss.close();
        return port;
    }

    @Test
    public void savesLoadsAndChatsAfterIdent() throws Exception {
        int port = freePort();
        new Server(port, "pw").start();
        new File("data").mkdirs();
        new File("data/server-test.txt").delete();
        Thread.sleep(300);
        Client c = connect(port);
        c.put("ident pw");
        // save is followed by lines prefixed with d and a lone e ending the file; the server then
        // confirms with a msg line.
        c.put("save data/server-test.txt");
        c.put("d first line");
        c.put("d second");
        c.put("e");
        assertEquals("msgdata/server-test.txt saved.", next());
        c.put("load data/server-test.txt");
        // load replays the stored lines with the d prefix but no space, then ends with e.
        assertEquals("dfirst line", next());
        assertEquals("dsecond", next());
        assertEquals("e", next());
        c.put("chat hi");
        assertEquals("msghi", next());
    }

    @Test
    public void backupMovesTheFileToBackupWithTheTagWithoutData() throws Exception {
        int port = freePort();
        new Server(port, "pw").start();
        new File("data/backup").mkdirs();
        new File("data/backup/server-bak.keep.txt").delete();
        new java.io.FileWriter("data/server-bak.txt").close();
        Thread.sleep(300);
        Client c = connect(port);
        c.put("ident pw");
        // The argument is file,tag; the last name part of the tag, keep, goes before the file's
        // ending in the backup name.
        c.put("backup data/server-bak.txt,data/keep");
        assertEquals("msgBackup done: data/server-bak.txt with data/keep", next());
        assertTrue(new File("data/backup/server-bak.keep.txt").exists());
        assertFalse(new File("data/server-bak.txt").exists());
    }

    @Test
    public void dropsClientsWithoutIdentOrOutsideData() throws Exception {
        int port = freePort();
        new Server(port, "pw").start();
        Thread.sleep(300);
        Client c = connect(port);
        // A load before ident is expected to drop the connection.
        c.put("load data/x.txt");
        for (int i = 0; i < 100 && !dropped; i++) Thread.sleep(50);
        assertTrue(dropped);
        dropped = false;
        c = connect(port);
        c.put("ident pw");
        // Even after ident, a path leading out of data is expected to drop the client.
        c.put("load ../pom.xml");
        for (int i = 0; i < 100 && !dropped; i++) Thread.sleep(50);
        assertTrue(dropped);
        // poll does not wait; null means neither dropped client received any reply.
        assertNull(in.poll());
    }

    @Test
    public void loadingAMissingFileEndsWithAMessage() throws Exception {
        int port = freePort();
        new Server(port, "pw").start();
        Thread.sleep(300);
        Client c = connect(port);
        c.put("ident pw");
        c.put("load data/not-there.txt");
        // A read failure is reported as a msg line with the exception text and is still followed
        // by e.
        assertTrue(next().startsWith("msgjava.io.FileNotFoundException"));
        assertEquals("e", next());
    }
}
