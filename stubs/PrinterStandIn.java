// A stand-in for a network receipt printer, not a printer: it listens on loopback at <port>,
// appends every byte each connection sends to <file> and decodes nothing.
// Run without a build: java stubs/PrinterStandIn.java <port> <file>
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PrinterStandIn {

	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("printer stand-in listening on 127.0.0.1:" + args[0]);
		while (true) {
			try (Socket s = server.accept(); InputStream in = s.getInputStream();
					OutputStream out = new FileOutputStream(args[1], true)) {
				byte[] buffer = new byte[4096];
				int total = 0;
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					out.write(buffer, 0, n);
					total += n;
				}
				System.out.println("received " + total + " bytes");
			}
		}
	}
}
