/*
 * Tokenising helpers that read a PushbackInputStream one byte at a time, casting each byte
 * straight to a char. The readers stop at a terminator and return the text before it; the jr
 * methods skip whitespace, then read one token and may parse a number from it. The skippers and
 * readToWhite push back the first byte they do not use, so the next call sees it.
 */
package auto.util.io;

import java.io.IOException;
import java.io.PushbackInputStream;


public final class TextUtils {
  
    public static String replace(String orig,String dat,String zumDat) {
        int posi=0;
        // The search resumes after the inserted text, so a replacement that contains dat is not
        // replaced again: replace("aaa","a","ab") gives "ababab".
        while( (posi=orig.indexOf(dat,posi))!=-1 ) {
            orig=orig.substring(0,posi) + zumDat + orig.substring(posi+dat.length());
            posi+=zumDat.length();
        }
        return orig;
    }
  
    public static String readToEOL(PushbackInputStream pis) throws IOException {
        StringBuffer buff=new StringBuffer("");
	while(true) {
	    int i=pis.read();
	    // The LF or CR terminator is consumed and is not returned.
	    if (i==-1 | i==10) return buff.toString();
            if(i==13) {
                // consume the character following CR and stop
                pis.read();
                return buff.toString();
            }
            else buff.append((char)i);
        }
    }

    public static String readToChar(PushbackInputStream pis,char c) throws IOException {
        StringBuffer buff=new StringBuffer("");
	while(true) {
	    int i=pis.read();
            if (i==-1) return buff.toString();
            if (i==c) return buff.toString();
            buff.append((char)i);
        }
    }
    
    /**
     * Each records char opens a nesting level, and a c inside a level closes it and is kept. With
     * c ')' and records '(', input "a(b)c)d" returns "a(b)c" and leaves "d".
     */
    public static String readRecToChar(PushbackInputStream pis,char c,char records) throws IOException {
        StringBuffer buff=new StringBuffer("");
	int base=0;
	while(true) {
	    int i=pis.read();
            if (i==-1) return buff.toString();
            if (i==records) base++;
            if (i==c) {
		if(base>0) base--;
		else return buff.toString();
	    }
            buff.append((char)i);
        }
    }
    
    public static String readQuoted(PushbackInputStream pis) throws IOException {
        StringBuffer buff=new StringBuffer("");
	int first=pis.read();
	// The opening double quote is optional: any other first byte is pushed back and read as
	// content. Input "ab"c returns "ab" and leaves c unread.
	if (first!=34 & first!=-1) pis.unread(first);
	while(true) {
	    int i=pis.read();
	    if (i==-1 | i==34 ) return buff.toString();
            buff.append((char)i);
        }
    }

    public static String readToWhite(PushbackInputStream pis) throws IOException {
        StringBuffer buff=new StringBuffer("");
	int i;
	while(true) {
	    i=pis.read();
	    if (i==-1 | i==10 | i==13 | i==' ' | i==9) break;
	    buff.append((char)i);
        }
	// The whitespace terminator is pushed back for the next reader, end of stream is not; returns
	// null when no characters were read.
	if (i!=-1) pis.unread(i);
	return buff.length()==0 ? null : buff.toString();
    }
    

    public static void jumpWhite(PushbackInputStream pis) throws IOException {
	while(true) {
	    int i=pis.read();
	    if (i==-1) return; 
	    // Skips space, CR, LF, tab and byte 8.
	    if (i==' ' | i==13 | i==10 | i==8 | i==9) continue;   
	    pis.unread(i);
	    return;
	}
    }
    
    public static void jumpWhiteToEol(PushbackInputStream pis) throws IOException {
	while(true) {
	    int i=pis.read();
	    // Stops at LF after consuming it, so a skip never crosses a line end.
	    if (i==-1 | i==10) return; 
	    if (i==' ' | i==13 | i==8 | i==9) continue;   
	    pis.unread(i);
	    return;
	}
    }
    
    
    public static String jr(PushbackInputStream pis) throws IOException {
        jumpWhite(pis);
	return readToWhite(pis);
    }
    public static String jrQuoted(PushbackInputStream pis) throws IOException {
        jumpWhite(pis);
	return readQuoted(pis);
    }
    
    public static float jrFloat(PushbackInputStream pis) throws IOException {
        jumpWhite(pis);
	String r=readToWhite(pis);
	// At end of stream readToWhite returns null, and Float.valueOf throws a NullPointerException.
	return Float.valueOf(r).floatValue();
    }
    
    public static int jrInt(PushbackInputStream pis) throws IOException {
        jumpWhite(pis);
	String r=readToWhite(pis);
	// A null token at end of stream makes parseInt throw NumberFormatException.
	return Integer.parseInt(r);
    }

    public static float[] jrFloatArray(PushbackInputStream pis,int len) throws IOException {
	float[] f=new float[len];
	for(int i=0;i<len;i++) f[i]=jrFloat(pis);
        return f;
    }
    
    public static int[] jrIntArray(PushbackInputStream pis,int len) throws IOException {
	int[] f=new int[len];
	for(int i=0;i<len;i++) f[i]=jrInt(pis);
        return f;
    }
    
}
