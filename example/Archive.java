import com.obveren.stream.ByteFileCreater;
import com.obveren.stream.CFileReader;

/**
 * Writes each FILE as one frame into ARCHIVE (started afresh), then extracts the frames written
 * into ARCHIVE.1, ARCHIVE.2, ... Run after the build:
 * java -cp target/classes example/Archive.java ARCHIVE FILE...
 */
public class Archive {
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("usage: java -cp target/classes example/Archive.java ARCHIVE FILE...");
			return;
		}
		ByteFileCreater creater = new ByteFileCreater(args[0]);
		int count = 0;
		for (int i = 1; i < args.length; i++) {
			boolean result = creater.write(args[i]);
			System.out.println(args[i] + " written: " + result);
			if (result)
				count++;
		}
		creater.close();
		CFileReader reader = new CFileReader(args[0]);
		for (int i = 1; i <= count; i++) {
			System.out.println(args[0] + "." + i + ": " + reader.read(args[0] + "." + i) + " bytes");
		}
		reader.close();
	}
}
