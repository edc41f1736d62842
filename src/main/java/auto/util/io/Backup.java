/*
 * Moves an existing file into a "backup" directory beside it, renamed from base plus ending to
 * base.tag plus ending. doPersistent takes the tag from the caller; doTransient numbers backups,
 * deletes the oldest and uses the next free number. Each method calls init first, which sets the
 * shared base, ending and directory fields they read.
 */
package auto.util.io;

import java.io.File;

public final class Backup implements Runnable {
  
  static Thread thread;
  static int wCount=0;
  static Backup instance;

  File bdF;
  
  String rumpf,backupDir,fileSep,ending;

  void init(String name) {
    
      fileSep=System.getProperty("file.separator");
      // Falls back to "/" when the name lacks the platform separator but contains a slash.
      if(name.indexOf(fileSep)==-1) {
         if(name.indexOf("/")!=-1) fileSep="/";
      }
      
      int fndSep=name.lastIndexOf(fileSep);
      
      // Example: "dir/config.t.txt" gives separator index 3 and dot index 10, so the base is
      // "config", the ending ".t.txt" and the directory "dir/backup". A missing dot, or one at
      // index 0 or 1, makes the whole remainder the base and the ending empty.
      int fndDot=name.indexOf(".",fndSep+1);
      if(fndDot<2) fndDot=name.length();
      
      rumpf=name.substring(fndSep+1,fndDot);
      ending=name.substring(fndDot);
      
      String rootDir=fndSep==-1?".":name.substring(0,fndSep);
      backupDir= rootDir + fileSep + "backup";
      
      bdF=new File(backupDir);
      if(!bdF.exists()) {
          bdF.mkdir();
      }
      
  }
  
  
  public void doPersistent(String name,String bak) {
    
      File file=new File(name);
      if(!file.exists()) {
          return;
      }
      init(name);
      
      String bakName=backupDir + fileSep + rumpf + "." + bak + ending;
      
      File bak_F=new File(bakName);

      file.renameTo(bak_F);
      System.out.println("made backup:" + bakName);
      
  }

  public void doTransient(String name,int store) {
    try {
      File file=new File(name);
      if(!file.exists()) return;
      init(name);

      int minN=Integer.MAX_VALUE;
      int maxN=-1;
      
      String[] list=bdF.list();
      for(int i=0;i<list.length;i++) {
          try {
              // The number is the text between the base plus "." and the next dot; names where
              // that is not an integer are skipped by the catch.
              if(list[i].startsWith(rumpf)) {
                  String subs=list[i].substring(rumpf.length()+1,list[i].indexOf(".",rumpf.length()+1));
                  
                  int s=Integer.parseInt(subs);
                  
                  minN=Math.min(minN,s);
                  maxN=Math.max(maxN,s);
              }
          } catch(Exception ex) {}
      }
      

      // With store 5 and backups 0 to 7, kick is 2, so 2, 1 and 0 are deleted and the file becomes
      // 8. With no backups, nothing is deleted and the number is 0.
      int kick=maxN-store;
      for(int i=kick;i>=minN;i--) {
          String name_ki=backupDir + fileSep + rumpf + "." + i + ending;
          System.out.println("delete backup :" + name_ki);
          new File(name_ki).delete();
      }

      String bakName=backupDir + fileSep + rumpf + "." + (maxN+1) + ending;
      
      File bak_F=new File(bakName);

      file.renameTo(bak_F);
      System.out.println("made backup:" + bakName);
    } 
    catch (Exception e) {
        System.err.println(e);
    }
  }

  public void run() {
      while(wCount>0) {
          wCount--;
          try {
              Thread.sleep(100);
          } catch(Exception ex) {}
      }
      thread=null;
  }
             
  public static void main(String[] args) {
      new Backup().doTransient("auto/tools/shell/config.t.txt",5);
  }
}
