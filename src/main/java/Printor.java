/*
 * Sends raw bytes to a network printer over TCP, built either from one text argument or from a
 * JSON file of text and command entries. main picks the mode from the third argument. Text mode
 * encodes the string as GB18030 and adds the printerCmdUtils nextLine bytes for one line. File
 * mode parses the JSON, turns each entry into bytes and joins them in key order. print then writes
 * the whole buffer over one socket, and errors are printed rather than rethrown.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Printor {

	/**
	 * Arguments beyond the fourth are ignored, and a port that is not numeric makes parseInt throw
	 * a NumberFormatException that nothing catches.
	 */
	public static void main(String[] args) {
		// ip, port, option and its value are all required
		if (args.length < 4) {
			echoHelp();
			return;
		}
		System.out.println("Start Printer standby :"+args[2]);
		if (args[2].equals("-t") || args[2].equals("--text")) {
			printText(args[0], Integer.parseInt(args[1]), args[3]);
		} else if (args[2].equals("-f") || args[2].equals("--file")) {
			printFile(args[0], Integer.parseInt(args[1]), args[3]);
		} else {
			echoHelp();
		}
	}

	private static void echoHelp() {
		System.out.println("Help information, please take a look!");
		System.out.println("[printer ip] [port] -t/--text 'what you want to print' ");
		System.out.println("[printer ip] [port] -f/--file 'json file.' ");
	}

	private static void printFile(String ip, int port, String filepath) {
		File f = new File(filepath);
		// A directory path counts as missing, so the method returns before any connection is made.
		if (f.exists() && !f.isDirectory()) {
			System.out.println(filepath+"is exist!");
		} else {
			System.out.println(filepath+"is not exist!");
			return;
		}
		JSONParser parser = new JSONParser();
		try {
			// The cast needs the top-level JSON value to be an object; a top-level array throws a
			// ClassCastException, which none of the handlers below catch.
			JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(filepath));
			print(ip, port, transforBytesFromJson(jsonObject));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private static byte[] combineBytes(byte[] one, byte[] two) {
	    byte[] combined = new byte[one.length + two.length];

	    for (int i = 0; i < combined.length; ++i)
	    {
	        // For lengths 2 and 3, indexes 0 and 1 come from one, and index 3 reads two[3 - 2],
	        // which is two[1].
	        combined[i] = i < one.length ? one[i] : two[i - one.length];
	    }

	    return combined;
	}
	
	// Entries are keyed "0", "1", ... and processed in that order
	private static byte[] transforBytesFromJson(JSONObject jsonObject) {
		byte[] buffer = new byte[0];
		System.out.println("jsonObject length: "+jsonObject.size());
		// The entry count also serves as the highest key, so keys must run from "0" with no gaps.
		// With keys "0" and "2", get("1") returns null and one.get throws. Entries whose type is
		// neither text nor cmd are skipped.
		for (int i = 0; i < jsonObject.size(); i++) {
			JSONObject one = (JSONObject) jsonObject.get(String.valueOf(i));
			String type = (String) one.get("type");
			if (type.equals("text")) {
				System.out.println("["+i +"]:"+ one.get("data"));
				buffer = combineBytes(buffer, transforTextToBytes((String) one.get("data")));
			} else if (type.equals("cmd")) {
				System.out.println("["+i +"]:"+ one.get("cmd"));
				buffer = combineBytes(buffer, getCmdBytes((String) one.get("cmd"), (String) one.get("arg")));
			}
		}
		return buffer;
	}

	private static byte[] transforTextToBytes(String text) {
		// If GB18030 is unsupported, the method returns this one-byte array, which holds zero.
		byte[] transforBytes = new byte[1];
		try {
			transforBytes = text.getBytes("GB18030");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return transforBytes;
	}
	
	private static byte[] getCmdBytes(String cmd, String data) {
		// Only nextLine, set_HT_position and the two font-size commands read arg. set_HT_position
		// parses it as a byte, so it must fit in -128 to 127. Names not listed return null.
		if (cmd.equals("nextLine")) {
			return printerCmdUtils.nextLine(Integer.parseInt(data));
		} else if (cmd.equals("underlineWithOneDotWidthOn")) {
			return printerCmdUtils.underlineWithOneDotWidthOn();
		} else if (cmd.equals("underlineWithTwoDotWidthOn")) {
			return printerCmdUtils.underlineWithTwoDotWidthOn();
		} else if (cmd.equals("underlineOff")) {
			return printerCmdUtils.underlineOff();
		} else if (cmd.equals("boldOn")) {
			return printerCmdUtils.boldOn();
		} else if (cmd.equals("boldOff")) {
			return printerCmdUtils.boldOff();
		} else if (cmd.equals("alignLeft")) {
			return printerCmdUtils.alignLeft();
		} else if (cmd.equals("alignCenter")) {
			return printerCmdUtils.alignCenter();
		} else if (cmd.equals("alignRight")) {
			return printerCmdUtils.alignRight();
		} else if (cmd.equals("set_HT_position")) {
			return printerCmdUtils.set_HT_position(Byte.parseByte(data));
		} else if (cmd.equals("fontSizeSetBig")) {
			return printerCmdUtils.fontSizeSetBig(Integer.parseInt(data));
		} else if (cmd.equals("fontSizeSetSmall")) {
			return printerCmdUtils.fontSizeSetSmall(Integer.parseInt(data));
		} else if (cmd.equals("feedPaperCutAll")) {
			return printerCmdUtils.feedPaperCutAll();
		} else if (cmd.equals("feedPaperCutPartial")) {
			return printerCmdUtils.feedPaperCutPartial();
		}
		return null;
	}

	private static void printText(String ip, int port, String data) {
		byte[] textBytes = transforTextToBytes(data);
		byte[] nextLine = getCmdBytes("nextLine", "1");
		byte[] paperCut = getCmdBytes("feedPaperCutPartial", "");

		byte[][] cmdBytes = { textBytes, nextLine };
		print(ip, port, printerCmdUtils.byteMerger(cmdBytes));
	}

	private static void print(String ip, int port, byte[] data) {
		System.out.println("trying connect to printer:" + ip);
		try {
			Socket s = new Socket(ip, port);
			OutputStream out = s.getOutputStream();
			// The buffer goes out in one write, and closing the socket's output stream also closes
			// the socket.
			out.write(data);
			out.close();
		} catch (IOException e) {
			System.err.println(e);
		}
	}
}
