/*
 * Checks that doTransient moves a file into a backup folder beside it, numbered before its ending,
 * for a bare name and for a folder name holding a dot.
 */
package auto.util.io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import org.junit.Test;

public class BackupTest {
	@Test
	public void nameWithoutDirectoryBacksUpBesideIt() throws Exception {
		File top = new File("top.txt");
		FileWriter fw = new FileWriter(top);
		fw.write("x");
		fw.close();
		// Removed first so a file left by an earlier run cannot pass the check.
		new File("backup/top.0.txt").delete();
		new Backup().doTransient("top.txt", 5);
		assertFalse(top.exists());
		assertTrue(new File("backup/top.0.txt").exists());
	}

	@Test
	public void aDotInTheFolderIsNoEnding() throws Exception {
		File f = new File("dir.x/f.txt");
		f.getParentFile().mkdir();
		new FileWriter(f).close();
		new File("dir.x/backup/f.0.txt").delete();
		new Backup().doTransient("dir.x/f.txt", 5);
		assertTrue(new File("dir.x/backup/f.0.txt").exists());
	}
}
