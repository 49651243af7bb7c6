package com.bridano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mail.crashtracking.LogUtils;
import com.mail.crashtracking.LogUtilsCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.SmtpStandIn;

/**
 * com.mail.crashtracking.LogUtils: its log calls fill LogUtilsTrace.txt, and sendLogsMail mails the
 * trace through CrashTracker to the SMTP stand-in, reporting to the success or the failure callback.
 * Nothing in the app calls LogUtils, so the tests use it as its own comments tell a caller to.
 */
@RunWith(HostRunner.class)
public class LogMailTest {
	private Context app;
	private SmtpStandIn smtp;
	private File trace;
	/** "ok" or the failure text, once the callback has run. */
	private String result;

	private final LogUtilsCallback callback = new LogUtilsCallback() {
		@Override
		public void sendingLogUtilsMailSuccess() {
			result = "ok";
		}

		@Override
		public void sendingLogUtilsMailFailed(String error) {
			result = error;
		}
	};

	@Before
	public void logFiftyLines() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(port));
		smtp = new SmtpStandIn(port);
		smtp.start();

		app = RuntimeEnvironment.getApplication();
		trace = new File(app.getFilesDir(), "LogUtilsTrace.txt");
		LogUtils.getInstance().setLogUtilsEnabled(app, true);
		for (int i = 0; i < 49; i++) {
			LogUtils.d("LogMailTest", "line " + i);
		}
		assertFalse(trace.exists());
		LogUtils.e("LogMailTest", "line 49");
	}

	@After
	public void stop() throws Exception {
		smtp.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	@Test
	public void traceIsMailedAndClearedOnSuccess() throws Exception {
		String logged = read(trace);
		assertTrue(logged.startsWith("debug - className = LogMailTest & data = line 0\n"));
		assertTrue(logged.endsWith("error - className = LogMailTest & data = line 49\n"));

		LogUtils.sendLogsMail(app, callback, "Bridano logs", "Logs of the last session", new String[] { "support@vendor.example" });
		await();
		assertEquals("ok", result);
		assertFalse(trace.exists());

		assertEquals(1, smtp.messages().size());
		SmtpStandIn.Message sent = smtp.messages().get(0);
		assertEquals("crashtracking@gmail.com", sent.from);
		assertEquals(Collections.singletonList("support@vendor.example"), sent.recipients);
		MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()),
				new ByteArrayInputStream(sent.data.getBytes(StandardCharsets.UTF_8)));
		assertEquals("Bridano logs", mail.getSubject());
		Multipart parts = (Multipart) mail.getContent();
		assertEquals("Logs of the last session", parts.getBodyPart(0).getContent());
		BodyPart attached = parts.getBodyPart(1);
		assertEquals("LogUtilsTrace.txt", attached.getFileName());
		assertEquals(logged, attached.getContent().toString().replace("\r\n", "\n"));
	}

	@Test
	public void badRecipientFailsAndKeepsTheTrace() throws Exception {
		LogUtils.sendLogsMail(app, callback, "Bridano logs", "body", new String[] { "support at vendor.example" });
		await();
		assertTrue(result, result.startsWith("Exception caused - javax.mail.internet.AddressException"));
		assertTrue(smtp.messages().isEmpty());
		// kept for a later send
		assertTrue(read(trace).contains("data = line 49\n"));
	}

	@Test
	public void stoppedServerFails() throws Exception {
		smtp.stop();
		LogUtils.sendLogsMail(app, callback, "Bridano logs", "body", new String[] { "support@vendor.example" });
		await();
		assertTrue(result, result.startsWith("Exception caused - com.sun.mail.util.MailConnectException"));
		assertTrue(read(trace).contains("data = line 49\n"));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Runs the main looper, where the send task reports back, until a callback has run. */
	private void await() throws InterruptedException {
		for (int i = 0; i < 500 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(result != null);
	}
}
