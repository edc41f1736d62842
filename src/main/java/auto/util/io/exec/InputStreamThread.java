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
    
    public InputStreamThread(ExecAble sa,InputStream is,Color col) {
        this.is=is;
        this.ea=sa;
        this.col=col;
    }


    public void run() {
	    try {
	    BufferedReader br=new BufferedReader(new InputStreamReader(is));
            String sq;
            while((sq=br.readLine())!=null) {
		// Lines starting "[jea" have their bracketed prefix stripped and are shown in green; the
		// id spans from index 6 to the closing bracket, which is needed there.
		if(sq.startsWith("[jea") & sq.indexOf(']')>=6) {
		    int pl=sq.indexOf(']');
		    String id=sq.substring(6,pl);
		    sq=sq.substring(pl+1);
		    ea.out(sq,Color.green);
		}
		else ea.out(sq,col);
            }
            br.close();
        } catch(Exception ex) {
            ex.printStackTrace();
        }        
   }
}
