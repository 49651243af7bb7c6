package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stands in for the mail server that com.mail.crashtracking.CrashTracker sends the log mails to
 * (javax.mail, host and port from the system properties mail.smtp.host / mail.smtp.port). A plain
 * SMTP server on 127.0.0.1: HELO/EHLO, MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT, no
 * authentication or TLS. Each message it takes is kept (sender, recipients, raw data) for a run to
 * read through messages().
 */
public class SmtpStandIn {
	/** Port used when neither the constructor nor mail.smtp.port names one. */
	public static final int DEFAULT_PORT = 2525;

	/** A recipient path: local part, '@', a domain of dot-separated labels. */
	private static final Pattern ADDRESS = Pattern.compile(
			"[^\\s@<>()\\[\\],;:\"\\\\]+@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");

	/** One message as received. */
	public static class Message {
		/** The MAIL FROM path without its angle brackets; empty for the null sender. */
		public final String from;
		public final List<String> recipients;
		/** The DATA text, headers and body, lines ending in CRLF, dot-stuffing undone. */
		public final String data;

		Message(String from, List<String> recipients, String data) {
			this.from = from;
			this.recipients = Collections.unmodifiableList(new ArrayList<String>(recipients));
			this.data = data;
		}

		@Override
		public String toString() {
			return "Message from " + from + " to " + recipients + "\r\n" + data;
		}
	}

	private final int port;
	private final List<Message> messages = new ArrayList<Message>();
	private ServerSocket serverSocket;

	/** On the port of the system property mail.smtp.port, else DEFAULT_PORT. */
	public SmtpStandIn() {
		this(Integer.parseInt(System.getProperty("mail.smtp.port", String.valueOf(DEFAULT_PORT))));
	}

	public SmtpStandIn(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	/** Listens on 127.0.0.1; each connection is served on its own daemon thread. */
	public synchronized void start() throws IOException {
		if (serverSocket != null) {
			return;
		}
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		final ServerSocket listening = serverSocket;
		Thread acceptor = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					final Socket s = listening.accept();
					Thread session = new Thread(() -> serve(s), "smtp-standin-session");
					session.setDaemon(true);
					session.start();
				} catch (IOException closed) {
					return;
				}
			}
		}, "smtp-standin");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public synchronized void stop() throws IOException {
		if (serverSocket != null) {
			serverSocket.close();
			serverSocket = null;
		}
	}

	/** The messages received so far, oldest first. */
	public List<Message> messages() {
		synchronized (messages) {
			return new ArrayList<Message>(messages);
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			reply(out, "220 127.0.0.1 SMTP stand-in ready");
			boolean greeted = false;
			String from = null;
			List<String> recipients = new ArrayList<String>();
			String line;
			while ((line = readLine(in)) != null) {
				String upper = line.toUpperCase(Locale.ROOT);
				if (upper.startsWith("HELO") || upper.startsWith("EHLO")) {
					greeted = true;
					from = null;
					recipients.clear();
					reply(out, "250 127.0.0.1 Hello " + line.substring(4).trim());
				} else if (upper.startsWith("MAIL FROM:")) {
					String path = path(line.substring(10));
					if (!greeted) {
						reply(out, "503 5.5.1 Send HELO or EHLO first");
					} else if (path == null) {
						reply(out, "501 5.1.7 Bad sender address syntax");
					} else {
						from = path;
						recipients.clear();
						reply(out, "250 2.1.0 OK");
					}
				} else if (upper.startsWith("RCPT TO:")) {
					String path = path(line.substring(8));
					if (from == null) {
						reply(out, "503 5.5.1 Need MAIL FROM first");
					} else if (path == null || !ADDRESS.matcher(path).matches()) {
						reply(out, "550 5.1.3 Bad recipient address syntax");
					} else {
						recipients.add(path);
						reply(out, "250 2.1.5 OK");
					}
				} else if (upper.equals("DATA")) {
					if (recipients.isEmpty()) {
						reply(out, "503 5.5.1 Need RCPT TO first");
						continue;
					}
					reply(out, "354 End data with <CR><LF>.<CR><LF>");
					StringBuilder data = new StringBuilder();
					String dataLine;
					while ((dataLine = readLine(in)) != null && !dataLine.equals(".")) {
						data.append(dataLine.startsWith(".") ? dataLine.substring(1) : dataLine).append("\r\n");
					}
					if (dataLine == null) {
						return;
					}
					int number;
					synchronized (messages) {
						messages.add(new Message(from, recipients, data.toString()));
						number = messages.size();
					}
					from = null;
					recipients.clear();
					reply(out, "250 2.0.0 OK queued as " + number);
				} else if (upper.equals("RSET")) {
					from = null;
					recipients.clear();
					reply(out, "250 2.0.0 OK");
				} else if (upper.startsWith("NOOP")) {
					reply(out, "250 2.0.0 OK");
				} else if (upper.equals("QUIT")) {
					reply(out, "221 2.0.0 Bye");
					return;
				} else {
					reply(out, "502 5.5.2 Command not recognized");
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** The address of "<addr> [params]" or a bare "addr"; null when the brackets do not close. */
	private static String path(String arg) {
		arg = arg.trim();
		if (arg.startsWith("<")) {
			int close = arg.indexOf('>');
			return close < 0 ? null : arg.substring(1, close).trim();
		}
		int space = arg.indexOf(' ');
		return space < 0 ? arg : arg.substring(0, space);
	}

	private static void reply(OutputStream out, String line) throws IOException {
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** One line without its CRLF (or bare LF); null at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b == '\n') {
				byte[] bytes = line.toByteArray();
				int len = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
				return new String(bytes, 0, len, StandardCharsets.UTF_8);
			}
			line.write(b);
		}
		return null;
	}
}
