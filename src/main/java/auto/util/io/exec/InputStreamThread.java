package auto.util.io.exec;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;



/**
 * Forwards every line of a stream to the receiver in one colour until the stream closes.
 */
public final class InputStreamThread extends Thread {
    InputStream is;
    ExecAble ea;
    Color col;
    
    public InputStreamThread(ExecAble ea,InputStream is,Color col) {
        this.is=is;
        this.ea=ea;
        this.col=col;
    }


    public void run() {
	    try {
	    BufferedReader br=new BufferedReader(new InputStreamReader(is));
            String line;
            while((line=br.readLine())!=null) {
		// Lines starting "[jea" with an id from index 6 to the closing bracket have that bracketed
		// prefix stripped and are shown in green.
		if(line.startsWith("[jea") & line.indexOf(']')>=6) {
		    line=line.substring(line.indexOf(']')+1);
		    ea.out(line,Color.green);
		}
		else ea.out(line,col);
            }
            br.close();
        } catch(Exception ex) {
            ex.printStackTrace();
        }        
   }
}
