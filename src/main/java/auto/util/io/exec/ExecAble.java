/*
 * Receives a launched process's coloured output lines, its start and its end.
 */
package auto.util.io.exec;

import java.awt.Color;

public interface ExecAble {
    public void out(String out,Color c);
    public void setProcess(Process process);
    public void resetProcess(Process process,String cmd);
}
