/*
 * Runs a command as a process, in a given working directory if one is set. Two reader threads pass
 * its error and standard output lines to the ExecAble in red and grey. The overridden start
 * launches the process before it starts this thread, whose run waits for the exit and then reports
 * it through resetProcess.
 */
package auto.util.io.exec;

import java.awt.Color;
import java.io.File;

public final class ExecuteThread extends Thread {
    ExecAble ea;
    Process p;
    String cmd;

    Color colErr=Color.red;
    Color colDef=new Color(180,180,180);
    boolean showCmd;
    String dir;
    
    public ExecuteThread(ExecAble ea,String cmd,boolean showCmd) {
	this(ea,cmd,null,showCmd);
    }
    
    public ExecuteThread(ExecAble ea,String cmd,String dir,boolean showCmd) {
        this.ea=ea;
        this.cmd=cmd;
        this.dir=dir;
	this.showCmd=showCmd;
    }
    public void start() {
        if(showCmd) ea.out(cmd,Color.white);
        try {
	    if(dir!=null)	
	        p=Runtime.getRuntime().exec(cmd,null,new File(dir));
	    else	        
	        p=Runtime.getRuntime().exec(cmd);
            new InputStreamThread(ea,p.getErrorStream(),colErr).start();
            new InputStreamThread(ea,p.getInputStream(),colDef).start();
            ea.setProcess(p);
            // If exec throws, super.start is skipped, so resetProcess is never called for that
            // command.
            super.start();
        } catch(Exception ex) {
            System.out.println("***" + ex);
        }
    }
    
    public void run() {
	try {
	    p.waitFor();
        } catch(Exception ex) {
            System.out.println("***" + ex);
        }
        ea.resetProcess(p,cmd);
    }
}
