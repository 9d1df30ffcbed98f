/*
 * Runs Printor.main against a loopback ServerSocket on a free port and compares the bytes it sent,
 * written as lowercase hex, with expected command strings. The socket is bound before main runs,
 * so Printor's connection waits in the backlog and its bytes wait in the OS buffer until accept
 * reads them after main returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class PrintorTest {

	// runs Printor against a socket on 127.0.0.1 and returns the bytes it received, in hex
	private static String printed(String option, String value) throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Printor.main(new String[] { "127.0.0.1", String.valueOf(server.getLocalPort()), option, value });
			StringBuilder hex = new StringBuilder();
			try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
				// Reads until end of stream, so this returns only after Printor has closed its
				// side of the connection.
				for (int b = in.read(); b != -1; b = in.read()) {
					hex.append(String.format("%02x", b));
				}
			}
			return hex.toString();
		}
	}

	@Test
	public void textIsSentAsGB18030ThenLineFeed() throws Exception {
		assertEquals("c4e3bac3206f6b" + "0a", printed("-t", "你好 ok"));
	}

	@Test
	public void fileJobSendsEntriesInKeyOrder() throws Exception {
		// After the text bytes and their two line feeds, each group is one printerCmdUtils result
		// in declaration order; for example, 1d2111 is fontSizeSetBig(2).
		assertEquals("babad7d641" + "0a0a" + "1b2d01" + "1b2d02" + "1b2d00" + "1b4501" + "1b4500"
				+ "1b6100" + "1b6101" + "1b6102" + "1b440800" + "1d2111" + "1b2100" + "1d564100" + "1d564200",
				printed("--file", "src/test/resources/job.json"));
	}

	@Test
	public void helpAndMissingFileSendNothing() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			String port = String.valueOf(server.getLocalPort());
			System.setOut(new PrintStream(out, true, "UTF-8"));
			Printor.main(new String[] { "127.0.0.1", port, "-t" });
			assertTrue(out.toString("UTF-8").startsWith("Help information"));
			// Cleared so the next check sees only the second call's output; the third check runs
			// without a reset, so it uses contains.
			out.reset();
			Printor.main(new String[] { "127.0.0.1", port, "-x", "text" });
			assertTrue(out.toString("UTF-8").contains("Help information"));
			Printor.main(new String[] { "127.0.0.1", port, "-f", "no-such-job.json" });
			assertTrue(out.toString("UTF-8").contains("no-such-job.jsonis not exist!"));
			// The test passes here only if accept times out, which means none of the three calls
			// connected; any accepted connection fails the test.
			server.setSoTimeout(200);
			try {
				server.accept().close();
				throw new AssertionError("bytes reached the printer");
			} catch (SocketTimeoutException expected) {
			}
		} finally {
			System.setOut(stdout);
		}
	}
}
