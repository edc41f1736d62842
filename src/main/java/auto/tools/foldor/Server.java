/*
 * Serves Foldor: it reads text commands from chat connections and loads, saves and backs up files
 * under data/ for clients that identified with the password. treat splits each line at its first
 * space into a command word and a parameter, then looks the word up in taskH. Any connection that
 * sends a known command other than ident before a ConnData is attached to it is dropped. Saving
 * spans several calls in order: save sets the file name and clears the buffer in the connection's
 * ConnData, each d appends one line, and e writes the buffer out.
 */
package auto.tools.foldor;

import auto.net.chat.Connection;
import auto.util.io.Backup;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public final class Server extends auto.net.chat.Server {
    /**
     * Maps command words to the TASK_ codes used in the switch.
     */
    Hashtable taskH;
    final int
            TASK_EXIT = 1,
            TASK_CHAT = 2,
            TASK_LOAD = 3,
            TASK_SAVE = 4,
            TASK_DATA = 5,
            TASK_EOF = 6,
            TASK_BACKUP = 7,
            TASK_IDENT = 8;
    String password;

    public Server(int port, String password) {
        super(port);
        this.password = password;
        taskH = new Hashtable();
        taskH.put("exit", new Integer(TASK_EXIT));
        taskH.put("chat", new Integer(TASK_CHAT));
        taskH.put("load", new Integer(TASK_LOAD));
        taskH.put("save", new Integer(TASK_SAVE));
        taskH.put("d", new Integer(TASK_DATA));
        taskH.put("e", new Integer(TASK_EOF));
        taskH.put("backup", new Integer(TASK_BACKUP));
        taskH.put("ident", new Integer(TASK_IDENT));
    }

    /**
     * True means rejected: the name must start with data/ and contain no '..', so data/a.txt
     * passes while data/../x and notes.txt fail.
     */
    boolean wrongFn(String fn) {
        return !(fn.startsWith("data/") & fn.indexOf("..") == -1);
    }

    /**
     * Treats a command coming from a client.
     * @param in data coming from the client
     * @param conn connection of the client
     */
    protected void treat(String in, Connection conn) {
        // '&' is the keep-alive that Client sends every five seconds; it is ignored even before
        // ident.
        if (in.equals("&"))
            return;
        // 'save data/a.txt' gives cmd save and param data/a.txt; 'e' has no space, so cmd is e and
        // param is empty.
        int spaceIndex = in.indexOf(" ");
        if (spaceIndex == -1)
            spaceIndex = in.length();
        String cmd = in.substring(0, spaceIndex);
        String param = spaceIndex < in.length()
                ? in.substring(spaceIndex + 1) : "";
        Integer taskI = (Integer) taskH.get(cmd);
        // An unknown command is only logged, and the connection is kept.
        if (taskI == null) {
            System.err.println("unknown cmd:" + in);
            return;
        }
        int task = taskI.intValue();
        // Until ident succeeds conn.data stays null, and any other known command drops the
        // connection.
        if (conn.data == null & task != TASK_IDENT) {
            removeConnection(conn);
            return;
        }
        switch (task) {
            case TASK_EXIT:
                System.exit(0);
                break;
            case TASK_CHAT: {
                // Relays the text, prefixed with msg, to every connection in conns, the sender
                // included.
                Enumeration en = conns.elements();
                while (en.hasMoreElements()) {
                    Connection con = (Connection) en.nextElement();
                    con.put("msg" + param);
                }
            }
                break;
            case TASK_LOAD:
                // sends the file line by line ("d" + line), followed by "e"
                try {
                    if (wrongFn(param)) {
                        removeConnection(conn);
                        return;
                    }
                    BufferedReader br = new BufferedReader(
                        new FileReader(param));
                    String line;
                    while ((line = br.readLine()) != null) {
                        conn.put("d" + line);
                    }
                    conn.put("e");
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failure the error goes out as a message, and the end marker e still
                    // follows.
                    conn.put("msg" + e);
                    conn.put("e");
                }
                break;
            case TASK_SAVE: {
                if (wrongFn(param)) {
                    removeConnection(conn);
                    return;
                }
                ConnData cd = (ConnData) conn.data;
                // Only remembers the target name and starts an empty buffer; nothing is written
                // until e.
                cd.saveFn = param;
                cd.saveSb = new StringBuffer("");
            }
                break;
            case TASK_DATA: {
                ConnData cd = (ConnData) conn.data;
                // Each d line gets back the newline that the line-by-line transfer leaves off.
                cd.saveSb.append(param + "\n");
            }
                break;
            case TASK_EOF: {
                ConnData cd = (ConnData) conn.data;
                (new Backup()).doTransient(cd.saveFn, 10);
                try {
                    PrintWriter pw = new PrintWriter(
                        new BufferedWriter(new FileWriter(cd.saveFn)));
                    pw.print(cd.saveSb.toString());
                    pw.close();
                    conn.put("msg" + cd.saveFn + " saved.");
                } catch (Exception e) {
                    conn.put("msg" + e);
                }
            }
                break;
            case TASK_BACKUP: {
                // The parameter is 'fromDir,toFile', and both parts must pass wrongFn.
                StringTokenizer st = new StringTokenizer(param, ",");
                String fromDir = st.nextToken();
                String toFile = st.nextToken();
                if (wrongFn(fromDir) || wrongFn(toFile)) {
                    removeConnection(conn);
                    return;
                }
                (new Backup()).doPersistent(fromDir, toFile.substring(5));
                conn.put("msgBackup done: " + fromDir + " with " + toFile);
            }
                break;
            case TASK_IDENT:
                // A correct password attaches a fresh ConnData, which unlocks every other command;
                // a wrong one drops the connection.
                if (param.equals(password))
                    conn.data = new ConnData();
                else
                    removeConnection(conn);
                break;
            default:
                break;
        }
    }

    public static void main(String[] args) {
        System.out.println("Foldor Server Version 1.0.7");
        // Expects exactly two arguments, the port and then the password.
        if (args.length != 2) {
            System.err.println("usage: java auto.net.chat.Server " +
                    "<port> <password>\n" +
                    "(starts the foldor-server; use password while connecting with client)");
            return;
        }
        Server server = new Server(Integer.parseInt(args[0]), args[1]);
        server.start();
        System.out.println("Server started.");
    }

}
